package com.seltafen.repository.model.misc

import com.seltafen.repository.data.MediaModel
import com.squareup.moshi.Json

/**
 * The media of a workout to get download links for.
 */
data class DownloadVideoRequest(
    @Json(name = "media")
    val media: List<MediaModel>
)
