/*
 * Carries a questionnaire's questions between components as a parcel holding one list value.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The questions of a questionnaire, in order.
 */
data class OnBoardingData(var questions: List<Question>? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue writes the list element by element, so each Question must be a type Parcel
        // can write.
        parcel.writeValue(questions)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OnBoardingData> {
        /**
         * readValue returns an untyped list, and the cast is unchecked, so a wrong element type
         * shows up only when an element is used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) =
            OnBoardingData(parcel.readValue(OnBoardingData::class.java.classLoader) as List<Question>?)

        override fun newArray(size: Int): Array<OnBoardingData?> = arrayOfNulls(size)
    }
}
