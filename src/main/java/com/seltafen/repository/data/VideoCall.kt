/*
 * Describes a pack's video-call feature and parcels it by hand. writeToParcel and CREATOR must
 * handle the four fields in the same order: includesCalls, duration, frequency, numSessions.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a pack includes one-to-one video calls, and how long, how often and how many.
 */
data class VideoCall(
    var includesCalls: Boolean? = null,
    var duration: Int? = null,
    var frequency: String? = null,
    var numSessions: Int? = null
) : Parcelable {

    /**
     * writeValue is used for the nullable Boolean and Int fields so that a null survives the round
     * trip; the matching readValue casts back to nullable types.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(includesCalls)
        parcel.writeValue(duration)
        parcel.writeString(frequency)
        parcel.writeValue(numSessions)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoCall> {
            // Reads each field in the order writeToParcel wrote it; the class loader is passed to
            // readValue.
            override fun createFromParcel(parcel: Parcel) = VideoCall(
                parcel.readValue(VideoCall::class.java.classLoader) as Boolean?,
                parcel.readValue(VideoCall::class.java.classLoader) as Int?,
                parcel.readString(),
                parcel.readValue(VideoCall::class.java.classLoader) as Int?
            )

            override fun newArray(size: Int): Array<VideoCall?> = arrayOfNulls(size)
        }
    }
}
