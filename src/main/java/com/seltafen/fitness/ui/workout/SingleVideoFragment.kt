package com.seltafen.fitness.ui.workout

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.seltafen.fitness.R
import com.seltafen.fitness.chromecast.CastMediaDialogFactory
import com.seltafen.fitness.chromecast.ChromeCastUtils
import com.seltafen.fitness.chromecast.SimpleSessionManagerListener
import com.seltafen.fitness.chromecast.VideoPlayerTarget
import com.seltafen.fitness.databinding.FragmentSingleVideoBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.mlkit.BarcodeActivity
import com.seltafen.fitness.mlkit.ScanType
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.spotify.SpotifyConnectSheetFragment
import com.seltafen.fitness.spotify.SpotifyInteractionListener
import com.seltafen.fitness.spotify.SpotifyPlayerSheetFragment
import com.seltafen.fitness.support.common.BaseEventClass
import com.seltafen.fitness.support.common.CastEvent
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.enums.inferredMediaType
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.helper.ChronometerHelper
import com.seltafen.fitness.ui.helper.PlaybackProgress
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IRDPlayerCallback
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastCallback
import com.seltafen.fitness.ui.workout.sheets.RemotePlaybackSheetFragment
import com.seltafen.fitness.ui.workout.sheets.WVCInstallSheetFragment
import com.seltafen.fitness.ui.workout.workoutprogress.WorkoutPausedFragment
import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryFragment
import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryNFragment
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.FBOverlayImageView
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.PlaybackSessionState
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.spotify.SpotifyConnectionManager
import com.seltafen.repository.util.AnalyticsUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.material.slider.Slider
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.spotify.sdk.android.auth.AuthorizationResponse

import java.io.File
import java.util.concurrent.Executors

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe

/**
 * Implements the remote-desktop and external-app callbacks and the Spotify result and interaction
 * contracts, so those flows report back into this fragment's UI and view model.
 */
class SingleVideoFragment :
    BaseASPlayerFragment<FragmentSingleVideoBinding>(), IRDPlayerCallback,
    IWebVideoCastCallback, SpotifyConnectionManager.SpotifyResultContract,
    SpotifyInteractionListener {
    /**
     * Created on first use from the bound chronometer view, so it must not be touched before the
     * binding exists. It tracks elapsed workout time and supplies completedTimeInSec to the
     * summary screen.
     */
    private val chronometerHelper: ChronometerHelper by lazy { ChronometerHelper(_binding?.chronometer!!) }
    /**
     * True while the overlay controls are shown. onVideoProgress reveals the skip button only when
     * this is set, and remote session callbacks pass it back to enableControllers to restore the
     * same visibility.
     */
    private var controllerEnabled = false
    /**
     * Set on the first STATE_READY of the local player, after the saved resume position has been
     * applied. Until then onVideoProgress does not report completed seconds to the view model.
     */
    private var hasPlayerStarted = false
    /**
     * YouTube counterpart of hasPlayerStarted, set on the first PLAYING state after the saved
     * position is restored.
     */
    var hasYtPlayerStarted = false
    /**
     * Workout length in seconds, first taken from the workout and then overwritten by each
     * progress report. It is the fallback whenever a player still reports a zero duration.
     */
    private var totalDuration = 0
    private var primaryUrlLoaded = false
    /**
     * Intro, outro and warm-up lengths are in seconds. They decide which skip action
     * onVideoProgress offers and where skipIntro and skipWarmUp seek.
     */
    private var introDuration = 0
    private var outroDuration = 0
    private var warmUpDuration = 0
    /**
     * Cast client used for play, pause and seek while the target is CHROMECAST. It is set to null
     * when the Cast session ends.
     */
    var mRemoteMediaClient: RemoteMediaClient? = null
    var mSessionManager: SessionManager? = null
    /**
     * Null until CastContext.getSharedInstance succeeds in setupCastOptions, and reset to null
     * when the current stream type cannot be cast. enableControllers shows Cast-related buttons
     * only when it is present.
     */
    private var mCastContext: CastContext? = null
    /**
     * onPause clears this and removes the session listener. The early-return guard in
     * setupCastOptions then no longer applies, so the next call registers the listener again.
     */
    private var mCastSession: CastSession? = null
    /**
     * A single shared instance, so a tap can cancel the pending auto-hide before it schedules a
     * new one.
     */
    private val controllerRunnable = ControllerRunnable()
    private val mSessionManagerListener: SessionManagerListener<CastSession> = SessionManagerListenerImpl()
    /**
     * True while the user drags the seek slider, so Cast progress updates do not move the slider
     * under the finger.
     */
    private var mSeekActive = false
    /**
     * Set by toggleMusic. The next updateState call performs the swap and clears the flag.
     */
    private var shouldSwap = false
    /**
     * Set when the Cast stream is less than two seconds from its end, so the session-ending
     * callback finishes the workout instead of resuming local playback.
     */
    private var mChromecastPlayCompleted = false
    /**
     * Session LiveData returned by startRemotePlayback, kept so its observer can be removed in
     * onRDSessionEnd.
     */
    private var rdPlaybackLiveData: LiveData<PlaybackSessionWrap?>? = null
    /**
     * Records that onStop unsubscribed. onStart resubscribes only after a real stop, which avoids
     * a second subscription right after viewInitialization subscribed.
     */
    private var eventBusStopped = false

    /**
     * Scopes the view model to this fragment and builds it with a factory that receives the
     * application and the app preferences.
     */
    override fun getLiveWorkoutViewModel(): LiveWorkoutViewModel =
        ViewModelProviders.of(this, LiveWorkoutViewModel.PrefViewModelFactory(requireActivity().application, appPreference)).get(
            LiveWorkoutViewModel::class.java
        )

    /**
     * Lets the screen follow user rotation while attached. onDetach and onWorkoutFinish force
     * portrait again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    /**
     * Restores portrait for whatever screen the activity shows next.
     */
    override fun onDetach() {
        super.onDetach()

        (this.context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Reads the workout bundle, styles the controls, wires every observer and click handler, then
     * subscribes to the event bus. The wiring is skipped when there are no arguments. The method
     * returns early only when the binding is null, because the let block otherwise yields Unit.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)

        // Keeps video content out of display cutout areas on Android P and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.attributes?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }

        // The key must match the one written by newInstance. A missing bundle leaves the view
        // model without setUp.
        val bundle = arguments?.getParcelable<WorkoutPassableBundle>("workoutPassable")
        bundle?.let { liveViewModel.setUp(it) }

        // Every control is styled with the dark theme whatever the app theme is, because video
        // plays on a dark background.
        _binding?.let { lBinding ->
            lBinding.videoPlaybackParent.setBackgroundColor(Colors.bg.workout(Theme.Style.Dark))
            lBinding.tvSkip.setTextColor(Colors.fg.primary(Theme.Style.Dark))
            lBinding.btnMarkComplete.text = keyToString(requireContext(), "wvcCompleteWorkout")
            lBinding.videoSlider.trackActiveTintList = ColorStateList.valueOf(Colors.progress(Theme.Style.Dark))
            lBinding.videoSlider.trackInactiveTintList = ColorStateList.valueOf(Colors.track(Theme.Style.Dark))

            // The slider is enabled only when the view model allows manual completion, so seeking
            // is otherwise blocked.
            if (arguments != null) {
                lBinding.videoSlider.isEnabled = liveViewModel.showManualCompletion()
                lBinding.musicToggle.setImageResource(
                    if (liveViewModel.isBGMusicEnabled) R.drawable.ic_music_on else R.drawable.ic_music_off
                )

                Visibility(altUrl.isNotEmpty() && !liveViewModel.shouldMute(), lBinding.musicToggle)
                controllerEnabled = false

                // All playback controls start hidden. They appear only when
                // enableControllers(true) runs after a tap on the video.
                Visibility(
                    false,
                    lBinding.shadow,
                    lBinding.playbackElapsedTime,
                    lBinding.playbackRemainingTime,
                    lBinding.videoSlider,
                    lBinding.skipBack,
                    lBinding.skipBackSec,
                    lBinding.skipFront,
                    lBinding.skipFrontSec,
                    lBinding.playPause,
                    lBinding.tvSkip
                )

                // Guards the day-wise observer so durations are read and streams are initialized
                // only on its first emission. Later emissions are ignored.
                var firstCall = true

                liveViewModel.pauseListener.observe(viewLifecycleOwner) {
                    updateState()
                }

                liveViewModel.dayMediatorLiveData.observe(viewLifecycleOwner) { _ ->
                }

                liveViewModel.dayWiseLiveData.observe(viewLifecycleOwner) {
                    if (firstCall) {
                        firstCall = false
                        liveViewModel.workout?.let { workout ->
                            introDuration = workout.introDuration?.toInt() ?: 0
                            outroDuration = workout.outroDuration?.toInt() ?: 0
                            warmUpDuration = workout.warmupDuration?.toInt() ?: 0
                            // Falls back to the plain duration only when the total duration is
                            // exactly zero. For example, a total of 0 and a duration of 1800 give
                            // 1800 seconds.
                            totalDuration = (if (workout.totalDuration?.toInt() == 0) workout.duration?.toInt() else workout.totalDuration?.toInt()) ?: 0
                            liveViewModel.initStreams(workout)
                        }
                    }
                }

                // A single resolved stream is played on its own. No alternate stream exists, so
                // the music toggle has nothing to swap.
                liveViewModel.singleStreamLiveData.observe(viewLifecycleOwner) { w ->
                    w?.let { it -> resolveSingleStream(it) }
                }

                // The pair's second stream becomes the alternate stream that the music toggle
                // swaps to.
                liveViewModel.multipleStreamLiveData.observe(viewLifecycleOwner) { pair ->
                    resolveMultipleStream(pair.first, pair.second)
                }

                // Starts the elapsed-time chronometer only when the view model signals true.
                liveViewModel.startWorkoutLiveData.observe(viewLifecycleOwner) {
                    if (it == true)
                        initChronometer()
                }

                liveViewModel.workoutFinishLiveData.observe(viewLifecycleOwner) { _ -> onWorkoutFinish() }

                // Opens the barcode scanner for a remote desktop session, then resets the view
                // model's playback request flags.
                liveViewModel.requestRemotePlaybackLiveData.observe(viewLifecycleOwner){
                    if (it == true) {
                        onRemoteDesktopClick()
                        liveViewModel.resetPlaybackObservers()
                    }
                }

                // Prepares Cast and then clicks the route button programmatically to open the
                // device chooser.
                liveViewModel.requestChromecastLiveData.observe(viewLifecycleOwner){
                    if (it == true) {
                        setupCastOptions()
                        lBinding.mediaRouteButton.performClick()
                        liveViewModel.resetPlaybackObservers()
                    }
                }

                // Launches the external casting app with the current URL. Any failure falls back
                // to local playback inside onWVCRequest.
                liveViewModel.requestWebVideoCastLiveData.observe(viewLifecycleOwner){
                    if(it){
                        onWVCRequest()
                    }
                }

                // Flips video mute and reapplies state. The music toggle is offered only when the
                // workout has a background-off media URL and audio is not muted.
                lBinding.muteUnmute.setOnClickListener {
                    liveViewModel.videoMute = !liveViewModel.videoMute
                    updateState()
                    Visibility(
                        liveViewModel.workout?.mediaBGOff?.url != null && !liveViewModel.shouldMute(),
                        lBinding.musicToggle
                    )
                }

                // Closing pauses and shows the pause overlay instead of leaving the screen
                // directly.
                lBinding.ivClose.setOnClickListener {
                    liveViewModel.requestPause()
                    startPausedFragment()
                }

                lBinding.skipBack.setOnClickListener { rewind() }

                lBinding.skipFront.setOnClickListener { forward() }

                // For a desktop session, play and pause are sent as session requests. A session
                // still in READY state must be started from the desktop, so the user only sees a
                // toast. Other targets resume or pause through the view model. Resuming also hides
                // the controls.
                lBinding.playPause.setOnClickListener {
                    val playbackTarget = liveViewModel.getPlayerTarget()

                    if (liveViewModel.pauseListener.value == true) {
                        if (playbackTarget == VideoPlayerTarget.RD_PLAYER) {
                            if(liveViewModel.rDCurrentState == PlaybackSessionState.READY) {
                                showToast(keyToString(requireContext(), "desktopInitiatePlaybackMessage"))
                                return@setOnClickListener
                            } else {
                                liveViewModel.requestRDSessionPlay()
                            }
                        }
                        else {
                            liveViewModel.requestResume()
                        }
                        enableControllers(false)
                    } else {
                        if (playbackTarget == VideoPlayerTarget.RD_PLAYER) {
                            liveViewModel.requestRDSessionPause()
                        } else {
                            liveViewModel.requestPause()
                        }
                    }
                }

                // Tapping the dimmed shadow hides the controls only while playing. When paused
                // they stay up.
                lBinding.shadow.setOnClickListener { if (liveViewModel.pauseListener.value == false) enableControllers(false) }

                lBinding.videoSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                    override fun onStartTrackingTouch(slider: Slider) {
                        mSeekActive = true
                    }

                    // The slider value is a 0 to 100 percentage of totalDuration in seconds. With
                    // 1800 s and a value of 25, f is 450, so playback seeks to 450 s. The YouTube
                    // progress is set too, so updateSlider does not read a stale position.
                    override fun onStopTrackingTouch(slider: Slider) {
                        val f = (totalDuration * (slider.value / 100))
                        seekTo(f.roundToInt().toLong())
                        ytPlaybackProgress.completed = f.roundToInt().toLong()
                        updateSlider()
                        mSeekActive = false
                    }
                })

                lBinding.musicToggle.setOnClickListener {
                    toggleMusicClicked()
                }

                // One button covers several states: a disconnect dialog for a running desktop or
                // external-app session, the Cast dialog when already casting, and otherwise a
                // pause plus a sheet of remote options that depend on Cast availability and the
                // external-app flag.
                lBinding.ivRemotePlayback.setOnClickListener {
                    if (liveViewModel.isRDRunning()) {
                        onRemoteDisconnectClick()
                    } else if (liveViewModel.isWebVideoCastRunning()){
                        onWVCDisconnectClick()
                    } else if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.CHROMECAST) {
                    lBinding.mediaRouteButton.performClick()
                } else {
                        liveViewModel.requestPause()
                        RemotePlaybackSheetFragment.instance(
                            mCastContext != null,
                            liveViewModel.isWebVideCastEnabled()
                        ).show(parentFragmentManager, "javaClass")
                    }
                }

                lBinding.btnMarkComplete.setOnClickListener {
                    onWorkoutFinish()
                }

                // The Spotify button shows only when the trainer has it enabled, and an earlier
                // connection is restored when applicable.
                val isSpotifyEnabled = TrainerRepository.getTrainer()?.isSpotifyEnabledLong() == true
                Visibility(isSpotifyEnabled, lBinding.ivSpotify)

                if (isSpotifyEnabled) {
                    SpotifyConnectionManager.reconnectSpotifyConnectionIfApplicable(this)
                }

                lBinding.ivSpotify.setSafeOnClickListener { spotifyClicked() }

                // Posted to the view's message queue, so the start overlay is added after this
                // initialization pass has finished.
                lBinding.ivRemotePlayback.post { startTimerDelayFragment() }
            }
        } ?: return

        // The event bus delivers Cast remote-control commands to onChromecastEvent.
        setupViewModelObserver()

        eventBusStopped = false
        FitnessEventBus.subscribe(this)
    }

    /**
     * With persistValue false the players swap without flipping the stored bgMusic preference, as
     * onSpotifyAuthSuccess does. The swap itself is deferred through toggleMusic.
     */
    private fun toggleMusicClicked(persistValue: Boolean = true){
        _binding?.let { lBinding ->
            if(persistValue) {
                liveViewModel.bgMusic = !liveViewModel.bgMusic
            }
            toggleMusic()
            lBinding.musicToggle.setImageResource(
                if (playerHelper?.isAltPlaying() == true) R.drawable.ic_music_on else R.drawable.ic_music_off
            )
            // Castability is checked for the alternate stream when background music is off and for
            // the primary stream otherwise.
            verifyStreamTypeForChromecast(!liveViewModel.isBGMusicEnabled)
        }
    }

    /**
     * Shows an install error, the player sheet for an already connected session, or the connect
     * sheet.
     */
    private fun spotifyClicked(){
        if (!SpotifyConnectionManager.isSpotifyInstalled()) {
            showToast(getString(com.seltafen.fitness.ui.R.string.spotifyNotInstalledError))
        } else if (SpotifyConnectionManager.isSessionConnected()) {
            SpotifyPlayerSheetFragment.newInstance().show(childFragmentManager, "javaClass")
        } else {
            SpotifyConnectSheetFragment.newInstance().show(childFragmentManager, "javaClass")
        }
    }

    /**
     * The scan result returns to onActivityResult under this same request code.
     */
    private fun onRemoteDesktopClick() {
        val intent = Intent(activity, BarcodeActivity::class.java)
        intent.putExtra("key_scan_type", ScanType.PLAYBACK.ref)
        startActivityForResult(intent, 51933)
    }

    /**
     * Asks for confirmation before ending the desktop session. The view model is cast to
     * IRDPlaybackSession to reach endRemotePlaybackSession.
     */
    private fun onRemoteDisconnectClick() {
        val context = getContext() ?: return
        DialogPopup.setTitle(keyToString(context, "castDisconnect"))
            .setMessage(keyToString(context, "castDisconnectMessage"))
            .setPositiveButtonText(getString(com.seltafen.fitness.ui.R.string.yes)) {
                (liveViewModel as IRDPlaybackSession).endRemotePlaybackSession()
            }.isCancellable(true)
            .setNegativeButtonText(
                getString(com.seltafen.fitness.ui.R.string.no)
            ) {}
            .show(parentFragmentManager)
    }

    /**
     * Same confirmation flow as onRemoteDisconnectClick, but it ends the external-app session.
     */
    private fun onWVCDisconnectClick() {
        val context = getContext() ?: return
        DialogPopup.setTitle(keyToString(context, "castDisconnect"))
            .setMessage(keyToString(context, "castDisconnectMessage"))
            .setPositiveButtonText(getString(com.seltafen.fitness.ui.R.string.yes)) {
                liveViewModel.endWVCSession()
            }.isCancellable(true)
            .setNegativeButtonText(
                getString(com.seltafen.fitness.ui.R.string.no)
            ) {}
            .show(parentFragmentManager)
    }

    /**
     * Resubscribes only if onStop unsubscribed earlier.
     */
    override fun onStart() {
        super.onStart()
        if (eventBusStopped) {
            eventBusStopped = false
            FitnessEventBus.subscribe(this)
        }
    }

    /**
     * Cast command events are not received while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        FitnessEventBus.unSubscribe(this)
        eventBusStopped = true
    }

    /**
     * Marks the primary stream as loaded and listens to the local player's progress. Reports are
     * dropped while a remote target is active; Cast and desktop progress come from
     * progressListener and onRDSessionProgress.
     */
    override fun onPlayableUrl(url: String) {
        super.onPlayableUrl(url)
        primaryUrlLoaded = true
        playerHelper?.playbackProgressLiveData?.observe(viewLifecycleOwner) { p ->
            p?.let {
                when (liveViewModel.getPlayerTarget()) {
                    VideoPlayerTarget.CHROMECAST -> {
                    }
                    VideoPlayerTarget.RD_PLAYER -> {
                    }
                    VideoPlayerTarget.WEB_VIDEO_CAST -> {
                    }
                    else -> onVideoProgress(it)
                }
            }
        }
    }

    /**
     * Plays a downloaded copy when the media type is downloadable and its file already exists at
     * the path WorkoutUtils derives. Otherwise the base class resolves the tokenized URL. A null
     * tokenized URL is passed as an empty string.
     */
    private fun resolveSingleStream(resolvedPair: ResolvedMediaModel) {
        Visibility(true, _binding?.progressBar)

        // A downloadable type without a URL cannot map to a file path, so it takes the
        // URL-resolution branch.
        if (WorkoutUtils.downloadableMediaEnum.contains(resolvedPair.media.type) && resolvedPair.media.url != null) {
            val destinationPath: String = WorkoutUtils.getDownloadableFileName(
                MediaModel(resolvedPair.media.type, resolvedPair.media.url)
            )

            if (File(destinationPath).exists()) {
                onPlayableUrl(destinationPath)
            } else {
                resolveUrl(resolvedPair.tokenizedUrl ?: "", resolvedPair.media.toMediaEnum())
            }
        } else {
            resolveUrl(resolvedPair.tokenizedUrl ?: "", resolvedPair.media.toMediaEnum())
        }
        verifyStreamTypeForChromecast()
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentSingleVideoBinding {
        return FragmentSingleVideoBinding.inflate(inflater, container, false)
    }

    override fun statusBarColor(): Int {
        return com.seltafen.fitness.ui.R.color.black
    }

    override fun navigationBarColor(): Int {
        return com.seltafen.fitness.ui.R.color.black
    }

    /**
     * Plays the first stream like resolveSingleStream, except that a missing download is played
     * straight from the tokenized URL instead of being resolved. The second stream is prepared in
     * parallel as altUrl.
     */
    private fun resolveMultipleStream(resolvedPairOne: ResolvedMediaModel, resolvedPairTwo: ResolvedMediaModel) {
        Visibility(true, _binding?.progressBar)

        if (WorkoutUtils.downloadableMediaEnum.contains(resolvedPairOne.media.type) && resolvedPairOne.media.url != null) {
            val destinationPath: String = WorkoutUtils.getDownloadableFileName(
                MediaModel(resolvedPairOne.media.type ?: "", resolvedPairOne.media.url ?: "")
            )

            if (File(destinationPath).exists()) {
                onPlayableUrl(destinationPath)
            } else {
                onPlayableUrl(resolvedPairOne.tokenizedUrl ?: "")
            }
        } else {
            onPlayableUrl(resolvedPairOne.tokenizedUrl ?: "")
        }

        // The music toggle in viewInitialization and enableControllers reads altUrl, so it must be
        // set before the controls are shown.
        altUrl = resolvedPairTwo.tokenizedUrl ?: ""
        Visibility(!liveViewModel.shouldMute(), _binding?.musicToggle)

        playerHelper?.prepareParallelVideo(altUrl, altPlayerEventListener)

        // When background music is disabled, a swap is queued so the alternate stream plays
        // instead.
        if (!liveViewModel.isBGMusicEnabled) {
            toggleMusic()
        }

        verifyStreamTypeForChromecast()
    }

    /**
     * Observers of connectivity, player target and the two exit events. They are registered with
     * the view lifecycle.
     */
    private fun setupViewModelObserver() {
        liveViewModel.mConnectionLive.observe(viewLifecycleOwner, EventObserver {
            _binding?.mediaRouteButton?.setInternetConnected(it)
        })

        // Switching to any remote target pauses the local player. Returning to local reapplies the
        // current pause and mute state.
        liveViewModel.mPlayerTargetLive.observe(viewLifecycleOwner){
            when (it) {
                VideoPlayerTarget.CHROMECAST, VideoPlayerTarget.RD_PLAYER, VideoPlayerTarget.WEB_VIDEO_CAST -> pause()
                else -> updateState()
            }
        }

        // Both exit paths pause and end the desktop and Cast sessions. Only complete-later also
        // clears the cached day-wise copy.
        liveViewModel.onCompleteLaterLive.observe(viewLifecycleOwner,EventObserver {
            liveViewModel.requestPause()
            (liveViewModel as IRDPlaybackSession).endRemotePlaybackSession()
            mSessionManager?.endCurrentSession(false)
            WorkoutDayWiseRepository.localCopy = null
        })

        liveViewModel.onQuiteCompleteLive.observe(viewLifecycleOwner,EventObserver {
            liveViewModel.requestPause()
            (liveViewModel as IRDPlaybackSession).endRemotePlaybackSession()
            mSessionManager?.endCurrentSession(false)
        })
    }

    /**
     * Public entry point for the start overlay to begin the workout through the view model.
     */
    fun startWorkout() {
        liveViewModel.startWorkout()
    }

    /**
     * Resumes the chronometer from the stored day duration so elapsed time continues across
     * visits. A stored 300 seconds becomes an initial offset of 300,000 ms.
     */
    private fun initChronometer() {
        _binding?.let { lBinding ->
            addLifecycleObservers(chronometerHelper)

            // A missing cached day-wise copy starts the clock from zero.
            chronometerHelper.setInitialOffset((WorkoutDayWiseRepository.localCopy?.dayWise?.duration?: 0) * 1000L)
            chronometerHelper.startChronometer()

            lBinding.chronometer.apply {
                setContent(
                    TextContent(null, WorkoutAppearance.progress.titleTimerFont, Colors.fg.primary(Theme.Style.Dark))
                )
            }

            // On every tick the seconds since the chronometer base are formatted and reported to
            // the view model. For example, 95,000 ms since the base gives 95.
            lBinding.chronometer.setOnChronometerTickListener {
                val elapsedMillis = SystemClock.elapsedRealtime() - it.base
                val text: CharSequence = (elapsedMillis / 1000).toInt().formatMinutesOfExercise()
                lBinding.chronometer.text = text
                liveViewModel.updateDuration((elapsedMillis / 1000).toInt())
            }
        }
    }

    /**
     * Shows or hides the overlay controls together with the status bar. Android R and above use
     * the insets controller; older versions use system UI flags.
     */
    private fun enableControllers(enable: Boolean) {
        _binding?.let { lBinding ->
            controllerEnabled = enable


            // Decor fitting follows visibility, so the video can use the full screen while the
            // controls are hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity?.window?.setDecorFitsSystemWindows(enable)
                if (enable) {
                    activity?.window?.insetsController?.show(WindowInsets.Type.statusBars())
                } else {
                    activity?.window?.insetsController?.hide(WindowInsets.Type.statusBars())
                }

            } else {
                this.activity?.window?.decorView?.systemUiVisibility =
                    if (enable) View.SYSTEM_UI_FLAG_VISIBLE else View.SYSTEM_UI_FLAG_FULLSCREEN
            }

            // The target is read after the system bars change, so a hide request on a remote
            // target has already hidden the status bar when the recursive call shows it again.
            val playbackTarget = liveViewModel.getPlayerTarget()
            if ((playbackTarget == VideoPlayerTarget.RD_PLAYER || playbackTarget == VideoPlayerTarget.WEB_VIDEO_CAST) && !enable) {
                // remote targets always keep the controllers visible
                enableControllers(true)
            } else {
                Visibility(
                    enable, lBinding.ivClose, lBinding.chronometer,
                    lBinding.shadow, lBinding.playbackElapsedTime,
                    lBinding.videoSlider, lBinding.playbackRemainingTime,
                    lBinding.skipBack, lBinding.skipBackSec,
                    lBinding.skipFront, lBinding.skipFrontSec,
                    lBinding.playPause, lBinding.mediaRouteButton
                )

                // Cast-related buttons need a Cast context.
                val isChromecastAvailable = this.mCastContext != null

                // The skip button comes back only if onVideoProgress has given it a title.
                Visibility(
                    lBinding.tvSkip.title?.isNotEmpty() == true && enable,
                    lBinding.tvSkip
                )

                // With desktop or external-app support, the remote playback button opens a sheet.
                // Otherwise the Cast route button is shown directly. These two calls override the
                // route button visibility set just above, so their order matters.
                Visibility(
                    enable && isChromecastAvailable &&
                            (liveViewModel.isRDPlaybackSupported() || liveViewModel.isWebVideCastEnabled()),
                    lBinding.ivRemotePlayback
                )

                Visibility(
                    enable && isChromecastAvailable &&
                            (!liveViewModel.isRDPlaybackSupported() && !liveViewModel.isWebVideCastEnabled()),
                    lBinding.mediaRouteButton
                )



                // Hides controls that do not apply to the target: Cast and desktop hide mute,
                // music and mark-complete. The external app also hides seeking, times and skip,
                // but shows mark-complete. Locally, mute follows the controls, and music needs an
                // alternate stream and unmuted audio.
                when (playbackTarget) {
                    VideoPlayerTarget.CHROMECAST, VideoPlayerTarget.RD_PLAYER -> {
                        Visibility(
                            false,
                            lBinding.muteUnmute,
                            lBinding.musicToggle,
                            lBinding.btnMarkComplete
                        )
                    }
                    VideoPlayerTarget.WEB_VIDEO_CAST -> {
                        Visibility(
                            false,
                            lBinding.muteUnmute,
                            lBinding.musicToggle,
                            lBinding.skipBack,
                            lBinding.skipBackSec,
                            lBinding.skipFront,
                            lBinding.skipFrontSec,
                            lBinding.playbackRemainingTime,
                            lBinding.playbackElapsedTime,
                            lBinding.videoSlider,
                            lBinding.tvSkip
                        )
                        Visibility(true, lBinding.btnMarkComplete)
                    }
                    else -> {
                        Visibility(false, lBinding.btnMarkComplete)
                        Visibility(enable, lBinding.muteUnmute)
                        Visibility(
                            enable && altUrl.isNotEmpty() && !liveViewModel.shouldMute(),
                            lBinding.musicToggle
                        )
                    }
                }

            }
        }
    }

    /**
     * Adds the pause overlay unless a pause or summary overlay, looked up by class-name tag, is
     * already visible. This keeps repeated back presses or resumes from stacking overlays.
     */
    private fun startPausedFragment() {
        var fragment = childFragmentManager.findFragmentByTag(WorkoutPausedFragment::class.java.name)
        val completed = childFragmentManager.findFragmentByTag(WorkoutSummaryFragment::class.java.name)
                ?: childFragmentManager.findFragmentByTag(WorkoutSummaryNFragment::class.java.name)
        if (fragment?.isVisible == true || completed?.isVisible == true) {
            return
        }

        fragment = WorkoutPausedFragment.newInstance(HomeDataUtils.WorkoutTypes.WORKOUT.value)
        childFragmentManager.beginTransaction().apply {
            replace(R.id.overlayContainer, fragment, fragment.fragmentTag())
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Shows the timer overlay above the video. It is placed on the back stack like the other
     * overlays.
     */
    fun startTimerDelayFragment(){
        val fragment = TimerOverlayFragment.instance()
        childFragmentManager.beginTransaction().apply {
            replace(R.id.overlayContainer, fragment, fragment.fragmentTag())
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Turns a progress report in seconds into the elapsed and remaining labels, the slider
     * percentage and the skip offer. With intro 30, warm-up 120, outro 60 and total 1800: at 20 s
     * it offers Skip Intro, at 100 s Skip Warmup (below 150), at 1750 s Skip Cooldown (above
     * 1740), and otherwise the button is cleared and hidden.
     */
    private fun onVideoProgress(playbackProgress: PlaybackProgress) {
        _binding?.let { lBinding ->
            val progress = 100 * (playbackProgress.completed.toDouble()) / playbackProgress.total

            // Negative values are clamped to zero, so the labels never show negative time.
            val completed = max(0, playbackProgress.completed)
            val remainingSeconds = max(0, playbackProgress.total - playbackProgress.completed)

            val elapsedFormattedTime = completed.toInt().formatMinutesOfExercise()
            val remainingFormattedTime = remainingSeconds.toInt().formatMinutesOfExercise()

            lBinding.playbackElapsedTime.apply {
                setContent(
                    TextContent(elapsedFormattedTime, WorkoutAppearance.progress.seekbarTimerFont, Colors.fg.primary(Theme.Style.Dark))
                )
            }

            lBinding.playbackRemainingTime.apply {
                setContent(
                    TextContent("-${remainingFormattedTime}", WorkoutAppearance.progress.seekbarTimerFont, Colors.fg.primary(Theme.Style.Dark))
                )
            }

            // From here on, totalDuration follows the length the player itself reports.
            liveViewModel.updateExerciseCount(playbackProgress.total.toInt())
            totalDuration = playbackProgress.total.toInt()

            // Completed seconds are stored only once a player has started, which is also when the
            // saved resume position is applied.
            if (hasPlayerStarted || hasYtPlayerStarted) {
                liveViewModel.updateCompleted(playbackProgress.completed.toInt())
            }

            // Clamped to the same 0 to 100 range that onStopTrackingTouch converts back into
            // seconds.
            lBinding.videoSlider.value = min(100f, max(0f, progress.toFloat()))

            if (completed < introDuration) {
                lBinding.tvSkip.title = keyToString(requireContext(), "skipIntro", com.seltafen.fitness.ui.R.string.skipIntro)
                lBinding.tvSkip.setOnClickListener { skipIntro(it) }
                // The title and listener stay set even while controls are hidden, so
                // enableControllers can show the button later.
                if (controllerEnabled) {
                    lBinding.tvSkip.visibility = View.VISIBLE
                }
            } else if (completed < introDuration + warmUpDuration) {
                lBinding.tvSkip.title = keyToString(requireContext(), "skipWarmup", com.seltafen.fitness.ui.R.string.skipWarmup)
                lBinding.tvSkip.setOnClickListener { skipWarmUp(it) }
                if (controllerEnabled) {
                    lBinding.tvSkip.visibility = View.VISIBLE
                }
            } else if (completed > totalDuration - outroDuration) {
                lBinding.tvSkip.title = keyToString(requireContext(), "skipCooldown", com.seltafen.fitness.ui.R.string.skipCooldown)
                lBinding.tvSkip.setOnClickListener { skipCooldown(it) }
                if (controllerEnabled) {
                    lBinding.tvSkip.visibility = View.VISIBLE
                }
            } else {
                lBinding.tvSkip.title = ""
                lBinding.tvSkip.visibility = View.GONE
                lBinding.tvSkip.setOnClickListener(null)
            }
        }
    }

    /**
     * Positions are in seconds. Cast seeks take milliseconds, so 450 becomes 450,000. The desktop
     * session receives seconds. Locally the base player seeks and the YouTube progress is updated
     * to match.
     */
    override fun seekTo(secondPosition: Long) {
        when (liveViewModel.getPlayerTarget()) {
            VideoPlayerTarget.CHROMECAST -> mRemoteMediaClient?.seek(
                MediaSeekOptions.Builder()
                    .setPosition(
                        (secondPosition * 1000)
                    ).build()
            )
            VideoPlayerTarget.RD_PLAYER -> liveViewModel.requestRDSessionSeek(secondPosition)
            else -> {
                super.seekTo(secondPosition)
                ytPlaybackProgress.completed = secondPosition
            }
        }
        updateSlider()
    }

    /**
     * Cancels any delayed pause queued by the view model. The pause overlay returns if the workout
     * was left paused, unless a desktop or external-app session controls playback.
     */
    override fun onResume() {
        super.onResume()
        liveViewModel.cancelDelayedPause()
        liveViewModel.requestRDOnResume()

        if (liveViewModel.pauseListener.value == true && !liveViewModel.isRDRunning() && !liveViewModel.isWebVideoCastRunning()) {
            startPausedFragment()
        }
    }

    /**
     * Leaving the screen pauses local playback unless background playback is enabled. Remote
     * targets keep playing.
     */
    override fun onPause() {
        super.onPause()
        liveViewModel.requestRDOnPause()

        when (liveViewModel.mPlayerTargetLive.value) {
            VideoPlayerTarget.CHROMECAST, VideoPlayerTarget.RD_PLAYER, VideoPlayerTarget.WEB_VIDEO_CAST -> {
            }
            else -> {
                // The background playback preference only matters for the local target.
                if (!liveViewModel.isBGPlaybackEnabled) {
                    liveViewModel.requestPause()
                }
            }
        }

        // Removing the listener and clearing the session lets setupCastOptions pass its guard and
        // register again later.
        mSessionManager?.removeSessionManagerListener(mSessionManagerListener, CastSession::class.java)
        mCastSession = null
    }

    fun requestPause() {
        liveViewModel.requestPause()
    }

    fun requestResume() {
        liveViewModel.requestResume()
    }

    /**
     * Reapplies mute, the player's play or pause, the play button icon and the chronometer from
     * the view model's pause state, then performs any swap queued by toggleMusic.
     */
    private fun updateState() {
        dump("updateState ")
        _binding?.let { lBinding ->
            if (liveViewModel.shouldMute()) {
                lBinding.muteUnmute.loadImage(R.drawable.ic_mute)
            } else {
                lBinding.muteUnmute.loadImage(R.drawable.ic_volume)
            }

            mute(liveViewModel.shouldMute())

            playerState()

            if (liveViewModel.pauseListener.value == true) {
                lBinding.playPause.loadImage(R.drawable.play_large)
                chronometerHelper.pauseChronometer()
            } else {
                lBinding.playPause.loadImage(R.drawable.pause_large)
                chronometerHelper.startChronometer()
            }

            if (shouldSwap) swapPlayers()
        }
    }

    /**
     * Cast plays only when not paused and the view model is not uttering; otherwise it pauses.
     * Desktop and external-app targets keep the local player paused. The local target uses the
     * base implementation.
     */
    override fun playerState() {
        if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.CHROMECAST) {
            if(liveViewModel.pauseListener.value!= true && !liveViewModel.isUttering()) {
                mRemoteMediaClient?.play()
            } else {
                mRemoteMediaClient?.pause()
            }
        } else if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.RD_PLAYER ||
            liveViewModel.getPlayerTarget() == VideoPlayerTarget.WEB_VIDEO_CAST
        ) {
            pause()
        } else {
            super.playerState()
        }
    }

    /**
     * The Cast branch works in milliseconds and the desktop branch in seconds from the session's
     * last reported position.
     */
    override fun forward(seconds: Long) {
        if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.CHROMECAST) {
            mRemoteMediaClient?.let { remoteMediaClient ->
                var seekPosition = remoteMediaClient.mediaStatus?.streamPosition?.plus(seconds * 1000)
                    ?: (seconds * 1000)
                // A forward past the end is clamped to one second before it. With a duration of
                // 1,800,000, a position of 1,795,000 and a 10 s skip, 1,805,000 is clamped to
                // 1,799,000. Without a media status the seek goes to the skip amount itself.
                if (seekPosition > remoteMediaClient.streamDuration) {
                    seekPosition = remoteMediaClient.streamDuration - 1000
                }
                mRemoteMediaClient?.seek(
                    MediaSeekOptions.Builder()
                        .setPosition(seekPosition).build()
                )
            }

        } else if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.RD_PLAYER) {
            val pos = liveViewModel.rDCurrentPosition
            liveViewModel.requestRDSessionSeek(pos + seconds)

        } else {
            super.forward(seconds)
        }
        updateSlider()
    }

    /**
     * Mirrors forward. Cast positions are in milliseconds and desktop positions in seconds, and
     * both are clamped at zero.
     */
    override fun rewind(seconds: Long) {
        if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.CHROMECAST) {
            mRemoteMediaClient?.let { remoteMediaClient ->
                var seekPosition = remoteMediaClient.mediaStatus?.streamPosition?.minus(seconds * 1000)
                    ?: (seconds * 1000)

                // For example, a position of 4,000 ms minus 10,000 would be negative, so the seek
                // goes to 0.
                if (seekPosition < 0) {
                    seekPosition = 0
                }

                mRemoteMediaClient?.seek(
                    MediaSeekOptions.Builder()
                        .setPosition(seekPosition).build()
                )
            }

        } else if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.RD_PLAYER) {
            val pos = liveViewModel.rDCurrentPosition
            liveViewModel.requestRDSessionSeek(max(0,pos - seconds))

        } else {
            super.rewind(seconds)
        }
        updateSlider()
    }

    /**
     * The swap is deferred: this only queues it and pauses, and the next updateState call runs
     * swapPlayers.
     */
    private fun toggleMusic() {
        shouldSwap = true
        requestPause()
    }

    /**
     * Captures the position before swapping so the other player continues from the same point;
     * 125,400 ms becomes a 125 s seek. On Cast the media is reloaded at the receiver's approximate
     * position. Playback then resumes.
     */
    private fun swapPlayers() {
        dump("toggleMusic swappingPlayers")
        shouldSwap = false
        playerHelper?.let { p ->
            val currentPosition = p.currentPosition
            playerHelper?.swapPlayer()

            if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.CHROMECAST) {
                loadMediaForCast(mRemoteMediaClient?.approximateStreamPosition)
            } else {
                seekTo(currentPosition / 1000)
            }

            requestResume()
        }
    }

    /**
     * Buffering shows the spinner except during desktop sessions. Ready hides the spinner, enables
     * tap controls and applies the current state. Idle hides the spinner.
     */
    override fun onPlayerStateChange(playbackState: Int) {
        playerHelper?.onPlayerStateChange()

        when (playbackState) {
            Player.STATE_BUFFERING -> {
                if (liveViewModel.getPlayerTarget() != VideoPlayerTarget.RD_PLAYER) {
                    Visibility(true, _binding?.progressBar)
                }
            }

            Player.STATE_READY -> {
                Visibility(false, _binding?.progressBar)
                setControlUI()
                updateState()

                // The saved completed value is in seconds and is restored only on the first ready
                // state, so later re-buffering does not jump back.
                val completed = WorkoutDayWiseRepository.localCopy?.dayWise?.completed?.toLong() ?: 0L
                if (!hasPlayerStarted && completed > 0) {
                    seekTo(completed)
                    updateSlider()
                }

                hasPlayerStarted = true
            }

            Player.STATE_IDLE -> {
                Visibility(false, _binding?.progressBar)
            }
        }
    }

    /**
     * Taps on the video, or on the layer over the YouTube view, show the controls and hide them
     * again 7000 ms later. Removing the runnable first restarts the countdown on each tap.
     */
    private fun setControlUI() {
        val handler = Handler()
        _binding?.let { lBinding ->
            lBinding.videoPlaybackParent?.setOnClickListener {
                enableControllers(true)
                handler.removeCallbacks(controllerRunnable)
                handler.postDelayed(controllerRunnable, 7000)
            }
        }
        _binding?.let { lBinding ->
            lBinding.dummyYoutubeLayer?.setOnClickListener {
                enableControllers(true)
                handler.removeCallbacks(controllerRunnable)
                handler.postDelayed(controllerRunnable, 7000)
            }
        }
    }

    /**
     * Reaching the end of the video finishes the workout.
     */
    override fun onVideoComplete() {
        forceStop()
    }

    /**
     * Logs analytics, pauses, ends the desktop and external-app sessions, marks the workout
     * complete, stops progress updates and returns to portrait before showing the summary.
     */
    private fun onWorkoutFinish() {
        HubSpotManager.logHubSpotEvent("client_logged_workout")

        AnalyticsUtils.logEvent(
            "screen_launched_wo_summary",
            hashMapOf(
                "workout_id" to AnalyticsUtils.getWorkoutId(),
                "plan_day" to AnalyticsUtils.getPlanDayDiff().toString()
            )
        )

        liveViewModel.requestPause()
        (liveViewModel as IRDPlaybackSession).endRemotePlaybackSession()
        liveViewModel.endWVCSession()
        liveViewModel.markComplete()

        playerHelper?.playbackProgressLiveData?.removeObservers(viewLifecycleOwner)
        val bundle = liveViewModel.workoutPassableBundle
        (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The summary variant depends on whether body-part feedback is available. Both variants
        // receive the chronometer's elapsed seconds.
        val fragment = if (WorkoutUtils.isBodyPartFeedbackAvailableFor(bundle.workout)) {
            bundle.woType = HomeDataUtils.WorkoutTypes.WORKOUT.value
            WorkoutSummaryNFragment.newInstance(bundle, chronometerHelper.completedTimeInSec.toInt())
        } else {
            bundle.woType = HomeDataUtils.WorkoutTypes.WORKOUT.value
            WorkoutSummaryFragment.newInstance(bundle, chronometerHelper.completedTimeInSec.toInt())
        }

        childFragmentManager.beginTransaction().apply {
            replace(R.id.overlayContainer, fragment, fragment.fragmentTag())
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Non-null assertion, so this is only valid while the view binding exists; the same holds for
     * the next two view getters.
     */
    override fun placeholderView(): FBOverlayImageView {
        return _binding?.placeholderImageView!!
    }

    override fun playerView(): PlayerView {
        return _binding?.playerView!!
    }

    override fun ytPlayerView(): YouTubePlayerView {
        return _binding?.ytPlayerView!!
    }

    /**
     * The built-in YouTube controls are hidden so this fragment's own overlay is the only control
     * surface.
     */
    override fun onYTPlayerReady(videoId: String?, youTubePlayer: YouTubePlayer) {
        Visibility(false, _binding?.progressBar)
        ytPlayer = youTubePlayer
        // Cueing at 0 s does not start playback. Playback begins through updateState once the cued
        // state arrives.
        videoId?.let { ytPlayer?.cueVideo(it, 0f) }
        playerUiController?.apply {
            showPlayPauseButton(false)
            showFullscreenButton(false)
            showSeekBar(false)
            showCurrentTime(false)
            showDuration(false)
        }
    }

    /**
     * A cued video enables tap controls and applies state. Buffering shows the spinner, and
     * PLAYING hides it.
     */
    override fun onYTPlayerStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        when (state) {
            PlayerConstants.PlayerState.VIDEO_CUED -> {
                setControlUI()
                updateState()
            }
            PlayerConstants.PlayerState.BUFFERING -> {
                Visibility(true, _binding?.progressBar)
            }

            // The saved position is restored only on the first PLAYING state, and also copied into
            // the YouTube progress for the slider.
            PlayerConstants.PlayerState.PLAYING -> {
                if (!hasYtPlayerStarted) {
                    val completed = WorkoutDayWiseRepository.localCopy?.dayWise?.completed?.toLong() ?: 0L

                    if (completed > 0) {
                        seekTo(completed)
                        ytPlaybackProgress.completed = completed
                        updateSlider()
                    }

                    hasYtPlayerStarted = true
                }

                Visibility(false, _binding?.progressBar)
            }
            else -> {
            }
        }
    }

    /**
     * YouTube progress reports go through the same label, slider and skip logic as the local
     * player's.
     */
    override fun onYTPlaybackProgress(playbackProgress: PlaybackProgress) {
        super.onYTPlaybackProgress(playbackProgress)
        onVideoProgress(playbackProgress)
    }

    override fun onYTPlayerError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        onVideoNotFound()
    }

    /**
     * Returns seconds: the local player's millisecond duration divided by 1000, or the YouTube
     * total. Either falls back to totalDuration while it reads zero.
     */
    private fun getVideoDuration(): Int {
        return if (ytPlayer == null) {
            val duration = (playerHelper?.duration()?.toInt() ?: 0) / 1000
            if (duration == 0) totalDuration
            else ((playerHelper?.duration() ?: 0L) / 1000).toInt()
        } else {
            if (ytPlaybackProgress.total == 0L) totalDuration
            else ytPlaybackProgress.total.toInt()
        }
    }

    /**
     * Recomputes the slider from the active target. Cast uses milliseconds for both values; the
     * others use seconds. A local duration of 1,200,000 ms with a position of 600,000 ms gives 600
     * of 1200 s, which is 50 percent.
     */
    private fun updateSlider() {
        var totalDuration = 0
        val completedDuration: Long =
            if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.CHROMECAST) {
                mRemoteMediaClient?.let {
                    totalDuration = it.streamDuration.toInt()
                    it.mediaStatus?.streamPosition ?: it.streamDuration
                } ?: 0
            } else if (liveViewModel.getPlayerTarget() == VideoPlayerTarget.RD_PLAYER) {
                totalDuration = getVideoDuration()
                liveViewModel.rDCurrentPosition
            } else if (ytPlayer != null) {
                totalDuration = if (ytPlaybackProgress.total == 0L) this@SingleVideoFragment.totalDuration
                else ytPlaybackProgress.total.toInt()

                ytPlaybackProgress.completed
            } else {
                playerHelper?.let {
                    totalDuration = it.duration().toInt()
                }

                // A duration under one second means the player does not know it yet, so the
                // workout total in seconds is used.
                totalDuration = if (totalDuration / 1000 == 0) {
                    this@SingleVideoFragment.totalDuration
                } else {
                    ((playerHelper?.duration() ?: 0L) / 1000).toInt()
                }

                (playerHelper?.currentPosition?: 0L) / 1000
            }

        // Float division keeps fractional percentages. For example, 45 of 1800 s gives 2.5.
        var progress = 100 * (completedDuration / totalDuration.toFloat())

        val remainingTime = max(0, totalDuration - completedDuration).toInt()

        // Progress beyond the end finishes the workout, and the slider is pinned at 100.
        if (progress > 100) {
            forceStop()
            progress = 100f
        }

        _binding?.videoSlider?.value = min(100f, max(0f, progress))
    }

    override fun onVimeoFailed() {
        super.onVimeoFailed()
        onVideoNotFound()
    }

    /**
     * Replaces the spinner with the error text. The base class's failed-load and YouTube error
     * callbacks route here.
     */
    private fun onVideoNotFound() {
        Visibility(false, _binding?.progressBar)
        Visibility(true, _binding?.tvVideoError)
    }

    /**
     * Back while playing pauses and shows the pause overlay. When already paused, nothing happens
     * here.
     */
    fun onBackPressed() {
        if (liveViewModel.pauseListener.value != true) {
            requestPause()
            startPausedFragment()
        }
    }

    /**
     * Clears the cached day-wise copy, disconnects Spotify and restores the status bar that
     * enableControllers may have hidden.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        WorkoutDayWiseRepository.localCopy = null
        disconnectSpotifyRemote()
        setupWindowDecor()
    }

    /**
     * Brings back the status bar and decor fitting for the next screen. Any exception while doing
     * so is ignored.
     */
    private fun setupWindowDecor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity?.window?.setDecorFitsSystemWindows(true)
                activity?.window?.insetsController?.show(WindowInsets.Type.statusBars())
            } else {
                this.activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Decides whether the current stream can be cast by checking the alternate or primary cast
     * media against the view model's supported types. If castable, one of the two cast buttons is
     * shown and Cast is set up. If not, both are hidden and the Cast context is dropped. With no
     * cast media nothing changes.
     */
    override fun verifyStreamTypeForChromecast(isAltVideo: Boolean) {
        val castStream = if(isAltVideo) liveViewModel.secondCastStreamMedia else liveViewModel.firstCastStreamMedia

        castStream?.let{ media->
            if (liveViewModel.getCastSupportedTypes().contains(media.media?.inferredMediaType()?.value)) {
                Visibility(
                    !liveViewModel.isRDPlaybackSupported() && !liveViewModel.isWebVideCastEnabled(),
                    _binding?.mediaRouteButton
                )

                Visibility(
                    liveViewModel.isRDPlaybackSupported() || liveViewModel.isWebVideCastEnabled(),
                    _binding?.ivRemotePlayback
                )

                setupCastOptions()
            } else {
                Visibility(false, _binding?.mediaRouteButton, _binding?.ivRemotePlayback)
                mCastContext = null
            }
        }

    }

    /**
     * Fetches the shared Cast context asynchronously on a single-thread executor. On success it
     * styles and wires the route button and registers the session listener, so session events
     * reach SessionManagerListenerImpl.
     */
    private fun setupCastOptions() {
        val fragmentActivity = activity ?: return
        // Skips setup once both a context and a session exist. onPause clears the session, which
        // makes setup run again.
        if (this.mCastContext != null && this.mCastSession != null) return
        _binding?.let { lBinding ->
            CastContext
                .getSharedInstance(
                    requireContext().applicationContext,
                    Executors.newSingleThreadExecutor()
                )
                .addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result != null) {
                        mCastContext = task.result

                        ChromeCastUtils.setChromeCastButtonTint(
                            lBinding.mediaRouteButton,
                            R.color.white
                        )

                        CastButtonFactory.setUpMediaRouteButton(
                            fragmentActivity.applicationContext,
                            lBinding.mediaRouteButton
                        )

                        lBinding.mediaRouteButton.setDialogFactory(
                            CastMediaDialogFactory()
                        )
                        mSessionManager =
                            mCastContext?.sessionManager
                        mCastSession = mSessionManager?.currentCastSession

                        lBinding.mediaRouteButton.setAlwaysVisible(true)
                        mSessionManager?.addSessionManagerListener(
                            mSessionManagerListener,
                            CastSession::class.java
                        )
                        mCastContext?.addCastStateListener { state -> dumpError("CAST -> addCastStateListener -> $state") }
                    }
                }
        }
    }

    /**
     * Pauses the chronometer, fetches the Cast-playable media on the IO dispatcher, then loads it
     * on the main thread at the given position.
     */
    fun loadMediaForCast(position: Long? = null) {
        stopTimerForChromecast()
        CoroutineScope(Dispatchers.IO).launch {
            val media = liveViewModel.getChromecastPlayableVideo()
            withContext(Dispatchers.Main) {
                loadMediaForCastOnMain(media, position)
            }
        }
    }

    /**
     * Restarts the chronometer after a Cast transition unless a pause or summary overlay is
     * visible.
     */
    fun startTimerForChromecast() {
        var fragment = childFragmentManager.findFragmentByTag(WorkoutPausedFragment::class.java.name)
        val completed = childFragmentManager.findFragmentByTag(WorkoutSummaryFragment::class.java.name)
                ?: childFragmentManager.findFragmentByTag(WorkoutSummaryNFragment::class.java.name)
        if (fragment?.isVisible == true || completed?.isVisible == true) {
            return
        }
        chronometerHelper.startChronometer()
    }

    private fun stopTimerForChromecast() {
        chronometerHelper.pauseChronometer()
    }

    /**
     * Handles remote-control commands. Rewind and forward use the default skip. Playback toggles
     * between resume, which also hides the controls, and pause.
     */
    @Subscribe
    fun onChromecastEvent(event: BaseEventClass) {
        when (event) {
            is CastEvent -> {
                when (event.event) {
                    "rewind_10" -> rewind()
                    "playback" -> {
                        if (liveViewModel.pauseListener.value == true) {
                            enableControllers(false)
                            liveViewModel.requestResume()
                        } else {
                            liveViewModel.requestPause()
                        }
                    }
                    "forward_10" -> forward()
                }
            }
        }
    }

    /**
     * Every activity result is first offered to the Spotify auth handler. Only then is the scanner
     * result checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onSpotifyAuthCallback(requestCode, resultCode, data)

        if (requestCode == 51933 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("key_scanned_code")?.let {
                // Codes without the expected prefix are rejected with a toast.
                if (!it.startsWith("__FTBD__:")) {
                    showToast(getString(com.seltafen.fitness.ui.R.string.playbackImproperCode))
                } else {
                    // The token is the text after the first prefix occurrence, up to any second
                    // occurrence.
                    val token = it.split("__FTBD__:")[1]
                    val movieUrl = getCurrentPlayingUrl()
                    if (movieUrl.isBlank()) return
                    // The YouTube progress is in seconds, so it is multiplied to milliseconds to
                    // match the local player's position.
                    val playbackProgress = if(ytPlayer!=null){
                        ytPlaybackProgress.completed * 1000
                    } else {
                        playerHelper?.currentPosition ?: 0L
                    }

                    // Negative positions become 0, and milliseconds become seconds; 95,000 gives
                    // 95.
                    val playedTillInSeconds = (if (playbackProgress >= 0) playbackProgress else 0) / 1000
                    rdPlaybackLiveData =
                        liveViewModel.startRemotePlayback(
                            token,
                            movieUrl,
                            playedTillInSeconds,
                            this
                        )
                    rdPlaybackLiveData?.observe(viewLifecycleOwner, rdPlaybackObserver)
                }
            }
        }
    }

    /**
     * Registered on the session LiveData in onActivityResult and removed in onRDSessionEnd.
     */
    private val rdPlaybackObserver = Observer<PlaybackSessionWrap?>{
    }

    /**
     * Spotify auth results delivered through a new intent go to the connection manager.
     */
    fun onActivityNewIntent(data: Intent?) {
        SpotifyConnectionManager.onSpotifyAuthCallbackUri(data, this)
    }

    /**
     * Switches the UI to the desktop session: active icon, RD_PLAYER target, remote view and
     * visible controls.
     */
    override fun onRDSessionStart() {
        Visibility(false, _binding?.progressBar)
        _binding?.ivRemotePlayback?.setImageResource(R.drawable.ic_chromecast_active)
        liveViewModel.setPlayerTarget(VideoPlayerTarget.RD_PLAYER)
        showRemotePlayback()
        enableControllers(true)
    }

    /**
     * The session is connected but not playing yet, so the play icon is shown.
     */
    override fun onRDSessionReady() {
        Visibility(false, _binding?.progressBar)
        Visibility(true, _binding?.playPause)
        _binding?.playPause?.loadImage(R.drawable.play_large)
    }

    /**
     * Remote play and pause are mirrored into the view model's pause state. The play button shows
     * only if the controls are currently up.
     */
    override fun onRDSessionPlay() {
        Visibility(false, _binding?.progressBar)
        Visibility(controllerEnabled, _binding?.playPause)
        liveViewModel.requestResume()
    }

    override fun onRDSessionPause() {
        Visibility(false, _binding?.progressBar)
        Visibility(controllerEnabled, _binding?.playPause)
        liveViewModel.requestPause()
    }

    /**
     * Feeds the remote position in seconds into the normal progress path. It calls the base seek
     * directly so the local player follows, because this class's seekTo would send the seek back
     * to the desktop session while the target is RD_PLAYER.
     */
    override fun onRDSessionProgress(pos: Long) {
        val duration = getVideoDuration().toLong()
        onVideoProgress(PlaybackProgress(duration, pos, 0))
        super.seekTo(pos)
    }

    override fun onRDSessionLoading() {
        Visibility(true, _binding?.progressBar)
        Visibility(false, _binding?.playPause)
    }

    /**
     * A session error ends the desktop session and hides the spinner.
     */
    override fun onRDSessionError() {
        Visibility(false, _binding?.progressBar)
        (liveViewModel as IRDPlaybackSession).endRemotePlaybackSession()
    }

    /**
     * Always resets the icon and stops observing the session. Everything after the visibility
     * check runs only when the fragment is visible.
     */
    override fun onRDSessionEnd(complete: Boolean) {
        Visibility(false, _binding?.progressBar)
        _binding?.ivRemotePlayback?.setImageResource(R.drawable.ic_chromecast)
        rdPlaybackLiveData?.removeObserver(rdPlaybackObserver)

        // When visible, local playback resumes from the last remote position, and a completed
        // session finishes the workout.
        if(!isVisible) return

        showLocalPlayback()
        seekTo(liveViewModel.rDCurrentPosition)
        enableControllers(controllerEnabled)
        liveViewModel.setPlayerTarget(VideoPlayerTarget.LOCAL)
        if (complete) {
            liveViewModel.requestPause()
            onVideoComplete()
        }
    }

    /**
     * Hands the current URL to an external casting app through a VIEW intent with title and poster
     * extras when present. The target is set before launching.
     */
    private fun onWVCRequest() {
        val movieUrl = getCurrentPlayingUrl()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(movieUrl), "video/*")


        intent.putExtra("secure_uri", true)
        liveViewModel.workout?.name?.takeIf { it.isNotEmpty() }?.let { title ->
            intent.putExtra("title", title)
        }

        liveViewModel.workout?.thumbnail?.takeIf { it.isNotEmpty() }?.let { poster ->
            intent.putExtra("poster", poster)
        }

        // The intent goes to one fixed package, so if that app is missing, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage("com.instantbits.cast.webvideo")

        // On failure the target returns to LOCAL, playback pauses, portrait is forced and an
        // install sheet is shown.
        try {
            liveViewModel.setPlayerTarget(VideoPlayerTarget.WEB_VIDEO_CAST)
            startActivity(intent)
            liveViewModel.registerWVCCallback(this as IWebVideoCastCallback)
            liveViewModel.initWVCSession()
        } catch (ex: ActivityNotFoundException) {
            liveViewModel.setPlayerTarget(VideoPlayerTarget.LOCAL)
            liveViewModel.requestPause()
            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            WVCInstallSheetFragment().show(parentFragmentManager, "javaClass")
        }
    }

    /**
     * Switches the UI to external-app playback the same way onRDSessionStart does for desktop
     * sessions.
     */
    override fun onWVCSessionStart() {
        Visibility(false, _binding?.progressBar)
        _binding?.ivRemotePlayback?.setImageResource(R.drawable.ic_chromecast_active)
        liveViewModel.setPlayerTarget(VideoPlayerTarget.WEB_VIDEO_CAST)
        showRemotePlayback()
        enableControllers(true)
    }

    /**
     * When visible, local playback resumes from rDCurrentPosition and the target returns to LOCAL.
     */
    override fun onWVCSessionEnd() {
        Visibility(false, _binding?.progressBar)
        _binding?.ivRemotePlayback?.setImageResource(R.drawable.ic_chromecast)

        if(!isVisible) return

        showLocalPlayback()
        seekTo(liveViewModel.rDCurrentPosition)
        liveViewModel.setPlayerTarget(VideoPlayerTarget.LOCAL)
        enableControllers(controllerEnabled)
    }

    /**
     * Starts the Spotify connection and refreshes the icon right away.
     */
    override fun onSpotifyDialogConnectClicked() {
        SpotifyConnectionManager.startSpotifyConnection(requireActivity())
        checkSpotifyStatus()
    }

    /**
     * Every Spotify outcome refreshes the icon and resumes the workout if the pause overlay is
     * showing.
     */
    override fun onSpotifyAuthCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity != null) {
            SpotifyConnectionManager.onSpotifyAuthCallback(requestCode, resultCode, data, this)
        }
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    /**
     * If the player sheet should open while in-app background music is on, the players swap
     * without changing the stored preference.
     */
    override fun onSpotifyAuthSuccess(authResponse: AuthorizationResponse?, openPlayer: Boolean) {
        if (openPlayer) {
            if(liveViewModel.bgMusic){
                toggleMusicClicked(false)
            }
            SpotifyPlayerSheetFragment.newInstance().show(childFragmentManager, "javaClass")
        }
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    /**
     * Only a missing connection gets a toast. Other failures just refresh the status.
     */
    override fun onSpotifyAuthFailed(authResponse: AuthorizationResponse) {
        if (authResponse.error == "NO_INTERNET_CONNECTION") {
            showToast(getString(com.seltafen.fitness.ui.R.string.noInternetDescription))
        }
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    override fun onSpotifyRemoteConnectionFailed(throwable: Throwable) {
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    /**
     * The filled icon means a connected Spotify session.
     */
    private fun checkSpotifyStatus() {
        _binding?.let { lBinding ->
            if (SpotifyConnectionManager.isSessionConnected()) {
                lBinding.ivSpotify.setImageResource(R.drawable.ic_spotify_filled)
            } else {
                lBinding.ivSpotify.setImageResource(R.drawable.ic_spotify_unfilled)
            }
        }
    }

    /**
     * Resumes through the visible pause overlay's own resume handler. Exceptions are ignored.
     */
    private fun autoResumeForSpotify() {
        dump("Pause Visible Resuming Trying", "Spotify")
        try {
            var fragment = childFragmentManager.findFragmentByTag(WorkoutPausedFragment::class.java.name)

            if (fragment?.isVisible == true) {
                dump("Pause Visible Resuming", "Spotify")
                (fragment as? WorkoutPausedFragment)?.onWorkoutResume()
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Reacts to the Cast session lifecycle. Starting shows the spinner and pauses the chronometer.
     * A failed start restarts the timer. A started session switches the target, shows remote
     * playback and loads media on the receiver.
     */
    private inner class SessionManagerListenerImpl : SimpleSessionManagerListener() {
        /**
         * Blocks a second ending callback while one is being handled, because the handler seeks,
         * may finish the workout and updates controls.
         */
        var endInProgress = false

        override fun onCastSessionStartFailed(session: CastSession, id: String) {
            dumpError("CAST -> onCastSessionStartFailed -> ")
            Visibility(false, _binding?.progressBar)
            startTimerForChromecast()
        }

        override fun onCastSessionStarting(session: CastSession) {
            dumpError("CAST -> onCastSessionStarting -> ")
            Visibility(true, _binding?.progressBar)
            stopTimerForChromecast()
        }

        override fun onCastSessionStarted(session: CastSession, sessionId: String) {
            dumpError("CAST -> onCastSessionStarted -> ")

            startTimerForChromecast()
            Visibility(false, _binding?.progressBar)

            liveViewModel.setPlayerTarget(VideoPlayerTarget.CHROMECAST)
            showRemotePlayback()
            loadMediaForCast()
            enableControllers(controllerEnabled)
        }

        /**
         * Ending the Cast session switches back to the local target first, so later seeks go to
         * the local player.
         */
        override fun onCastSessionEnding(session: CastSession) {
            if(endInProgress)return
            endInProgress = true

            dumpError("CAST -> onCastSessionEnding -> ")
            liveViewModel.setPlayerTarget(VideoPlayerTarget.LOCAL)

            // If the receiver reached the end, the workout finishes. Otherwise local playback
            // continues from the receiver's approximate position; 612,800 ms becomes 612 s.
            if (mChromecastPlayCompleted) {
                mChromecastPlayCompleted = false
                onVideoComplete()
            } else {
                showLocalPlayback()
                mRemoteMediaClient?.approximateStreamPosition?.let{
                    seekTo(it/1000)
                }
            }

            mRemoteMediaClient = null
            enableControllers(controllerEnabled)
            endInProgress = false
        }

        /**
         * A suspended session is ended, which runs the ending path above.
         */
        override fun onCastSessionSuspended(session: CastSession, id: String) {
            dumpError("CAST -> onCastSessionSuspended -> ")
            mSessionManager?.endCurrentSession(false)
        }
    }

    /**
     * Cast progress arrives in milliseconds and is converted to seconds. It is ignored while the
     * duration is unknown or the slider is being dragged.
     */
    val progressListener =
        RemoteMediaClient.ProgressListener { progressMs: Long, durationMs: Long ->
            dumpError("CAST -> progressListener $progressMs ->$durationMs")
            if (durationMs > 0 && !mSeekActive) {
                onVideoProgress(PlaybackProgress(durationMs / 1000, progressMs / 1000, 0))
                Handler().removeCallbacks(chromecastProgressRunner)
                Handler().postDelayed(chromecastProgressRunner, 2000)
            }
        }

    /**
     * Receiver player state seen on the previous check.
     */
    private var lastMediaRunnerState: Int? = null
    /**
     * Detects the end of the Cast stream and keeps the local pause state in line with the
     * receiver.
     */
    private val chromecastProgressRunner = Runnable {
        val position = mRemoteMediaClient?.approximateStreamPosition?.div(1000.0)
        val duration = mRemoteMediaClient?.streamDuration?.div(1000.0)

        // Less than 2 seconds left counts as complete. A duration of 1800.0 and a position of
        // 1798.5 leave 1.5, which ends the session as completed.
        if (position != null && duration != null && duration > 0 && duration - position < 2) {
            mChromecastPlayCompleted = true
            mSessionManager?.endCurrentSession(false)
        }

        // keep the local play/pause state in sync with the receiver once its state has settled
        if (lastMediaRunnerState == mRemoteMediaClient?.playerState) {
            // Acts only when the state matched on the previous check too. Clicking play/pause runs
            // the same path as a user tap.
            if (mRemoteMediaClient?.playerState == MediaStatus.PLAYER_STATE_PAUSED && liveViewModel.pauseListener.value != true) {
                _binding?.playPause?.performClick()
            }
            if (mRemoteMediaClient?.playerState == MediaStatus.PLAYER_STATE_PLAYING && liveViewModel.pauseListener.value == true) {
                _binding?.playPause?.performClick()
            }
        }

        lastMediaRunnerState = mRemoteMediaClient?.playerState
    }

    /**
     * Seeks past the intro, for example to second 30.
     */
    private val skipIntro = {_: View ->
        seekTo(introDuration.toLong())
    }
    /**
     * Seeks past the intro and warm-up; 30 plus 120 seeks to 150.
     */
    private val skipWarmUp = {_: View ->
        seekTo(introDuration + warmUpDuration.toLong())
    }
    /**
     * Skipping the cooldown ends the workout.
     */
    private val skipCooldown = {_: View ->
        forceStop()
    }

    /**
     * Pauses the player and the view model before finishing, so nothing keeps playing under the
     * summary.
     */
    private fun forceStop() {
        pause()
        requestPause()
        onWorkoutFinish()
    }

    /**
     * Hides the controls when they time out, unless the workout is paused.
     */
    private inner class ControllerRunnable : Runnable {
        override fun run() {
            if (liveViewModel.pauseListener.value == false)
                enableControllers(false)
        }
    }

    companion object {
        /**
         * Stores the bundle under the key that viewInitialization reads.
         */
        fun newInstance(woBundle: WorkoutPassableBundle): SingleVideoFragment {
            val fragment = SingleVideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("workoutPassable", woBundle)
            fragment.arguments = bundle
            return fragment
        }
    }
}
