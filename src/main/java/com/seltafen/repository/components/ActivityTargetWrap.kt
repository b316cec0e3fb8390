/*
 * Wraps the activity goals of each plan day as an aggregate document whose body is the goal map.
 */
package com.seltafen.repository.components

/**
 * The activity goals of each plan day, keyed "week_day".
 */
class ActivityTargetWrap(id: String, remotePath: String, val map: Map<String, ActivityTarget>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = map
}

/**
 * Every goal defaults to 0, which also gives a no-argument constructor for document mapping.
 */
data class ActivityTarget(
    var steps: Int = 0,
    var flights: Int = 0,
    var move_min: Int = 0,
    var distance: Double = 0.0,
    var energy: Int = 0
)
