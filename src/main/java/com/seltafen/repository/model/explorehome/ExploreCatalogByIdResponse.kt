/*
 * Response that Moshi maps from JSON into a success flag plus four lists of explore workouts,
 * recipes, schedules and challenges, typed as a Model.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.fitness.support.common.Model
import com.squareup.moshi.Json

/**
 * Unlike the request, every list here is non-nullable and has no default value.
 */
data class ExploreCatalogByIdResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "workouts")
    val workouts: List<ExploreWorkout>,
    @Json(name = "foodrecipes")
    val foodrecipes: List<ExploreRecipe>,
    @Json(name = "schedules")
    val schedules: List<ExploreSchedule>,
    @Json(name = "challenges")
    val challenges: List<ExploreChallenge>
) : Model()
