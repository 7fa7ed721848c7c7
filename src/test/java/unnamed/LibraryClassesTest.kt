/*
 * Plain JUnit tests, without Robolectric, of small helpers: a char builder, an indexing sequence,
 * an exception holder, a vetoing observable property, an okio source over an InputStream, and a
 * Koin scope definition that closes its factories.
 */
package unnamed

import okio.Buffer
import okio.Timeout
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.koinApplication
import java.io.*
import kotlin.reflect.KProperty

class LibraryClassesTest {

    @Test
    fun buildersAndHolders() {
        val builder = CharArrayBuilder(4)
        "abc".forEach(builder::append)
        assertArrayEquals("abc".toCharArray(), builder.toCharArray())
        // Pairs each element with its index, starting from 0.
        assertEquals(listOf(IndexedValue(0, 'a'), IndexedValue(1, 'b')), IndexingSequence("ab".asSequence()).toList())
        val holder = ExceptionHolder(IOException("x"))
        // tryHandle answers true the first time only; a holder built with true as its second
        // argument answers false straight away.
        assertEquals(listOf(true, false), listOf(holder.tryHandle(), holder.tryHandle()))
        assertFalse(ExceptionHolder(holder.exception, true).tryHandle())
        assertEquals("ExceptionHolder[java.io.IOException: x]", "$holder")
    }

    @Test
    fun observablePropertyVetoes() {
        var changes = 0
        var value by object : ObservableProperty<Int>(1) {
            /**
             * Rejecting negatives vetoes -1, so value stays 5 and afterChange ran once, for the 5.
             */
            override fun beforeChange(property: KProperty<*>, oldValue: Int, newValue: Int) = newValue >= 0
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) { changes++ }
        }
        value = 5
        value = -1
        assertEquals(5 to 1, value to changes)
    }

    @Test
    fun inputStreamSourceReadsToEnd() {
        val source = InputStreamSource("hello".byteInputStream(), Timeout.NONE)
        val sink = Buffer()
        // From "hello": 0 requested reads 0, 3 reads 3, 100 reads the 2 left, and at the end read
        // returns -1.
        assertEquals(listOf(0L, 3L, 2L, -1L), listOf(0L, 3L, 100L, 1L).map { source.read(sink, it) })
        assertEquals("hello", sink.readUtf8())
        assertThrows(IllegalArgumentException::class.java) { source.read(sink, -1) }
        // Android's getsockname failure
        val failing = InputStreamSource(object : InputStream() {
            override fun read(): Int = throw AssertionError("getsockname failed", Exception())
        }, Timeout.NONE)
        // read turns this AssertionError into an IOException.
        assertThrows(IOException::class.java) { failing.read(sink, 1) }
    }

    @Test
    fun scopeDefinitionClosesEachFactory() {
        // A scope whose qualifier matches the ScopeDefinition below.
        val scope = koinApplication { }.koin.createScope("s", named("q"))
        val closed = mutableListOf<Scope>()
        ScopeDefinition(named("q")).apply {
            definitions += BeanDefinition<Any>(object : InstanceFactory {
                override fun close(context: InstanceContext) { closed += context.scope }
            })
            definitions += BeanDefinition<Any>(null)
        }.closeScope(scope)
        assertEquals(listOf(scope), closed)
    }
}
