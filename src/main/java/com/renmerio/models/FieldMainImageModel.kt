/*
 * Wraps one optional DataResponseItem so that Moshi can parse it and Android components can pass
 * it around as a Parcelable.
 */
package com.renmerio.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FieldMainImageModel(
    var data: DataResponseItem? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0)
            null
        else DataResponseItem.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading int flag marks whether an item follows: 0 means null and 1 means a
        // DataResponseItem follows. The reading constructor checks the same flag, so both sides
        // must keep this order.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldMainImageModel> {
        override fun createFromParcel(parcel: Parcel): FieldMainImageModel {
            return FieldMainImageModel(parcel)
        }

        override fun newArray(size: Int): Array<FieldMainImageModel?> {
            // Gives the Android framework an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }
}
