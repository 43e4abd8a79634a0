/*
 * Models one response item with a required id and type plus optional attributes and relationships.
 * It is Parcelable, with a 0/1 presence flag before each nested model. Equality and hashing use
 * only id, so sets and distinct calls collapse items that share an id even when their other fields
 * differ.
 */
package com.renmerio.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataResponseItem(
    var id: String,
    var type: String,
    var attributes: AttributesModel? = null,
    var relationships: RelationshipsModel? = null
) : Parcelable {
    /**
     * The !! asserts that id and type are present; writeToParcel always writes them from non-null
     * properties. The flag reads follow writeToParcel's order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else AttributesModel(parcel),
        if (parcel.readInt() == 0) null else RelationshipsModel.CREATOR.createFromParcel(parcel)
    )

    // Items are identified by their id alone
    override fun equals(other: Any?): Boolean {
        return other is DataResponseItem && other.id == this.id
    }

    /**
     * Hashes only id so that it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        // let captures the current value once, so the null check and the write use the same
        // reference.
        attributes.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }

        relationships.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataResponseItem> {
        override fun createFromParcel(parcel: Parcel): DataResponseItem {
            return DataResponseItem(parcel)
        }

        override fun newArray(size: Int): Array<DataResponseItem?> {
            return arrayOfNulls(size)
        }
    }
}
