/*
 * Meal group parsed by Moshi and moved between Android components through a hand-written
 * Parcelable. writeToParcel and createFromParcel must read and write in the same order: type,
 * calories, food_items, iftime, notes. Changing the order on one side only makes fields come back
 * shifted or fail to read.
 */
package com.seltafen.repository.model.explorehome

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * A meal category (type) of an explore meal plan with its foods.
 */
data class ExploreMealGroup(
    @field:Json(name = "type") val type: String? = null,
    @field:Json(name = "calories") val calories: Double? = null,
    @field:Json(name = "food_items") val food_items: List<ExploreMealFoodItem>? = null,
    @field:Json(name = "iftime") val iftime: String? = null,
    @field:Json(name = "notes") val notes: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // writeValue keeps a null calories distinct from 0.0, so readValue returns the null
        // unchanged.
        parcel.writeValue(calories)
        // The list is written with writeValue, so each ExploreMealFoodItem goes into the parcel
        // through its @Parcelize implementation.
        parcel.writeValue(food_items)
        parcel.writeString(iftime)
        parcel.writeString(notes)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExploreMealGroup> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ExploreMealGroup {
                // This class's loader lets readValue find ExploreMealFoodItem's creator while it
                // rebuilds the list.
                val cl = ExploreMealGroup::class.java.classLoader
                return ExploreMealGroup(
                    parcel.readString(), parcel.readValue(cl) as Double?, parcel.readValue(cl) as List<ExploreMealFoodItem>?,
                    parcel.readString(), parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ExploreMealGroup?> = arrayOfNulls(size)
        }
    }
}
