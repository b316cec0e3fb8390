/*
 * Models a media item with Moshi JSON names and Java serialisation. isExerciseThumbnail is
 * @Transient, so neither JSON nor serialisation carries it, and it defaults to false after
 * reading.
 */
package com.seltafen.repository.data

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * A media item of an exercise or explore entry, and what is asked for when downloading it.
 */
data class MediaModel(
    @Json(name = "type") var type: String? = null,
    @Json(name = "url") var url: String? = null,
    @Json(name = "secure") var secure: Boolean = false,
    @Json(name = "availableResolutions") var availableResolutions: List<String>? = null,
    @Json(name = "videoId") var videoId: String? = null,
    @Json(name = "isThumb") var isThumb: Boolean? = null,
    @Transient var isExerciseThumbnail: Boolean = false
) : Serializable {

    companion object {
        // A stored media map; one without a url is rejected.
        fun parse(any: Any?): MediaModel? {
            val map = any as? Map<*, *> ?: return null
            // A url that is missing or is not a string makes the whole item null, so every parsed
            // item has a url.
            val url = map["url"] as? String ?: return null
            // secure falls back to false when absent; availableResolutions is not read and stays
            // null.
            return MediaModel(
                type = map["type"] as? String,
                url = url,
                secure = map["secure"] as? Boolean ?: false,
                videoId = map["videoId"] as? String,
                isThumb = map["isThumb"] as? Boolean
            )
        }
    }
}
