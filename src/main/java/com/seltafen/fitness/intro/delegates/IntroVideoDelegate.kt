/*
 * Renders an intro video cell in a RecyclerView: a card with a thumbnail and play button, a
 * heading with a fallback placeholder, an optional subheading with a "view more" button, and taps
 * forwarded to the listener. The delegate claims IntroVideoCell items and inflates
 * item_intro_video, and the inner view holder re-applies styling and text on every bind. Private
 * helpers send a URL either to the embedded YouTube player view or to ASPlayer through a
 * Player.Listener, switch the progress bar from player state, and restart from zero when a video
 * ends. The player fields sit on the delegate, not on a holder, so every holder it creates shares
 * them.
 */
package com.seltafen.fitness.intro.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemIntroVideoBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.intro.IntroVideoCell
import com.seltafen.fitness.intro.adapters.IntroAdapter
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import com.seltafen.fitness.ui.helper.ASPlayer
import com.seltafen.fitness.ui.workout.ASYoutubePlayerListener
import com.google.android.exoplayer2.Player
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController
import kotlin.math.max

/**
 * Needs an owner whose lifecycle the YouTube view can observe, and a listener that gets thumbnail,
 * play and read-more taps.
 */
class IntroVideoDelegate(
    val lifeCycleOwner: LifecycleOwner,
    val onIntroVideoListener: IntroAdapter.OnIntroVideoListener,
) : AbsListItemAdapterDelegate<IntroVideoCell, Cell, IntroVideoDelegate.IntroVideoViewHolder>() {

    /**
     * seekTo and release check isInitialized first; play, pause and onPlayableUrl do not, so those
     * need it assigned before they run.
     */
    private lateinit var playerHelper: ASPlayer
    /**
     * Stays null until onYTPlayerReady, so until then play, pause and seekTo touch only the
     * ASPlayer side.
     */
    private var ytPlayer: YouTubePlayer? = null
    private var playerUiController: DefaultPlayerUiController? = null
    private lateinit var playerEventListener: PlayerEventListener
    /**
     * The adapter asks every delegate, and only IntroVideoCell items go to this one.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is IntroVideoCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): IntroVideoViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_intro_video, parent, false)
        return IntroVideoViewHolder(itemView)
    }

    /**
     * Payloads are ignored, so every bind, partial or not, re-applies the whole cell.
     */
    override fun onBindViewHolder(item: IntroVideoCell, holder: IntroVideoViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }


    /**
     * Inner, so the click lambdas can reach the delegate's onIntroVideoListener; the binding
     * defaults to one bound to the given itemView.
     */
    inner class IntroVideoViewHolder(
        itemView: View,
        private val itemIntroVideoBinding: ItemIntroVideoBinding = ItemIntroVideoBinding.bind(itemView),
    ) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: IntroVideoCell) {
            // The corner radius comes from the large shadow token converted from dp, and elevation
            // is cleared so the card draws flat.
            itemIntroVideoBinding.videoCard.radius = Shadows.large.corner.dpToPixels().toFloat()
            itemIntroVideoBinding.videoCard.cardElevation = 0f

            itemIntroVideoBinding.btnViewMore.setTitle(
                itemIntroVideoBinding.root.context.keyToString("viewMore", R.string.viewMore)
            )

            // The thumbnail and both tap targets are set only when a URL exists; a null thumbnail
            // leaves the image view as it was.
            if (!item.url.isNullOrEmpty()) {
                item.thumbnail?.let {
                    itemIntroVideoBinding.ivImage.loadImagePlaceHolder(ViewUtils.optimizedImageUrl(it))
                }
                itemIntroVideoBinding.ivImage.setOnClickListener {
                    onIntroVideoListener.onVideoClicked(item)
                }
                itemIntroVideoBinding.ivPlayBtn.setOnClickListener {
                    onIntroVideoListener.onVideoClicked(item)
                }
            }

            // videoEnabled must be exactly true, so null counts as off, and the URL must be
            // non-empty, for the card to show.
            Visibility(
                (item.templateLayout.videoEnabled == true && !item.url.isNullOrEmpty()),
                itemIntroVideoBinding.videoCard
            )

            Visibility(
                !item.templateLayout.subHeading.isNullOrEmpty(),
                itemIntroVideoBinding.tvSubTitle,
            )

            // An empty or null heading falls back to the localized noIntroVideoPlaceholder text,
            // with the same font and colour either way.
            itemIntroVideoBinding.tvTitle.setContent(
                TextContent(
                    if (item.templateLayout.heading.isNullOrEmpty())
                        itemIntroVideoBinding.root.context.keyToString(
                            "noIntroVideoPlaceholder", R.string.noIntroVideoPlaceholder
                        )
                    else item.templateLayout.heading, Font.title.h17, Colors.fg.primary
                )
            )
            itemIntroVideoBinding.tvSubTitle.setContent(
                TextContent(
                    item.templateLayout.subHeading,
                    Font.body.regular,
                    Colors.fg.dark
                )
            )

            // Same condition as the subtitle, so the button appears only when there is a
            // subheading for it to expand.
            Visibility(
                !item.templateLayout.subHeading.isNullOrEmpty(),
                itemIntroVideoBinding.btnViewMore
            )

            // This tap is set on every bind, whether or not a subheading is shown.
            itemIntroVideoBinding.mockDesc.setOnClickListener {
                onIntroVideoListener.onReadMoreClicked(item)
            }
        }
    }

    /**
     * Any URL containing "youtube" takes the embedded path, with the id being the text after the
     * first "v=": "…watch?v=abc&t=5" gives "abc&t=5", and a URL with no "v=" returns before any
     * view changes.
     */
    private fun resolveUrl(itemView: ItemIntroVideoBinding, url: String) {
        if (url.contains("youtube")) {
            val videoId = url.split("v=").getOrNull(1) ?: return
            Visibility(false, itemView.pvVideoPlayer)
            Visibility(true, itemView.ytPlayerView)
            // The YouTube view then follows the owner's lifecycle events.
            lifeCycleOwner.lifecycle.addObserver(itemView.ytPlayerView)
            itemView.ytPlayerView.addYouTubePlayerListener(object : ASYoutubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    onYTPlayerReady(itemView, videoId, youTubePlayer)
                }

                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    super.onStateChange(youTubePlayer, state)
                    // ENDED goes only to the loop-restart path; all other states drive the
                    // progress bar and cue handling.
                    if (state == PlayerConstants.PlayerState.ENDED) {
                        onVideoComplete()
                    } else {
                        onYTPlayerStateChange(itemView, youTubePlayer, state)
                    }
                }

                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                    super.onError(youTubePlayer, error)
                    onYTPlayerError(itemView, youTubePlayer, error)
                }
            })
        } else {
            onPlayableUrl(itemView, url)
        }
    }

    private fun pause() {
        ytPlayer?.pause()
        playerHelper.pause()
    }

    private fun onPlayableUrl(itemView: ItemIntroVideoBinding, url: String) {
        playerHelper.play(url, playerEventListener)
    }

    /**
     * Cueing loads the video at 0 without starting it; the later VIDEO_CUED state is what calls
     * play().
     */
    private fun onYTPlayerReady(
        itemView: ItemIntroVideoBinding,
        videoId: String,
        youTubePlayer: YouTubePlayer?
    ): PlayerUiController? {
        Visibility(false, itemView.progressBar)
        ytPlayer = youTubePlayer
        youTubePlayer?.cueVideo(videoId, 0f)
        // The default controller is installed as the custom UI, and then all of its controls are
        // hidden, leaving bare video.
        playerUiController = DefaultPlayerUiController(itemView.ytPlayerView, youTubePlayer)
        playerUiController?.rootView?.let {
            itemView.ytPlayerView.setCustomPlayerUi(it)
        }
        playerUiController?.showPlayPauseButton(false)
        playerUiController?.showFullscreenButton(false)
        playerUiController?.showSeekBar(false)
        playerUiController?.showCurrentTime(false)
        return playerUiController?.showDuration(false)
    }

    /**
     * Makes playback loop: rewinding to 0 and playing again for both players.
     */
    private fun onVideoComplete() {
        seekTo(0)
        play()
    }

    private fun onYTPlayerStateChange(
        itemView: ItemIntroVideoBinding,
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState
    ) {

        // Cued starts playback, buffering shows the spinner, playing hides it; other states leave
        // the UI unchanged.
        when (state) {
            PlayerConstants.PlayerState.VIDEO_CUED -> {
                play()
            }
            PlayerConstants.PlayerState.BUFFERING -> {
                Visibility(true, itemView.progressBar)
            }
            PlayerConstants.PlayerState.PLAYING -> {
                Visibility(false, itemView.progressBar)
            }
            else -> {}
        }
    }

    private fun onYTPlayerError(
        itemView: ItemIntroVideoBinding,
        youTubePlayer: YouTubePlayer,
        error: PlayerConstants.PlayerError
    ) {
        // Only hides the spinner; the error is not shown to the user.
        Visibility(false, itemView.progressBar)
    }

    /**
     * ExoPlayer STATE_* ints; STATE_ENDED matches no branch here because the listener has already
     * looped it.
     */
    private fun onPlayerStateChange(itemView: ItemIntroVideoBinding, playbackState: Int) {
        playerHelper.onPlayerStateChange()
        when (playbackState) {
            Player.STATE_IDLE -> {
                Visibility(false, itemView.progressBar)
            }
            Player.STATE_BUFFERING -> {
                Visibility(true, itemView.progressBar)
            }
            // Ready means enough is buffered, so the spinner goes and playback starts at once.
            Player.STATE_READY -> {
                Visibility(false, itemView.progressBar)
                play()
            }
        }
    }

    /**
     * Position is in seconds: 5 becomes 5000 ms for ASPlayer and 5.0f for YouTube, and only the
     * YouTube value is clamped, so -2 reaches it as 0.
     */
    fun seekTo(position: Long) {
        if (::playerHelper.isInitialized) {
            playerHelper.seekTo(position * 1000)
        }
        ytPlayer?.seekTo(max(0, position).toFloat())
    }

    private fun play() {
        ytPlayer?.play()
        playerHelper.play()
    }

    /**
     * The player is released first and its listener removed afterwards, and the guard lets this be
     * called before playerHelper is ever assigned.
     */
    private fun release() {
        if (::playerHelper.isInitialized) {
            playerHelper.releasePlayer()
            playerHelper.removeListener(playerEventListener)
        }
    }

    /**
     * Holds the binding so state callbacks can reach the progress bar of the cell it was made for.
     */
    private inner class PlayerEventListener(val itemView: ItemIntroVideoBinding) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // The ended check runs before the general handler so the restart happens even though
            // that handler ignores STATE_ENDED.
            if (playbackState == Player.STATE_ENDED) {
                onVideoComplete()
            }
            onPlayerStateChange(itemView, playbackState)
        }

    }
}
