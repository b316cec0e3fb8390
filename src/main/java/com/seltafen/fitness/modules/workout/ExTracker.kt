package com.seltafen.fitness.modules.workout

import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys

/**
 * For each primary exercise type, this lists the extra trackers allowed with it. The linked map
 * keeps the types in insertion order, and calories allow none.
 */
val exerciseTrackersMap = linkedMapOf(
    ExerciseTypeKeys.REPS.value to listOf(
        ExerciseTypeKeys.WEIGHT.value,
    ),
    ExerciseTypeKeys.DURATION.value to listOf(
        ExerciseTypeKeys.WEIGHT.value,
        ExerciseTypeKeys.SPEED.value,
        ExerciseTypeKeys.PACE.value
    ),
    ExerciseTypeKeys.DISTANCE.value to listOf(
        ExerciseTypeKeys.WEIGHT.value,
        ExerciseTypeKeys.SPEED.value,
        ExerciseTypeKeys.PACE.value
    ),
    ExerciseTypeKeys.METERS.value to listOf(
        ExerciseTypeKeys.WEIGHT.value,
        ExerciseTypeKeys.SPEED.value,
        ExerciseTypeKeys.PACE.value
    ),
    ExerciseTypeKeys.CALS.value to listOf()
)
