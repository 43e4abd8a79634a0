/*
 * Parcelable wrapper around one optional url string. writeToParcel writes it and CREATOR reads it
 * back.
 */
package com.renmerio.models

import android.os.Parcel
import android.os.Parcelable

data class UriModel(
    var url: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel's writeString and readString accept null, so a missing url comes back as null.
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UriModel> {
            override fun createFromParcel(parcel: Parcel): UriModel {
                return UriModel(parcel.readString())
            }

            override fun newArray(size: Int): Array<UriModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
