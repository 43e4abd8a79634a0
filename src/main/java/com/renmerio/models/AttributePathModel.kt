/*
 * Holds one nullable alias string that Moshi fills from JSON and that Android can pass between
 * components as a Parcelable.
 */
package com.renmerio.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributePathModel(
    var alias: String? = null
) : Parcelable {

    /**
     * Reads back the single string writeToParcel wrote, so a null alias comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the parcel creator through a static field named CREATOR; AttributesModel
     * instead calls the Parcel constructor directly.
     */
    companion object CREATOR : Parcelable.Creator<AttributePathModel> {
        override fun createFromParcel(parcel: Parcel): AttributePathModel {
            return AttributePathModel(parcel)
        }

        override fun newArray(size: Int): Array<AttributePathModel?> {
            return arrayOfNulls(size)
        }
    }
}
