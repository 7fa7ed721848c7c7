/*
 * Appends chars into a buffer whose size is fixed at construction; toCharArray passes it, with a
 * new array of length() chars, to toArray.
 */
package unnamed

class CharArrayBuilder(initialCapacity: Int): ArrayBuilder<CharArray>(initialCapacity) {
    @PublishedApi
    internal val buffer = CharArray(initialCapacity)

    override fun CharArray.size(): Int = size
    fun toCharArray(): CharArray = toArray(buffer, CharArray(length()))

    fun append(c: Char) {
        buffer[size++] = c
    }
}
