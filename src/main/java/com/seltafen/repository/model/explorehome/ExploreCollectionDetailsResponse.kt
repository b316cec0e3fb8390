/*
 * Moshi body of a collection-details reply: a success flag and, when present, one explore item.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.repository.data.ExploreDataItem
import com.squareup.moshi.Json

data class ExploreCollectionDetailsResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "data") val data: ExploreDataItem? = null,
)
