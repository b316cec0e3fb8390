/*
 * Workout group kinds, each with a built-in segment config that the trainer's workout config can
 * replace per kind. Lookups by stored value go through from.
 */
package com.seltafen.repository.data

import com.seltafen.repository.core.TrainerRepository

/**
 * Kinds of exercise groups in a workout, as stored in a group's type.
 */
enum class ExerciseTypeWo(val value: String, private val default: SegmentConfig) {
    /**
     * Only DEFAULT uses the ONLY_SELF prefix and false. Circuit, AMRAP and EMOM count in ROUND
     * where the first two use SET.
     */
    DEFAULT("default", SegmentConfig(SegmentConfig.SET, SegmentConfig.Prefix.ONLY_SELF.v, false)),
    SUPERSET("superset", SegmentConfig(SegmentConfig.SET, SegmentConfig.Prefix.BOTH.v, true)),
    CIRCUIT("circuit", SegmentConfig(SegmentConfig.ROUND, SegmentConfig.Prefix.BOTH.v, true)),
    AMRAP("amrap", SegmentConfig(SegmentConfig.ROUND, SegmentConfig.Prefix.BOTH.v, true)),
    EMOM("emom", SegmentConfig(SegmentConfig.ROUND, SegmentConfig.Prefix.BOTH.v, true));

    // The trainer's own settings for this kind win over the default.
    fun segmentConfig(): SegmentConfig =
        TrainerRepository.trainer?.trainer?.workoutConfig?.segTypes?.get(value) ?: default

    companion object {

        /**
         * Only the input is lower-cased, so SuperSet finds SUPERSET; unknown values give null.
         */
        fun from(value: String): ExerciseTypeWo? = values().firstOrNull { it.value == value.lowercase() }
    }
}
