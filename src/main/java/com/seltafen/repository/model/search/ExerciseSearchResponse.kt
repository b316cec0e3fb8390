/*
 * Exercise search envelope: success flag, integer message code and a non-null list of results.
 */
package com.seltafen.repository.model.search

import com.squareup.moshi.Json

data class ExerciseSearchResponse(
        @Json(name = "success")
        val success: Boolean,
        @Json(name = "message")
        val message: Int,
        @Json(name = "data")
        val data: List<ExerciseSearchData>
)
