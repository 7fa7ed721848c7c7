/*
 * Shared count and copy logic for array builders.
 */
package unnamed

/**
 * Builds a primitive array: subclasses append into their buffer and count [size].
 */
abstract class ArrayBuilder<T : Any>(protected val initialCapacity: Int) {
    var size = 0

    abstract fun T.size(): Int

    fun length(): Int = size

    /**
     * Copies the first [size] entries of [values] into [result].
     */
    fun toArray(values: T, result: T): T {
        // result must hold at least size entries and T must be an array type, or arraycopy throws.
        System.arraycopy(values, 0, result, 0, size)
        return result
    }
}
