/*
 * Sends the workout video to a Cast receiver: it starts the Chromecast timer, builds movie
 * metadata from the current workout, picks a start position, and loads the media with autoplay on
 * the session's remote client. That client is then kept on the fragment with a progress listener,
 * so later playback updates come from the receiver.
 */
package com.seltafen.fitness.ui.workout

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.RemoteMediaClient

fun SingleVideoFragment.loadMediaForCastOnMain(chromecastPlayableVideoForVimeo: String, position: Long?) {
    startTimerForChromecast()

    // An empty URL ends the cast session without stopping the receiver's playback, yet the load
    // below still runs.
    if(chromecastPlayableVideoForVimeo.isEmpty()) {
        mSessionManager?.endCurrentSession(false)
    }
    val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
        putString(MediaMetadata.KEY_TITLE, liveViewModel.workout?.name ?: "")
        // Subtitle falls back from the description to altNameFinal, then to an empty string.
        putString(MediaMetadata.KEY_SUBTITLE, liveViewModel.workout?.desc ?: (liveViewModel.workout?.altNameFinal ?: ""))
    }
    val path = chromecastPlayableVideoForVimeo
    val mediaInfo = MediaInfo.Builder(path).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
        .setMetadata(movieMetadata)
        .build()
    activity?.run {
        applicationContext?.run {
            // Resume from the given position, else from the current player's progress
            val start = position ?: if (this@loadMediaForCastOnMain.ytPlayer != null) {
                // Progress is scaled by 1000 because the load request takes milliseconds, so 12
                // becomes 12000.
                ytPlaybackProgress.completed * 1000
            } else playerHelper?.currentPosition ?: 0
            val remoteMediaClient: RemoteMediaClient? = mSessionManager?.currentCastSession?.remoteMediaClient
            val mediaLoadRequestData = MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .setCurrentTime(start)
                .build()
            remoteMediaClient?.load(mediaLoadRequestData)
            mRemoteMediaClient = remoteMediaClient
            // The listener is called about every 1000 ms while media plays.
            mRemoteMediaClient?.addProgressListener(progressListener, 1000)
        }
    }
}
