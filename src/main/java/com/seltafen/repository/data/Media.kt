/*
 * Describes a media item of a workout or pack and passes it between components as a hand-written
 * parcel. resolveUrl and resolveUrlWorkout hand a url to a callback. They call back at once with
 * the stored url, and resolveUrl drops the Media argument.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A video, image or link of a workout or pack. secure videos are fetched through a signed link;
 * videoId and availableResolutions describe a hosted video.
 */
data class Media(
    var type: String? = null,
    var url: String? = null,
    var secure: Boolean? = null,
    var videoId: String? = null,
    var availableResolutions: List<String>? = null
) : Parcelable {

    fun resolveUrl(onResolved: (String?) -> Unit) = resolveUrlWorkout { _, resolved -> onResolved(resolved) }

    fun resolveUrlWorkout(onResolved: (Media, String?) -> Unit) = onResolved(this, url)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(url)
        // secure is nullable, so writeValue is used to keep null apart from false.
        parcel.writeValue(secure)
        parcel.writeString(videoId)
        // writeStringList keeps a null list as null, and createStringArrayList reads it back that
        // way.
        parcel.writeStringList(availableResolutions)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Media> {
            // Reads in write order: type, url, secure, videoId, then resolutions.
            override fun createFromParcel(parcel: Parcel) = Media(
                parcel.readString(), parcel.readString(), parcel.readValue(Media::class.java.classLoader) as Boolean?,
                parcel.readString(), parcel.createStringArrayList()
            )

            override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
        }
    }
}
