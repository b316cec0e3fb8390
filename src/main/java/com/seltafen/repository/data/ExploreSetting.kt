/*
 * Carries the trainer's explore switches between components as a hand-written parcel.
 * writeToParcel writes the fields in the order values() lists them, and createFromParcel reads
 * exactly 18 values back and casts them by position. Adding, removing or moving a field means
 * changing values(), the count and the casts together.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Explore switches of the trainer, which a user's overrides may replace as a whole.
 */
data class ExploreSetting(
    var nolead: Boolean? = null,
    var shows_day_tag: Boolean? = null,
    var cont_day_count: Boolean? = null,
    var wo_rest_select: Boolean? = null,
    var wo_select: Boolean? = null,
    var sc_select: Boolean? = null,
    var sc_quick: Boolean? = null,
    var next_sc_info: Boolean? = null,
    var wo_schedule_offset: Boolean? = null,
    var meal_schedule_offset: Boolean? = null,
    var macroExplore: Boolean? = null,
    var hideCalMacroExplore: Boolean? = null,
    var show_hidden_week_placeholder: Boolean? = null,
    var scCircles: Boolean? = null,
    var pill_theme: String? = null,
    var main_workout_duration: Int? = null,
    var home_rail: String? = null,
    var home_trial_wo_cta: CTAConfig? = null
) : Parcelable {

    /**
     * Data-class equality: true only when all 18 fields are equal, and false for a null other.
     */
    fun areSame(other: ExploreSetting?): Boolean = this == other

    /**
     * The one place the parcel field order is set; position i here must match the cast of v[i] in
     * createFromParcel.
     */
    private fun values(): List<Any?> = listOf(
        nolead, shows_day_tag, cont_day_count, wo_rest_select, wo_select, sc_select, sc_quick, next_sc_info,
        wo_schedule_offset, meal_schedule_offset, macroExplore, hideCalMacroExplore, show_hidden_week_placeholder,
        scCircles, pill_theme, main_workout_duration, home_rail, home_trial_wo_cta
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        values().forEach { parcel.writeValue(it) }
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Parcelable lookup
     * expects.
     */
    companion object CREATOR : Parcelable.Creator<ExploreSetting> {
        override fun createFromParcel(parcel: Parcel): ExploreSetting {
            // 18 is the number of entries in values(); if the two counts differ, fields shift out
            // of place or reading fails.
            val v = List(18) { parcel.readValue(ExploreSetting::class.java.classLoader) }
            // Casts by position, so a value of another type at a position throws a
            // ClassCastException.
            return ExploreSetting(
                v[0] as Boolean?, v[1] as Boolean?, v[2] as Boolean?, v[3] as Boolean?, v[4] as Boolean?,
                v[5] as Boolean?, v[6] as Boolean?, v[7] as Boolean?, v[8] as Boolean?, v[9] as Boolean?,
                v[10] as Boolean?, v[11] as Boolean?, v[12] as Boolean?, v[13] as Boolean?, v[14] as String?,
                v[15] as Int?, v[16] as String?, v[17] as CTAConfig?
            )
        }

        override fun newArray(size: Int): Array<ExploreSetting?> = arrayOfNulls(size)
    }
}
