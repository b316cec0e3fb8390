/*
 * Wraps an optional Workout with a title, a progress percentage and a source slot so it can travel
 * through a Parcel. writeToParcel and CREATOR must keep the same field order, with the progress
 * value preceded by a presence flag.
 */
package com.seltafen.fitness.modules.home.model

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.data.Workout

data class WorkoutModel(
    val title: String? = "", val
    workout: Workout? = null, var workoutProgressPercent: Double? = 0.0,
    val workoutSourceSlot: String? = null,
) :  Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel,
                               flags: Int) {
        parcel.writeString(title)
        parcel.writeParcelable(workout, flags)
        // Writes 1 followed by the double when progress is set, or only 0 when it is null.
        // createFromParcel reads this flag before deciding whether to read a double, so null comes
        // back as null rather than 0.0.
        parcel.writeInt(if (workoutProgressPercent == null) 0 else 1)
        workoutProgressPercent?.let { parcel.writeDouble(it) }
        parcel.writeString(workoutSourceSlot)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkoutModel> {
            override fun createFromParcel(parcel: Parcel): WorkoutModel {
                return WorkoutModel(
                    parcel.readString(),
                    parcel.readParcelable(WorkoutModel::class.java.classLoader),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<WorkoutModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
