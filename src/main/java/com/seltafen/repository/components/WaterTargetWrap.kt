/*
 * Wraps the per-plan-day water targets as one aggregate document, with each map entry written as
 * one field.
 */
package com.seltafen.repository.components

/**
 * The water planned for each plan day, keyed "week_day".
 */
class WaterTargetWrap(id: String, remotePath: String, val waterAggregate: Map<String, WaterTarget>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = waterAggregate
}

data class WaterTarget(var total: Int = 0)
