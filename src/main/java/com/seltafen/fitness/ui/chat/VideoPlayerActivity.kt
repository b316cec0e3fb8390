/*
 * Plays one video full screen from a direct URL, a Media item or a YouTube id passed in the
 * intent, and hands the playback position back when it closes. URLs go to an ExoPlayer built by
 * playVideo, released when the activity stops (or pauses below API 24) and rebuilt on the next
 * start or resume at the saved position and play state. Vimeo items are resolved by
 * VideoPlayerViewModel and arrive through mVimeoUrlParsedLive, while YouTube ids switch to an
 * embedded YouTube view. Audio focus is requested only while ExoPlayer is ready and playing
 * unmuted, and is abandoned on buffering, pause and destroy.
 */
package com.seltafen.fitness.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.URLUtil
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentVideoPreviewBinding
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.workout.ASYoutubePlayerListener
import com.seltafen.fitness.utils.startBrowserWithUrl
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.Media
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import kotlin.math.max
import org.koin.androidx.viewmodel.ext.android.viewModel

const val KEY_DEFAULT_PLAY = "key_default_play"

const val KEY_PLAYBACK_POSITION = "key_playback_position"

const val KEY_PLAYBACK_STATE = "key_playback_state"

const val VIDEO_URL = "video_url"

const val VIDEO_MEDIA = "video_media"

const val KEY_FORCE_SQUARE = "key_force_square"

const val KEY_FORCE_MUTE = "key_force_mute"

const val LOOP_PLAYBACK = "key_loop_playback"

const val SENDING_PREVIEW = "sending_preview"

const val KEY_YOUTUBE_VIDEO_ID = "key_youtube_video_id"

class VideoPlayerActivity :
    BaseScopeActivity<VideoPlayerViewModel, FragmentVideoPreviewBinding>() {
    override val viewModel: VideoPlayerViewModel by viewModel()

    var player: ExoPlayer? = null
    /**
     * Read from the intent in onCreate; a muted player gets volume 0 and never requests audio
     * focus.
     */
    var forceMute = false
    var forceSquare = false
    /**
     * Set only once the YouTube view reports ready; it stays null for ExoPlayer playback.
     */
    private var ytPlayer: YouTubePlayer? = null
    private var playerUiController: DefaultPlayerUiController? = null
    /**
     * When set, the send button is shown and finishes with RESULT_OK and no data.
     */
    var isSendingPreview = false
    /**
     * When set, ExoPlayer restarts at the end instead of closing; YouTube playback restarts
     * regardless of this flag.
     */
    var loopPlayback = false

    override fun getBindingView(inflater: LayoutInflater) =
        FragmentVideoPreviewBinding.inflate(inflater)

    var audioManager : AudioManager? = null
    internal fun play() {
        ytPlayer?.play()
        player?.play()
    }

    /**
     * The position is in seconds: ExoPlayer takes milliseconds, so 3 becomes 3000 ms, while the
     * YouTube player takes float seconds with negatives clamped to 0.
     */
    internal fun seekTo(position: Long) {
        player?.seekTo(position * 1000)
        ytPlayer?.seekTo(max(0, position).toFloat())
    }

    /**
     * Built once with the activity, and only when the trainer supplies an audio focus mode; with
     * none, focus is never requested or abandoned. The attributes mark the stream as media
     * playback of a movie.
     */
    private val focusRequest : AudioFocusRequest? = TrainerRepository.trainer?.getAudioFocusMode()?.let {
        AudioFocusRequest.Builder(it).apply {
            setAudioAttributes(AudioAttributes.Builder().apply {
                setUsage(AudioAttributes.USAGE_MEDIA)
                setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
            }.build())
        }.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = _binding ?: return
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        binding.ivClose.setOnClickListener {
            onBackPressed()
        }
        isSendingPreview = intent?.getBooleanExtra(KEY_SENDING_PREVIEW, false) ?: false
        loopPlayback = intent?.getBooleanExtra(KEY_LOOP_PLAYBACK, false) ?: false
        if (isSendingPreview) {
            Visibility(true, binding.ivSend)
            binding.ivSend.setSafeOnClickListener {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        // Only a positive position is taken; playVideo seeks to it in milliseconds, the same unit
        // onBackPressed returns.
        if (intent.getLongExtra(KEY_PLAYBACK_POSITION, 0) > 0) playbackPosition = intent.getLongExtra(KEY_PLAYBACK_POSITION, 0)
        // A YouTube id switches the screen to the YouTube view; a URL or media item in the same
        // intent still goes through ExoPlayer.
        intent.getStringExtra(KEY_YOUTUBE_VIDEO_ID)?.let {
            setUpYoutubeVideo(it)
        }
        forceMute = intent.getBooleanExtra(KEY_FORCE_MUTE, false)
        forceSquare = intent.getBooleanExtra(KEY_FORCE_SQUARE, false)
        // Must come after forceSquare is read, since refreshUI applies it to the player view's
        // layout.
        refreshUI()

        binding.playerView.setOnClickListener {
            binding.controls.show()
        }
        // Fires once per posted Event; a failed lookup posts an empty string, which also reaches
        // playVideo.
        viewModel.mVimeoUrlParsedLive.observe(this, EventObserver {
            playVideo(it)
        })

        // Media items are handled here once; onResume repeats this only after the player built
        // from one has been released.
        intent.getParcelableExtra<Media>(KEY_MEDIA_ITEM)?.let {
            handleMediaItem(it)
        }
    }

    /**
     * Square mode fixes the player view to a 1:1 ratio and zooms the video to fill it; otherwise
     * the ratio constraint is cleared and the resize mode is left as it was.
     */
    private fun refreshUI() {
        val binding = _binding ?: return
        val playerConstraint = binding.playerView.layoutParams as ConstraintLayout.LayoutParams
        playerConstraint.dimensionRatio = if (forceSquare) "1:1" else null
        if (forceSquare) binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }

    /**
     * From API 24 the player lives between onStart and onStop, so it is built here and released in
     * onStop; lower levels use onResume and onPause instead.
     */
    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT >= 24) {
            val videoUrl = intent?.getStringExtra(KEY_VIDEO_URL)
            if (videoUrl != null) playVideo(videoUrl)
        }
    }

    override fun onResume() {
        super.onResume()
        // Also rebuilds on API 24+ when no player exists, which covers media items: onStart does
        // not rebuild them, so after a stop the released flag makes this re-handle the item once.
        if (Util.SDK_INT < 24 || player == null) {
            val videoUrl = intent?.getStringExtra(KEY_VIDEO_URL)
            if (videoUrl != null) playVideo(videoUrl)
            else if (mediaPlayerReleased) {
                mediaPlayerReleased = false
                intent?.getParcelableExtra<Media>(KEY_MEDIA_ITEM)?.let { handleMediaItem(it) }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < 24)
            releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24)
            releasePlayer()
    }

    private fun getCurrentPosition() : Long {
        return player?.currentPosition ?: 0
    }

    /**
     * Returns the position in milliseconds (0 with no player) and whether playback was set to run,
     * so the caller can continue from the same point.
     */
    override fun onBackPressed() {
        Intent().apply {
            putExtra(KEY_PLAYBACK_POSITION, getCurrentPosition())
            putExtra(KEY_PLAYBACK_STATE, player?.playWhenReady ?: false)
        }.also {
            setResult(Activity.RESULT_OK, it)
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Gives back focus taken when playback became ready; the player itself was already
        // released in onStop or onPause.
        focusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        if(resources.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun navigationBarColor(): Int {
        return com.seltafen.fitness.ui.R.color.black
    }

    override fun statusBarColor(): Int {
        return com.seltafen.fitness.ui.R.color.black
    }

    /**
     * URLUtil counts only http and https URLs as network URLs; anything else, such as a file path
     * or content URI, goes to the local factory.
     */
    private fun getDataSourceFactory(url: String): DataSource.Factory {
        return if (URLUtil.isNetworkUrl(url)) httpDataSourceFactory else localDataSourceFactory
    }

    /**
     * Lazy, so the context and app name are read only on first use after onCreate; every network
     * request carries the app user agent and a fixed Referer header.
     */
    private val httpDataSourceFactory: DataSource.Factory by lazy {
        DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(this, getString(R.string.app_name)))
            .setDefaultRequestProperties(mapOf("Referer" to "https://www.videoapp.example"))
    }

    private val localDataSourceFactory by lazy {
        DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)))
    }

    private var playbackPosition: Long = 0
    private var currentWindow = 0
    /**
     * Null until releasePlayer saves the last player's play state.
     */
    private var savedPlayWhenReady: Boolean? = null
    /**
     * Set on release and cleared by onResume when it rebuilds from the media item.
     */
    private var mediaPlayerReleased = false

    // Keeps retrying HTTP load failures every 5 seconds
    private inner class ASPlayerPolicy : DefaultLoadErrorHandlingPolicy() {
        /**
         * 60 retries spaced 5 s apart cover about five minutes of HTTP failures before the error
         * reaches the player.
         */
        override fun getMinimumLoadableRetryCount(dataType: Int): Int {
            return 60
        }

        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
            // C.TIME_UNSET tells ExoPlayer not to retry, so non-HTTP load errors fail at once.
            return if (loadErrorInfo.exception is HttpDataSource.HttpDataSourceException)
                5000
            else
                C.TIME_UNSET
        }
    }

    /**
     * Builds a fresh ExoPlayer on every call, binds it to both the player view and the separate
     * controls, seeks to the saved window and position, and attaches the state listener; the field
     * is assigned last.
     */
    private fun playVideo(videoUrl: String) {
        val binding = _binding ?: return
        val renderersFactory = DefaultRenderersFactory(this)
        val player = ExoPlayer.Builder(this, renderersFactory).build()
        Visibility(true, binding.progressBar)
        // Muting sets volume 0; otherwise the player's own default volume is written back
        // unchanged.
        player.audioComponent?.volume = if (forceMute) 0F else player.volume
        binding.playerView.player = player
        binding.controls.player = player
        // A rebuilt player keeps the saved play state; otherwise playback starts automatically
        // unless the caller passes false.
        player.playWhenReady = savedPlayWhenReady ?: intent.getBooleanExtra(KEY_DEFAULT_PLAY, true)
        val parsedUri = Uri.parse(videoUrl)
        // Only the URL path is checked, so a query such as ?token=x after index.m3u8 still selects
        // HLS, while a name without the m3u8 ending plays as a progressive file.
        val isHls = parsedUri.path?.endsWith("m3u8") == true

        val mediaSource = if (isHls) {
            HlsMediaSource.Factory(httpDataSourceFactory)
                .setLoadErrorHandlingPolicy(ASPlayerPolicy())
                .createMediaSource(MediaItem.fromUri(parsedUri))
        } else {
            ProgressiveMediaSource.Factory(getDataSourceFactory(videoUrl))
                .setLoadErrorHandlingPolicy(ASPlayerPolicy())
                .createMediaSource(MediaItem.fromUri(parsedUri))
        }
        player.prepare(mediaSource)
        // Restores the window and millisecond position saved by releasePlayer or passed in the
        // intent; both are 0 on a first start without a position.
        player.seekTo(currentWindow, playbackPosition)
        player.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> Visibility(false, binding.progressBar)
                    Player.STATE_BUFFERING -> {
                        Visibility(true, binding.progressBar)
                        focusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
                    }
                    Player.STATE_READY -> {
                        Visibility(false, binding.progressBar)
                        if (playWhenReady) {
                            if(!forceMute) {
                                // Null when there is no focus request or no audio manager, which
                                // is logged as a failure below.
                                val audioFocusRes = if (focusRequest != null && audioManager != null) audioManager?.requestAudioFocus(focusRequest) else null
                                if (audioFocusRes == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)  dump("AudioTesting : Init Granted") else dump("AudioTesting : Init Fail")
                            }
                        } else {
                            focusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
                        }
                    }
                    Player.STATE_ENDED -> {
                        // Looping goes through the activity's seekTo, whose argument is in
                        // seconds, so 0 is the start for both players; without looping the screen
                        // closes and returns its position.
                        if (loopPlayback) {
                            seekTo(0)
                            play()
                        } else {
                            onBackPressed()
                        }
                    }
                }
            }
        })
        this.player = player
    }

    private fun releasePlayer() {
        if (player != null) {
            // Saves what the next playVideo needs to continue at the same spot and in the same
            // play state.
            playbackPosition = player!!.currentPosition
            currentWindow = player!!.currentWindowIndex
            savedPlayWhenReady = player!!.playWhenReady
            mediaPlayerReleased = true
            player!!.release()
        }
        player = null
    }

    private fun setUpYoutubeVideo(videoId: String) {
        val binding = _binding ?: return
        // The ExoPlayer view is hidden for YouTube playback, and the YouTube view is added as a
        // lifecycle observer so it follows the activity's lifecycle.
        Visibility(false, binding.playerView)
        Visibility(true, binding.ytPlayerView)
        lifecycle.addObserver(binding.ytPlayerView)
        binding.ytPlayerView.addYouTubePlayerListener(object : ASYoutubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                onYTPlayerReady(videoId, youTubePlayer)
            }

            override fun onStateChange(
                youTubePlayer: YouTubePlayer,
                state: PlayerState
            ) {
                super.onStateChange(youTubePlayer, state)
                // An ended video restarts from 0 whatever the loop flag says.
                if (state == PlayerState.ENDED) {
                    onVideoComplete()
                } else {
                    onYTPlayerStateChange(youTubePlayer, state)
                }
            }

            override fun onError(
                youTubePlayer: YouTubePlayer,
                error: PlayerError
            ) {
                super.onError(youTubePlayer, error)
                onYTPlayerError(youTubePlayer, error)
            }
        })
    }

    private fun onYTPlayerReady(videoId: String, youTubePlayer: YouTubePlayer) {
        val binding = _binding ?: return
        Visibility(false, binding.progressBar)
        ytPlayer = youTubePlayer
        // Cueing loads without playing; the VIDEO_CUED state then calls play, so the video starts
        // by itself.
        youTubePlayer.cueVideo(videoId, 0F)
        binding.ytPlayerView?.let {
            // The controller's view replaces the default UI, and only its play/pause button stays
            // visible.
            val controller = DefaultPlayerUiController(it, youTubePlayer)
            playerUiController = controller
            controller.rootView?.let { it1 -> binding.ytPlayerView.setCustomPlayerUi(it1) }
            playerUiController?.showPlayPauseButton(true)
            playerUiController?.showFullscreenButton(false)
            playerUiController?.showSeekBar(false)
            playerUiController?.showCurrentTime(false)
            playerUiController?.showDuration(false)
        }
    }

    private fun onVideoComplete() {
        seekTo(0)
        play()
    }

    private fun onYTPlayerError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        Visibility(false, _binding?.progressBar)
    }

    private fun onYTPlayerStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        when (state) {
            PlayerState.PLAYING -> Visibility(false, _binding?.progressBar)
            PlayerState.BUFFERING -> Visibility(true, _binding?.progressBar)
            PlayerState.VIDEO_CUED -> play()
            else -> {
            }
        }
    }

    /**
     * Picks a route by media type: Vimeo items go through the view model and return via
     * mVimeoUrlParsedLive, plain videos through resolveUrl's callback, YouTube links to the
     * embedded player, and anything else opens in a browser while this screen stays open.
     */
    private fun handleMediaItem(item: Media){
        if (item.type == MediaEnums.VIMEO.value) {
            item.url?.let { viewModel.getVimeoVideo(it) }
        } else if (item.type == MediaEnums.VIDEO.value) {
            item.resolveUrl { url ->
                url?.let { playVideo(it) }
            }
        } else if (item.type == MediaEnums.YOUTUBE.value) {
            // For example, watch?v=abc123&t=10 yields abc123.
            item.url?.let {
                // The video id is whatever follows the first "v=" up to the next parameter; a URL
                // without it is ignored.
                it.split("v=").getOrNull(1)?.let { id ->
                    setUpYoutubeVideo(id.substringBefore("&"))
                }
            }
        } else {
            item.url?.let { startBrowserWithUrl(it) }
        }
    }

    companion object {
        const val KEY_YOUTUBE_VIDEO_ID = "key_youtube_video_id"
        const val KEY_VIDEO_URL = "video_url"
        const val KEY_FORCE_MUTE = "key_force_mute"
        const val KEY_FORCE_SQUARE = "key_force_square"
        const val KEY_DEFAULT_PLAY = "key_default_play"
        const val KEY_PLAYBACK_POSITION = "key_playback_position"
        const val KEY_SENDING_PREVIEW = "sending_preview"
        private const val KEY_PLAYBACK_STATE = "key_playback_state"
        private const val KEY_LOOP_PLAYBACK = "key_loop_playback"
        const val KEY_MEDIA_ITEM = "video_media"
    }
}
