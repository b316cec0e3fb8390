package com.seltafen.repository.model.account

import com.squareup.moshi.Json

/**
 * The public profile of another user of the company, as the account API gives it.
 */
data class UserProfile(
    @Json(name = "uid") val uid: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "image") val image: String? = null,
    @Json(name = "image_data") val image_data: String? = null
)
