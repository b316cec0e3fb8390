/*
 * Wraps workout progress entries as one aggregate document; makeWrap uses the fixed "workouts" as
 * both id and path.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.WorkoutProgress

/**
 * Workouts done, keyed by workout id.
 */
class WorkoutAggregateWrap(id: String, remotePath: String, map: Map<String, WorkoutProgress?>) :
    BaseAggregateWrap(id, remotePath) {

    /**
     * A mutable copy, so entries can be changed in place without touching the caller's map.
     */
    val map: MutableMap<String, WorkoutProgress?> = map.toMutableMap()

    override fun toHashMap(): Map<String, Any?> = map

    companion object {
        const val ID = "workouts"

        fun makeWrap(map: Map<String, WorkoutProgress?>) = WorkoutAggregateWrap(ID, ID, map)
    }
}
