/*
 * Wraps the per-plan-day workout targets as one aggregate document, where each target holds a list
 * of items with durations.
 */
package com.seltafen.repository.components

/**
 * The workouts planned for each plan day, keyed "week_day".
 */
class WorkoutTargetWrap(id: String, remotePath: String, val map: Map<String, WorkoutTarget>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = map
}

data class WorkoutTarget(var data: List<WorkoutTargetItem>? = null)

data class WorkoutTargetItem(var duration: Int? = null)
