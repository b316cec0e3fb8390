package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

/**
 * A workout of the trainer's catalog, as the catalog lookup returns it.
 */
data class ExploreWorkout(
    @Json(name = "_id") val _id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null,
)
