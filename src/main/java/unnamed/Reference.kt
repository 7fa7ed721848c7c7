package unnamed

import java.lang.ref.WeakReference as ReferenceHolder

/**
 * Wraps this object in a [ReferenceHolder].
 */
fun <T : Any> T.asReference(): ReferenceHolder<T> = ReferenceHolder(this)
