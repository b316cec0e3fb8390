/*
 * Keeps a mutable map from exercise key to an AdjustmentTuple and turns it into Firestore lists or
 * a Parcel. The Parcel format is the entry count, then each key followed by its tuple.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The set counts adjusted per exercise (key) of a workout.
 */
data class SetAdjustmentMap(var map: HashMap<String, AdjustmentTuple> = HashMap()) : Parcelable {

    // As stored in a day-wise record: [planned, adjusted] per exercise.
    fun toFirebaseMap(): Map<String, List<Int>> = map.mapValues { listOf(it.value.originalValue, it.value.targetValue) }

    /**
     * The count goes first so createFromParcel knows how many key and tuple pairs to read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(map.size)
        map.forEach { (key, tuple) ->
            parcel.writeString(key)
            // Each tuple writes itself right after its key, and the reader relies on that same
            // order.
            tuple.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SetAdjustmentMap> {
            override fun createFromParcel(parcel: Parcel): SetAdjustmentMap {
                val map = HashMap<String, AdjustmentTuple>()
                // Reads exactly as many pairs as were written; a null key is stored under the
                // empty string.
                repeat(parcel.readInt()) { map[parcel.readString() ?: ""] = AdjustmentTuple.CREATOR.createFromParcel(parcel) }
                return SetAdjustmentMap(map)
            }

            override fun newArray(size: Int): Array<SetAdjustmentMap?> = arrayOfNulls(size)
        }
    }
}
