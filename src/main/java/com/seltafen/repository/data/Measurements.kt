/*
 * Holds one measurement or pose setting and handles it three ways. compareTo sorts settings by
 * priority. writeToParcel and createFromParcel parcel them by hand, walking the same twelve fields
 * in the same order, so a field added to one must be added to the other at the same place. parse
 * builds a setting from a raw stored map.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * One measurement (or photo pose) setting: whether it is tracked, its order and target, and, for
 * poses, its label. key is the map key it is stored under and is only filled in on the device.
 */
data class Measurements(
    var priority: Long? = null,
    var tracking: Boolean? = null,
    var target: Double? = null,
    var optional: Boolean? = null,
    var userEnabled: Boolean? = null,
    var unit: String? = null,
    var value: String? = null,
    var defaultPriority: Long? = null,
    var canFlip: Boolean? = null,
    var isSkipped: Boolean? = null,
    var name: String? = null,
    var key: String? = null
) : Parcelable, Serializable, Comparable<Measurements> {

    // Ordered by priority; a missing priority sorts last.
    override fun compareTo(other: Measurements): Int {
        // A missing priority becomes Long.MAX_VALUE, so priorities 2, null and 1 sort as 1, 2,
        // null, and two nulls compare equal.
        return compareValues(priority ?: Long.MAX_VALUE, other.priority ?: Long.MAX_VALUE)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records each value's type along with it, so nulls and boxed numbers survive
        // the round trip.
        listOf(priority, tracking, target, optional, userEnabled, unit, value, defaultPriority, canFlip, isSkipped, name, key)
            .forEach { parcel.writeValue(it) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Measurements> {
            override fun createFromParcel(parcel: Parcel): Measurements {
                val cl = Measurements::class.java.classLoader
                // Each argument reads the next value, and Kotlin evaluates arguments left to
                // right, so constructor order must equal the write order.
                return Measurements(
                    parcel.readValue(cl) as Long?, parcel.readValue(cl) as Boolean?, parcel.readValue(cl) as Double?,
                    parcel.readValue(cl) as Boolean?, parcel.readValue(cl) as Boolean?, parcel.readValue(cl) as String?,
                    parcel.readValue(cl) as String?, parcel.readValue(cl) as Long?, parcel.readValue(cl) as Boolean?,
                    parcel.readValue(cl) as Boolean?, parcel.readValue(cl) as String?, parcel.readValue(cl) as String?
                )
            }

            override fun newArray(size: Int): Array<Measurements?> = arrayOfNulls(size)
        }

        // A pose entry of the check-in config, as stored: a map of its fields.
        fun parse(any: Any?): Measurements {
            // Input that is not a map gives a Measurements with every field null rather than an
            // error.
            val map = any as? Map<*, *>
            // Numbers are taken as Number, so a stored 70 becomes target 70.0. Stored keys differ
            // from field names (default_priority, can_flip, skipped). tracking, userEnabled, unit
            // and key are not read, and a value of the wrong type leaves its field null.
            return Measurements(
                priority = (map?.get("priority") as? Number)?.toLong(),
                optional = map?.get("optional") as? Boolean,
                value = map?.get("value") as? String,
                defaultPriority = (map?.get("default_priority") as? Number)?.toLong(),
                canFlip = map?.get("can_flip") as? Boolean,
                isSkipped = map?.get("skipped") as? Boolean,
                name = map?.get("name") as? String,
                target = (map?.get("target") as? Number)?.toDouble()
            )
        }
    }
}
