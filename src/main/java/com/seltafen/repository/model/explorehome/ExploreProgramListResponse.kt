package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

data class ExploreProgramListResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: List<ExploreSchedule>? = null,
)
