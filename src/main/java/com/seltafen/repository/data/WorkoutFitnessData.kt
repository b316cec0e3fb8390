/*
 * Holds a tracker's workout readings and decides whether any of them is usable. Only calories, the
 * average heart rate and, when enabled, the distance are checked; the minimum and maximum heart
 * rate are not.
 */
package com.seltafen.repository.data

/**
 * What a fitness tracker recorded during a workout.
 */
data class WorkoutFitnessData(
    var calories: Int? = null,
    var heartRateAvg: Int? = null,
    var heartRateMin: Int? = null,
    var heartRateMax: Int? = null,
    var distance: Double? = null
)

/**
 * True when the tracker gave nothing usable: no calories and no heart rate, and, when the workout
 * counts distance, no distance either.
 */
fun WorkoutFitnessData.hasEmptyValue(enableDistance: Boolean): Boolean {
    /**
     * Null and zero or negative values all count as missing.
     */
    val noCalories = (calories ?: 0) <= 0
    val noHeartRate = (heartRateAvg ?: 0) <= 0
    /**
     * Passing false for enableDistance ignores distance entirely. For example, calories 0, no
     * heart rate and distance 2.5 give false when true is passed and true when false is passed.
     */
    val noDistance = !enableDistance || (distance ?: 0.0) <= 0.0
    return noCalories && noHeartRate && noDistance
}

/**
 * The extension and this function would compile to the same JVM signature, so this one is renamed
 * hasEmptyValueOf.
 */
@JvmName("hasEmptyValueOf")
fun hasEmptyValue(data: WorkoutFitnessData, enableDistance: Boolean): Boolean = data.hasEmptyValue(enableDistance)
