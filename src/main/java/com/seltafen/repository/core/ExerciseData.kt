/*
 * Carries an exercise's metadata and its wrapper together between Android components as one
 * Parcelable and Serializable value. exMeta is written as a Parcelable and exWrap as a
 * Serializable, and CREATOR reads them back in that order. toString shows the localized name, or
 * "N/A" when there is none.
 */
package com.seltafen.repository.core

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.data.ExerciseMeta
import java.io.Serializable

data class ExerciseData(val exMeta: ExerciseMeta, val exWrap: ExerciseWrap) : Parcelable,
    Serializable {
    override fun toString(): String {
        return exWrap.exDetail.nameLocalized ?: "N/A"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(exMeta, flags)
        dest.writeSerializable(exWrap)
    }

    companion object CREATOR : Parcelable.Creator<ExerciseData> {
        /**
         * Reads must follow the write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ExerciseData {
            return ExerciseData(
                parcel.readParcelable<ExerciseMeta>(ExerciseMeta::class.java.classLoader)!!,
                parcel.readSerializable() as ExerciseWrap
            )
        }

        override fun newArray(size: Int): Array<ExerciseData?> {
            return arrayOfNulls(size)
        }
    }

}
