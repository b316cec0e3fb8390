/*
 * Stored values naming what an exercise is logged by.
 */
package com.seltafen.repository.data

/**
 * What an exercise is logged by.
 */
enum class ExerciseType(val value: String) {
    REPS("reps"),
    WEIGHT("weight"),
    REPS_W_WEIGHT("reps_w_weight"),
    DURATION("duration")
}
