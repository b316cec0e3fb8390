package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.util.toBodyPartTargetValueByThreshold

data class AdjustmentTuple(
    // Old value
    var originalValue: Int,
    // New value
    var targetValue: Int
) : Model(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdjustmentTuple> = object : Parcelable.Creator<AdjustmentTuple> {
            override fun createFromParcel(parcel: Parcel): AdjustmentTuple {
                // Reads must follow the write order: original value first, then target.
                return AdjustmentTuple(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<AdjustmentTuple?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Creates an AdjustmentTuple from a list of size 2,
         * where values[0] is the old value and values[1] is the scale threshold.
         * new_value = scale_value.toBodyPartTargetValueByThreshold(old_value)
         */
        fun makeTuple(values: List<Int>): AdjustmentTuple? {
            // Any other size, including an empty list, gives no tuple instead of an index error.
            if (values.size != 2) return null
            return AdjustmentTuple(
                values[0], values[1].toBodyPartTargetValueByThreshold(values[0])
            )
        }
    }

    /**
     * Keys are the short names "o" and "t"; readers of the stored map must use the same keys.
     */
    fun toFirebaseMap(): Map<String, Int> {
        val output = HashMap<String, Int>()
        output["o"] = originalValue
        output["t"] = targetValue
        return output
    }

    /**
     * Returns the difference between the target and the original value
     */
    fun delta() = targetValue - originalValue

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(originalValue)
        parcel.writeInt(targetValue)
    }
}
