package unnamed

/**
 * Wraps this object in a [ReferenceHolder].
 */
fun <T : Any> T.asReference(): ReferenceHolder<T> = ReferenceHolder(this)
