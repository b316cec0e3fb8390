/*
 * Wraps a config document's raw field map; the JSON, map and data object forms all come from that
 * one map.
 */
package com.seltafen.repository.components

import org.json.JSONObject

/**
 * A document of the platform's config collection, as stored.
 */
class ConfigWrap(override val id: String, override val remotePath: String, val data: Map<String, Any?>) : Wrap {

    override fun toJSON(): JSONObject = JSONObject(data)

    /**
     * Returns the map given at construction, not a copy.
     */
    override fun toHashMap(): Map<String, Any?> = data

    override fun toDataObject(): Any = data
}
