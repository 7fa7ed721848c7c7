/*
 * Encyclopedia list entry passed between screens as a Parcelable. writeToParcel writes the id and
 * then the title, and the private Parcel constructor reads them in that order.
 */
package com.poetry.app.poemdetail.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 百科列表项
 */
data class EncyclopediaItem(
    val id: Long,
    val title: String
) : Parcelable {

    /**
     * A null title read back becomes an empty string.
     */
    private constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString().orEmpty())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EncyclopediaItem> {
        override fun createFromParcel(parcel: Parcel): EncyclopediaItem = EncyclopediaItem(parcel)
        override fun newArray(size: Int): Array<EncyclopediaItem?> = arrayOfNulls(size)
    }
}
