/*
 * Holds one purchase pack record whose fields map to same-named Firestore keys through
 * @PropertyName on both getter and setter. Every constructor parameter has a null default, so
 * Kotlin also generates the no-argument constructor Firestore needs when it builds the object from
 * a document. As a Parcelable it can be passed between Android components, and writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, or the values will land in the wrong
 * properties.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

data class PurchasesPack(

    @get:PropertyName("id")
    @set:PropertyName("id")
    var id: String? = null,

    @get:PropertyName("title")
    @set:PropertyName("title")
    var title: String? = null,

    @get:PropertyName("ref_name")
    @set:PropertyName("ref_name")
    var ref_name: String? = null,

    @get:PropertyName("pack_id")
    @set:PropertyName("pack_id")
    var pack_id: String? = null,

    @get:PropertyName("mode")
    @set:PropertyName("mode")
    var mode: String? = null,

    @get:PropertyName("duration_type")
    @set:PropertyName("duration_type")
    var duration_type: String? = null,

    @get:PropertyName("duration")
    @set:PropertyName("duration")
    var duration: Int? = null,

    @get:PropertyName("type")
    @set:PropertyName("type")
    var type: String? = null,

    @get:PropertyName("add_on_type")
    @set:PropertyName("add_on_type")
    var add_on_type: String? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(ref_name)
        parcel.writeString(pack_id)
        parcel.writeString(mode)
        parcel.writeString(duration_type)
        // Presence flag first, followed by the value when present
        val duration = duration
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        }
        parcel.writeString(type)
        parcel.writeString(add_on_type)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurchasesPack> {
        override fun createFromParcel(parcel: Parcel): PurchasesPack {
            // Arguments follow the constructor order, which matches the write order. For duration,
            // a flag of 0 gives null without reading another int, while a flag of 1 followed by 30
            // gives 30.
            return PurchasesPack(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Gives the framework an empty typed array to fill when it reads a list of these from a
         * parcel.
         */
        override fun newArray(size: Int): Array<PurchasesPack?> {
            return arrayOfNulls(size)
        }
    }
}
