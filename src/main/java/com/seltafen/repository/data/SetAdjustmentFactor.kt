/*
 * Holds a score adjustment that first adds an integer and then scales the result, built from a
 * two-element list. It can be passed through a Parcel. The list is written with a count in front,
 * followed by adder and multiplier, and the Creator reads them back in that same order.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.common.Model
import kotlin.math.roundToInt

data class SetAdjustmentFactor(
    val scoreValues: List<Double>,
    var adder: Int = 0,
    var multiplier: Double = 1.0
) : Model(), Parcelable {

    init {
        // scoreValues is expected as [adder, multiplier]; any other shape falls back to the identity factor
        if (scoreValues.count() != 2) {
            adder = 0
            multiplier = 1.0

        } else {
            // toInt truncates the fraction, so 2.9 gives an adder of 2.
            adder = scoreValues[0].toInt()
            multiplier = scoreValues[1]
        }
    }

    fun applying(value: Int) : Int {
        // Adds first, then multiplies, then rounds: value 10, adder 1 and multiplier 0.5 give 5.5,
        // which rounds to 6.
        return ((value + adder) * multiplier).roundToInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The count tells the reader how many doubles to read before it reaches adder and
            // multiplier.
            this.writeInt(scoreValues.count())
            scoreValues.forEach {
                writeDouble(it)
            }
            this.writeInt(adder)
            this.writeDouble(multiplier)
        }
    }

    class Creator: Parcelable.Creator<SetAdjustmentFactor> {
        override fun createFromParcel(parcel: Parcel): SetAdjustmentFactor {
            val rangeSize = parcel.readInt()
            val list = ArrayList<Double>(rangeSize)
            var count = 0
            while (count < rangeSize) {
                list.add(parcel.readDouble())
                count++
            }
            return SetAdjustmentFactor(
                list,
                adder = parcel.readInt(),
                multiplier = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<SetAdjustmentFactor?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        fun defaultFactor(): SetAdjustmentFactor {
            // An adder of 0 and a multiplier of 1.0 make applying return its input unchanged, so 7
            // stays 7.
            return SetAdjustmentFactor(listOf(0.0, 1.0))
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SetAdjustmentFactor> = Creator()
    }
}
