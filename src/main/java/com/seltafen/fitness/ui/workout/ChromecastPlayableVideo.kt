/*
 * Resolves a castable video URL and caches it. Non-Vimeo media turn the tokenized URL into a
 * playable one. Vimeo media look up a dash URL using the last path segment of the media URL.
 */
package com.seltafen.fitness.ui.workout

import android.net.Uri
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.inferredMediaType
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.Media

data class ChromecastPlayableVideo (
    var media: Media?,
    var tokenizedUrl: String?
) {
    /**
     * Kept out of the constructor, so it is not part of equals or copy. A null or empty result is
     * not cached and is fetched again.
     */
    private var finalUrl: String? = null
    suspend fun getResolvedUrl(): String? {
        // returning the previous url, if available
        if (!finalUrl.isNullOrEmpty()) {
            return finalUrl
        }

        val mediaType = media?.inferredMediaType()

        if (mediaType != MediaEnums.VIMEO) {
            finalUrl = VimeoRepository.getPlayableUrlFromSecureUrl(tokenizedUrl ?: "")
            return finalUrl
        }

        val uri = Uri.parse(media?.url ?: "")
        val contentId = uri?.lastPathSegment ?: ""
        val vimeoVideoResponse = VimeoRepository.getVimeoPlayableChromecastUrl(contentId)

        if (vimeoVideoResponse.isSuccessful()) {
            finalUrl = vimeoVideoResponse.data()?.dash
        }

        return finalUrl
    }
}
