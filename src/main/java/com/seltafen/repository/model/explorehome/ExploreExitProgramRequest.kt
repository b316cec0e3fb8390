/*
 * Request body naming the program to leave, its explore type and an optional slot.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

data class ExploreExitProgramRequest(
    @Json(name = "programId") val programId: String,
    @Json(name = "exploreType") val exploreType: String,
    @Json(name = "slot") val slot: String? = null,
)
