package unnamed

import java.lang.ref.WeakReference

/**
 * Wraps this object in a [WeakReference].
 */
fun <T : Any> T.asReference(): WeakReference<T> = WeakReference(this)
