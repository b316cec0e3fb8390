/*
 * Wraps two ExoPlayer instances behind one PlayerView, so that a main video and a parallel video
 * can be prepared and switched between, and handles audio focus and progress reporting. The play
 * lambda loads a URL into the active player and binds it to the view. prepareParallelVideo
 * preloads altPlayer, paused. swapPlayer rebinds the view and flips isAltPlayerActive, which most
 * control methods read through activePlayer(). Paths ending in m3u8 load as HLS over HTTP;
 * anything else loads progressively from HTTP or local storage, and both use the retry policy at
 * the bottom. updateProgress posts positions in seconds to LiveData and reschedules itself until
 * playback is idle or ended.
 */
package com.seltafen.fitness.ui.helper

import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.webkit.URLUtil
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.R
import com.seltafen.repository.core.TrainerRepository
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import kotlin.math.roundToLong
import org.koin.core.KoinComponent

class ASPlayer(
    private val playerView: PlayerView,
    private val isMute: Boolean = false,
    hideControllers: Boolean = false
) : KoinComponent {
    init {
        // Init blocks and property initializers run in declaration order, so this runs before the
        // players or factories exist; it only needs the constructor's playerView.
        if (hideControllers) playerView.useController = false
    }

    private val context = playerView.context
    private var url: String = ""
    private var altUrl: String = ""
    private var currentWindow = 0
    private var playbackPosition = 0L
    /**
     * Both player initializers write this, so it holds the default volume of whichever player was
     * built last. toggleAudio restores it on unmute.
     */
    private var currentVolume = 0f
    private var isManualMute = false
    val playbackProgressLiveData: MutableLiveData<PlaybackProgress> = MutableLiveData()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as (AudioManager)
    /**
     * Null when there is no trainer or no focus mode; then audio focus is never requested or
     * abandoned.
     */
    private val focusRequest = TrainerRepository.trainer?.getAudioFocusMode()?.let {
        AudioFocusRequest.Builder(it)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            .build()
    }
    /**
     * Selects which player activePlayer() returns; only swapPlayer changes it.
     */
    private var isAltPlayerActive: Boolean = false

    /**
     * Built on first network or HLS load; every request carries the app user agent and a fixed
     * Referer header.
     */
    private val httpDataSourceFactory: DataSource.Factory by lazy {
        DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name)))
            .setDefaultRequestProperties(mapOf("Referer" to "https://www.trainer-app.example"))
    }

    /**
     * Used for progressive sources whose URL is not http or https, such as local files.
     */
    private val localDataSourceFactory: DefaultDataSourceFactory by lazy {
        DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, context.getString(R.string.app_name))
        )
    }


    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context)
            .setTrackSelector(DefaultTrackSelector(context, AdaptiveTrackSelection.Factory()))
            .build().apply {
                // The volume is read before muting, so a muted player can still be restored to its
                // normal level.
                currentVolume = volume

                if (isMute) {
                    volume = 0f
                }
            }
    }


    private val altPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context)
            .setTrackSelector(DefaultTrackSelector(context, AdaptiveTrackSelection.Factory()))
            .build().apply {
                currentVolume = volume

                if (isMute) {
                    volume = 0f
                }
            }
    }

    private val activeUrl:String
        get() = if(isAltPlayerActive) altUrl else url

    /**
     * Prepares the media without forcing playback; it starts once playWhenReady is true, for
     * example through play(). Each call adds the listener again, and removeListener detaches it.
     */
    val play: (String, Player.Listener) -> Unit = { videoLink: String, listener: Player.Listener ->
        activePlayer().setMediaSource(getMediaSource(videoLink))
        activePlayer().prepare()
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.player = activePlayer()
        playerView.requestFocus()
        dump("toggleMusic mainVideo listener $listener $videoLink ")
        activePlayer().addListener(listener)
    }

    /**
     * Always targets altPlayer, whichever player is active, and keeps it paused so it is ready
     * when swapPlayer and play() are called.
     */
    fun prepareParallelVideo(url: String, playerEventListener: Player.Listener) {
        dump("toggleMusic parallelVideo $playerEventListener url:$url ")
        altPlayer.setMediaSource(getMediaSource(url))
        altPlayer.prepare()
        altPlayer.playWhenReady = false
        altPlayer.addListener(playerEventListener)
    }

    fun isAltPlaying() = isAltPlayerActive


    private fun getDataSourceFactory(url:String): DataSource.Factory {
        // URLUtil.isNetworkUrl is true for http and https URLs.
        return if(URLUtil.isNetworkUrl(url))
            httpDataSourceFactory
        else
            localDataSourceFactory
    }

    private fun getMediaSource(url: String): MediaSource {
        val uri = Uri.parse(url)
        return when {
            uri.path?.endsWith("m3u8") == true ->  HlsMediaSource.Factory(httpDataSourceFactory)
                .setLoadErrorHandlingPolicy(ASPlayerPolicy())
                .createMediaSource(MediaItem.fromUri(uri))

            else -> ProgressiveMediaSource.Factory(getDataSourceFactory(url))
                .setLoadErrorHandlingPolicy(ASPlayerPolicy())
                .createMediaSource(MediaItem.fromUri(uri))
        }
    }

    private fun activePlayer():ExoPlayer = if (isAltPlayerActive) altPlayer else player

    val isPlayWhenReady
        get() = activePlayer().playWhenReady

    /**
     * Only the view binding and the flag change; the previous player keeps its state and the new
     * one is not started.
     */
    fun swapPlayer() {
        if(isAltPlayerActive) {
            playerView.player = player
        } else {
            playerView.player = altPlayer
        }
        isAltPlayerActive = !isAltPlayerActive

    }

    fun isIdle() = activePlayer().playbackState == Player.STATE_IDLE

    /**
     * The listener may have been added to either player, so it is removed from both.
     */
    fun removeListener(listener: Player.Listener) {
        player.removeListener(listener)
        altPlayer.removeListener(listener)
    }

    fun stop() {
        dump("AudioTesting : stop")
        activePlayer().stop()
        // Gives focus back to the system after a stop; this is skipped when no focus request was
        // built.
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
    }

    /**
     * Seeks to the window and position saved by stopPlayer; without that call both are still 0.
     */
    fun restartPlayer() {
        playerView.player = activePlayer()
        activePlayer().seekTo(currentWindow, playbackPosition)
    }

    fun centreCrop() {
        activePlayer().videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    fun pause() {
        dump("AudioTesting : pause")
        activePlayer().playWhenReady = false
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
    }

    private fun playbackNow() {
        //If the media is already played then it goes to IDLE state so prepare the same media and play.
        when (activePlayer().playbackState) {
            // In IDLE the media must be prepared again; because playWhenReady is set first,
            // playback begins as soon as preparation reaches READY.
            Player.STATE_IDLE -> {
                activePlayer().playWhenReady = true
                activePlayer().prepare()
            }
            else -> {
                activePlayer().playWhenReady = true
            }
        }
    }

    fun play() {
        dump("AudioTesting : play")
        // Focus is requested only when audio can be heard. A null focusRequest yields a null
        // result and logs failure, and playback goes ahead either way.
        if (!isMute && !isManualMute) {
            val result = focusRequest?.let { audioManager.requestAudioFocus(it) }
            if (result == AudioManager.AUDIOFOCUS_GAIN) {
                dump("AudioTesting : Init Granted")
            } else {
                dump("AudioTesting : Init Fail")
            }
        }
        playbackNow()
    }

    fun seekTo(position: Long) {
        activePlayer().seekTo(position)
    }

    fun getCurrentPosition(): Long = activePlayer().currentPosition

    val currentPosition: Long
        /**
         * The JvmName gives the getter a JVM name that differs from getCurrentPosition(), which
         * would otherwise have the same signature.
         */
        @JvmName("currentPosition") get() = getCurrentPosition()

    fun duration(): Long {
        return activePlayer().duration
    }

    fun stopPlayer() {
        // Setting media playback position to relative position so that when player starts again it begins from that position
        playbackPosition = activePlayer().currentPosition
        currentWindow = activePlayer().currentWindowIndex
        // This only pauses; the media stays prepared, so restartPlayer can resume it.
        activePlayer().playWhenReady = false
    }

    /**
     * Touching the lazy altPlayer here creates it if it was never used. Released players are not
     * rebuilt by the lazy delegates.
     */
    fun releasePlayer() {
        player.run {
            stop()
            release()
        }

        altPlayer.run {
            stop()
            release()
        }
    }

    fun toggleAudio(isMute: Boolean) {
        isManualMute = isMute
        // Only the active player's volume changes; if audioComponent is null, nothing happens.
        activePlayer().audioComponent?.volume = if (isManualMute) 0f else currentVolume
    }

    fun onPlayerStateChange() {
        updateProgress()
    }

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so that
     * thread needs one (usually the main thread).
     */
    private val handler = Handler()
    private val updateProgressAction = Runnable { updateProgress() }
    private fun updateProgress() {
        // Milliseconds become rounded seconds: 2499 gives 2 and 2500 gives 3.
        val position = (activePlayer().currentPosition.toDouble() / 1000).roundToLong()
        val bufferedPosition = (activePlayer().bufferedPosition.toDouble() / 1000).roundToLong()
        val duration = (activePlayer().duration.toDouble() / 1000).roundToLong()

        // postValue hands the value to the main thread; if several are posted before dispatch,
        // observers see only the latest.
        playbackProgressLiveData.postValue(
            PlaybackProgress(
                duration = duration,
                progress = position,
                bufferPosition = bufferedPosition
            )
        )
        val playbackState = activePlayer().playbackState

        // Stop scheduling updates once idle or ended.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            return
        }

        // Schedule an update.
        var delayMs: Long
        if (activePlayer().playWhenReady && playbackState == Player.STATE_READY) {
            val mediaTimeDelayMs: Long = 1000
            // This uses the position in seconds; with position 3 the delay is 1000 - 3 = 997 ms.
            delayMs = mediaTimeDelayMs - position % mediaTimeDelayMs

            // Avoid scheduling updates too close together.
            if (delayMs < 200) {
                delayMs += mediaTimeDelayMs
            }
        } else {
            // While paused or buffering, the view is refreshed once a second.
            delayMs = 1000
        }
        // Each call posts one more run, which keeps the refresh loop going until the early return
        // above stops it.
        handler.postDelayed(updateProgressAction, delayMs)
    }

    /**
     * On HTTP errors this policy waits 5 seconds and retries. Any other error returns
     * C.TIME_UNSET, so it is not retried and is reported as fatal.
     */
    private class ASPlayerPolicy : DefaultLoadErrorHandlingPolicy() {
        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
            val exception = loadErrorInfo.exception
            return if (exception is HttpDataSource.HttpDataSourceException) {
                5000
            } else C.TIME_UNSET
        }

        override fun getMinimumLoadableRetryCount(dataType: Int): Int {
            // At least 60 retries are allowed for every data type; at 5 seconds each, a failing
            // HTTP source keeps retrying for about five minutes before the error surfaces.
            return 60
        }
    }
}
