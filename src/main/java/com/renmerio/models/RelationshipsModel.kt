/*
 * Holds the related sub-models of a content item, filled by Moshi's generated adapter from the
 * snake_case JSON keys, and lets them cross Android Parcel boundaries. Video and thumbnail reuse
 * the image model type. writeToParcel emits the five fields in a fixed order, and CREATOR rebuilds
 * them by reading that same order. Both sides must stay in step, or every later field is read from
 * the wrong bytes.
 */
package com.renmerio.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelationshipsModel(

    @Json(name = "field_section")
    var fieldSectionModel: FieldSectionModel? = null,

    @Json(name = "field_main_image")
    var fieldMainImage: FieldMainImageModel? = null,

    @Json(name = "field_media_image")
    var fieldMediaImage: FieldMainImageModel? = null,

    @Json(name = "field_main_video")
    var fieldMainVideo: FieldMainImageModel? = null,

    @Json(name = "thumbnail")
    var thumbnail: FieldMainImageModel? = null,

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nested model is preceded by a presence flag: 0 = null, 1 = value follows
        if (fieldSectionModel == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // `!!` is needed because a mutable class property cannot be smart-cast after its null
            // check.
            fieldSectionModel!!.writeToParcel(parcel, flags)
        }

        if (fieldMainImage == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            fieldMainImage!!.writeToParcel(parcel, flags)
        }

        if (fieldMediaImage == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            fieldMediaImage!!.writeToParcel(parcel, flags)
        }
        if (fieldMainVideo == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            fieldMainVideo!!.writeToParcel(parcel, flags)
        }
        if (thumbnail == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            thumbnail!!.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RelationshipsModel> {
            override fun createFromParcel(parcel: Parcel): RelationshipsModel {
                // The arguments are read positionally as section, main image, media image, video
                // and thumbnail, matching the write order. For example, a null section and a
                // present main image give the values 0, 1, then the image payload.
                return RelationshipsModel(
                    if (parcel.readInt() == 0) null else FieldSectionModel.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else FieldMainImageModel.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else FieldMainImageModel.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else FieldMainImageModel.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else FieldMainImageModel.CREATOR.createFromParcel(parcel)
                )
            }

            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<RelationshipsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
