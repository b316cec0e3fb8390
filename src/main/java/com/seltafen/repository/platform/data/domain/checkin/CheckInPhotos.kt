/*
 * Reads a check-in's photos from their stored map form and carries them through Android parcels.
 * FDPoseData.make turns one stored pose map into a pose, and FDCheckInPhotos.make applies it to
 * every entry of the photos map, so map-valued entries become poses while aspect and identifier
 * are read by key beside them. writeToParcel and Creator.createFromParcel must stay in step: the
 * creator reads back exactly the count, the per-pose fields, the aspect and the identifier, in the
 * order they were written.
 */
package com.seltafen.repository.platform.data.domain.checkin

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.stringify

enum class CheckInPurpose(val key: String) {
    Onboarding("onboarding"),
    AnyDay("any_day"),
    Scheduled("scheduled")
}

/**
 * One pose photo of a check-in: whether its upload completed, the photo's identifier and, until
 * it is uploaded, the encoded image.
 */
data class FDPoseData(
    var completed: Boolean = false,
    var identifier: String? = null,
    var image_data: String? = null
) {
    companion object {
        fun make(any: Any?): FDPoseData? {
            // Anything but a map gives null; a missing or non-boolean completed flag reads as
            // false.
            val map = any as? Map<*, *> ?: return null
            return FDPoseData(
                boolify(map["completed"]) ?: false,
                stringify(map["identifier"]),
                stringify(map["image_data"])
            )
        }
    }
}

/**
 * The photos of a check-in by pose, with their shared aspect ratio and identifier. Parcels write
 * the pose count, then each pose, then aspect and identifier.
 */
data class FDCheckInPhotos(
    var poseMap: Map<String, FDPoseData>? = null,
    var aspect: Double? = null,
    var identifier: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null poseMap is written as a zero count, so it comes back from the parcel as an empty
        // map rather than null.
        val poses = poseMap.orEmpty()
        parcel.writeInt(poses.size)
        poses.forEach { (key, pose) ->
            parcel.writeString(key)
            parcel.writeInt(if (pose.completed) 1 else 0)
            parcel.writeString(pose.identifier)
            parcel.writeString(pose.image_data)
        }
        parcel.writeValue(aspect)
        parcel.writeString(identifier)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<FDCheckInPhotos> {
        override fun createFromParcel(parcel: Parcel): FDCheckInPhotos {
            val poses = LinkedHashMap<String, FDPoseData>()
            repeat(parcel.readInt()) {
                // Arguments are evaluated left to right, so the reads take completed, identifier
                // and image_data in the order writeToParcel wrote them; the key is never null
                // because it came from a String-keyed map.
                poses[parcel.readString()!!] = FDPoseData(parcel.readInt() == 1, parcel.readString(), parcel.readString())
            }
            return FDCheckInPhotos(poses, parcel.readValue(Double::class.java.classLoader) as Double?, parcel.readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<FDCheckInPhotos>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FDCheckInPhotos> = Creator()

        // Stored as {"aspect", "identifier", pose: {completed, identifier, image_data}, ...}
        fun make(any: Any?): FDCheckInPhotos? {
            val map = any as? Map<*, *> ?: return null
            // The "aspect" and "identifier" entries are not maps, so FDPoseData.make returns null
            // for them and they never become poses.
            val poses = map.entries.mapNotNull { (key, value) ->
                FDPoseData.make(value)?.let { key.toString() to it }
            }.toMap()
            return FDCheckInPhotos(poses, doublify(map["aspect"]), stringify(map["identifier"]))
        }
    }
}
