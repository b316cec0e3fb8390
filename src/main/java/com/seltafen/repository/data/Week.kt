/*
 * Describes one plan week from Firestore, where the day map is stored under "data". The id and
 * days fields are Excluded, so Firestore neither reads nor writes them. Callers set id from the
 * document id with withId.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName

/**
 * A week of a plan: what each day ("d1".."d7") holds, its activity goals and water target. days
 * is built on the device from dayDataMap, day 0 first.
 */
data class Week(
    @get:Exclude @set:Exclude
    var id: String? = null,
    @get:PropertyName("data") @set:PropertyName("data")
    var dayDataMap: HashMap<String, DayData>? = null,
    var activity: Activity? = null,
    var water: Water? = null,
    @get:Exclude @set:Exclude
    var days: ArrayList<Day>? = null
) : Model() {

    /**
     * Sets id on this same instance and returns it, so the id can be attached while chaining,
     * without making a copy.
     */
    fun withId(id: String): Week = also { it.id = id }
}

/**
 * The water a day of the week asks for; required makes it the day's target.
 */
data class Water(
    var required: Boolean? = null,
    var value: Double? = null
)
