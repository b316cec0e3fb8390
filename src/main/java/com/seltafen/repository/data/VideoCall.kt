package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a pack includes one-to-one video calls.
 */
data class VideoCall(var includesCalls: Boolean? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(includesCalls)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoCall> {
            override fun createFromParcel(parcel: Parcel) = VideoCall(parcel.readValue(VideoCall::class.java.classLoader) as Boolean?)

            override fun newArray(size: Int): Array<VideoCall?> = arrayOfNulls(size)
        }
    }
}
