package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Which of the default photo poses a check-in asks for; false turns one off.
 */
data class Photo(
    var front: Boolean? = null,
    var back: Boolean? = null,
    var side: Boolean? = null
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(front)
        parcel.writeValue(back)
        parcel.writeValue(side)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            val cl = Photo::class.java.classLoader
            return Photo(parcel.readValue(cl) as Boolean?, parcel.readValue(cl) as Boolean?, parcel.readValue(cl) as Boolean?)
        }

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
