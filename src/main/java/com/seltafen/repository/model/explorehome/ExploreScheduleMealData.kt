package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

/**
 * A meal program day: the meal plan it follows.
 */
data class ExploreScheduleMealData(
    @Json(name = "main") val main: ExploreScheduleMeal? = null,
)
