/*
 * Moshi-mapped limit for one service: an optional count and an optional frequency string.
 */
package com.seltafen.repository.platform.data.domain.pack

import com.squareup.moshi.Json

data class ServiceConfig(@Json(name = "count") val count: Int?,
                         @Json(name = "frequency") val frequency: String?)
