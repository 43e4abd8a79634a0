/*
 * Holds a list of DataResponseItem values that Moshi parses, and writes it into a Parcel as a
 * count followed by each item.
 */
package com.renmerio.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FieldSectionModel(
    var data: List<DataResponseItem>
) : Parcelable{
    constructor(parcel: Parcel) : this(
        mutableListOf<DataResponseItem>().apply {
            // The count written first decides how many items are read back, so a count of 0 gives
            // an empty list.
            val elementCount = parcel.readInt()
            repeat(elementCount) { add(DataResponseItem.CREATOR.createFromParcel(parcel)) }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write number of items
        val elementCount = data.size
        parcel.writeInt(elementCount)
        // Items are written in list order, so the reading constructor rebuilds them in that same
        // order.
        data.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldSectionModel> {
        override fun createFromParcel(parcel: Parcel): FieldSectionModel {
            return FieldSectionModel(parcel)
        }

        override fun newArray(size: Int): Array<FieldSectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
