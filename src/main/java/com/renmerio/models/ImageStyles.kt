/*
 * Holds three optional image URLs mapped from named JSON keys, and carries them through a Parcel
 * as three strings.
 */
package com.renmerio.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ImageStyles(
    @Json(name = "1284x856_mobile")
    val mobileUrl: String? = null,

    @Json(name = "medium")
    val mediumUrl: String? = null,

    @Json(name = "thumbnail")
    val thumbnailUrl: String? = null,
) : Parcelable {
    /**
     * The strings are read in the same order that writeToParcel writes them: mobile, medium,
     * thumbnail. Swapping the order on either side would mix up the URLs.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * A null URL is written as a null string and comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobileUrl)
        parcel.writeString(mediumUrl)
        parcel.writeString(thumbnailUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageStyles> {
        override fun createFromParcel(parcel: Parcel): ImageStyles {
            return ImageStyles(parcel)
        }

        override fun newArray(size: Int): Array<ImageStyles?> {
            return arrayOfNulls(size)
        }
    }
}
