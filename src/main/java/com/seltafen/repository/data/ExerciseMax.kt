package com.seltafen.repository.data

/**
 * The best set of an exercise on one day: value1 and value2 are its two logged values (reps and
 * weight, duration, distance...).
 */
data class ExerciseMax(
    var maxDuration: Int? = null,
    var maxReps: Int? = null,
    var maxWeight: Double? = null,
    var sType: String? = null,
    var value1: Double? = null,
    var value2: Double? = null
)
