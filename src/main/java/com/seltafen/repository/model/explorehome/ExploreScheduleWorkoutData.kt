package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

/**
 * A program day: its main workout, the same day's workouts of other lengths, its tags, and
 * whether it is a rest day or optional.
 */
data class ExploreScheduleWorkoutData(
    @Json(name = "main") val main: ExploreScheduleWorkout? = null,
    @Json(name = "other") val other: List<ExploreScheduleWorkout>? = null,
    @Json(name = "tags") val tags: Any? = null,
    @Json(name = "rest") val rest: Boolean? = null,
    @Json(name = "w_opt") val w_opt: Boolean? = null,
) {
    // A day counts one workout towards progress unless it is a rest day or optional.
    fun getWorkoutCountForProgress(): Int =
        if (rest == true || w_opt == true || main?.id.isNullOrBlank() || main?.id == "rest") 0 else 1
}
