/*
 * Describes how often a purchase repeats as an interval unit plus a count, turns that pair into a
 * duration label, and carries it through parcels. Like the pack record, its null defaults give
 * Firestore a no-argument constructor.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

data class PurchasesRecurrence(

    @get:PropertyName("interval")
    @set:PropertyName("interval")
    var interval: String? = null,

    @get:PropertyName("intervalCount")
    @set:PropertyName("intervalCount")
    var intervalCount: Int? = null

) : Parcelable {

    /**
     * Only the MONTH unit is collapsed. A count of 3 returns the QUARTER value and a count of 12
     * returns the YEAR value. For any other case, a count above 1 is prefixed, so unit X with
     * count 2 gives "2 X", and a null, 0 or 1 count returns the interval alone, which may be null.
     */
    fun getSubsDurationString(): String? {

        return if (interval == SubscriptionDurationType.MONTH.value && intervalCount == 3) {
            SubscriptionDurationType.QUARTER.value
        } else if (interval == SubscriptionDurationType.MONTH.value && intervalCount == 12) {
            SubscriptionDurationType.YEAR.value
        } else {
            if ((intervalCount ?: 0) > 1) "$intervalCount $interval"
            else interval
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(interval)
        // Presence flag first, followed by the value when present
        val intervalCount = intervalCount
        if (intervalCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(intervalCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurchasesRecurrence> {
        /**
         * Reads the interval, then the presence flag, mirroring writeToParcel. A flag of 0 leaves
         * intervalCount null.
         */
        override fun createFromParcel(parcel: Parcel): PurchasesRecurrence {
            return PurchasesRecurrence(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PurchasesRecurrence?> {
            return arrayOfNulls(size)
        }
    }
}
