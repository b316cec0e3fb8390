/*
 * Describes an attachment whose fields use the same key names for Gson and Firestore, and which
 * also travels as a Parcelable. writeToParcel and createFromParcel must handle the fields in the
 * same order: completed, identifier, base_path, size, aspect, imageData, duration.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

data class AttachmentData(
    @SerializedName("completed")
    @get:PropertyName("completed")
    @set:PropertyName("completed")
    var completed: Boolean = true,

    @SerializedName("identifier")
    @get:PropertyName("identifier")
    @set:PropertyName("identifier")
    var identifier: String? = null,

    @SerializedName("base_path")
    @get:PropertyName("base_path")
    @set:PropertyName("base_path")
    var base_path: String? = null,

    @SerializedName("size")
    @get:PropertyName("size")
    @set:PropertyName("size")
    var size: Long? = null,

    @SerializedName("aspect")
    @get:PropertyName("aspect")
    @set:PropertyName("aspect")
    var aspect: Float = 0.68f,

    @SerializedName("imageData")
    @get:PropertyName("imageData")
    @set:PropertyName("imageData")
    var imageData: String? = null,

    @SerializedName("duration")
    @get:PropertyName("duration")
    @set:PropertyName("duration")
    var duration: Int? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // completed is written as 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (completed) 1 else 0)
        parcel.writeString(identifier)
        parcel.writeString(base_path)
        // Each nullable number gets a presence flag first. A 0 means null, and no value follows. A
        // 1 means the value follows, so a size of 2048 writes 1 and then 2048.
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(size ?: 0)
        }
        parcel.writeFloat(aspect)
        parcel.writeString(imageData)
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration ?: 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<AttachmentData> {
        override fun createFromParcel(parcel: Parcel): AttachmentData {
            // Reads in the exact write order. Each flag read decides whether the next long or int
            // is consumed, so any mismatch with writeToParcel shifts every later field.
            return AttachmentData(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                aspect = parcel.readFloat(),
                imageData = parcel.readString(),
                duration = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AttachmentData?> {
            return arrayOfNulls(size)
        }
    }
}
