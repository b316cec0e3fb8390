/*
 * Moshi maps this resource search reply from JSON: a success flag, a numeric message code and a
 * list of resource search entries.
 */
package com.seltafen.repository.model.search

import com.squareup.moshi.Json

data class ResourceSearchResponse (
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: Int,
    @Json(name = "data")
    val data: List<ResourceSearchData>
)
