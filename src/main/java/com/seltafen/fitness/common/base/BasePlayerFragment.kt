/*
 * Shows one workout media item, a Vimeo, YouTube, GIF or direct video url, inside a fragment, and
 * tracks how long playback takes to start. Subclasses call setupViews first and then setUpVideo,
 * which creates the ExoPlayer-backed ASPlayer and routes the url by its text. ExoPlayer events
 * pass through PlayerEventListener, which times buffering for analytics and then hands the state
 * to onPlayerStateChange to update the progress and error views. The isPaused flag is shared by
 * both players: playerState applies it, and play, pause and seekTo call both players, doing
 * nothing for whichever one is null.
 */
package com.seltafen.fitness.common.base

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.R
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.helper.ASPlayer
import com.seltafen.fitness.ui.workout.ASYoutubePlayerListener
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.util.AnalyticsUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import kotlin.math.max

/**
 * Each subclass supplies the views through setupViews. It can override the analytics hooks and
 * onPlaybackStarted, which are empty here.
 */
abstract class BasePlayerFragment<VM : BaseViewModel, T : ViewBinding> : BaseFitbudFragment<VM, T>() {
    protected var ytPlayer: YouTubePlayer? = null
    protected var playerHelper: ASPlayer? = null
    protected var playerUiController: DefaultPlayerUiController? = null
    /**
     * Last url handed to the ExoPlayer helper. Its last path segment is the "url" value in the
     * play_start_time events.
     */
    protected var url = ""
    private var pvVideoPlayer: PlayerView? = null
    private var ytPlayerView: YouTubePlayerView? = null
    private var progressBar: ProgressBar? = null
    private var mediaIv: AppCompatImageView? = null
    private var backgroundView: View? = null
    private var tvVideoError: TextView? = null
    private var playbackPosition: Long = 0
    /**
     * Start of the wait being timed, in epoch milliseconds; 0 means no wait is being timed.
     */
    private var bufferStartTime: Long = 0
    /**
     * Seconds spent waiting, added up across the session. It stays 0 until the first READY, and
     * both the 10 second failure check and the first-start event test for that 0.
     */
    private var totalWaitTime = 0
    var isPaused = true
        /**
         * The JVM names keep the generated accessors from clashing with the explicit isPaused()
         * and setPaused() functions below, which have the same JVM signatures.
         */
        @JvmName("isPausedValue") get
        @JvmName("setPausedValue") set

    fun isPaused(): Boolean = isPaused

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }
    private val playerEventListener = PlayerEventListener()
    protected var markVideoComplete = false

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Forcing the paused state before playerState makes leaving the screen pause whichever
        // player is active.
        isPaused = true
        playerState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released before the listener is removed.
        playerHelper?.releasePlayer()
        playerHelper?.removeListener(playerEventListener)
    }

    fun setupViews(
        progressBar: ProgressBar,
        pvVideoPlayer: PlayerView,
        ytPlayerView: YouTubePlayerView,
        mediaIv: AppCompatImageView?,
        backgroundView: View?,
        tvVideoError: TextView?
    ) {
        this.progressBar = progressBar
        this.pvVideoPlayer = pvVideoPlayer
        this.ytPlayerView = ytPlayerView
        this.mediaIv = mediaIv
        this.backgroundView = backgroundView
        this.tvVideoError = tvVideoError
    }

    fun setUpVideo(url: String?) {
        url?.let {
            Visibility(true, progressBar)
            // No helper is created when setupViews has not been called. Without a helper,
            // onPlayableUrl does nothing for Vimeo and direct urls.
            pvVideoPlayer?.let { playerView -> playerHelper = ASPlayer(playerView, false) }
            // Starts paused, so when ExoPlayer reaches READY, playerState pauses it until a
            // subclass calls setPaused(false) and playerState.
            isPaused = true
            resolveUrl(url)
        }
    }

    /**
     * Routes the url to the Vimeo, YouTube, GIF or default player.
     */
    private fun resolveUrl(url: String) {
        // The url is checked for "vimeo" before "youtube", so a url containing both goes to Vimeo.
        // The id is the last path segment; for example, ".../video/12345" gives "12345". The
        // playable link is looked up and then played through ExoPlayer, and a failed lookup leaves
        // the progress bar showing.
        if (url.contains("vimeo")) {
            val uri = Uri.parse(url)
            uri?.lastPathSegment?.let { id ->
                VimeoRepository.getVimeoConfig(id).observe(viewLifecycleOwner) { resource ->
                    if (resource.isSuccessful) {
                        resource.data()?.playableLink?.let { onPlayableUrl(it) }
                    }
                }
            }
        } else if (url.contains("youtube")) {
            // The text after "v=" up to any "&" is the video id. A url without "v=" returns
            // here, before the YouTube view is shown or the ExoPlayer view is hidden.
            val splitUrl = url.split("v=")
            val videoId = splitUrl.getOrNull(1)?.substringBefore("&") ?: return
            ytPlayerView?.let { ytView ->

                Visibility(false, pvVideoPlayer)
                Visibility(true, ytView)

                // Registering the view as a lifecycle observer lets the YouTube view follow the
                // fragment's view lifecycle.
                viewLifecycleOwner.lifecycle.addObserver(ytView)

                ytView.addYouTubePlayerListener(object : ASYoutubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        ytPlayerView?.let { ytPlayerView ->
                            playerUiController = DefaultPlayerUiController(ytPlayerView, youTubePlayer)
                            // Replaces the built-in player UI with the default controller's view,
                            // and that controller is later used to show the play/pause button.
                            playerUiController?.rootView?.let { ytPlayerView.setCustomPlayerUi(it) }
                        }
                        onYTPlayerReady(videoId, youTubePlayer)
                    }

                    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                        super.onStateChange(youTubePlayer, state)
                        // ENDED restarts the video through onVideoComplete, so YouTube videos
                        // loop, and that state never reaches onYTPlayerStateChange.
                        if (state == PlayerConstants.PlayerState.ENDED) {
                            onVideoComplete()
                        } else {
                            onYTPlayerStateChange(youTubePlayer, state)
                        }
                    }

                    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
                        super.onError(youTubePlayer, error)
                        onYTPlayerError(youTubePlayer, error)
                    }
                })
            }
        } else if (url.endsWith(".gif")) {
            // The check is case-sensitive, so ".GIF" falls through to the default player.
            setUpGif(url)
        } else {
            onPlayableUrl(url)
        }
    }

    private fun setUpImage(gifUrl: String) {
        Visibility(false, pvVideoPlayer)
        Visibility(false, ytPlayerView)
        Visibility(true, mediaIv)
        Visibility(true, progressBar)
        backgroundView?.setBackgroundColor(resources.getColor(R.color.background_grey))

        mediaIv?.let {
            Glide.with(this)
                .asBitmap()
                .load(gifUrl)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Visibility(false, progressBar)
                        Visibility(true, tvVideoError)
                        backgroundView?.let {
                            it.setBackgroundColor(Color.BLACK)
                        }
                        // Returning false lets Glide go on and apply its normal failure handling
                        // to the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        Visibility(false, progressBar)
                        return false
                    }
                })
                .centerCrop()
                .into(it)
        }
    }

    /**
     * Grey shows while loading and black on failure. A failure also hides the spinner and shows
     * the error text.
     */
    private fun setUpGif(gifUrl: String) {
        Visibility(false, pvVideoPlayer)
        Visibility(false, ytPlayerView)
        Visibility(true, mediaIv)
        Visibility(true, progressBar)
        backgroundView?.setBackgroundColor(resources.getColor(R.color.background_grey))

        mediaIv?.let {
            Glide.with(this)
                .asGif()
                .load(gifUrl)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Visibility(false, progressBar)
                        Visibility(true, tvVideoError)
                        backgroundView?.let {
                            it.setBackgroundColor(Color.BLACK)
                        }
                        // False leaves Glide to finish the request on the image view as usual.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        Visibility(false, progressBar)
                        // False lets Glide still put the drawable into the image view.
                        return false
                    }
                })
                .fitCenter()
                .into(it)
        }
    }

    private fun onPlayableUrl(url: String) {
        playerHelper?.let {
            // The wait for the first READY is timed from here.
            bufferStartTime = System.currentTimeMillis()
            this.url = url
            Looper.myLooper()?.let {
                // Ten seconds later, if the fragment is still shown and playback has never reached
                // READY (totalWaitTime still 0), the start is reported as a failure with no
                // message.
                Handler(it).postDelayed({
                    if (activity != null && !isDetached && isVisible && totalWaitTime == 0) {
                        analyticsPlayFail(null)
                    }
                }, 10000)
            }
            it.play.invoke(url, playerEventListener)
        }
    }

    private fun onYTPlayerReady(videoId: String, youTubePlayer: YouTubePlayer?) {
        Visibility(false, progressBar)
        ytPlayer = youTubePlayer
        // Cueing loads the video at 0 seconds without starting it. The VIDEO_CUED state that
        // follows reports playback as started.
        youTubePlayer?.cueVideo(videoId, 0f)
        playerUiController?.showPlayPauseButton(true)
    }

    private fun onVideoComplete() {
        // Restarts from the start whatever isPaused holds, so the video loops.
        seekTo(0)
        play()
    }

    private fun onYTPlayerStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        when (state) {
            PlayerConstants.PlayerState.VIDEO_CUED -> {
                onPlaybackStarted(true)
            }
            PlayerConstants.PlayerState.PLAYING -> {
                Visibility(false, progressBar)
            }
            PlayerConstants.PlayerState.BUFFERING -> {
                Visibility(true, progressBar)
            }
            else -> {
            }
        }
    }

    private fun onYTPlayerError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        Visibility(false, progressBar)
    }

    private fun onPlayerStateChange(playbackState: Int) {
        playerHelper?.onPlayerStateChange()
        when (playbackState) {
            Player.STATE_READY -> {
                Visibility(false, progressBar)
                // Runs on every READY, including after a rebuffer, and passes false for ExoPlayer.
                onPlaybackStarted()
                // Applies the current isPaused flag, so a player that becomes ready while the
                // screen is paused is paused at once.
                playerState()
            }
            Player.STATE_IDLE -> {
                // IDLE is taken as a failed load: the error text is shown and the flag is set to
                // paused.
                isPaused = true
                Visibility(false, progressBar)
                Visibility(true, tvVideoError)
            }
            Player.STATE_BUFFERING -> {
                Visibility(true, progressBar)
            }
        }
    }

    fun playerState() {
        if (isPaused) pause() else play()
    }

    private fun mute(b: Boolean?) {
        if (b == true) {
            ytPlayer?.mute()
        } else {
            ytPlayer?.unMute()
        }
        playerHelper?.toggleAudio(b == true)
    }

    /**
     * Position is in seconds. For example, seekTo(5) sends 5000 ms to the ExoPlayer helper and 5.0
     * seconds to YouTube, clamped at 0 for YouTube only.
     */
    fun seekTo(position: Long) {
        playerHelper?.seekTo(position * 1000)
        ytPlayer?.seekTo(max(0L, position).toFloat())
    }

    private fun play() {
        ytPlayer?.play()
        playerHelper?.play()
    }

    private fun pause() {
        ytPlayer?.pause()
        playerHelper?.pause()
    }

    /**
     * Returns 0 when no ExoPlayer helper exists, as with YouTube and GIF media.
     */
    protected fun getCurrentPlaybackPosition(): Long = playerHelper?.getCurrentPosition() ?: 0L

    private inner class PlayerEventListener : Player.Listener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING ->
                    if (totalWaitTime > 0) {
                        bufferStartTime = System.currentTimeMillis()
                    }
                Player.STATE_READY -> {
                    if (bufferStartTime > 0) {
                        // Elapsed time is truncated to whole seconds. For example, a first READY
                        // 2.7 s after the timer started gives totalSec 2, logs "seconds" = "2"
                        // with replay "false", and sets totalWaitTime to 2.
                        val totalSec = ((System.currentTimeMillis() - bufferStartTime) / 1000).toInt()
                        bufferStartTime = 0

                        if (totalWaitTime == 0) {
                            val uri = Uri.parse(url)
                            AnalyticsUtils.logEvent(
                                "play_start_time",
                                hashMapOf(
                                    "seconds" to "$totalSec",
                                    "url" to uri?.lastPathSegment,
                                    "replay" to "false"
                                )
                            )
                        }
                        // At least one, so a start within the first second still counts as started.
                        totalWaitTime += max(totalSec, 1)
                    }
                }
                Player.STATE_ENDED -> {
                    // The rebuffer hook is called at the end of each play-through, before the loop
                    // restarts.
                    analyticsRebufRatio(true)
                    // non-zero so the replay is not logged as a first start
                    totalWaitTime = 1
                    onVideoComplete()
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
            }
            // Runs after the timing above for every state, so the UI updates whatever the
            // analytics branch did.
            this@BasePlayerFragment.onPlayerStateChange(playbackState)
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            // Unlike the timeout, this passes the player's error message to the failure hook.
            this@BasePlayerFragment.analyticsPlayFail(error.message)
        }
    }

    open fun analyticsPlayFail(e: String?) {}

    open fun analyticsRebufRatio(replay: Boolean) {}

    /**
     * Called with true when a YouTube video is cued, and with the default false on each ExoPlayer
     * READY.
     */
    open fun onPlaybackStarted(isYoutube: Boolean = false) {

    }
}
