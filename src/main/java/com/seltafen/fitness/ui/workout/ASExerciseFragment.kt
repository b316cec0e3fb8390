/*
 * Renders one exercise page of a live workout: the exercise name, set counter, reps or timer,
 * tempo and notes, laid over the exercise media. That media may be a local or remote video, a
 * YouTube clip, a GIF or a still image. viewInitialization reads the page position from the
 * arguments, fills text and media from the shared LiveWorkoutViewModel and registers observers
 * whose speech callbacks act only when that position equals the view model's activeIndex.
 * updateState is the common refresh reached from resume, pause, player events and speech changes;
 * it pauses inactive pages, sets scaling and mute, and re-runs setUpView and the media check. A
 * size mode derived from video state, orientation, immersive mode and picker mode picks fonts and
 * spacing, and disableVideo and setNoVideoView call into each other through flags that stop the
 * exchange after one round.
 */
package com.seltafen.fitness.ui.workout

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.seltafen.fitness.databinding.FragmentAsExerciseBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.repository.data.ExerciseType
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.FDFont
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.theme.withAlpha
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.enums.ExerciseSizeMode
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailSheetFragment
import com.seltafen.fitness.views.getGradientDrawable
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.SegmentConfig
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.platform.data.domain.config.theme.GradientColor
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import java.io.File

/**
 * Each instance shows the workout entry at the position passed to instance(). Comparing that
 * position with liveViewModel.activeIndex decides whether this page plays media, reacts to speech
 * cues or pauses.
 */
class ASExerciseFragment : BaseASPlayerFragment<FragmentAsExerciseBinding>() {
    /**
     * Set by each tap on the player area and cleared 1000 ms later by a posted runnable; a tap
     * that finds it still set toggles immersive mode.
     */
    var doubleClickPressedOnce = false
    private var ctaSpacing = 0  // Inset placed before the CTA icons of the exercise details
    private var videoDisabled = false     // True while the media area is hidden
    private var selectedSizeMode = ExerciseSizeMode.MEDIUM

    /**
     * The primary color is used for values and names, and the secondary one for units and labels.
     * Both are read from Theme.workoutTheme on every call, so a theme change shows up on the next
     * redraw.
     */
    private fun getTextPrimaryColor(): Int {
        return Colors.fg.primary(Theme.workoutTheme)
    }

    private fun getTextSecondaryColor(): Int {
        return Colors.fg.primaryOpacity2(Theme.workoutTheme)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Runs before the binding check. With a binding present, it styles the detail panel for
        // MEDIUM size and re-runs setUpView for the active cell.
        updateExerciseDetailUI(ExerciseSizeMode.MEDIUM)
        val binding = _binding ?: return
        // Bundle.getInt yields 0 for a missing key, so the block is skipped when there are no
        // arguments at all, and a toast is shown instead. The click listeners below keep the cell
        // fetched here, even after exerciseReloadLiveData rebuilds the view from a fresh cell.
        arguments?.getInt(KEY_POSITION)?.let { pos ->
            val exerciseDetailModel = liveViewModel.getExerciseCell(pos)
            // Cleared on every page setup; onVideoComplete sets it again when a clip ends and
            // restarts from zero.
            liveViewModel.isLooping = false
            setUpView(exerciseDetailModel)
            setUpMedia(exerciseDetailModel)
            // The YouTube listener is created once per fragment instance and attached only if
            // ytPlayerView() returns a view for the current layout.
            if (youtubePlayerListener == null) {
                youtubePlayerListener = ASYoutubePlayerListenerImpl()
                ytPlayerView()?.addYouTubePlayerListener(youtubePlayerListener!!)
            }

            // This observer is tied to the view lifecycle, so it is removed with the view.
            // updateState returns early once _binding is null.
            liveViewModel.pauseListener.observe(viewLifecycleOwner) {
                updateState()
            }

            // Start cues are handled only by the page whose position is active. Value 1 speaks the
            // full cue built by the cell, value 2 speaks "switch " followed by the primary unit
            // without its custom unit, and any other value is ignored.
            liveViewModel.startCueSpeechLiveData.observe(viewLifecycleOwner) {
                if (liveViewModel.activeIndex == pos) {
                    when (it) {
                        1 -> liveViewModel.requestSpeech(
                            exerciseDetailModel.buildSpeech(requireContext()),
                            true
                        )
                        2 -> {
                            liveViewModel.requestSpeech(
                                "switch " + exerciseDetailModel.primaryUnit(
                                    requireContext(),
                                    false
                                ), true
                            )
                        }
                    }
                }
            }
            // When this page becomes the active one, exercises whose primary is not a duration are
            // announced at once. Duration exercises are not announced here; they rely on the start
            // cue observer above.
            liveViewModel.activeIndexLiveData.observe(viewLifecycleOwner) {
                if (it != null && pos == it && !exerciseDetailModel.isPrimaryDuration()) {
                    liveViewModel.requestSpeech(
                        exerciseDetailModel.buildSpeech(requireContext()), true
                    )
                }
            }

            // getUtteranceLiveData may return null, in which case no observer is added. On a false
            // utterance for the active page, the counters are started according to the current
            // start cue value.
            liveViewModel.getUtteranceLiveData()?.observe(viewLifecycleOwner) { utterance ->
                if (utterance == false && pos == liveViewModel.activeIndex) {
                    // Returning here skips utteranceState and updateState, so an active cell that
                    // is not an ExerciseCell leaves utterance state untouched from this page.
                    if (liveViewModel.activeCell !is ExerciseCell) {
                        return@observe
                    }
                    dump("startCueSpeechLiveData Utterance : $utterance")
                    // Cue 1 runs the pre-duration countdown first when prepTime is set and
                    // exerciseStartDelay is above zero. For example, a delay of 5 goes through
                    // startPreDurationCounter, while a delay of 0 starts the duration counter at
                    // once. Cue 2 goes straight to the duration counter.
                    if (liveViewModel.startCueSpeechLiveData.value == 1) {
                        if (liveViewModel.prepTime && liveViewModel.exerciseStartDelay > 0) {
                            liveViewModel.startPreDurationCounter()

                        } else {
                            liveViewModel.startDurationCounter()
                        }
                    } else if (liveViewModel.startCueSpeechLiveData.value == 2) {
                        liveViewModel.startDurationCounter()
                    }
                }

                // These two calls run for every utterance change on every page, including inactive
                // ones; updateState then pauses inactive pages and refreshes the active one.
                liveViewModel.utteranceState(utterance)
                updateState()
            }

            // Picker mode changes both the layout and the size mode, so the constraints are
            // rebuilt for the current orientation and disableVideo is re-applied.
            liveViewModel.pickerMode.observe(viewLifecycleOwner) {
                setNoVideoView(resources.configuration.orientation)
            }

            liveViewModel.advanceMode.observe(
                viewLifecycleOwner,
                object : Observer<Boolean> { override fun onChanged(value: Boolean) {} }
            )

            // A reload re-reads the cell at this position and rebuilds both text and media, but
            // only on the active page.
            liveViewModel.exerciseReloadLiveData.observe(viewLifecycleOwner) {
                if (liveViewModel.activeIndex == pos) {
                    val reloadedCell = liveViewModel.getExerciseCell(pos)
                    setUpView(reloadedCell)
                    setUpMedia(reloadedCell)
                }
            }

            // A null loading value counts as not loading.
            liveViewModel.loadDataLD.observe(viewLifecycleOwner) {
                showLoading(it ?: false)
            }
            binding.exerciseDetails.tvExerciseName.setSafeOnClickListener {
                openExerciseDetails(exerciseDetailModel)
            }
            binding.exerciseDetails.ivDropDown.setSafeOnClickListener {
                openExerciseDetails(exerciseDetailModel)
            }
            // tvRepsWeight may be absent from a layout variant. Taps open the history sheet only
            // when the view model holds a log history, the same condition under which
            // setTrackerIcon shows the history icon.
            binding.exerciseDetails.tvRepsWeight?.setSafeOnClickListener {
                if (liveViewModel.getExerciseLogHistory() != null) {
                    showLogHistory()
                }
            }
            // Requests alternate exercises for the captured cell; setUpView shows this icon only
            // when the cell has alternates.
            binding.exerciseDetails.ivAltExs.setSafeOnClickListener {
                liveViewModel.getAlternateExercises(exerciseDetailModel) { }
            }
        }
            ?: Toast.makeText(activity, "Invalid State", Toast.LENGTH_LONG).show()

        // Detects a double tap on the player area. Each tap arms the flag and schedules it to
        // clear after 1000 ms; a tap that arrives while the flag is armed toggles immersive mode
        // before re-arming it.
        binding.clExercisePlayer.setOnClickListener {
            if (doubleClickPressedOnce) {
                handleImmersiveModeUI()
                doubleClickPressedOnce = false
            }
            doubleClickPressedOnce = true
            android.os.Handler(Looper.getMainLooper()).postDelayed({ doubleClickPressedOnce = false }, 1000)
        }
    }

    /**
     * Derives the size mode from current state instead of storing it. A disabled video wins over
     * everything; otherwise landscape, immersive mode or picker mode give SMALL, and portrait with
     * video gives MEDIUM. For example, landscape with no video is LARGE, because videoDisabled is
     * checked first.
     */
    private fun getExerciseMode(): ExerciseSizeMode {
        return if (videoDisabled) {
            ExerciseSizeMode.LARGE  // Always use large font if video is disabled
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || appPreference.isImmersiveModeEnabled() || liveViewModel.pickerMode.value == true) {
            ExerciseSizeMode.SMALL  // Landscape or immersive mode or picker mode, small font
        } else {
            ExerciseSizeMode.MEDIUM  // Portrait with video, medium font
        }
    }

    /**
     * Each font getter recomputes the size mode, so text drawn after disableVideo or a rotation
     * picks up the new size without extra state.
     */
    private fun getTimerFont(): FDFont {
        val mode = getExerciseMode()
        return when (mode) {
            ExerciseSizeMode.LARGE -> WorkoutAppearance.progress.timerFontLarge  // Large
            ExerciseSizeMode.SMALL -> WorkoutAppearance.progress.timerFontSmall  // Small
            else -> WorkoutAppearance.progress.timerFont // Medium
        }
    }

    private fun getRepsFont(): FDFont {
        val mode = getExerciseMode()
        return when (mode) {
            ExerciseSizeMode.LARGE -> WorkoutAppearance.progress.repsFontLarge  // Large
            ExerciseSizeMode.SMALL -> WorkoutAppearance.progress.repsFontSmall  // Small
            else -> WorkoutAppearance.progress.repsFont // Medium
        }
    }

    private fun getTrackerUnitFont(): FDFont {
        val mode = getExerciseMode()
        return when (mode) {
            ExerciseSizeMode.LARGE -> WorkoutAppearance.progress.unitFontLarge  // Large
            ExerciseSizeMode.SMALL -> WorkoutAppearance.progress.unitFontSmall  // Small
            else -> WorkoutAppearance.progress.unitFont // Medium
        }
    }

    /**
     * Pauses the workout before showing the detail sheet. When the cell has no remote path, the
     * pause still happens but no sheet opens.
     */
    private fun openExerciseDetails(exerciseDetailModel: ExerciseCell) {
        liveViewModel.requestPause(true)
        exerciseDetailModel.exWrap()?.remotePath?.let {
            ExerciseDetailSheetFragment.instance(it)
                .show(parentFragmentManager, "javaClass")
        }
    }

    /**
     * Pauses the workout and opens the history sheet for liveViewModel.activeIndex rather than for
     * this page's own position.
     */
    private fun showLogHistory() {
        liveViewModel.requestPause(true)
        LogHistorySheetFragment.instance(liveViewModel.activeIndex)
            .show(parentFragmentManager, "javaClass")
    }

    override fun onPlayableUrl(url: String) {
        super.onPlayableUrl(url)
    }

    /**
     * Scopes the view model to the parent fragment, so this page shares one LiveWorkoutViewModel,
     * and its LiveData, with any other fragment that asks the same parent.
     */
    override fun getLiveWorkoutViewModel(): LiveWorkoutViewModel {
        return ViewModelProviders.of(
            requireParentFragment(),
            LiveWorkoutViewModel.PrefViewModelFactory(
                requireActivity().application, appPreference
            )
        ).get(LiveWorkoutViewModel::class.java)
    }

    /**
     * Only STATE_READY is handled: the spinner is hidden and updateState decides whether the
     * now-ready player should play or stay paused on this page.
     */
    override fun onPlayerStateChange(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                Visibility(false, _binding?.progressBar)
                updateState()
            }
        }
    }

    /**
     * Loops the clip: the looping flag is raised, the position goes back to 0, and updateState
     * resumes playback if the page is still active and showVideo is set.
     */
    override fun onVideoComplete() {
        liveViewModel.isLooping = true
        seekTo(0)
        updateState()
    }

    override fun playerView(): PlayerView? {
        return _binding?.playerView
    }

    override fun ytPlayerView(): YouTubePlayerView? {
        return _binding?.ytPlayerView
    }

    /**
     * Keeps the ready player in ytPlayer and cues the video at 0 seconds, which loads it without
     * starting playback. It then hides the play, YouTube, fullscreen, seek bar, current time and
     * duration controls, so the player works as a plain media surface.
     */
    override fun onYTPlayerReady(videoId: String?, youTubePlayer: YouTubePlayer) {
        _binding?.let { binding ->
            Visibility(false, binding.progressBar)
            ytPlayer = youTubePlayer
            videoId?.let { ytPlayer?.cueVideo(it, 0f) }
            playerUiController?.showPlayPauseButton(false)
            playerUiController?.showYouTubeButton(false)
            playerUiController?.showFullscreenButton(false)
            playerUiController?.showSeekBar(false)
            playerUiController?.showCurrentTime(false)
            playerUiController?.showDuration(false)
        }
    }

    /**
     * A cued video triggers updateState, which plays it on the active page when showVideo is set
     * and pauses it otherwise.
     */
    override fun onYTPlayerStateChange(
        youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState
    ) {
        when (state) {
            PlayerConstants.PlayerState.VIDEO_CUED -> {
                updateState()
            }
            else -> {}
        }
    }

    /**
     * On a YouTube error the spinner is hidden and the media area is left as it is.
     */
    override fun onYTPlayerError(
        youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError
    ) {
        Visibility(false, _binding?.progressBar)
    }

    override fun getBindingView(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentAsExerciseBinding {
        return FragmentAsExerciseBinding.inflate(inflater, container, false)
    }

    /**
     * For downloadable media types that have a URL, a local copy named by
     * WorkoutUtils.getDownloadableFileName is used when that file exists; otherwise the remote URL
     * is resolved. The spinner is shown first and is hidden later by the player ready or error
     * callbacks.
     */
    private fun setUpVideo(exMedia: MediaModel) {
        Visibility(true, _binding?.progressBar)
        if (WorkoutUtils.downloadableMediaEnum.contains(exMedia.type) && exMedia.url != null) {
            val downloadUri = WorkoutUtils.getDownloadableFileName(exMedia)
            val file = File(downloadUri)
            if (file.exists()) {
                resolveUrl(downloadUri, exMedia.toMediaEnum())
            } else {
                resolveUrl(exMedia.url ?: "", exMedia.toMediaEnum())
            }
        } else {
            resolveUrl(exMedia.url ?: "", exMedia.toMediaEnum())
        }
    }

    /**
     * Shows a GIF in mediaIv after hiding both players. The background uses the Light-style
     * workout color when the theme style is Light, and the Light-style off-workout color
     * otherwise.
     */
    override fun setUpGif(gifUrl: String) {
        _binding?.let { binding ->
            binding.mediaIv.setBackgroundColor(
                if (Theme.style == Theme.Style.Light) Colors.bg.workout(
                    Theme.Style.Light
                ) else Colors.bg.offWorkout(Theme.Style.Light)
            )

            dump("WorkoutChanges : Gif Media")
            binding.ytPlayerView?.let { Visibility(false, ytPlayerView()) }
            Visibility(false, playerView())
            Visibility(true, binding.mediaIv, binding.progressBar)
            // Glide loads the GIF straight into mediaIv. Returning false from both callbacks lets
            // Glide still deliver the result or the error to that view after the listener has run.
            Glide.with(this)
                .asGif().load(gifUrl)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load leaves a flat translucent foreground color in place of the
                        // image and hides the spinner and both players.
                        binding.mediaIv.setImageDrawable(
                            ColorDrawable(Colors.fg.primaryOpacity1(Theme.workoutTheme))
                        )
                        Visibility(false, binding.progressBar)
                        Visibility(false, binding.playerView)
                        Visibility(false, binding.ytPlayerView)
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The GIF loops forever, so the image keeps moving for the whole exercise.
                        resource?.setLoopCount(GifDrawable.LOOP_FOREVER)
                        Visibility(false, binding.progressBar)
                        Visibility(true, binding.mediaIv)
                        return false
                    }
                }).into(binding.mediaIv)
        }
    }

    /**
     * Shows a still image from a URL or a local path. Unlike setUpGif, the request is submitted
     * without a target, so the bitmap has to be placed into mediaIv by hand inside the listener.
     */
    private fun setUpImage(imageUrl: String) {
        _binding?.let { binding ->
            binding.mediaIv.setBackgroundColor(Colors.bg.workout(Theme.workoutTheme))
            dump("WorkoutChanges : Image Media - $imageUrl")
            binding.ytPlayerView?.let { Visibility(false, ytPlayerView()) }
            Visibility(false, playerView())
            Visibility(true, binding.mediaIv, binding.progressBar)
            Glide.with(this).asBitmap().load(imageUrl).listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Submitted requests report on a worker thread, so views are touched via post
                    binding.mediaIv.post {
                        Visibility(false, binding.progressBar)
                        Visibility(false, binding.playerView)
                        Visibility(false, binding.ytPlayerView)
                        binding.mediaIv.setImageDrawable(
                            ColorDrawable(Colors.fg.primaryOpacity1(Theme.workoutTheme))
                        )
                    }
                    // Returning false only means the listener does not consume the event; the view
                    // change itself happens in the posted block.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // setImageBitmap and the visibility changes run on the main thread through
                    // post, as view updates require.
                    binding.mediaIv.post {
                        binding.mediaIv.setImageBitmap(resource)
                        Visibility(false, binding.progressBar)
                        Visibility(true, binding.mediaIv)
                    }
                    return false
                }
            }).submit()
        }
    }

    /**
     * Puts the log-history icon at the end of tvRepsWeight, tinted with the toolbar color and
     * inset by ctaSpacing, when a log history exists. With no history, the existing compound
     * drawables are left as they are. ctaSpacing comes from the last updateExerciseDetailUI run,
     * for example dimen_25 in LARGE mode.
     */
    private fun setTrackerIcon() {
        context?.let {
            if (liveViewModel.getExerciseLogHistory() != null) {
                val color = Colors.toolbar(Theme.workoutTheme)
                _binding?.exerciseDetails?.tvRepsWeight?.let { tv ->
                    val drawable = ContextCompat.getDrawable(it, com.seltafen.fitness.R.drawable.ic_log_history_ui)
                    drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                    tv.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, InsetDrawable(drawable, ctaSpacing, 0, 0, 0), null
                    )
                }
            }

        }
    }

    /**
     * Fills the detail panel for one cell. It is re-run on each updateState,
     * updateExerciseDetailUI and reload, and it returns quietly without a context or a binding.
     * For duration exercises it registers timer observers that redraw tvRepsWeight on each tick;
     * other exercises get a fixed primary value and unit, plus an optional secondary value.
     */
    internal fun setUpView(exerciseCell: ExerciseCell) {
        if (this.context == null) return
        val binding = _binding ?: return

        // The gradient runs from the opaque workout background at the bottom to fully transparent
        // at the top, so the text panel blends into the media above it.
        binding.exerciseDetailsBg.background = getGradientDrawable(
            GradientColor(
                Colors.bg.workout(Theme.workoutTheme),
                Colors.bg.workout(Theme.workoutTheme).withAlpha(0f)
            ), GradientDrawable.Orientation.BOTTOM_TOP
        )
        // The outer tvNotes is kept hidden. The notes the user sees are exerciseDetails.tvNotes,
        // whose visibility updateExerciseDetailUI sets per size mode.
        Visibility(false, binding.tvNotes)

        binding.tvNotes.setContent(
            TextContent(
                exerciseCell.group.localizedNotes,
                WorkoutAppearance.progress.tempoFont,
                getTextPrimaryColor()
            )
        )
        binding.exerciseDetails.tvNotes.setContent(
            TextContent(
                exerciseCell.group.localizedNotes,
                WorkoutAppearance.progress.tempoFont,
                Colors.fg.gray(Theme.workoutTheme)
            )
        )

        val ctaColor = Colors.toolbar(Theme.workoutTheme)
        binding.progressBar.setup(
            Theme.workoutTheme,
            Colors.tints.workout
        )

        // The Silbe template uses a double-arrow icon from the app module's resources; other
        // templates use the single arrow from the UI module.
        if (Theme.template == ThemeConfig.Template.Silbe) {
            binding.exerciseDetails.ivDropDown.setImageResource(com.seltafen.fitness.R.drawable.ic_ex_double_down_arrow)
        } else {
            binding.exerciseDetails.ivDropDown.setImageResource(R.drawable.ic_ex_down_arrow)
        }
        binding.exerciseDetails.ivDropDown.setColorFilter(ctaColor)
        binding.exerciseDetails.ivAltExs.setColorFilter(ctaColor)
        Visibility(exerciseCell.hasAlternates(), binding.exerciseDetails.ivAltExs)
        // The drop-down is shown unless the trainer returns false. With no trainer, the null
        // result is also not false, so the icon stays visible.
        Visibility(
            TrainerRepository.getTrainer()?.isExDropDownEnabled() != false,
            binding.exerciseDetails.ivDropDown
        )

        // tracker may be null; the reps and timer lines below then fall back to the shorter form
        // without a secondary value.
        val tracker = ExTracker.getExTrackerSecondary(requireContext(), exerciseCell.exMeta())
        val primaryTrackerType = ExTracker.getPrimaryType(exerciseCell.exMeta())
        with(binding.exerciseDetails) {
            updateSetText(ExerciseSizeMode.MEDIUM)
            // A missing name shows as "--", while a blank name stays blank after trim. The name
            // font follows the current size mode.
            updateExerciseName(exerciseCell.exWrap()?.exDetail?.nameLocalized?.trim() ?: "--",
                getExerciseMode())

            // The tempo comes from the group's meta entry whose refPath equals the cell's remote
            // path; with no matching entry, tvTempo keeps its previous content and visibility. The
            // digits are joined with " - " and padded with two spaces, so tempo [3, 1, 2] gives "3
            // - 1 - 2  ".
            context?.let { context ->
                exerciseCell.group.exerciseMetaList?.let { exMetaList ->
                    exMetaList.firstOrNull { exMeta ->
                        exMeta.refPath == exerciseCell.exerciseWrap?.remotePath
                    }?.let { meta ->
                        val tempoStr =
                            (meta.tempo?.map { n -> n.toString() }?.mapIndexed { idx, n ->
                                if (idx == 0) n else " - $n"
                            }?.joinToString("") ?: "") + "  "
                        // restStr is the label from keyToString("tempo", R.string.tempo); it is
                        // drawn after the digits in the tracker unit font.
                        val restStr = with(context) { keyToString("tempo", R.string.tempo) }

                        tvTempo.setContents(

                            TextContent(
                                tempoStr,
                                when (getExerciseMode()) {
                                    ExerciseSizeMode.LARGE -> WorkoutAppearance.progress.tempoFontLarge
                                    ExerciseSizeMode.SMALL -> WorkoutAppearance.progress.tempoFontSmall
                                    ExerciseSizeMode.MEDIUM -> WorkoutAppearance.progress.tempoFont
                                }, getTextPrimaryColor()
                            ), TextContent(restStr, getTrackerUnitFont(), getTextSecondaryColor())
                        )
                        // tvTempo is shown only when the meta has a tempo list and the label is
                        // non-empty. A null tempo still produces a two-space string, which is then
                        // hidden.
                        Visibility(meta.tempo != null && restStr.isNotEmpty(), tvTempo)
                    }
                }
            }
            // Tapping the set label opens the detail sheet only when the group has notes.
            if (exerciseCell.group.localizedNotes.isNullOrEmpty().not()) {
                binding.exerciseDetails.tvSetText?.setSafeOnClickListener {
                    openExerciseDetails(exerciseCell)
                }
            }
            // A DURATION primary tracker switches the reps line to live timers; every other
            // tracker type shows static text in the else branch.
            if (primaryTrackerType == ExerciseType.DURATION.value) {
                val sideString =
                    exerciseCell.exMeta().side ?: exerciseCell.exWrap()?.exDetail?.side
                // A side of "none", null or empty means no side; any other non-empty value makes
                // the timer line show the primary unit after the time.
                val isSide =
                    if (sideString == "none") false else sideString.isNullOrEmpty().not()

                // Each tick converts the remaining milliseconds to Int and formats them; a null
                // value skips the redraw.
                liveViewModel.durationTimerLiveData.observe(viewLifecycleOwner) { timeLeftInMillis ->

                    timeLeftInMillis?.toInt()?.let { time ->
                        val timeString = formatMinutesOfExercise(time)
                        val unit = if (isSide) {
                            exerciseCell.primaryUnit(requireContext(), includeCustomUnit = false)
                        } else ""


                        // The history icon is applied before the text on each tick, so its inset
                        // follows the current ctaSpacing.
                        setTrackerIcon()

                        // With a secondary tracker, the line reads: time, side unit, a space, the
                        // tracker's value for the current set, and its unit. Only the last piece
                        // auto-sizes.
                        tracker?.let { tracker ->
                            tvRepsWeight.setContents(
                                TextContent(
                                    timeString.toString(), getTimerFont(), getTextPrimaryColor()
                                ), TextContent(
                                    unit, getTrackerUnitFont(), getTextSecondaryColor()
                                ),
                                TextContent(" ", getRepsFont(), getTextPrimaryColor()),
                                TextContent(
                                    tracker.getSingleDisplayValue(exerciseCell.currentSet)?.first
                                        ?: "",
                                    getRepsFont(),
                                    getTextPrimaryColor()
                                ),
                                TextContent(
                                    tracker.unit,
                                    getTrackerUnitFont(),
                                    getTextSecondaryColor(),
                                ).apply {
                                    autoSize = true
                                },
                            )
                        } ?: run {
                            // Without a secondary tracker, only the time and the side unit are
                            // drawn, and the unit auto-sizes.
                            tvRepsWeight.setContents(
                                TextContent(
                                    timeString.toString(), getTimerFont(), getTextPrimaryColor()
                                ),
                                TextContent(
                                    unit, getTrackerUnitFont(), getTextSecondaryColor()
                                ).apply {
                                    autoSize = true
                                },
                            )
                        }
                    }
                }


                // Countdown before the exercise: the startsInText label comes first, and negative
                // remainders are shown as zero, so -300 ms is formatted as
                // formatMinutesOfExercise(0).
                liveViewModel.preDurationTimerLiveData.observe(viewLifecycleOwner) { timeLeftInMillis ->
                    timeLeftInMillis?.toInt()?.let { time ->
                        val text = getString(R.string.startsInText)
                        val timeString = if (time < 0) {
                            formatMinutesOfExercise(0)
                        } else {
                            formatMinutesOfExercise(time)
                        }

                        setTrackerIcon()

                        tracker?.let { tracker ->


                            tvRepsWeight.setContents(

                                TextContent(
                                    text, getTrackerUnitFont(), getTextSecondaryColor()
                                ),
                                TextContent(
                                    timeString.toString(),
                                    getTimerFont(),
                                    getTextPrimaryColor()
                                ),
                                TextContent(" ", getRepsFont(), getTextPrimaryColor()),
                                TextContent(
                                    tracker.getSingleDisplayValue(exerciseCell.currentSet)?.first
                                        ?: "",
                                    getRepsFont(),
                                    getTextPrimaryColor()
                                ),
                                TextContent(
                                    tracker.unit,
                                    getTrackerUnitFont(),
                                    getTextSecondaryColor(),
                                ).apply {
                                    autoSize = true
                                },
                            )
                        } ?: run {
                            // Without a tracker, the label uses the primary color and the time the
                            // secondary one, and the time is the piece that auto-sizes.
                            tvRepsWeight.setContents(
                                TextContent(
                                    text, getTrackerUnitFont(), getTextPrimaryColor()
                                ),
                                TextContent(
                                    timeString.toString(),
                                    getTimerFont(),
                                    getTextSecondaryColor()
                                ).apply {
                                    autoSize = true
                                },
                            )
                        }
                    }
                }
            } else {
                // Non-duration exercises draw fixed text taken from the cell: the primary value
                // and unit, and a secondary value and unit when present.
                val primaryValue = exerciseCell.primaryText()
                val unit = exerciseCell.primaryUnit(requireContext(), includeCustomUnit = false)
                val secondaryValue = exerciseCell.secondaryValue()
                val secondaryUnit = exerciseCell.secondaryUnit()

                // perString is the long per-word resource and perTwo the per-side symbol looked up
                // by key; both serve only to rewrite the unit text.
                val perString = getString(R.string.perLong)
                val perTwo = with(requireContext()) {
                    keyToString(
                        "woPerSideSymbol", R.string.perShort
                    )
                }

                // Format primary unit
                val displayUnit = unit.lowercase().let {
                    // When the lower-cased unit contains the long per-word, every "reps" is
                    // removed from it before splitting.
                    if (it.contains(perString)) it.replace("reps", "") else it
                }

                // For a plain "reps" unit, the split gives ["reps"] and lastIndex is 0, so the
                // text stays "reps". When the first part is not "reps", the long per-word is
                // replaced with perTwo, ignoring case.
                val unitText = displayUnit.split(perString).let { parts ->
                    if (parts[0] == "reps") {
                        if (parts.lastIndex > 0) "/${parts[parts.lastIndex]}" else parts[parts.lastIndex]
                    } else {
                        displayUnit.replace(perString, perTwo, ignoreCase = true)
                    }
                }

                // The history icon is set before the reps text, under the same log-history
                // condition as the tap handler.
                setTrackerIcon()

                // The short form is used when there is no secondary tracker or the secondary value
                // is blank. Otherwise a space, the secondary value and its unit follow, and the
                // secondary unit auto-sizes.
                if (tracker == null || secondaryValue.isBlank()) {

                    tvRepsWeight.setContents(
                        TextContent(
                            primaryValue, getRepsFont(), getTextPrimaryColor()
                        ),
                        TextContent(
                            unitText, getTrackerUnitFont(), getTextSecondaryColor()
                        ).apply {
                            autoSize = true
                        },
                    )


                } else {

                    tvRepsWeight.setContents(
                        TextContent(
                            primaryValue, getRepsFont(), getTextPrimaryColor()
                        ),
                        TextContent(
                            unitText, getTrackerUnitFont(), getTextSecondaryColor()
                        ),
                        TextContent(" ", getRepsFont(), getTextPrimaryColor()),
                        TextContent(
                            secondaryValue, getRepsFont(), getTextPrimaryColor()
                        ),
                        TextContent(
                            secondaryUnit, getTrackerUnitFont(), getTextSecondaryColor()
                        ).apply {
                            autoSize = true
                        },
                    )
                }
            }
        }
        // Requests a new layout pass so the panel is measured again after its text, fonts and
        // drawables changed.
        binding.exerciseDetails.root.requestLayout()
    }

    /**
     * Builds the label shown before the set number from the group type. The word is R.string.set
     * unless the type's segment config reports it is not a set, in which case R.string.round is
     * used. The Prefix setting then picks the capitalized type text, that word, or both joined by
     * a space; a type with no config gets the set word.
     */
    private fun prefixText(type: String): String {
        var prefixResId = if (ExerciseTypeWo.from(type)?.segmentConfig()?.isSet() != false) {
            R.string.set // Set mode
        } else {
            R.string.round // Round mode
        }

        val prefixString = when (ExerciseTypeWo.from(type)?.segmentConfig()?.prefix) {
            SegmentConfig.Prefix.ONLY_SELF.v -> {
                // ONLY_SELF shows just the capitalized text that keyToString returns for the type,
                // or nothing when there is no context.
                context?.keyToString(type)?.capitalize() ?: ""
            }

            SegmentConfig.Prefix.ONLY_TYPE.v -> {
                getString(prefixResId)
            }

            // BOTH joins the capitalized type text and the capitalized set or round word with one
            // space.
            SegmentConfig.Prefix.BOTH.v -> {
                "${
                    context?.keyToString(type)?.capitalize() ?: ""
                } ${
                    getString(prefixResId).capitalize()
                }"
            }

            else -> {
                getString(prefixResId)
            }
        }
        return prefixString
    }

    /**
     * Makes the same media decision as setUpMedia, setting noVideo and calling disableVideo, but
     * without loading anything; updateState uses it to re-check the active cell.
     */
    private fun checkMediaVisibility(exerciseDetailModel: ExerciseCell) {
        // The first media entry of type Vimeo, YouTube, link, video or image decides, and a null
        // or empty URL hides the media area. The fallback after ?: also runs when exDetail has no
        // media list or no matching entry, because the inner chain then evaluates to null.
        exerciseDetailModel.exWrap()?.exDetail?.let { exDetail ->
            exDetail.media?.filter {
                (it.type == MediaEnums.VIMEO.value || it.type == MediaEnums.YOUTUBE.value) || (it.type == MediaEnums.LINK.value || it.type == MediaEnums.VIDEO.value) || (it.type == MediaEnums.IMAGE.value)
            }?.getOrNull(0)?.let { exMedia ->
                exMedia.url?.let {
                    if (it.isEmpty()) {
                        liveViewModel.noVideo = true
                        disableVideo(true)
                        return
                    } else {
                        liveViewModel.noVideo = false
                        disableVideo(false)
                    }
                } ?: run {
                    liveViewModel.noVideo = true
                    disableVideo(true)
                    return
                }
            }
        } ?: run {
            // Without matching media, a non-empty thumbnail keeps the media area visible when
            // showThumbnail() allows it; in every other case noVideo is set and the area is
            // hidden.
            if (liveViewModel.showThumbnail()) {
                if (exerciseDetailModel.exWrap()?.exDetail?.thumbnail.isNullOrEmpty().not()) {
                    liveViewModel.noVideo = false
                    disableVideo(false)
                    return
                }
            }
            liveViewModel.noVideo = true
            disableVideo(true)
        }
    }

    /**
     * Chooses and loads the media for a cell and records the outcome in liveViewModel.noVideo,
     * which updateState and the layout code read. An IMAGE whose URL does not end in ".gif" goes
     * to setUpImage. A GIF image and every other matching type go through setUpVideo and the base
     * player's URL resolution.
     */
    internal fun setUpMedia(exerciseCell: ExerciseCell) {
        exerciseCell.exWrap()?.exDetail?.let { exDetail ->
            exDetail.media?.filter {
                (it.type == MediaEnums.VIMEO.value || it.type == MediaEnums.YOUTUBE.value) || (it.type == MediaEnums.LINK.value || it.type == MediaEnums.VIDEO.value) || (it.type == MediaEnums.IMAGE.value)
            }?.getOrNull(0)?.let { exMedia ->
                exMedia.url?.let {
                    if (it.isEmpty()) {
                        liveViewModel.noVideo = true
                        disableVideo(true)
                        return
                    } else {
                        liveViewModel.noVideo = false
                        disableVideo(false)
                        if (exMedia.type == MediaEnums.IMAGE.value && it.endsWith(".gif")
                                .not()
                        ) setUpImage(it)
                        else setUpVideo(exMedia)
                    }
                } ?: run {
                    liveViewModel.noVideo = true
                    disableVideo(true)
                    return
                }
            }
        } ?: run {
            // Thumbnail fallback: a downloaded copy is used when its file exists, otherwise the
            // thumbnail URL. Either way it is shown as a still image through setUpImage.
            if (liveViewModel.showThumbnail()) {
                if (exerciseCell.exWrap()?.exDetail?.thumbnail.isNullOrEmpty().not()) {
                    liveViewModel.noVideo = false
                    disableVideo(false)
                    dump("ImageUrl : 5 - ${exerciseCell.exWrap()?.remotePath}")
                    exerciseCell.exWrap()?.exDetail?.thumbnail?.let { url ->
                        MediaModel(MediaEnums.IMAGE.value, url).let {
                            val downloadUri = WorkoutUtils.getDownloadableFileName(it)
                            if (File(downloadUri).exists()) {
                                setUpImage(downloadUri)
                            } else setUpImage(url)
                        }
                    }
                    return
                }
            }
            liveViewModel.noVideo = true
            disableVideo(true)
        }
    }

    /**
     * Both resume and pause run updateState, which plays or pauses depending on whether this page
     * is active and showVideo is set.
     */
    override fun onResume() {
        super.onResume()
        updateState()
    }

    override fun onPause() {
        super.onPause()
        updateState()
    }

    /**
     * Central refresh for this page. A page whose position differs from activeIndex is paused and
     * nothing else changes; missing arguments give position -1.
     */
    private fun updateState() {
        val binding = _binding ?: return
        val position = arguments?.getInt(KEY_POSITION) ?: -1
        if (position != liveViewModel.activeIndex) {
            pause()
            return
        }
        // Immersive mode fills the frame, cropping the video with ZOOM and the image with
        // CENTER_CROP. Otherwise square videos still use ZOOM, other videos use FIT, and images
        // use FIT_CENTER so the whole image shows.
        if (appPreference.isImmersiveModeEnabled()) {
            if (binding.playerView != null) {
                playerView()?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            }
            binding.mediaIv?.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            if (binding.playerView != null) {
                if (liveViewModel.isVideoSquare) {
                    playerView()?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                } else {
                    playerView()?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                }
            }
            binding.mediaIv?.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // Mute state is re-applied on each refresh, and then playback is started or paused
        // according to showVideo.
        mute(liveViewModel.shouldMute())
        if (liveViewModel.showVideo) {
            playerState()
        } else {
            pause()
        }
        // Text and media visibility are rebuilt for the active cell; these casts require the
        // active cell to be an ExerciseCell.
        setUpView(liveViewModel.activeCell as ExerciseCell)
        checkMediaVisibility(liveViewModel.activeCell as ExerciseCell)
        // This final disableVideo call overrides the one made inside checkMediaVisibility, hiding
        // the media when showVideo is off even if the cell has media.
        disableVideo(!liveViewModel.showVideo || liveViewModel.noVideo)
    }

    /**
     * Records whether the media area is hidden, and toggles the YouTube view or the player
     * container, plus the gradient and image view. videoDisabled is stored before the binding
     * check, so getExerciseMode sees it even without a view. The size update is posted so it runs
     * after the visibility change, and callUIUpdate=false lets setNoVideoView call in here without
     * being called back.
     */
    private fun disableVideo(value: Boolean, callUIUpdate: Boolean = true) {
        videoDisabled = value
        val binding = _binding ?: return

        if (isYoutubePlayer && binding.ytPlayerView != null) {
            Visibility(!value, ytPlayerView())
        } else {
            Visibility(!value, binding.clExercisePlayer)
        }
        Visibility(
            !value, binding.exerciseDetailsBg, binding.mediaIv
        )
        // When hiding, the spinner goes too and the container backgrounds turn transparent;
        // showing again does not restore those backgrounds here.
        if (value) {
            Visibility(false, binding.progressBar)
            binding.clExercise?.setBackgroundColor(Color.TRANSPARENT)
            binding.videoView?.setBackgroundColor(Color.TRANSPARENT)
        }

        binding.exerciseDetails.root.post {
            // The posted work is skipped if the fragment was detached or hidden in the meantime.
            if (isDetached) return@post
            if (isVisible.not()) return@post
            updateExerciseDetailUI(getExerciseMode())  // Force UI update when video state changes
            if (callUIUpdate) {
                resources.configuration?.let { config ->
                    setNoVideoView(config.orientation, false)
                }
            }
        }
    }

    /**
     * Draws the name in the font for the given size mode. It then gives the set, name, reps and
     * tempo texts the same drop shadow: radius 2 and offset 2,2, in the drop-shadow color at its
     * ambient opacity.
     */
    private fun updateExerciseName(text: String, size: ExerciseSizeMode = ExerciseSizeMode.MEDIUM) {
        _binding?.exerciseDetails?.tvExerciseName?.setContents(

            TextContent(
                text, when (size) {
                    ExerciseSizeMode.LARGE -> WorkoutAppearance.progress.exerciseFontLarge

                    ExerciseSizeMode.SMALL -> WorkoutAppearance.progress.exerciseFontSmall

                    ExerciseSizeMode.MEDIUM -> WorkoutAppearance.progress.exerciseFont
                }, getTextPrimaryColor()
            )
        )

        _binding?.exerciseDetails?.tvSetText?.setShadowLayer(
            2f,
            2f,
            2f,
            Shadows.dropShadow.color.withAlpha(Shadows.dropShadow.ambientOpacity)
        )
        _binding?.exerciseDetails?.tvExerciseName?.setShadowLayer(
            2f,
            2f,
            2f,
            Shadows.dropShadow.color.withAlpha(Shadows.dropShadow.ambientOpacity)
        )
        _binding?.exerciseDetails?.tvRepsWeight?.setShadowLayer(
            2f,
            2f,
            2f,
            Shadows.dropShadow.color.withAlpha(Shadows.dropShadow.ambientOpacity)
        )
        _binding?.exerciseDetails?.tvTempo?.setShadowLayer(
            2f,
            2f,
            2f,
            Shadows.dropShadow.color.withAlpha(Shadows.dropShadow.ambientOpacity)
        )
    }

    /**
     * Draws the set line as prefix, current set and total, so a prefix P with current set 2 of 4
     * sets gives "P 2/ 4". It reads the active cell rather than this page's own cell, and does
     * nothing when that cell is not an ExerciseCell.
     */
    private fun updateSetText(size: ExerciseSizeMode = ExerciseSizeMode.MEDIUM) {
        val exerciseDetailModel = liveViewModel.activeCell as? ExerciseCell ?: return
        // A missing type, or one equal to the default set type after lower-casing, is passed to
        // prefixText as an empty type.
        val type = if (exerciseDetailModel.group.type.isNullOrEmpty()
                .not() && exerciseDetailModel.group.type?.lowercase() != WorkoutSetType.DEFAULT.value
        ) {
            exerciseDetailModel.group.type ?: ""
        } else {
            ""
        }
        // AMRAP cells show no total; other cells show "/ " followed by group.sets().
        val totalSets = "${
            if (exerciseDetailModel.isAmrap()) "" else "/ ${exerciseDetailModel.group.sets()}"
        }"
        _binding?.exerciseDetails?.tvSetText?.setContents(

            TextContent(
                prefixText(type), when (size) {
                    ExerciseSizeMode.LARGE -> WorkoutAppearance.progress.setFontLarge

                    ExerciseSizeMode.SMALL -> WorkoutAppearance.progress.setFontSmall

                    ExerciseSizeMode.MEDIUM -> WorkoutAppearance.progress.setFont
                }, getTextSecondaryColor()
            ), TextContent(
                " ${exerciseDetailModel.currentSet}", when (size) {
                    ExerciseSizeMode.LARGE -> WorkoutAppearance.progress.setCompletedFontLarge

                    ExerciseSizeMode.SMALL -> WorkoutAppearance.progress.setCompletedFontSmall

                    ExerciseSizeMode.MEDIUM -> WorkoutAppearance.progress.setCompletedFont
                }, getTextPrimaryColor()
            ), TextContent(
                totalSets, when (size) {
                    ExerciseSizeMode.LARGE -> WorkoutAppearance.progress.setTotalFontLarge

                    ExerciseSizeMode.SMALL -> WorkoutAppearance.progress.setTotalFontSmall

                    ExerciseSizeMode.MEDIUM -> WorkoutAppearance.progress.setTotalFont
                }, getTextPrimaryColor()
            )
        )
    }

    /**
     * Applies a size mode to the detail panel: notes visibility and line count, CTA spacing, tempo
     * size, reps height, paddings, margins and notes icon size. It then re-runs setUpView for the
     * active cell. disableVideo's posted step calls it with the mode from getExerciseMode.
     */
    private fun updateExerciseDetailUI(
        value: ExerciseSizeMode
    ) {
        selectedSizeMode = value
        val binding = _binding ?: return
        val metric = resources

        val exerciseDetailsBinding = binding.exerciseDetails
        val exerciseDetailModel = liveViewModel.activeCell as? ExerciseCell

        // Notes state comes from the active cell; with no ExerciseCell active, notesAvailable is
        // false and no notes icon is built.
        val notesAvailable = exerciseDetailModel?.group?.localizedNotes.isNullOrEmpty()
            .not()
        // The notes icon is tinted here and again after conversion to a bitmap below. The SRC_IN
        // filter there recolors it with the toolbar color while keeping its shape.
        val notesDrawable = if (notesAvailable) {
            this.activity?.run {
                ContextCompat.getDrawable(this, R.drawable.ic_notes_black_2)?.apply {
                    colorFilter = PorterDuffColorFilter(
                        Colors.fg.primary(Theme.workoutTheme), PorterDuff.Mode.SRC_IN
                    )
                }
            }
        } else null
        updateSetText(value)
        // The name is redrawn from the text already in the view, so only its font changes with the
        // mode.
        updateExerciseName(
            exerciseDetailsBinding.tvExerciseName.text.toString(), value
        )

        val drawable: Bitmap? = when (value) {
            ExerciseSizeMode.LARGE -> {
                // In landscape, notes appear only when they exist, picker mode is off and no video
                // is shown; in portrait, the video check is dropped.
                if (metric.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Visibility(
                        notesAvailable && liveViewModel.pickerMode.value != true && (liveViewModel.showVideo.not() || liveViewModel.noVideo),
                        exerciseDetailsBinding.tvNotes
                    )
                } else {
                    Visibility(notesAvailable && liveViewModel.pickerMode.value != true, exerciseDetailsBinding.tvNotes)
                }
                exerciseDetailsBinding.tvNotes.maxLines = 4
                // ctaSpacing feeds the inset of the notes and history icons and the start margin
                // of the alternates icon, so it is set before any of them are applied.
                ctaSpacing = metric.getDimensionPixelSize(R.dimen.dimen_25)
                // setTextSize(float) takes scaled pixels, so the tempo is 16sp in LARGE, 14sp in
                // MEDIUM and 13sp in SMALL.
                exerciseDetailsBinding.tvTempo.setTextSize(16f)
                (exerciseDetailsBinding.tvRepsWeight.layoutParams as ConstraintLayout.LayoutParams).height =
                    metric.getDimensionPixelSize(R.dimen.dimen_54)
                exerciseDetailsBinding.tvExerciseName.setLineSpacing(3f, 1f)
                binding.exerciseDetails.root.setPadding(
                    metric.getDimensionPixelSize(R.dimen.dimen_20),
                    metric.getDimensionPixelSize(R.dimen.dimen_25),
                    metric.getDimensionPixelSize(R.dimen.dimen_20),
                    metric.getDimensionPixelSize(R.dimen.dimen_25)
                )
                (exerciseDetailsBinding.tvExerciseName.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.dimen_24), 0, 0
                )
                (exerciseDetailsBinding.tvRepsWeight.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.margin_24), 0, 0
                )
                (exerciseDetailsBinding.tvTempo.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.margin_24), 0, 0
                )
                (exerciseDetailsBinding.ivAltExs.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    ctaSpacing, 0, 0, 0
                )
                // The branch value is the notes icon as a bitmap: a dimen_16 square in LARGE and a
                // dimen_14 square in the other modes. It is null when there are no notes.
                notesDrawable?.toBitmap(
                    metric.getDimensionPixelSize(R.dimen.dimen_16),
                    metric.getDimensionPixelSize(R.dimen.dimen_16)
                )
            }

            ExerciseSizeMode.SMALL -> {
                // SMALL mode always hides the notes and leaves tvNotes.maxLines unchanged.
                Visibility(false, exerciseDetailsBinding.tvNotes)
                ctaSpacing = metric.getDimensionPixelSize(R.dimen.dimen_20)
                exerciseDetailsBinding.tvTempo.setTextSize(13f)
                (exerciseDetailsBinding.tvRepsWeight.layoutParams as ConstraintLayout.LayoutParams).height =
                    metric.getDimensionPixelSize(R.dimen.dimen_32)
                exerciseDetailsBinding.tvExerciseName.setLineSpacing(2f, 1f)
                binding.exerciseDetails.root.setPadding(
                    metric.getDimensionPixelSize(com.seltafen.fitness.R.dimen.dimen_15),
                    metric.getDimensionPixelSize(R.dimen.dimen_20),
                    metric.getDimensionPixelSize(com.seltafen.fitness.R.dimen.dimen_15),
                    metric.getDimensionPixelSize(R.dimen.dimen_20)
                )
                (exerciseDetailsBinding.tvExerciseName.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.dimen_12), 0, 0
                )
                (exerciseDetailsBinding.tvRepsWeight.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.margin_12), 0, 0
                )
                (exerciseDetailsBinding.tvTempo.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.margin_12), 0, 0
                )
                (exerciseDetailsBinding.ivAltExs.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    ctaSpacing, 0, 0, 0
                )
                notesDrawable?.toBitmap(
                    metric.getDimensionPixelSize(R.dimen.dimen_14),
                    metric.getDimensionPixelSize(R.dimen.dimen_14)
                )
            }

            ExerciseSizeMode.MEDIUM -> {
                if (metric.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Visibility(
                        notesAvailable && liveViewModel.pickerMode.value != true && (liveViewModel.showVideo.not() || liveViewModel.noVideo),
                        exerciseDetailsBinding.tvNotes
                    )
                } else {
                    Visibility(notesAvailable && liveViewModel.pickerMode.value != true, exerciseDetailsBinding.tvNotes)
                }
                // MEDIUM caps the notes at two lines, against four in LARGE.
                exerciseDetailsBinding.tvNotes.maxLines = 2
                ctaSpacing = metric.getDimensionPixelSize(R.dimen.dimen_20)
                exerciseDetailsBinding.tvTempo.setTextSize(14f)
                (exerciseDetailsBinding.tvRepsWeight.layoutParams as ConstraintLayout.LayoutParams).height =
                    metric.getDimensionPixelSize(R.dimen.dimen_38)
                exerciseDetailsBinding.tvExerciseName.setLineSpacing(3f, 1f)
                binding.exerciseDetails.root.setPadding(
                    metric.getDimensionPixelSize(R.dimen.dimen_20),
                    metric.getDimensionPixelSize(com.seltafen.fitness.R.dimen.dimen_30),
                    metric.getDimensionPixelSize(R.dimen.dimen_20),
                    metric.getDimensionPixelSize(com.seltafen.fitness.R.dimen.dimen_30)
                )
                (exerciseDetailsBinding.tvExerciseName.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.dimen_18), 0, 0
                )
                (exerciseDetailsBinding.tvRepsWeight.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.margin_18), 0, 0
                )
                (exerciseDetailsBinding.tvTempo.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0, metric.getDimensionPixelSize(R.dimen.margin_18), 0, 0
                )
                (exerciseDetailsBinding.ivAltExs.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    ctaSpacing, 0, 0, 0
                )
                notesDrawable?.toBitmap(
                    metric.getDimensionPixelSize(R.dimen.dimen_14),
                    metric.getDimensionPixelSize(R.dimen.dimen_14)
                )
            }
        }

        drawable?.let {
            val ctaColor = Colors.toolbar(Theme.workoutTheme)
            // The bitmap is wrapped with the resources' density and recolored with the toolbar
            // color, then inset by ctaSpacing at the end of the set text.
            val d = BitmapDrawable(metric, drawable)
            d.colorFilter = PorterDuffColorFilter(ctaColor, PorterDuff.Mode.SRC_IN)
            exerciseDetailsBinding.tvSetText.setCompoundDrawablesWithIntrinsicBounds(
                null, null, InsetDrawable(d, ctaSpacing, 0, 0, 0), null
            )
        }

        // setUpView runs last, so the reps line and the tracker icon pick up the new fonts and
        // ctaSpacing.
        val activeCell = liveViewModel.activeCell
        if (activeCell is ExerciseCell) {
            setUpView(activeCell)
        }
    }

    /**
     * Sets uniform auto-sizing on the reps line from 8sp up to 48sp, 24sp or 32sp for LARGE, SMALL
     * and MEDIUM, in 2sp steps.
     */
    private fun setPrimaryTextAutoSize(value: ExerciseSizeMode) {
        val binding = _binding ?: return
        val exerciseDetailsBinding = binding.exerciseDetails
        when (value) {
            ExerciseSizeMode.LARGE -> {
                exerciseDetailsBinding.tvRepsWeight.setAutoSizeTextTypeUniformWithConfiguration(
                    8, 48, 2, TypedValue.COMPLEX_UNIT_SP
                )
            }

            ExerciseSizeMode.SMALL -> {
                exerciseDetailsBinding.tvRepsWeight.setAutoSizeTextTypeUniformWithConfiguration(
                    8, 24, 2, TypedValue.COMPLEX_UNIT_SP
                )
            }

            ExerciseSizeMode.MEDIUM -> {
                exerciseDetailsBinding.tvRepsWeight.setAutoSizeTextTypeUniformWithConfiguration(
                    8, 32, 2, TypedValue.COMPLEX_UNIT_SP
                )
            }
        }
    }

    /**
     * Rebuilds the constraints for the new orientation; setNoVideoView also re-applies
     * disableVideo, whose posted step recomputes the size mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setNoVideoView(newConfig.orientation)
    }

    /**
     * Repositions the detail panel inside clExercise by cloning its current constraints, editing
     * them and applying them back. With no video the panel is centered vertically; with video it
     * is pinned low with bias 1 and the video is tied to it. callDisableVideo=false is passed by
     * disableVideo's posted step and by the immersive toggle, so neither changes video visibility
     * here.
     */
    private fun setNoVideoView(orientation: Int, callDisableVideo: Boolean = true) {
        val binding = _binding ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.clExercise)
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                val exDeBo = binding.exerciseDetails
                // Landscape without video: the panel's top meets the parent's top and its width is
                // 75% of the parent, or 100% in picker mode, at bias 0.5. A dpToPixels(48) top
                // margin is added after applying.
                if ((!liveViewModel.showVideo || liveViewModel.noVideo)) {
                    constraintSet.connect(
                        exDeBo.root.id,
                        ConstraintSet.TOP,
                        binding.clExercise.id,
                        ConstraintSet.TOP
                    )
                    constraintSet.constrainPercentWidth(
                        exDeBo.root.id, if (liveViewModel.pickerMode.value == true) 1f else 0.75f
                    )
                    constraintSet.setVerticalBias(com.seltafen.fitness.R.id.exerciseDetails, 0.5f)
                } else {
                    // Landscape with video: the video's bottom lines up with the panel's bottom,
                    // so the panel overlays the lower part of the video, and the panel spans the
                    // full width.
                    constraintSet.connect(
                        binding.videoView.id,
                        ConstraintSet.BOTTOM,
                        exDeBo.root.id,
                        ConstraintSet.BOTTOM
                    )
                    constraintSet.clear(exDeBo.root.id, ConstraintSet.TOP)
                    constraintSet.constrainPercentWidth(exDeBo.root.id, 1f)
                    constraintSet.setVerticalBias(com.seltafen.fitness.R.id.exerciseDetails, 1f)
                }
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                // In portrait picker mode the video is always bottom-aligned with the panel; only
                // the panel's vertical placement depends on whether video is shown.
                if (liveViewModel.pickerMode.value == true) {
                    constraintSet.connect(
                        binding.videoView.id,
                        ConstraintSet.BOTTOM,
                        binding.exerciseDetails.root.id,
                        ConstraintSet.BOTTOM
                    )
                    if (!liveViewModel.showVideo || liveViewModel.noVideo) {
                        constraintSet.connect(
                            binding.exerciseDetails.root.id,
                            ConstraintSet.TOP,
                            binding.clExercise.id,
                            ConstraintSet.TOP
                        )
                        constraintSet.setVerticalBias(com.seltafen.fitness.R.id.exerciseDetails, 0.5f)
                    } else {
                        constraintSet.setVerticalBias(com.seltafen.fitness.R.id.exerciseDetails, 1f)
                        constraintSet.clear(binding.exerciseDetails.root.id, ConstraintSet.TOP)
                    }
                } else {
                    if (!liveViewModel.showVideo || liveViewModel.noVideo) {
                        constraintSet.connect(
                            binding.exerciseDetails.root.id,
                            ConstraintSet.TOP,
                            binding.clExercise.id,
                            ConstraintSet.TOP
                        )
                        constraintSet.setVerticalBias(com.seltafen.fitness.R.id.exerciseDetails, 0.5f)
                    } else {
                        // Immersive mode lets the video run behind the panel down to its bottom;
                        // otherwise the video ends where the panel begins, so the two stack.
                        if (appPreference.isImmersiveModeEnabled()) {
                            constraintSet.connect(
                                binding.videoView.id,
                                ConstraintSet.BOTTOM,
                                binding.exerciseDetails.root.id,
                                ConstraintSet.BOTTOM
                            )
                        } else {
                            constraintSet.connect(
                                binding.videoView.id,
                                ConstraintSet.BOTTOM,
                                binding.exerciseDetails.root.id,
                                ConstraintSet.TOP
                            )
                        }
                        constraintSet.clear(binding.exerciseDetails.root.id, ConstraintSet.TOP)
                        constraintSet.setVerticalBias(com.seltafen.fitness.R.id.exerciseDetails, 1f)
                    }
                }
                // Portrait always sets the full width, replacing the 75% landscape value that the
                // cloned set may carry.
                constraintSet.constrainPercentWidth(binding.exerciseDetails.root.id, 1f)
            }
        }
        constraintSet.applyTo(binding.clExercise)
        // The top margin is set after applyTo, outside the ConstraintSet, and is reset to 0 in
        // every other case so an earlier landscape margin does not remain.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && (!liveViewModel.showVideo || liveViewModel.noVideo)) {
            binding.exerciseDetails.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = dpToPixels(48)
            }
        } else {
            binding.exerciseDetails.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = dpToPixels(0)
            }
        }
        if (callDisableVideo) disableVideo(!liveViewModel.showVideo || liveViewModel.noVideo, false)
        // updatePlayerViewSize waits for the new constraints to be laid out before it measures.
        updatePlayerViewSize()
    }

    /**
     * After a 100 ms delay and a post on videoView, shifts the player container down by half the
     * panel's top padding, in portrait outside picker and immersive modes, when the video view is
     * taller than the video's own height. For example, a 900 px view, a 720 px video and a 25 px
     * padding give 180 > 0 and a shift of 12, since 25 / 2 is integer division.
     */
    private fun updatePlayerViewSize() {
        val binding = _binding ?: return
        Handler(Looper.getMainLooper()).postDelayed({
            binding.videoView.post {
                if (isDetached) return@post
                binding.videoView.requestLayout()
                // With no player attached, videoHeight is 0, so any laid-out view height above 0
                // triggers the shift.
                val value = with(binding.playerView.player) {
                    this?.videoSize
                }
                var videoHeight = value?.height ?: 0
                var translationY = 0f
                if (liveViewModel.pickerMode.value == true || appPreference.isImmersiveModeEnabled()) {
                    translationY = 0f
                } else {
                    val cVideoHeight = binding.videoView.height - videoHeight
                    val paddingTop = binding.exerciseDetails.root.paddingTop
                    translationY = if (cVideoHeight > 0) {
                        (paddingTop / 2).toFloat()
                    } else {
                        0f
                    }
                }
                // The animation is skipped while the fragment is hidden; in landscape the
                // container animates back to 0.
                if (isVisible) {
                    binding.clExercisePlayer?.animate()
                        ?.translationY(if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 0f else translationY)
                        ?.start()
                    binding.clExercisePlayer?.requestLayout()
                }
            }
        }, 100)
    }

    /**
     * Toggles immersive mode and stores it in appPreference, sets video resize and image scaling
     * to match, publishes the new state through immersiveMode, and rebuilds the constraints
     * without touching video visibility.
     */
    private fun handleImmersiveModeUI() {
        val binding = _binding ?: return
        if (appPreference.isImmersiveModeEnabled()) {
            appPreference.setImmersiveModeEnabled(false)
            if (binding.playerView != null) {
                if (liveViewModel.isVideoSquare) {
                    playerView()?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                } else {
                    playerView()?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                }
            }

            binding.mediaIv?.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            if (binding.playerView != null) {
                playerView()?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            }
            binding.mediaIv?.scaleType = ImageView.ScaleType.CENTER_CROP
            appPreference.setImmersiveModeEnabled(true)
        }
        // postValue delivers on the main thread later, so observers see the change after this
        // method returns.
        liveViewModel.immersiveMode.postValue(appPreference.isImmersiveModeEnabled())
        setNoVideoView(resources.configuration.orientation, callDisableVideo = false)
    }

    private fun updateTrackerValues(size: ExerciseSizeMode = ExerciseSizeMode.MEDIUM) {}

    /**
     * instance() stores the page position under KEY_POSITION, which viewInitialization and
     * updateState read back.
     */
    companion object {
        const val KEY_POSITION = "key_position"
        fun instance(position: Int) = ASExerciseFragment().apply {
            arguments = bundleOf(KEY_POSITION to position)
        }
    }
}
