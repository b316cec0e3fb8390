// Stand-in for the Google Cast framework's RemoteMediaClient (play-services-cast-framework is not
// served): a cast device is not rebuilt. Only a connected CastSession hands one out, and none ever
// connects here, so nothing is ever played remotely.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus

class RemoteMediaClient private constructor() {
    val approximateStreamPosition: Long = 0
    val streamDuration: Long = 0
    val playerState: Int = MediaStatus.PLAYER_STATE_UNKNOWN
    val mediaStatus: MediaStatus? = null

    fun load(request: MediaLoadRequestData) {}
    fun play() {}
    fun pause() {}
    fun seek(options: MediaSeekOptions) {}
    /**
     * This always gives false and never calls the listener, whereas the real RemoteMediaClient
     * gives true once the listener is added and then reports progress at the given period.
     */
    fun addProgressListener(listener: ProgressListener, periodMs: Long): Boolean = false

    fun interface ProgressListener {
        fun onProgressUpdated(progressMs: Long, durationMs: Long)
    }
}
