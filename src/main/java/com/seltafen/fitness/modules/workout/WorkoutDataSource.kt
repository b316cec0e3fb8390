/*
 * The two sources a workout screen reads: the workout or day-wise progress.
 */
package com.seltafen.fitness.modules.workout

enum class WorkoutDataSource {
    WORKOUT,
    DAYWISE_PROGRESS
}
