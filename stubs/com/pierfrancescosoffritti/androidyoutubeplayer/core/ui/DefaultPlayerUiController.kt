// Stand-in for the default player controls of android-youtube-player's older releases (package
// core.ui), which no served version of the library carries: a bar under the video with play/pause,
// the elapsed time, a seek bar, the duration, a fullscreen toggle and a button that opens the video
// on YouTube. It follows the player through a listener; each show… call shows or hides a control.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * The player may be null here, unlike the library's controller, which requires one; then taps do
 * nothing and no times arrive.
 */
class DefaultPlayerUiController(
    private val youTubePlayerView: YouTubePlayerView,
    private val youTubePlayer: YouTubePlayer?
) : PlayerUiController {

    private val context = youTubePlayerView.context
    private val playPauseButton = label("Play")
    private val currentTime = label("0:00")
    private val seekBar = SeekBar(context)
    private val duration = label("0:00")
    private val fullscreenButton = label("Fullscreen")
    private val youTubeButton = label("YouTube")
    private var playing = false
    private var fullscreen = false
    private var videoId: String? = null

    /**
     * The bar stays in view at all times; the library's controls fade over the video and hide on
     * their own while playing.
     */
    val rootView: View = FrameLayout(context).apply {
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(playPauseButton)
            addView(currentTime)
            addView(seekBar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(duration)
            addView(fullscreenButton)
            addView(youTubeButton)
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    init {
        playPauseButton.setOnClickListener { if (playing) youTubePlayer?.pause() else youTubePlayer?.play() }
        fullscreenButton.setOnClickListener {
            fullscreen = !fullscreen
            // Only resizes the player view; the library's button toggles fullscreen through the
            // view, which also tells its fullscreen listeners.
            if (fullscreen) youTubePlayerView.matchParent() else youTubePlayerView.wrapContent()
        }
        youTubeButton.setOnClickListener {
            videoId?.let { id ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$id"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                currentTime.text = format(progress.toFloat())
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {
                youTubePlayer?.seekTo(bar.progress.toFloat())
            }
        })
        youTubePlayer?.addListener(object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                playing = state == PlayerConstants.PlayerState.PLAYING
                playPauseButton.text = if (playing) "Pause" else "Play"
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                seekBar.progress = second.toInt()
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                seekBar.max = duration.toInt()
                this@DefaultPlayerUiController.duration.text = format(duration)
            }

            override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
                this@DefaultPlayerUiController.videoId = videoId
            }
        })
    }

    private fun label(text: String) = TextView(context).apply {
        this.text = text
        setPadding(16, 8, 16, 8)
    }

    private fun format(seconds: Float) = "%d:%02d".format(seconds.toInt() / 60, seconds.toInt() % 60)

    private fun show(view: View, show: Boolean) = apply { view.visibility = if (show) View.VISIBLE else View.GONE }

    override fun showPlayPauseButton(show: Boolean) = show(playPauseButton, show)

    override fun showYouTubeButton(show: Boolean) = show(youTubeButton, show)

    override fun showFullscreenButton(show: Boolean) = show(fullscreenButton, show)

    override fun showSeekBar(show: Boolean) = show(seekBar, show)

    override fun showCurrentTime(show: Boolean) = show(currentTime, show)

    override fun showDuration(show: Boolean) = show(duration, show)
}
