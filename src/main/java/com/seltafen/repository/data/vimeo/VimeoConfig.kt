/*
 * Parses a video player config with Moshi, using the Json names for each field. Moshi fills the
 * nested request, files and file classes from the response. _path is Transient, so Moshi skips it
 * and it stays null until the caller sets it.
 */
package com.seltafen.repository.data.vimeo

import com.squareup.moshi.Json

/**
 * The player configuration of a hosted video: the files it can be played from.
 */
data class VimeoConfig(
    @Json(name = "request") val request: VimeoRequest? = null
) {
    // The widest progressive file, else the stream; null when the video has neither.
    val playableLink: String?
        get() = request?.files?.progressive?.filter { !it.url.isNullOrBlank() }?.maxByOrNull { it.width ?: 0 }?.url
            ?: request?.files?.hls?.url

    // The video id this config was fetched for.
    @Transient
    var _path: String? = null

    /**
     * Returns _path unchanged, so it is null until assigned.
     */
    fun getRemotePath(): String? = _path
}

data class VimeoRequest(@Json(name = "files") val files: VimeoFiles? = null)

/**
 * progressive lists direct files of several widths, and hls is a single stream entry.
 */
data class VimeoFiles(
    @Json(name = "progressive") val progressive: List<VimeoFile>? = null,
    @Json(name = "hls") val hls: VimeoFile? = null
)

/**
 * A file's url and its width; an unknown width counts as 0 when choosing.
 */
data class VimeoFile(
    @Json(name = "url") val url: String? = null,
    @Json(name = "width") val width: Int? = null
)
