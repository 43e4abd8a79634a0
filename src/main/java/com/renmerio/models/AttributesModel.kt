/*
 * Carries the attribute block of a response item, maps snake_case JSON keys onto Kotlin property
 * names, and makes the block Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order. Strings are written directly. Each nested model, the image
 * style list and the Int count are preceded by a 0/1 presence flag.
 */
package com.renmerio.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttributesModel(
    var name: String? = null,
    var title: String? = null,
    @Json(name = "drupal_internal__tid")
    var termId: String? = null,
    @Json(name = "publication_time")
    var publicationTime: String? = null,
    var path: AttributePathModel? = null,
    var uri: UriModel? = null,
    @Json(name = "image_styles")
    var imageStyles: List<ImageStyles>? = null,
    @Json(name = "field_media_duration")
    var duration: String?=null,
    @Json(name = "kaltura_audio_entry_id")
    var kalturaAudioEntryId: String?=null,
    @Json(name = "kaltura_video_entry_id")
    var kalturaVideoEntryId: String?=null,
    @Json(name = "node_count")
    var nodeCount: Int? = null
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel wrote them. Each flag is consumed before any nested
     * data, so the read position stays aligned for the fields that follow.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt()==0) null else AttributePathModel(parcel),
        if (parcel.readInt()==0) null else UriModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt()==0) null else arrayListOf<ImageStyles>().apply {
            // The size written after the flag decides how many ImageStyles are read. For example,
            // flag 1 and size 2 read two entries. An empty list comes back as empty, not null.
            repeat(parcel.readInt()){
                add(ImageStyles(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt()==0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(termId)
        parcel.writeString(publicationTime)
        // A 0 flag tells the reader to skip the nested model entirely and leave path null.
        if (path==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            path?.writeToParcel(parcel, flags)
        }

        if (uri==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            uri?.writeToParcel(parcel, flags)
        }

        // A 1 flag is followed by the size and then each element, which the reader's repeat loop
        // depends on.
        if (imageStyles == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(imageStyles!!.size)
            imageStyles!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(duration)
        parcel.writeString(kalturaAudioEntryId)
        parcel.writeString(kalturaVideoEntryId)

        // A flag is needed because nodeCount is nullable. A bare writeInt could not tell null
        // apart from a real 0.
        if (nodeCount==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(nodeCount!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttributesModel> {
        override fun createFromParcel(parcel: Parcel): AttributesModel {
            return AttributesModel(parcel)
        }

        override fun newArray(size: Int): Array<AttributesModel?> {
            return arrayOfNulls(size)
        }
    }

}
