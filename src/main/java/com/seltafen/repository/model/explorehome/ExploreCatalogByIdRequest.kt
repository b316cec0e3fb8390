/*
 * Request body that Moshi maps to JSON, naming a catalog by its cid with optional string lists for
 * workouts, schedules, challenges and food recipes.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

/**
 * Only cid is required; each list defaults to null.
 */
data class ExploreCatalogByIdRequest(
    @Json(name = "cid")
    val cid: String,
    @Json(name = "workouts")
    val workouts: List<String>? = null,
    @Json(name = "schedules")
    val schedules: List<String>? = null,
    @Json(name = "challenges")
    val challenges: List<String>? = null,
    @Json(name = "foodrecipes")
    val foodrecipes: List<String>? = null,
)
