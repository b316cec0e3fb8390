/*
 * Wraps the on-demand workout aggregate. Its body is the two-level map as given, not flattened,
 * and makeWrap uses ID as both id and path.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.ODWorkoutAggregate

/**
 * On-demand workouts done, keyed by the on-demand id, then by workout id.
 */
class ODWorkoutAggregateWrap(id: String, remotePath: String, val map: Map<String, Map<String, ODWorkoutAggregate>>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = map

    companion object {
        const val ID = "od_workouts"

        fun makeWrap(map: Map<String, Map<String, ODWorkoutAggregate>>) = ODWorkoutAggregateWrap(ID, ID, map)
    }
}
