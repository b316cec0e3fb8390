package com.seltafen.repository.model.misc

import com.squareup.moshi.Json

/**
 * The download links of a workout's media: media lists one entry per media item, its url and
 * the link to download it from.
 */
data class MediaResponse(
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "download_url")
    val downloadUrl: String? = null,
    @Json(name = "media")
    val media: List<MediaResponse> = emptyList()
)
