/*
 * Wraps the planned macros of each plan day as an aggregate whose body is the map.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Macros

/**
 * The macros planned for each plan day, keyed "week_day".
 */
class NutritionTargetWrap(id: String, remotePath: String, val map: Map<String, Macros>) :
    BaseAggregateWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = map
}
