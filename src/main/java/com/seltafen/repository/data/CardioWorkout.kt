/*
 * Firestore-mapped cardio phase parcelled by hand with writeValue and readValue, so null fields
 * survive the round trip. A helper reads its duration as 0 when unset.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName

/**
 * One phase of a cardio workout (warm up, high intensity, steady state, cool down): how long it
 * lasts, in seconds, and the heart rate range to keep.
 */
data class CardioWorkout(
    @get:PropertyName("time") @set:PropertyName("time")
    var time: Int? = null,
    @get:PropertyName("target_hr") @set:PropertyName("target_hr")
    var targetHeartRate: List<Int>? = null
) : Parcelable {

    /**
     * Written as time then targetHeartRate; createFromParcel must read in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(time)
        parcel.writeValue(targetHeartRate)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardioWorkout> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): CardioWorkout {
                // readValue needs a class loader to rebuild the boxed Int and the list.
                val cl = CardioWorkout::class.java.classLoader
                return CardioWorkout(parcel.readValue(cl) as Int?, parcel.readValue(cl) as List<Int>?)
            }

            override fun newArray(size: Int): Array<CardioWorkout?> = arrayOfNulls(size)
        }
    }
}

// Seconds the phase lasts; 0 when it has no time.
fun CardioWorkout.duration(): Int = time ?: 0
