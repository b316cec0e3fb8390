/*
 * Carries a question id and its answer strings across a Parcel, and the Parcel constructor reads
 * the fields back in the same order that writeToParcel writes them.
 */
package com.seltafen.fitness.modules.profile.onboarding

import android.os.Parcel
import android.os.Parcelable

data class AnswerCell(val qId: String, val answers: List<String>) : Parcelable {
    /**
     * Throws if either field was written as null, so both values must be non-null when parceled.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(qId)
        parcel.writeStringList(answers)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnswerCell> {
        override fun createFromParcel(parcel: Parcel): AnswerCell {
            return AnswerCell(parcel)
        }

        override fun newArray(size: Int): Array<AnswerCell?> {
            return arrayOfNulls(size)
        }
    }


}
