/*
 * Holds one Firestore document's detail fields so they can be read from Firestore and passed
 * between Android components as a Parcelable. Each property's getter and setter carry a
 * PropertyName annotation, so Firestore keeps the snake_case keys when it maps values in both
 * directions. Every parameter defaults to null, which gives Kotlin's generated no-argument
 * constructor that Firestore uses before filling properties. writeToParcel and
 * CREATOR.createFromParcel must match field by field, because the reader consumes values by
 * position; a change to one has to be mirrored in the other.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

/**
 * Parameter order matters. createFromParcel passes its reads positionally, so reordering or
 * inserting a parameter shifts every value after it unless the write order changes to match.
 */
data class GCDetail(

        @get:PropertyName("archive")
        @set:PropertyName("archive")
        var archive: Boolean? = null,

        @get:PropertyName("body_parts")
        @set:PropertyName("body_parts")
        var body_parts: List<String>? = null,

        @get:PropertyName("equipments")
        @set:PropertyName("equipments")
        var equipments: List<String>? = null,

        @get:PropertyName("description")
        @set:PropertyName("description")
        var description: String? = null,

        @get:PropertyName("intensity")
        @set:PropertyName("intensity")
        var intensity: String? = null,

        @get:PropertyName("mode")
        @set:PropertyName("mode")
        var mode: String? = null,

        @get:PropertyName("duration")
        @set:PropertyName("duration")
        var duration: Int? = null,

        @get:PropertyName("location_offline")
        @set:PropertyName("location_offline")
        var location_offline: String? = null,

        @get:PropertyName("location_online")
        @set:PropertyName("location_online")
        var location_online: String? = null,

        @get:PropertyName("locations")
        @set:PropertyName("locations")
        var locations: List<String>? = null,

        @get:PropertyName("trainer_ids")
        @set:PropertyName("trainer_ids")
        var trainer_ids: List<String>? = null,

        @get:PropertyName("steps")
        @set:PropertyName("steps")
        var steps: List<String>? = null,

        @get:PropertyName("sub_type")
        @set:PropertyName("sub_type")
        var sub_type: String? = null,

        @get:PropertyName("thumbnail")
        @set:PropertyName("thumbnail")
        var thumbnail: String? = null,

        @get:PropertyName("title")
        @set:PropertyName("title")
        var title: String? = null,

        @get:PropertyName("type")
        @set:PropertyName("type")
        var type: String? = null,

        @get:PropertyName("workout_type")
        @set:PropertyName("workout_type")
        var workout_type: String? = null,

        @get:PropertyName("status")
        @set:PropertyName("status")
        var status: String? = null,

        @get:PropertyName("drop_in_rate")
        @set:PropertyName("drop_in_rate")
        var drop_in_rate: DropInRate? = null,

        @get:PropertyName("index")
        @set:PropertyName("index")
        var index: Float? = null,

        @get:PropertyName("start")
        @set:PropertyName("start")
        var start: String? = null,

        @get:PropertyName("end")
        @set:PropertyName("end")
        var end: String? = null,

        @get:PropertyName("rcr_mode")
        @set:PropertyName("rcr_mode")
        var rcr_mode: String? = null

) : Parcelable {

        // Four nullable fields get a leading int marker: archive, duration, index and
        // drop_in_rate. The marker is 0 for null, or 1 followed by the value. For example, archive
        // = false writes 1 then 0, while archive = null writes only 0, so the reader must test the
        // marker before reading a second int.
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                if (archive == null) {
                        writeInt(0)
                } else {
                        writeInt(1)
                        // The Boolean is stored as an int. The reader turns any nonzero int back
                        // into true.
                        writeInt(if (archive!!) 1 else 0)
                }
                // writeStringList records a null list itself, so string lists and plain strings
                // need no separate marker. createStringArrayList and readString give back null
                // where null was written.
                writeStringList(body_parts)
                writeStringList(equipments)
                writeString(description)
                writeString(intensity)
                writeString(mode)
                if (duration == null) {
                        writeInt(0)
                } else {
                        writeInt(1)
                        writeInt(duration!!)
                }
                writeString(location_offline)
                writeString(location_online)
                writeStringList(locations)
                writeStringList(trainer_ids)
                writeStringList(steps)
                writeString(sub_type)
                writeString(thumbnail)
                writeString(title)
                writeString(type)
                writeString(workout_type)
                writeString(status)
                if (drop_in_rate == null) {
                        writeInt(0)
                } else {
                        writeInt(1)
                        // DropInRate writes its own fields inline into this same parcel with the
                        // same flags. DropInRate.CREATOR therefore has to consume exactly those
                        // bytes at this position before the index marker is read.
                        drop_in_rate!!.writeToParcel(this, flags)
                }
                if (index == null) {
                        writeInt(0)
                } else {
                        writeInt(1)
                        // A float follows the marker only when index is non-null. The reader calls
                        // readFloat only after seeing a nonzero marker.
                        writeFloat(index!!)
                }
                writeString(start)
                writeString(end)
                // rcr_mode is the last value written. A new field should be appended after it here
                // and also at the end of createFromParcel's argument list, so that older positions
                // stay aligned.
                writeString(rcr_mode)
        }

        // Returning 0 declares that the parcel carries no special contents such as file
        // descriptors.
        override fun describeContents() = 0

        companion object {
                /**
                 * JvmField exposes CREATOR as a static field named CREATOR. Android's Parcel
                 * machinery looks up that field by name to rebuild GCDetail instances.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<GCDetail> = object : Parcelable.Creator<GCDetail> {
                        // Reads fields in the same order writeToParcel writes them; nullable values carry a 0/1 presence flag
                        override fun createFromParcel(source: Parcel): GCDetail = GCDetail(
                                if (source.readInt() == 0) null else source.readInt() != 0,
                                source.createStringArrayList(),
                                source.createStringArrayList(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                if (source.readInt() == 0) null else source.readInt(),
                                source.readString(),
                                source.readString(),
                                source.createStringArrayList(),
                                source.createStringArrayList(),
                                source.createStringArrayList(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                source.readString(),
                                if (source.readInt() == 0) null else DropInRate.CREATOR.createFromParcel(source),
                                if (source.readInt() == 0) null else source.readFloat(),
                                source.readString(),
                                source.readString(),
                                source.readString()
                        )
                        // This is used when an array of GCDetail is unparceled. Slots start as
                        // null and are filled by the caller.
                        override fun newArray(size: Int): Array<GCDetail?> = arrayOfNulls(size)
                }
        }
}
