/*
 * Reply listing programs: a success flag and one explore item that may be absent.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.repository.data.ExploreDataItem
import com.squareup.moshi.Json

data class ExploreProgramListResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: ExploreDataItem? = null,
)
