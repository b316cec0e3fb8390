/*
 * Holds the three default poses in untyped fields, since a config stores flags in them and a
 * check-in stores pictures. It is parcelled by hand, in the order front, back, side.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The default photo poses: in a check-in config whether each is asked for (false turns one off), in a
 * check-in the pose's stored picture.
 */
data class Photo(
    var front: Any? = null,
    var back: Any? = null,
    var side: Any? = null
) : Parcelable, Serializable {

    /**
     * writeValue records each value's type, so whatever the fields hold must be a type Parcel can
     * write.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(front)
        parcel.writeValue(back)
        parcel.writeValue(side)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            val cl = Photo::class.java.classLoader
            // Reads front, back and side in write order; Kotlin evaluates the arguments left to
            // right.
            return Photo(parcel.readValue(cl), parcel.readValue(cl), parcel.readValue(cl))
        }

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
