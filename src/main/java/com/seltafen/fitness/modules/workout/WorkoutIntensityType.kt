/*
 * Workout intensity levels keyed by lowercase strings; fromKey maps a key back to its level, or to
 * null when no level matches.
 */
package com.seltafen.fitness.modules.workout

enum class WorkoutIntensityType(val value: String) {
    LOW("low"),
    MODERATE("moderate"),
    REGULAR("regular"),
    HIGH("high");

    companion object {
        fun fromKey(key: String): WorkoutIntensityType? = values().firstOrNull { it.value == key }
    }
}
