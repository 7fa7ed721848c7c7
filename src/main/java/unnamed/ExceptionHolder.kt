/*
 * Wraps a throwable with a handled flag that can be claimed once; an instance built with handled =
 * true starts already claimed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.classSimpleName

open class ExceptionHolder(
    @JvmField
    val exception: Throwable,
    handled: Boolean = false
) {

    @Volatile
    @JvmField
    var _handled: Int = if (handled) 1 else 0

    override fun toString(): String = "$classSimpleName[$exception]"

    /**
     * Atomically moves _handled from 0 to 1, so among concurrent callers only the first gets true.
     */
    fun tryHandle(): Boolean = handledUpdater.compareAndSet(this, 0, 1)
    fun isHandled(): Boolean = _handled != 0

    companion object {
        private val handledUpdater = AtomicIntegerFieldUpdater.newUpdater(
            ExceptionHolder::class.java,
            "_handled"
        )
    }
}
