/*
 * Shows MediaCell items in a RecyclerView: a still image when the cell has no video URL, otherwise
 * a video, played in an embedded YouTube player or through ASPlayer for other URLs. The holder's
 * bind picks the path. Each video bind replaces the delegate-wide ASPlayer and its listener,
 * registers one lifecycle observer and hands the URL to resolveUrl. Callbacks from both players
 * come back to shared handlers that toggle the progress bar and loop finished videos by seeking to
 * zero and playing again. State lives on the delegate, not the holder, so play and seek act on the
 * latest ExoPlayer and the latest ready YouTube player, while host pause and resume reach every
 * ready YouTube player.
 */
package com.seltafen.fitness.nutrition.delegates

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemMediaBinding
import com.seltafen.fitness.nutrition.MediaCell
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadShapeableImage
import com.seltafen.fitness.ui.helper.ASPlayer
import com.seltafen.fitness.ui.workout.ASYoutubePlayerListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.Player
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController

class MediaDelegate(
    val lifeCycleOwner: LifecycleOwner
) : AbsListItemAdapterDelegate<MediaCell, Cell, MediaDelegate.CardAdapterViewHolder>() {
    /**
     * Replaced by each YouTube player that becomes ready; it holds the controller of the most
     * recent one.
     */
    private var playerUiController: DefaultPlayerUiController? = null
    /**
     * The most recently ready YouTube player; play and seekTo use only this one, unlike pause and
     * resume.
     */
    private var ytPlayer: YouTubePlayer? = null
    // Every YouTube cell's player, so the host's pause and resume reach all of them
    private val ytPlayers = mutableSetOf<YouTubePlayer>()
    internal lateinit var playerHelper: ASPlayer
    internal lateinit var playerEventListener: PlayerEventListener
    /**
     * Keeps the host lifecycle observer to a single registration per delegate; without it, every
     * video bind would add another observer, and each host pause would pause the players once per
     * observer.
     */
    private var lifecycleObserverAdded = false

    /**
     * Only logs through dump and releases nothing; players are released by the next video bind or
     * by the host's destroy.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        dump("onViewRecycled")
    }

    /**
     * Claims every MediaCell in the list, so this delegate builds and binds all of them.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is MediaCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        // Inflates with attachToRoot false, since RecyclerView attaches the item view itself.
        return CardAdapterViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_media,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        item: MediaCell,
        holder: CardAdapterViewHolder,
        payloads: MutableList<Any>
    ) {
        // Keeps the holder out of the recycling pool, so its player views are not reused for
        // another item while playing; bind repeats the call.
        holder.setIsRecyclable(false)
        holder.bind(item)
    }

    inner class CardAdapterViewHolder constructor(
        itemView: View,
        private val itemMediaBinding: ItemMediaBinding = ItemMediaBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: MediaCell): Any? {
            setIsRecyclable(false)
            // A null or empty videoUrl selects the image branch; any other value selects the video
            // branch below.
            val showImage = item.videoUrl.isNullOrEmpty()
            if (showImage) {
                itemMediaBinding.root.tag = false
                Visibility(
                    false,
                    itemMediaBinding.videoBackgroundView,
                    itemMediaBinding.ytPlayerView,
                    itemMediaBinding.pvVideoPlayer,
                    itemMediaBinding.progressBar,
                    itemMediaBinding.playPause
                )
                // Runs after the call above, so videoBackgroundView ends up switched on again and
                // ivImage becomes the image target.
                Visibility(true, itemMediaBinding.videoBackgroundView, itemMediaBinding.ivImage)
                // This branch always returns, so the video setup below never runs for image cells;
                // with no imageUrl it returns null and leaves ivImage without an image.
                return item.imageUrl?.let { imageUrl ->
                    Visibility(item.isLowRes, itemMediaBinding.ivIcon)
                    // Low-res images use the small rounded ivIcon without the background; others
                    // keep the background and load into ivImage.
                    Visibility(!item.isLowRes, itemMediaBinding.videoBackgroundView)

                    if (item.isLowRes) {
                        itemMediaBinding.ivIcon.loadShapeableImage(
                            ViewUtils.optimizedImageUrl(imageUrl),
                            cornerSize = itemMediaBinding.root.resources.getDimension(R.dimen.dimen_70)
                        )
                    } else {
                        // Loads the bitmap into a CustomTarget that only sets it on ivImage;
                        // onLoadCleared is empty, so a cleared load leaves the last bitmap in
                        // place.
                        Glide.with(itemMediaBinding.root.context).asBitmap()
                            .load(ViewUtils.optimizedImageUrl(imageUrl))
                            .placeholder(R.drawable.ic_placeholder_big)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    itemMediaBinding.ivImage.setImageBitmap(resource)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    }
                }
            }

            itemMediaBinding.root.tag = true
            Visibility(
                true,
                itemMediaBinding.progressBar,
                itemMediaBinding.videoBackgroundView,
                itemMediaBinding.ytPlayerView,
                itemMediaBinding.pvVideoPlayer
            )
            Visibility(false, itemMediaBinding.ivImage, itemMediaBinding.ivIcon)
            // playerHelper and playerEventListener belong to the delegate, not the holder. Each
            // video bind releases and replaces them, so pause, resume and release act on the most
            // recently bound ExoPlayer; pause and resume also reach every YouTube cell's player.
            release()
            playerHelper = ASPlayer(
                itemMediaBinding.pvVideoPlayer,
                hideControllers = false
            )
            playerEventListener = PlayerEventListener(itemMediaBinding)

            // Follows the host lifecycle to pause, resume and release the players
            if (!lifecycleObserverAdded) {
                lifecycleObserverAdded = true
                // Registered once with the host lifecycle; onDestroy releases only the current
                // ASPlayer, and the YouTube views follow the lifecycle through their own observer
                // in resolveUrl.
                this@MediaDelegate.lifeCycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onPause(owner: LifecycleOwner) {
                        pause()
                    }

                    override fun onResume(owner: LifecycleOwner) {
                        resume()
                    }

                    override fun onDestroy(owner: LifecycleOwner) {
                        release()
                    }
                })
            }

            // videoUrl is non-empty here, so the result comes from resolveUrl: the YouTube
            // listener call's result, Unit for ExoPlayer, or null for a YouTube URL without a
            // video id.
            return item.videoUrl?.let { url ->
                resolveUrl(itemMediaBinding, url)
            }
        }
    }

    // YouTube links go to the embedded YouTube player, anything else to ExoPlayer
    private fun resolveUrl(binding: ItemMediaBinding, url: String): Any? {
        // A case-sensitive substring test, so a link that lacks the text "youtube" takes the
        // ExoPlayer path.
        if (url.contains("youtube")) {
            // Takes the text after the first "v=", up to the next parameter. For example,
            // "…/watch?v=abc&t=10" gives "abc". A YouTube URL without "v=" gives null, so no
            // player listener is attached.
            val videoId: String? = url.split("v=").getOrNull(1)?.substringBefore("&")
            videoId ?: return null
            Visibility(false, binding.pvVideoPlayer)
            Visibility(true, binding.ytPlayerView)
            // Lets the YouTube view follow the host's lifecycle events on its own.
            lifeCycleOwner.lifecycle.addObserver(binding.ytPlayerView)
            return binding.ytPlayerView.addYouTubePlayerListener(object : ASYoutubePlayerListener() {
                // When the embedded player is ready, the video is cued; the resulting VIDEO_CUED
                // state then starts playback.
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    onYTPlayerReady(binding, videoId, youTubePlayer)
                }

                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                    super.onStateChange(youTubePlayer, state)
                    // An ended video loops: onVideoComplete seeks to zero and plays both players
                    // again.
                    if (state == PlayerState.ENDED) {
                        onVideoComplete()
                    } else {
                        onYTPlayerStateChange(binding, youTubePlayer, state)
                    }
                }

                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
                    super.onError(youTubePlayer, error)
                    onYTPlayerError(binding, youTubePlayer, error)
                }
            })
        } else {
            // Returns Unit, so bind's result is non-null for ExoPlayer videos.
            onPlayableUrl(binding, url)
            return Unit
        }
    }

    private fun onPlayableUrl(binding: ItemMediaBinding, url: String) {
        // The argument-free play runs on the freshly created ASPlayer before the URL and
        // playerEventListener are handed to it, so state changes come back through that listener.
        playerHelper.play()
        playerHelper.play(url, playerEventListener)
    }

    private fun onYTPlayerReady(
        binding: ItemMediaBinding,
        videoId: String,
        youTubePlayer: YouTubePlayer?
    ) {
        Visibility(false, binding.progressBar)
        this.ytPlayer = youTubePlayer
        // ytPlayers is a set, so a player reported ready more than once is paused and resumed only
        // once.
        youTubePlayer?.let { ytPlayers.add(it) }

        // Cueing at 0 seconds loads the video without starting it; onYTPlayerStateChange starts it
        // on VIDEO_CUED.
        youTubePlayer?.cueVideo(videoId, 0f)

        binding.ytPlayerView?.let {
            // Installs a custom UI over the player view with play/pause, fullscreen, seek bar,
            // current time and duration all switched off, leaving the video without user controls.
            playerUiController = DefaultPlayerUiController(it, youTubePlayer)
            playerUiController?.rootView?.let { customPlayerUi ->
                binding.ytPlayerView.setCustomPlayerUi(customPlayerUi)
            }
            playerUiController?.showPlayPauseButton(false)
            playerUiController?.showFullscreenButton(false)
            playerUiController?.showSeekBar(false)
            playerUiController?.showCurrentTime(false)
            playerUiController?.showDuration(false)
        }
    }

    private fun onVideoComplete() {
        // Also resets the other player: an ExoPlayer end seeks the latest YouTube player to zero
        // too, and the reverse holds as well.
        seekTo(0L)
        play()
    }

    private fun onYTPlayerStateChange(
        binding: ItemMediaBinding,
        youTubePlayer: YouTubePlayer,
        state: PlayerState
    ) {
        // Only cueing, playing and buffering act; paused, unstarted and ended states change
        // nothing here, since ended is handled before this call.
        when (state) {
            PlayerState.VIDEO_CUED -> {
                play()
            }

            PlayerState.PLAYING -> {
                Visibility(false, binding.progressBar)
            }

            PlayerState.BUFFERING -> {
                Visibility(true, binding.progressBar)
            }

            else -> {}
        }
    }

    private fun onYTPlayerError(
        binding: ItemMediaBinding,
        youTubePlayer: YouTubePlayer,
        error: PlayerError
    ) {
        // Any YouTube error only clears the progress bar; the player and its view stay as they
        // are.
        Visibility(false, binding.progressBar)
    }

    private fun onPlayerStateChange(binding: ItemMediaBinding, state: Int) {
        // Forwards every ExoPlayer state to ASPlayer first, ended included, although ended matches
        // no branch below.
        playerHelper.onPlayerStateChange()
        when (state) {
            Player.STATE_IDLE -> {
                Visibility(false, binding.progressBar)
            }

            Player.STATE_BUFFERING -> {
                Visibility(true, binding.progressBar)
            }

            Player.STATE_READY -> {
                Visibility(false, binding.progressBar)
                // A ready ExoPlayer that should not play calls pause, which also pauses every
                // YouTube player in ytPlayers; play likewise plays the latest YouTube player.
                if (playerHelper.isPlayWhenReady) {
                    play()
                } else {
                    pause()
                }
            }
        }
    }

    // ASPlayer seeks in milliseconds, the YouTube player in seconds
    fun seekTo(position: Long) {
        // position is in seconds: seekTo(5) sends 5000 ms to ASPlayer and 5.0 s to YouTube, and
        // seekTo(-2) sends -2000 ms but 0 s, since only the YouTube value is clamped. playerHelper
        // is lateinit, so a call before any video bind throws.
        playerHelper.seekTo((position * 1000))
        ytPlayer?.seekTo(position.coerceAtLeast(0).toFloat())
    }

    internal fun pause() {
        // Reaches every ready YouTube player, not just ytPlayer, then the current ASPlayer.
        ytPlayers.forEach { it.pause() }
        playerHelper.pause()
    }

    internal fun resume() {
        ytPlayers.forEach { it.play() }
        playerHelper.play()
    }

    private fun play() {
        ytPlayer?.play()
        playerHelper.play()
    }

    private fun release() {
        // The check lets release run safely before any video bind, including from the host's
        // onDestroy; YouTube players and ytPlayers are left untouched.
        if (::playerHelper.isInitialized) {
            playerHelper.releasePlayer()
            playerHelper.removeListener(playerEventListener)
        }
    }

    /**
     * Bound to the ItemMediaBinding of the cell that created it, so progress-bar changes land on
     * that cell even though the delegate's fields may have moved on.
     */
    internal inner class PlayerEventListener(val binding: ItemMediaBinding) : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            // An ended state loops the video first and is then still passed on, so ASPlayer sees
            // it too.
            if (state == Player.STATE_ENDED) {
                onVideoComplete()
            }
            onPlayerStateChange(binding, state)
        }
    }
}
