/*
 * Maps a challenge type string to its enum constant by the stored value.
 */
package com.seltafen.repository.platform.data.domain.trainer

enum class ChallengeType(val value: String) {

    WORKOUT("workout"), OTHER_WORKOUT("other_workout");

    companion object {

        /**
         * Returns null for a null or unknown name; matching is exact and case-sensitive.
         */
        fun getByName(name: String?): ChallengeType? {
            for (type in values()) {
                if (type.value == name) {
                    return type
                }
            }
            return null
        }

    }

}
