/*
 * Turns a stored leaderboard entry into per-metric totals and a display profile, dropping values
 * that do not fit.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.longify
import com.seltafen.repository.platform.data.common.stringify

data class FDLeaderboardUserProfile(
    var image: String? = null,
    var image_data: String? = null,
    var name: String? = null
)

/**
 * One user's entry on a challenge leaderboard: their totals by metric and how they are shown.
 */
data class FDLeaderboardUser(
    val summary: Map<String, Long>?,
    val profile: FDLeaderboardUserProfile?
) {
    companion object {
        fun parse(map: Map<String, Any>?): FDLeaderboardUser {
            // Keys are turned into strings, and values that longify cannot read are dropped. For
            // example, {"steps": 1200, "note": "x"} keeps only steps if longify rejects "x". A
            // missing summary gives null, not an empty map.
            val summary = (map?.get("summary") as? Map<*, *>)?.entries?.mapNotNull { (key, value) ->
                longify(value)?.let { key.toString() to it }
            }?.toMap()
            // A profile map without any of the three fields still yields a profile whose fields
            // are all null.
            val profile = (map?.get("profile") as? Map<*, *>)?.let {
                FDLeaderboardUserProfile(stringify(it["image"]), stringify(it["image_data"]), stringify(it["name"]))
            }
            return FDLeaderboardUser(summary, profile)
        }
    }
}
