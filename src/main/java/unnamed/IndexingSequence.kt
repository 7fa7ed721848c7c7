/*
 * Wraps a sequence so each element is paired with its zero-based position. Each call to iterator
 * starts a new count over a new iterator of the underlying sequence.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

public class IndexingSequence<T>(private val sequence: Sequence<T>) : Sequence<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = object : Iterator<IndexedValue<T>> {
        var index = 0
        val iterator = sequence.iterator()
        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun next(): IndexedValue<T> {
            // The index wraps negative after Int.MAX_VALUE elements.
            val i = index++
            // Check for overflow
            if (i < 0) throwIndexOverflow()
            return IndexedValue(i, iterator.next())
        }
    }
}
