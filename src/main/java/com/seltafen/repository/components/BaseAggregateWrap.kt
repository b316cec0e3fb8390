/*
 * Gives aggregate wraps their shared conversions: subclasses supply only toHashMap, and both
 * toJSON and toDataObject are built from it.
 */
package com.seltafen.repository.components

import org.json.JSONObject

/**
 * One aggregate document of the user (workouts, nutrition, water, ...): a map keyed by day, by
 * plan day ("week_day") or by item. id is the aggregate's document id.
 */
abstract class BaseAggregateWrap(override val id: String, override val remotePath: String) : Wrap {

    override fun toJSON(): JSONObject = JSONObject(toHashMap())

    override fun toDataObject(): Any? = toHashMap()
}
