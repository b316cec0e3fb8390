package com.seltafen.repository.components

import com.seltafen.repository.data.WorkoutProgress

/**
 * Workouts done, keyed by workout id.
 */
class WorkoutAggregateWrap(id: String, remotePath: String, val map: Map<String, WorkoutProgress?>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = map

    companion object {
        const val ID = "workouts"

        fun makeWrap(map: Map<String, WorkoutProgress?>) = WorkoutAggregateWrap(ID, ID, map)
    }
}
