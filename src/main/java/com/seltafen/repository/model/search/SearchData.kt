package com.seltafen.repository.model.search

import com.seltafen.repository.model.explorehome.ExploreRecipe
import com.seltafen.repository.model.explorehome.ExploreWorkout
import com.squareup.moshi.Json

/** An exercise found by the catalog search. */
typealias ExerciseSearchData = ExerciseModel

/** A food or recipe found by the recipe search, in the catalog's form. */
typealias RecipeSearchData = ExploreRecipe

/** A workout found by the catalog search, in the catalog's form. */
typealias WorkoutSearchData = ExploreWorkout

/** A resource (a document or link of the trainer) found by the resource search. */
data class ResourceSearchData(
    @Json(name = "_id") val _id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "url") val url: String? = null,
)
