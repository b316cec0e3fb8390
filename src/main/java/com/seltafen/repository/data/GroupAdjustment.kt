/*
 * Holds the set adjustments of each group and passes them between components as a parcel of typed
 * AdjustmentTuple values. toFirebaseMap turns them into the list of maps a day-wise record stores.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The planned and adjusted set counts of each group of a workout, in group order.
 */
data class GroupAdjustment(var groups: List<AdjustmentTuple> = emptyList()) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as a typed list, so createFromParcel must read it back with
        // AdjustmentTuple.CREATOR.
        parcel.writeTypedList(groups)
    }

    override fun describeContents(): Int = 0

    // As stored in a day-wise record: planned and adjusted sets per group.
    fun toFirebaseMap(): List<Map<String, Int>> = groups.map { mapOf("original" to it.originalValue, "target" to it.targetValue) }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupAdjustment> {
            // A null list reads back as empty, so groups is never null after unparcelling.
            override fun createFromParcel(parcel: Parcel) =
                GroupAdjustment(parcel.createTypedArrayList(AdjustmentTuple.CREATOR).orEmpty())

            override fun newArray(size: Int): Array<GroupAdjustment?> = arrayOfNulls(size)
        }
    }
}
