/*
 * Holds one scheduled entry's timing and optional challenge fields, and derives flags and a
 * progress id from them.
 */
package com.seltafen.repository.data

import com.seltafen.repository.platform.data.domain.trainer.ChallengeType

data class MasterInfo(
    val id: String,
    val start: Int,
    val duration: Int,
    val offset: Int,
    val restricted: String? = null,
    val hidden: String? = null,
    val womId: String? = null,
    val chmId: String? = null,
    val challengeType: String? = null,
    val futureVisibleDays: Int? = null,
    val endGrace: Int? = null,
    val title: String? = null,
    val slot: String
) {
    /**
     * True only when duration equals exactly 1000000.
     */
    fun isOpen(): Boolean {
        return duration == 1000000
    }

    fun isChallenge(): Boolean {
        return chmId != null
    }

    fun isOtherWorkoutChallenge(): Boolean {
        return isChallenge() && challengeType == ChallengeType.OTHER_WORKOUT.value
    }

    /**
     * Start 100 with offset 10 gives 90.
     */
    fun getStartWithOffset(): Int {
        return start - offset
    }

    val usesChallengeCatalogForInfo: Boolean
        get() = id == chmId

    /**
     * Only a WORKOUT type reads womId, which may be null; null, OTHER_WORKOUT or any other type
     * falls back to id.
     */
    fun getProgressId(): String? {
        return when (challengeType) {
            null -> id
            ChallengeType.WORKOUT.value -> womId
            ChallengeType.OTHER_WORKOUT.value -> id
            else -> id
        }
    }
}
