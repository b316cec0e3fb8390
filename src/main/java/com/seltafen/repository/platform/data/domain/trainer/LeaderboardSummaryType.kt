/*
 * Maps leaderboard summary kinds to their stored string keys.
 */
package com.seltafen.repository.platform.data.domain.trainer

enum class LeaderboardSummaryType(val value:String){
    CALORIES("calories"),
    DURATION("duration"),
    TOTALWORKOUTS("totalWorkouts");

    companion object {
        fun fromValue(value: String?): LeaderboardSummaryType? {
            // Matching is exact and case-sensitive, so null or unknown values return null.
            return values().firstOrNull { it.value == value }
        }
    }
}
