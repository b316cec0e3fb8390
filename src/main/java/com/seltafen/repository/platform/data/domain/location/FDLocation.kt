/*
 * Builds a studio location record from a loosely typed map, such as one decoded from JSON. parse
 * never throws on a missing key. Absent strings become null or a fixed fallback, the boolean
 * becomes false and the capacity becomes 0. Input that is not a map at all gives a placeholder
 * location.
 */
package com.seltafen.repository.platform.data.domain.location

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify

data class FDLocation(
    val id: String,
    val address: String?,
    val archive: Boolean,
    val capacity: Int,
    val gmap: String?,
    val mode: String,
    val refName: String?,
    val studio: String?,
    val studioName: String?,
    val title: String,
    val url: String?,
    val timezone: String?,
) {
    companion object {
        fun parse(any: Any?): FDLocation {
            // The placeholder for non-map input has an empty id, title "N/A" and an empty refName,
            // not null.
            val loc = any as? Map<String, Any?> ?: return FDLocation(
                id = "",
                address = null,
                archive = false,
                capacity = 0,
                gmap = null,
                mode = "",
                refName = "",
                studio = null,
                studioName = null,
                title = "N/A",
                url = null,
                timezone = null
            )
            // Wire keys differ from field names here: "_id" fills id, "ref_name" fills refName,
            // "studio_name" fills studioName and "tz" fills timezone. On this path a missing
            // ref_name gives null, while the placeholder above gives an empty string.
            return FDLocation(
                id = stringify(loc["_id"], null) ?: "",
                address = stringify(loc["address"], null),
                archive = boolify(loc["archive"], null) ?: false,
                capacity = intify(loc["capacity"], null) ?: 0,
                gmap = stringify(loc["gmap"], null),
                mode = stringify(loc["mode"], null) ?: "",
                refName = stringify(loc["ref_name"], null),
                studio = stringify(loc["studio"], null),
                studioName = stringify(loc["studio_name"], null),
                title = stringify(loc["title"], null) ?: "N/A",
                url = stringify(loc["url"], null),
                timezone = stringify(loc["tz"], null),
            )
        }
    }
}
