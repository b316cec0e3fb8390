// Stand-in for the Google Cast media descriptions (play-services-cast is not served): the media,
// metadata, load request, seek options and status a cast receiver would be handed or report.
package com.google.android.gms.cast

class MediaMetadata(val mediaType: Int) {
    private val values = mutableMapOf<String, String>()

    /**
     * Stores any key and value, whereas the Cast library throws when a well-known key is given a
     * value of the wrong type.
     */
    fun putString(key: String, value: String) {
        values[key] = value
    }

    companion object {
        const val MEDIA_TYPE_MOVIE = 1
        const val KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE"
        const val KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE"
    }
}

class MediaInfo private constructor(val contentId: String, val streamType: Int, val metadata: MediaMetadata?) {
    class Builder(private val contentId: String) {
        private var streamType = STREAM_TYPE_BUFFERED
        private var metadata: MediaMetadata? = null

        fun setStreamType(type: Int) = apply { streamType = type }
        fun setMetadata(data: MediaMetadata) = apply { metadata = data }
        fun build() = MediaInfo(contentId, streamType, metadata)
    }

    companion object {
        const val STREAM_TYPE_BUFFERED = 1
    }
}

class MediaLoadRequestData private constructor(val mediaInfo: MediaInfo?, val autoplay: Boolean, val currentTime: Long) {
    class Builder {
        private var mediaInfo: MediaInfo? = null
        private var autoplay = true
        private var currentTime = 0L

        fun setMediaInfo(info: MediaInfo) = apply { mediaInfo = info }
        fun setAutoplay(play: Boolean) = apply { autoplay = play }
        fun setCurrentTime(time: Long) = apply { currentTime = time }
        fun build() = MediaLoadRequestData(mediaInfo, autoplay, currentTime)
    }
}

class MediaSeekOptions private constructor(val position: Long) {
    class Builder {
        private var position = 0L

        fun setPosition(position: Long) = apply { this.position = position }
        fun build() = MediaSeekOptions(position)
    }
}

class MediaStatus(val playerState: Int, val streamPosition: Long) {
    companion object {
        const val PLAYER_STATE_UNKNOWN = 0
        const val PLAYER_STATE_PLAYING = 2
        const val PLAYER_STATE_PAUSED = 3
    }
}
