/*
 * Holds a leaderboard user's calories, duration and workout count, read from a map field and
 * compared against a numeric map.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.longify

data class FDLeaderboardUserSummary(
    var calories: Long? = null,
    var duration: Long? = null,
    var totalWorkouts: Int? = null
) {

    companion object {
        fun parse(data: Any?): FDLeaderboardUserSummary? {
            // Input that is not a map gives null rather than an all-null summary.
            val map = data as? Map<String, Any> ?: return null

            return FDLeaderboardUserSummary(
                map["calories"].longify(null),
                map["duration"].longify(null),
                map["totalWorkouts"].intify(null)
            )
        }
    }

    fun isSame(summary: HashMap<String, Long>?): Boolean {
        // A null or empty map never matches, even when every field here is null; otherwise all
        // three converted values must be equal.
        if (summary.isNullOrEmpty()) return false

        return (summary["calories"].longify(null) == calories && summary["duration"].longify(null) == duration && summary["totalWorkouts"].intify(null) == totalWorkouts)
    }
}
