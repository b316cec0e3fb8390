/*
 * Describes one workout group as read from Firestore and also parcels it by hand. The PropertyName
 * annotations map snake_case fields to camelCase properties. adjustedSet is Excluded, so Firestore
 * never reads or writes it, yet it is still parceled and wins in sets(). writeToParcel writes the
 * thirteen constructor fields as generic values in constructor order. CREATOR reads them back by
 * position, so adding, removing or reordering a field means changing the list, the count of 13 and
 * every index together.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.extension.localized
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName

/**
 * A group of exercises in a workout, done for a number of sets (or rounds): its kind
 * (ExerciseTypeWo), rest between sets and after each circuit in seconds, and its notes.
 */
data class WOGroup(
    var type: String? = null,
    var sets: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var notes: String? = null,
    var notes_locales: Map<String, String>? = null,
    var duration: Int? = null,
    var rest: List<Int>? = null,
    @get:PropertyName("rest_after") @set:PropertyName("rest_after")
    var restAfter: String? = null,
    @get:PropertyName("rest_after_circuit") @set:PropertyName("rest_after_circuit")
    var restAfterCircuit: List<Int>? = null,
    @get:PropertyName("rest_after_circuit_enable") @set:PropertyName("rest_after_circuit_enable")
    var restAfterCircuitEnable: Boolean? = null,
    @get:PropertyName("exercises") @set:PropertyName("exercises")
    var exerciseMetaList: List<ExerciseMeta>? = null,
    @get:Exclude @set:Exclude
    var adjustedSet: Int? = null
) : Parcelable {

    /**
     * Localizes notes with notes_locales; null when notes is null. Exclude stops Firestore from
     * saving it.
     */
    val localizedNotes: String?
        @Exclude get() = notes?.localized(notes_locales)

    // The sets to do: the adjusted count when the sets were adjusted, else the planned one.
    fun sets(): Int? = adjustedSet ?: sets

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This list order is the Parcel format, and it matches the constructor's parameter order
        // that createFromParcel indexes into.
        listOf(type, sets, title, description, notes, notes_locales, duration, rest, restAfter, restAfterCircuit,
            restAfterCircuitEnable, exerciseMetaList, adjustedSet).forEach { parcel.writeValue(it) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WOGroup> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): WOGroup {
                // Reads the 13 values in written order; v[0] is type and v[12] is adjustedSet.
                val v = List(13) { parcel.readValue(WOGroup::class.java.classLoader) }
                // Each cast only restores the static type; a value that is not of that type fails
                // here with a ClassCastException.
                return WOGroup(
                    v[0] as String?, v[1] as Int?, v[2] as String?, v[3] as String?, v[4] as String?,
                    v[5] as Map<String, String>?, v[6] as Int?, v[7] as List<Int>?, v[8] as String?, v[9] as List<Int>?,
                    v[10] as Boolean?, v[11] as List<ExerciseMeta>?, v[12] as Int?
                )
            }

            override fun newArray(size: Int): Array<WOGroup?> = arrayOfNulls(size)
        }
    }
}
