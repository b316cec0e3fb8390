/*
 * Wraps one day's activity counts and turns them into the stored field map. toJSON is built from
 * toHashMap, so both use the same keys. make gives an empty day tagged with the tracker that
 * reported it, with the date as both id and path.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.DayActivity
import com.seltafen.repository.util.FitnessTracker
import org.json.JSONObject

/**
 * The activity of one day (id is its yyyyMMdd date).
 */
class DayActivityWrap(override val id: String, override val remotePath: String, val dayActivity: DayActivity) : Wrap {

    override fun toJSON(): JSONObject = JSONObject(toHashMap())

    /**
     * Keys are DayActivity's property names, and null counts are kept as null entries rather than
     * left out.
     */
    override fun toHashMap(): Map<String, Any?> = mapOf(
        "steps" to dayActivity.steps,
        "flights" to dayActivity.flights,
        "move_minutes" to dayActivity.move_minutes,
        "distance_travelled" to dayActivity.distance_travelled,
        "energy" to dayActivity.energy,
        "source" to dayActivity.source
    )

    override fun toDataObject(): Any = dayActivity

    companion object {
        // An empty day for the date, as the tracker reported nothing.
        fun make(date: String, tracker: FitnessTracker) = DayActivityWrap(date, date, DayActivity(source = tracker.value))
    }
}
