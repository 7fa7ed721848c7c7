/*
 * Poem list entry made Parcelable for Intent extras: writeToParcel and the private Parcel
 * constructor write and read the id, the type and four strings in one fixed order.
 */
package com.evdalio.ccvbf.bnhjy.loljh

import android.os.Parcel
import android.os.Parcelable

/**
 * 诗词列表项
 */
data class Poem(
    val id: Long,
    val poemType: Int,
    val title: String,
    val dynasty: String,
    val author: String,
    val original: String
) : Parcelable {

    /**
     * A null string read back becomes an empty one.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readInt(), parcel.readString().orEmpty(),
        parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty()
    )

    /**
     * This order must match the constructor's read order, or the fields swap.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(poemType)
        dest.writeString(title)
        dest.writeString(dynasty)
        dest.writeString(author)
        dest.writeString(original)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Poem> {
        override fun createFromParcel(parcel: Parcel): Poem = Poem(parcel)
        override fun newArray(size: Int): Array<Poem?> = arrayOfNulls(size)
    }
}
