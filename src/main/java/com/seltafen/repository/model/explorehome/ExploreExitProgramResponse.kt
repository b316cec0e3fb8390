/*
 * Reply to leaving a program: a success flag and an optional message.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

data class ExploreExitProgramResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String? = null,
)
