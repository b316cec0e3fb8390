/*
 * Connects a workout screen to two video players and reports playback analytics. resolveUrl reads
 * the media type and sends the URL to a YouTube view, to ExoPlayer through ASPlayer, or to
 * setUpGif; Vimeo links are first turned into a playable link by the view model. Subclasses supply
 * the views and react through the abstract onYT*, onPlayerStateChange and onVideoComplete hooks.
 * The playback controls act on whichever player exists. Shared buffering fields feed the
 * start-time, rebuffer-ratio and failure events, and viewInitialization must run before
 * playerHelper is first read.
 */
package com.seltafen.fitness.ui.workout

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.common.base.BaseFitbudFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.helper.ASPlayer
import com.seltafen.fitness.ui.helper.PlaybackProgress
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.AnalyticsUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import kotlin.math.max
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseASPlayerFragment<T : ViewBinding> : BaseFitbudFragment<LiveWorkoutViewModel, T>() {
    override val viewModel: LiveWorkoutViewModel by sharedViewModel()

    lateinit var liveViewModel: LiveWorkoutViewModel

    private var markVideoComplete = false

    val appPreference: AppPreference by inject()

    /**
     * Built on first read, so liveViewModel must already be set. If playerView() returns null at
     * that moment, the null result is cached and no ExoPlayer is ever made.
     */
    val playerHelper: ASPlayer? by lazy {
        playerView()?.let { ASPlayer(it, liveViewModel.shouldMute()) }
    }

    protected var playerUiController: DefaultPlayerUiController? = null
    /**
     * Handles state changes for the main URL; altPlayerEventListener does the same while ASPlayer
     * reports that the alternate stream is playing.
     */
    private val playerEventListener = PlayerEventListener()

    val altPlayerEventListener = PlayerEventListener()

    /**
     * Holds the last second and duration reported by the YouTube listener, both in seconds;
     * forward and rewind use completed as the YouTube position.
     */
    val ytPlaybackProgress = PlaybackProgress(0L, 0L, 0L)

    /**
     * Start of the current wait in milliseconds, set when a URL is played or a rebuffer begins,
     * and 0 once STATE_READY has consumed it.
     */
    private var bufferStartTime: Long = 0L
    /**
     * Total wait in seconds. 0 means STATE_READY hasn't been reached yet, which the 10-second
     * failure check and the first start-time event rely on.
     */
    private var totalWaitTime: Int = 0
    private var url = ""
    protected var altUrl = ""

    protected var isYoutubePlayer = false

    var ytPlayer: YouTubePlayer? = null
    private var youtubeUrl: String? = null
    var youtubePlayerListener: ASYoutubePlayerListener? = null

    /**
     * Last ExoPlayer position in seconds, saved by pause and used as a fallback by the rebuffer
     * ratio.
     */
    private var playbackPosition = 0L

    protected abstract fun ytPlayerView(): YouTubePlayerView?

    protected abstract fun getLiveWorkoutViewModel(): LiveWorkoutViewModel

    protected abstract fun playerView(): PlayerView?

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        liveViewModel = getLiveWorkoutViewModel()
    }

    /**
     * Ratio is wait / (wait + watched seconds); with 3 s waiting and 57 s watched it is 3 / 60 =
     * 0.05. Any exception is swallowed, so analytics can't break playback.
     */
    private fun analyticsRebufRatio(replay: Boolean) {
        try {
            var currentPosition = (playerHelper?.currentPosition ?: 0) / 1000
            if (url.isNotEmpty()) {
                if (currentPosition == 0L) {
                    // A zero live position, as after a stop, falls back to the position saved by
                    // the last pause.
                    currentPosition = playbackPosition
                }
                val ratio: Double = totalWaitTime.toDouble() / (totalWaitTime + currentPosition)
                dump("Ratio: $ratio totalWaitTime: $totalWaitTime Position: $currentPosition")
                val uri = Uri.parse(url)
                AnalyticsUtils.logEvent(
                    "play_rebuf_ratio",
                    hashMapOf(
                        "ratio" to ratio.toString(),
                        "url" to uri?.lastPathSegment,
                        "replay" to replay.toString()
                    )
                )
            }
        } catch (e: Exception) {
        }
    }

    private fun analyticsPlayFail(e: String?) {
        val uri = Uri.parse(url)
        AnalyticsUtils.logEvent(
            "play_fail",
            hashMapOf(
                "error_msg" to e,
                "url" to uri?.lastPathSegment
            )
        )
    }

    /**
     * A null mediaType falls to the else branch, where a ".gif" suffix picks setUpGif and anything
     * else is played directly.
     */
    open fun resolveUrl(url: String, mediaType: MediaEnums?) {
        when (mediaType) {
            MediaEnums.VIMEO -> {
                val id = Uri.parse(url)?.lastPathSegment ?: return
                liveViewModel
                    .getVimeoConfig(id)
                    .observe(
                        viewLifecycleOwner
                    ) {
                        if (it.isSuccessful()) {
                            val config = it.data() ?: return@observe
                            // A config whose _path is set but whose remote path differs from this
                            // id is ignored, so only the response for the requested video gets
                            // played.
                            if (!config._path.isNullOrEmpty() && id != it.data()?.getRemotePath()) {
                                return@observe
                            }
                            config.playableLink?.let { link ->
                                onPlayableUrl(link)
                            }
                        } else {
                            onVimeoFailed()
                        }
                    }
            }

            MediaEnums.YOUTUBE -> {
                youtubeUrl = url
                isYoutubePlayer = true
                // The video id is whatever follows the first "v=" in the URL, up to any "&". A URL
                // without it does nothing more, and youtubeUrl and isYoutubePlayer stay set.
                val videoId = url.split("v=").getOrNull(1)?.substringBefore("&") ?: return
                Visibility(false, playerView())
                Visibility(true, this.ytPlayerView())
                dump("WorkoutChanges : Youtube Video")
                // The listener is registered only once and keeps the id it was built with. Later
                // calls reach onYTPlayerReady only when ytPlayer is already non-null, so a new id
                // given before then is not passed on.
                if (youtubePlayerListener == null) {
                    youtubePlayerListener = ASYoutubePlayerListenerImpl(videoId)
                    this.ytPlayerView()?.addYouTubePlayerListener(youtubePlayerListener!!)
                } else {
                    ytPlayer?.let { onYTPlayerReady(videoId, it) }
                }
            }

            MediaEnums.VIDEO -> {
                onPlayableUrl(url)
            }

            else -> {
                if (url.endsWith(".gif")) {
                    setUpGif(url)
                } else {
                    onPlayableUrl(url)
                }
            }
        }
    }

    /**
     * Does nothing by default; subclasses that show GIFs override it.
     */
    open fun setUpGif(gifUrl: String) {
    }

    open fun placeholderView(): FBOverlayImageView? {
        return null
    }

    open fun onVimeoFailed() {
        // to be implemented in sub-classes
    }

    /**
     * Switches to the ExoPlayer view and starts timing the initial buffering that STATE_READY will
     * measure.
     */
    open fun onPlayableUrl(url: String) {
        Visibility(true, playerView())
        Visibility(false, ytPlayerView())

        isYoutubePlayer = false
        bufferStartTime = System.currentTimeMillis()
        this.url = url
        Looper.myLooper()?.let {
            Handler(it).postDelayed(
                {
                    // If STATE_READY still hasn't set totalWaitTime after 10 seconds while the
                    // fragment is attached and visible, the URL is reported as a failed play with
                    // no error message.
                    if (activity != null && !isDetached && isVisible && totalWaitTime == 0) {
                        analyticsPlayFail(null)
                    }
                },
                10000
            )
        }

        playerHelper?.play?.invoke(url, playerEventListener)
    }

    protected abstract fun onYTPlayerReady(videoId: String?, youTubePlayer: YouTubePlayer)

    protected abstract fun onYTPlayerError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError)

    protected abstract fun onYTPlayerStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState)

    open fun onYTPlaybackProgress(playbackProgress: PlaybackProgress) {
    }

    protected abstract fun onPlayerStateChange(playbackState: Int)

    protected abstract fun onVideoComplete()

    /**
     * Plays only when the view model is neither paused nor speaking; a null pause value counts as
     * not paused.
     */
    protected open fun playerState() {
        if (liveViewModel.pauseListener.value == true || liveViewModel.isUttering()) {
            pause()
        } else {
            play()
        }
    }

    /**
     * Null is treated like false, so both players are unmuted.
     */
    protected fun mute(b: Boolean?) {
        if (b == true) {
            ytPlayer?.mute()
        } else {
            ytPlayer?.unMute()
        }
        playerHelper?.toggleAudio(b == true)
    }

    protected fun pause() {
        ytPlayer?.pause()
        playerHelper?.pause()
        // ExoPlayer reports milliseconds, so the position is stored in seconds; it stays 0 when
        // there is no playerHelper.
        playbackPosition = (playerHelper?.currentPosition ?: 0) / 1000
    }

    protected fun play() {
        ytPlayer?.play()
        playerHelper?.play()
    }

    open fun forward(seconds: Long = 10) {
        // ExoPlayer seeks in milliseconds from its live position, while YouTube seeks in seconds
        // from the last reported second, clamped at 0. With completed = 5, rewind(10) gives max(0,
        // -5) = 0.
        playerHelper?.seekTo((playerHelper?.currentPosition ?: 0) + (seconds * 1_000))
        ytPlayer?.seekTo(max(0, ytPlaybackProgress.completed.toInt() + seconds).toFloat())
    }

    open fun rewind(seconds: Long = 10) {
        playerHelper?.seekTo((playerHelper?.currentPosition ?: 0) - (seconds * 1_000))
        ytPlayer?.seekTo(max(0, ytPlaybackProgress.completed.toInt() - seconds).toFloat())
    }

    /**
     * position is in seconds: ExoPlayer gets position * 1000, and YouTube gets the value clamped
     * at 0.
     */
    open fun seekTo(position: Long) {
        playerHelper?.seekTo(position * 1_000)
        ytPlayer?.seekTo(max(0, position).toFloat())
    }

    /**
     * The YouTube player is only paused, since this class calls no stop on it.
     */
    protected fun stop() {
        playerHelper?.stop()
        ytPlayer?.pause()
    }

    /**
     * Both listeners are detached so neither keeps calling into the fragment after release.
     */
    protected fun releasePlayer() {
        playerHelper?.releasePlayer()
        playerHelper?.removeListener(playerEventListener)
        playerHelper?.removeListener(altPlayerEventListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    open fun verifyStreamTypeForChromecast(isAltVideo: Boolean = false) {
    }

    /**
     * A non-blank YouTube URL takes precedence; otherwise the alternate URL is returned while the
     * alternate stream plays, and the main URL the rest of the time.
     */
    fun getCurrentPlayingUrl(): String {
        var url = youtubeUrl.orEmpty()
        if (url.isBlank()) {
            if (playerHelper?.isAltPlaying() == true) {
                url = altUrl
            } else {
                url = this.url
            }
        }
        return url
    }

    /**
     * Hides both players and shows the workout placeholder image in their place, for when the
     * video plays on a remote device.
     */
    protected fun showRemotePlayback() {
        Visibility(false, playerView())
        Visibility(false, ytPlayerView())

        Visibility(true, placeholderView())
        placeholderView()
            ?.loadImage(
                url = liveViewModel.getWorkoutPlaceholder(),
                placeHolderVariant = PlaceHolderVariant.BIG,
                contentType = FBOverlayImageView.ContentType.WORKOUT
            )
    }

    fun getCurrentPlaybackPosition(): Long {
        return playbackPosition
    }

    /**
     * Shows again whichever player resolveUrl or onPlayableUrl last chose and hides the
     * placeholder.
     */
    protected fun showLocalPlayback() {
        if (isYoutubePlayer) {
            Visibility(true, ytPlayerView())
            Visibility(false, playerView())
        } else {
            Visibility(false, ytPlayerView())
            Visibility(true, playerView())
        }
        Visibility(false, placeholderView())
    }

    /**
     * Installs the library's default controls once the player is ready, then forwards each event
     * to the fragment's hooks.
     */
    inner class ASYoutubePlayerListenerImpl(private val videoId: String? = null) : ASYoutubePlayerListener() {
        override fun onReady(youTubePlayer: YouTubePlayer) {
            super.onReady(youTubePlayer)
            val v = ytPlayerView() ?: return
            playerUiController = DefaultPlayerUiController(v, youTubePlayer)
            playerUiController?.rootView?.let {
                v.setCustomPlayerUi(it)
            }
            onYTPlayerReady(videoId, youTubePlayer)
        }

        override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
            super.onStateChange(youTubePlayer, state)
            // ENDED goes to onVideoComplete only, so onYTPlayerStateChange never sees it.
            if (state == PlayerConstants.PlayerState.ENDED) {
                this@BaseASPlayerFragment.onVideoComplete()
            } else {
                this@BaseASPlayerFragment.onYTPlayerStateChange(youTubePlayer, state)
            }
        }

        override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
            super.onError(youTubePlayer, error)
            this@BaseASPlayerFragment.onYTPlayerError(youTubePlayer, error)
        }

        override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
            super.onCurrentSecond(youTubePlayer, second)
            // The seconds are truncated to whole seconds, and the shared progress object is handed
            // to the hook after each update.
            ytPlaybackProgress.completed = second.toLong()
            onYTPlaybackProgress(ytPlaybackProgress)
        }

        override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
            super.onVideoDuration(youTubePlayer, duration)
            ytPlaybackProgress.total = duration.toLong()
            onYTPlaybackProgress(ytPlaybackProgress)
        }
    }

    inner class PlayerEventListener : Player.Listener {
        /**
         * Errors are logged from either listener, with no check for which stream is playing.
         */
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            this@BaseASPlayerFragment.analyticsPlayFail(error.message)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Two instances receive events from ASPlayer; these checks let through only the one
            // whose stream is playing.
            if (playerHelper?.isAltPlaying() == true && this != altPlayerEventListener) return
            if (playerHelper?.isAltPlaying() != true && this != playerEventListener) return
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    // Only a rebuffer after the first ready restarts the timer; the initial wait
                    // is timed from onPlayableUrl.
                    if (totalWaitTime > 0) {
                        bufferStartTime = System.currentTimeMillis()
                    }
                }

                Player.STATE_ENDED -> {
                    analyticsRebufRatio(true)
                    // Marking the wait as non-zero stops the pending failure check from logging,
                    // and a replay's ready state from logging a second first start.
                    totalWaitTime = 1
                    this@BaseASPlayerFragment.onVideoComplete()

                    val uri = Uri.parse(url)
                    AnalyticsUtils.logEvent(
                        "play_start_time",
                        hashMapOf(
                            "seconds" to "0",
                            "url" to uri?.lastPathSegment,
                            "replay" to "true"
                        )
                    )
                }

                Player.STATE_READY -> {
                    if (bufferStartTime > 0) {
                        // Whole seconds spent waiting: 2.4 s gives 2. max(1, ...) keeps
                        // totalWaitTime at least 1 even for a wait under a second, which marks the
                        // first ready as done.
                        val totalSec: Int = ((System.currentTimeMillis() - bufferStartTime) / 1000).toInt()
                        bufferStartTime = 0
                        if (totalWaitTime == 0) {
                            val uri = Uri.parse(url)
                            AnalyticsUtils.logEvent(
                                "play_start_time",
                                hashMapOf(
                                    "seconds" to totalSec.toString(),
                                    "url" to uri?.lastPathSegment,
                                    "replay" to "false"
                                )
                            )
                        }
                        totalWaitTime = max(1, totalWaitTime + totalSec)
                    }
                }
            }
            // The subclass hook gets every state, ENDED included, but only from the listener that
            // passed the check above.
            this@BaseASPlayerFragment.onPlayerStateChange(playbackState)
        }
    }
}
