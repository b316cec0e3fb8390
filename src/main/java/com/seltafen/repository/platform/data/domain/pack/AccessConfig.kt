/*
 * Holds a class or service entry's pack ids and its excluded ids.
 */
package com.seltafen.repository.platform.data.domain.pack

import com.squareup.moshi.Json

data class AccessConfig(
    @Json(name = "packs") val packs: List<String>?,
    @Json(name = "except") val except: List<String>?
)
