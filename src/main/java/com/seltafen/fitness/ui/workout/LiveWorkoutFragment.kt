/*
 * Runs the live-workout screen: it themes the header and toolbar, shows the workout's cells in a
 * pager, and passes the WorkoutPassableBundle argument to a fragment-scoped LiveWorkoutViewModel
 * through setUp. The view model's LiveData then flows back into the UI. State cells fill the
 * pager, the active index moves it and updates progress and the blurred background, the upcoming
 * cell fills the next-exercise panel, and timer values drive the chronometer and the AMRAP/EMOM
 * caption. Countdown, pause, settings, logging, progression and summary screens are child
 * fragments committed into overlayContainer or logging_container with back-stack entries.
 * Orientation and picker-mode changes reshape the layout with ConstraintSet and animated sizes,
 * and Spotify callbacks refresh the Spotify icon and resume a showing pause screen.
 * viewInitialization has to run first, because it creates liveViewModel and adapter, which every
 * observer and listener uses.
 */
package com.seltafen.fitness.ui.workout

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLiveWorkoutBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.spotify.SpotifyConnectSheetFragment
import com.seltafen.fitness.spotify.SpotifyInteractionListener
import com.seltafen.fitness.spotify.SpotifyPlayerSheetFragment
import com.seltafen.fitness.support.extension.getScreenHeight
import com.seltafen.fitness.support.extension.getScreenWidth
import com.seltafen.fitness.support.glide.GlideApp
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.animateToHeight
import com.seltafen.fitness.support.utils.animateToWidth
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.setCurrentItem
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.extension.setAnimatedProgress
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.helper.ChronometerHelper
import com.seltafen.fitness.ui.progress.progression.ExerciseProgressionDetailFragment
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailSheetFragment
import com.seltafen.fitness.ui.workout.workoutprogress.WorkoutPausedFragment
import com.seltafen.fitness.ui.workout.workoutsettings.WorkoutSettingFragment
import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryFragment
import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryNFragment
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.spotify.SpotifyConnectionManager
import com.seltafen.repository.util.AnalyticsUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.spotify.protocol.types.PlayerState
import com.spotify.sdk.android.auth.AuthorizationResponse
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File
import java.util.Locale
import com.seltafen.fitness.ui.R as UiR

/**
 * Implements both Spotify interfaces so that connect-sheet clicks, auth results and
 * remote-connection failures come back to this fragment, which then refreshes the Spotify icon and
 * tries to resume the workout.
 */
class LiveWorkoutFragment : BaseFragment<LiveWorkoutViewModel, FragmentLiveWorkoutBinding>(),
    SpotifyConnectionManager.SpotifyResultContract, SpotifyInteractionListener {

    /**
     * Created in viewInitialization only when arguments exist. The state-cell and active-index
     * observers read it, so using them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: WorkoutPagerAdapter

    /**
     * The fragment-scoped view model built with PrefViewModelFactory in viewInitialization. Nearly
     * all workout logic in this class goes through it. The shared viewModel below is read only by
     * resetOrientation.
     */
    lateinit var liveViewModel: LiveWorkoutViewModel
    /**
     * When false, the next active-index change jumps the pager without animation. The first such
     * jump sets it to true, so later changes animate. The unfinished-exercise dialog sets it back
     * to false so that jumping back to the skipped exercise is instant.
     */
    var shouldAnimateCellChange = false
    override val viewModel: LiveWorkoutViewModel by sharedViewModel()

    /**
     * Built on first access from the chronometer view, which is first reached in initChronometer
     * or updateState. The non-null assertion throws if that first access happens while the binding
     * is null.
     */
    private val chronometerHelper: ChronometerHelper by lazy {
        ChronometerHelper(
            _binding?.chronometer!!
        )
    }

    /**
     * Injected by Koin and handed to PrefViewModelFactory when liveViewModel is created.
     */
    val appPreference: AppPreference by inject()

    /**
     * The picker-mode AdvanceModeFragment placed in exPickerContainer. pickerModeUiHandling calls
     * it to scroll the list to the active cell.
     */
    var frag: AdvanceModeFragment? = null

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLiveWorkoutBinding {
        return FragmentLiveWorkoutBinding.inflate(inflater, container, false)
    }

    /**
     * Both system bars take the off-workout background colour of the current workout theme,
     * matching headerView.
     */
    override fun statusBarParsedColor(): Int? = Colors.bg.offWorkout(Theme.workoutTheme)
    override fun navigationBarParsedColor(): Int? = Colors.bg.offWorkout(Theme.workoutTheme)

    private val textPrimaryColor
        get() = Colors.fg.primary(Theme.workoutTheme)

    private val nextContentColor
        get() = Colors.fg.gray(Theme.workoutTheme)

    /**
     * Locks the activity to portrait while the advance-mode preference is on, and otherwise lets
     * the user rotate. It runs at setup and again after overlays close, because overlays can leave
     * a different orientation request behind.
     */
    fun resetOrientation() {
        activity?.requestedOrientation =
            if (viewModel.advanceModePref) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_USER
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val fragment = this
        // The picker fragment added below is the first back-stack entry. When the count drops back
        // to 1, every overlay added after it has been popped, so the status and navigation bar
        // colours are reapplied.
        childFragmentManager.addOnBackStackChangedListener {
            if (childFragmentManager.backStackEntryCount == 1) {
                initStatusAndNavigationBar()
            }
        }

        // The key has to match the one written in newInstance. A missing bundle leaves
        // workoutPassable null, and setUp is then skipped.
        val workoutPassable = arguments?.getParcelable<WorkoutPassableBundle>("workoutPassable")
        _binding?.apply {
            resetOrientation()

            val theme = Theme.workoutTheme

            root.setBackgroundColor(Colors.bg.workout(theme))
            headerView.setBackgroundColor(Colors.bg.offWorkout(theme))
            lineView.setBackgroundColor(Colors.strokes.regular(theme))
            dividerLineView.setBackgroundColor(Colors.track(theme))

            // Live Progress bar
            val progressTrack = Colors.track(theme)
            // In the light theme the progress colour is forced to the workout tint. In the dark
            // theme null is passed, which leaves the choice to Colors.progress.
            val overrideTint: Int? =
                if (theme == Theme.Style.Light) {
                    Colors.tints.workout
                } else {
                    null
                }
            videoProgress.setup(theme, overrideTint, progressTrack)
            pbInitView.backgroundTintList = ColorStateList.valueOf(
                Colors.progress(theme, overrideTint)
            )

            pause.setTheme(Theme.workoutTheme)
            ivSpotify.setTheme(Theme.workoutTheme)
            ivListMenu.setTheme(Theme.workoutTheme)
            ivEdit.setTheme(Theme.workoutTheme)
            prevExerciseBtn.setTheme(Theme.workoutTheme)
            nextExerciseBtn.setTheme(Theme.workoutTheme)

            // The comparison with true hides the Spotify button both when the trainer is null and
            // when the flag is false.
            val showSpotify = TrainerRepository.trainer?.isSpotifyEnabledStruct() == true

            Visibility(showSpotify, ivSpotify)
            if (showSpotify) {
                // Passes this fragment as the result contract, so reconnect outcomes arrive in the
                // onSpotify callbacks further down.
                SpotifyConnectionManager.reconnectSpotifyConnectionIfApplicable(fragment)
            }

            tvCompleteText.setContent(
                TextContent(
                    requireContext().keyToString("complete", UiR.string.complete),
                    WorkoutAppearance.progress.nextExerciseFont,
                    nextContentColor
                )
            )

            // ViewModelProviders.of with this fragment scopes the instance to the fragment, not to
            // the activity. onDestroyView clears viewModelStore, which drops it.
            liveViewModel = ViewModelProviders.of(
                fragment,
                LiveWorkoutViewModel.PrefViewModelFactory(
                    requireActivity().application, appPreference
                )
            )[LiveWorkoutViewModel::class.java]

            // The pager adapter, observers, listeners, picker and countdown are all set up only
            // when arguments are present. Without arguments the screen shows only the themed
            // header.
            if (arguments != null) {
                adapter = WorkoutPagerAdapter(ArrayList(), fragment)
                workoutPager.adapter = adapter
                // Swiping is disabled, so pages change only through setCurrentItem in the
                // active-index observer. That keeps the pager in step with the view model's active
                // index.
                workoutPager.isUserInputEnabled = false
                workoutPager.registerOnPageChangeCallback(onPageChangeCallback)

                // Initialize advanced mode fragment
                frag = AdvanceModeFragment.instance(true)
                // Replaces exPickerContainer with the picker and puts it on the back stack. This
                // entry is the single one that the back-stack listener above checks for.
                val childFragmentManager = childFragmentManager
                childFragmentManager.beginTransaction().apply {
                    frag?.let { advanceFragment ->
                        replace(R.id.exPickerContainer, advanceFragment, advanceFragment.fragmentTag())
                        addToBackStack(null)
                    }

                }.commit()

                // Observers are attached and listeners bound before setUp hands the bundle to the
                // view model.
                setupViewModelObserver()
                setupListener()
                workoutPassable?.let {
                    liveViewModel.setUp(it)
                }


                // Posting waits for the layout to be attached before the countdown overlay is
                // committed into overlayContainer.
                constraintLayout.post {
                    startTimerDelayFragment()
                }
            }

            // The header height is only known after layout. orientationUiHandling subtracts it
            // from the screen height to size the picker in landscape.
            headerView.post { liveViewModel.headerHeight = headerView.height }

        }

        // Configure blur overlay color to match theme
        _binding?.blurImageBgView?.setOverlayColor(
            if (Theme.workoutTheme == Theme.Style.Light)
                Color.argb(175, 255, 255, 255) else Color.argb(175, 0, 0, 0)
        )
    }

    /**
     * Binds the toolbar buttons. Each of them routes through liveViewModel or opens a child
     * overlay.
     */
    private fun setupListener() {
        _binding?.apply {
            // Pausing comes first so the chronometer stops before the pause overlay appears.
            // startPausedFragment adds nothing if another blocking overlay is already visible.
            pause.setOnClickListener {
                requestPause()
                startPausedFragment()
            }

            // The settings overlay is opened only after pausing, so the workout clock does not run
            // while settings are shown.
            ivEdit.setOnClickListener {
                requestPause()
                startSettingFragment()
            }

            ivListMenu.setOnClickListener {
                // Only flips pickerMode in the view model. The pickerMode observer then resizes
                // the picker and pager.
                liveViewModel.toggleMode()
            }

            ivSpotify.setSafeOnClickListener {
                spotifyClicked()
            }

            // In advance mode the button is a tick that validates and completes. Otherwise it
            // clears any pending spoken cue and moves forward.
            nextExerciseBtn.setOnClickListener {
                if (liveViewModel.advanceModePref) {
                    liveViewModel.validateAndComplete()
                } else {
                    liveViewModel.startCueSpeechLiveData.value = null
                    liveViewModel.resetUtteranceLD()
                    // Debounces taps with a 700 ms window that is shared with the previous button
                    // through lastClickTime. For example, a tap at 1000 ms followed by one at 1500
                    // ms gives 500 < 700, so the second tap is dropped. The cue reset above runs
                    // even for dropped taps.
                    if ((System.currentTimeMillis() - lastClickTime) < 700) return@setOnClickListener
                    lastClickTime = System.currentTimeMillis()

                    // posts false to pauseListener before advancing.
                    liveViewModel.pauseListener.postValue(false)
                    moveNext()
                }
            }

            // Moving back uses the same cue reset and the same shared 700 ms debounce as the next
            // button.
            prevExerciseBtn.setOnClickListener {
                liveViewModel.startCueSpeechLiveData.value = null
                liveViewModel.resetUtteranceLD()
                if ((System.currentTimeMillis() - lastClickTime) < 700) return@setOnClickListener
                lastClickTime = System.currentTimeMillis()
                movePrevious()
            }


        }
    }

    /**
     * Shows a toast when Spotify is not installed, the player sheet when a session is connected,
     * and the connect sheet otherwise. Both sheets go to childFragmentManager.
     */
    private fun spotifyClicked() {
        if (!SpotifyConnectionManager.isSpotifyInstalled()) {
            showToast(getString(UiR.string.spotifyNotInstalledError))
        } else if (SpotifyConnectionManager.isSessionConnected()) {
            SpotifyPlayerSheetFragment.newInstance().show(childFragmentManager, "javaClass")
        } else {
            SpotifyConnectSheetFragment.newInstance().show(childFragmentManager, "javaClass")
        }
    }

    /**
     * setupViewModelObserver
     * Description: Setup the Live data observer for the Workout
     **/

    private fun setupViewModelObserver() {
        // Every observer below captures this binding, and the method returns early if the view is
        // already gone.
        val binding = _binding ?: return

        liveViewModel.dayMediatorLiveData.observe(viewLifecycleOwner) {

        }

        liveViewModel.dayWiseLiveData.observe(viewLifecycleOwner) {
        }


        liveViewModel.exercisesMediatorLiveData.observe(viewLifecycleOwner) {

        }
        // Each new list of state cells replaces the pager content. A null list is ignored.
        liveViewModel.stateCellsLiveData.observe(viewLifecycleOwner) { stateCells ->
            stateCells?.let {
                adapter.update(it)
            }
        }

        // With an upcoming cell, the rep labels are shown and the placeholder is hidden. When the
        // value is null, the workout is at its last cell, so the panel shows the "complete" text
        // and hides every rep and weight field.
        liveViewModel.upcomingCellLiveData.observe(viewLifecycleOwner) { cell ->
            cell?.let {
                Visibility(
                    true, binding.nextRepText, binding.nextRepCount
                )
                // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
                binding.nextFakeText.visibility = View.INVISIBLE
                setUpcomingCell(it)
            } ?: run {
                binding.nextExercise.setContent(
                    TextContent(
                        getString(UiR.string.complete),
                        WorkoutAppearance.progress.nextExerciseFont,
                        nextContentColor
                    )
                )
                Visibility(
                    false,
                    binding.nextFakeText,
                    binding.nextRepCount,
                    binding.nextRepText,
                    binding.primaryNextWt,
                    binding.secondaryNextWt
                )
            }
        }

        // On a true signal, the helper's completed seconds are pushed into the view model as
        // active time.
        liveViewModel.chronometerUpdate.observe(viewLifecycleOwner) {
            if (it == true) {
                liveViewModel.setActiveTimeElapsed(chronometerHelper.completedTimeInSec.toInt())
            }
        }

        // One main-thread handler is shared by every active-index change for the delayed pager
        // move.
        val handler = Handler(Looper.getMainLooper())

        // The previous button is enabled only when index > 0 and is dimmed to 0.4 alpha at index
        // 0. The alpha update is skipped when the fragment has no activity.
        liveViewModel.activeIndexLiveData.observe(viewLifecycleOwner) { index ->
            binding.prevExerciseBtn.isEnabled = index > 0

            if (activity != null) {
                binding.prevExerciseBtn.alpha = if (index > 0) 1.0f else 0.4f
            }

            index.let {
                // The work runs only when the adapter has items and index <= itemCount. For
                // example, with 5 items, indices 0 through 5 pass the check.
                if (it <= adapter.itemCount && adapter.itemCount != 0) {
                    val activeExercise = liveViewModel.activeCell
                    val percentageCompleted = liveViewModel.completedPercentage()

                    binding.videoProgress.setAnimatedProgress(percentageCompleted)
                    // The separate init view is shown only at exactly 0 percent, when the animated
                    // progress bar would still be empty.
                    Visibility(percentageCompleted == 0, binding.pbInitView)
                    // The pager move is delayed 100 ms and is skipped if the fragment has been
                    // detached in the meantime.
                    handler.postDelayed({
                        if (isDetached) return@postDelayed
                        // The first move jumps without animation and then turns animation on. A
                        // fake drag in progress skips the jump and leaves the flag false, so the
                        // next change tries the instant jump again. Later moves go through the 400
                        // ms setCurrentItem extension.
                        when (shouldAnimateCellChange) {
                            false -> {
                                if (!binding.workoutPager.isFakeDragging) {
                                    binding.workoutPager.setCurrentItem(it, false)
                                    shouldAnimateCellChange = true
                                }
                            }

                            true -> {
                                binding.workoutPager.setCurrentItem(it, 400L)
                            }
                        }

                    }, 100)

                    // The header background shows only when the active cell is an exercise and the
                    // view model's showVideo flag is set.
                    val isActiveCellIsExercise = activeExercise is ExerciseCell
                    if (isActiveCellIsExercise && liveViewModel.showVideo) {
                        Visibility(true, binding.headerViewBg)
                    } else {
                        Visibility(false, binding.headerViewBg)
                    }

                    // The thumbnail comes from the active exercise. When the active cell is not an
                    // exercise, it comes from the next exercise cell. A null or empty result falls
                    // back to the workout thumbnail. For example, a RestCell followed by an
                    // exercise with thumbnail "" uses the workout's thumbnail.
                    val thumb = (if (isActiveCellIsExercise) {
                        (activeExercise as? ExerciseCell)?.exWrap()?.exDetail?.thumbnail
                    } else {
                        (liveViewModel.nextExerciseCell as? ExerciseCell)?.exWrap()?.exDetail?.thumbnail
                    })
                        .takeIf { thumbnail -> !thumbnail.isNullOrEmpty() } ?: liveViewModel.workout?.thumbnail


                    // Maps the thumbnail to its download location. Glide loads that local file
                    // when it exists and the remote thumbnail otherwise.
                    val filePath = WorkoutUtils.getDownloadableFileName(
                        MediaModel(
                            MediaEnums.IMAGE.value,
                            thumb
                        )
                    )

                    // The request at 0.1 size multiplier is passed to Glide as a thumbnail, so a
                    // small version appears in blurImageBg before the full image arrives.
                    context?.let { ctx ->
                        val blurImageBgThumbnail = GlideApp.with(ctx)
                            .asDrawable()
                            .sizeMultiplier(0.1f)

                        Glide.with(this)
                            .load(if (File(filePath).exists()) filePath else thumb)
                            .thumbnail(blurImageBgThumbnail)
                            .into(binding.blurImageBg)
                    }

                    // Syncs the pause icon, chronometer and blur visibility with the new active
                    // cell.
                    updateState()
                }
            }
        }

        // Any emission opens the summary overlay through onWorkoutFinish.
        liveViewModel.workoutFinishLiveData.observe(viewLifecycleOwner) {
            onWorkoutFinish()
        }

        // Both are observed with observeForever, so they fire independently of viewLifecycleOwner.
        // The delayed-pause signal pairs with requestDelayedPause in onPause.
        liveViewModel.chronometerPauseListener.observeForever { updateState() }

        liveViewModel.delayedPauseLiveData.observeForever { requestPause() }

        // The chronometer starts only when the view model signals true, not when the view is
        // created.
        liveViewModel.startWorkoutLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                initChronometer()
            }
        }

        // Changes in picker mode and immersive mode both re-run the sizing logic with the current
        // orientation.
        liveViewModel.pickerMode.observe(viewLifecycleOwner) {
            pickerModeUiHandling(resources.configuration.orientation)

        }

        liveViewModel.immersiveMode.observe(viewLifecycleOwner) {
            pickerModeUiHandling(resources.configuration.orientation)
        }

        // Switches the advance-mode container, the next-button icon and the timer caption
        // visibility.
        liveViewModel.advanceMode.observe(viewLifecycleOwner) { mode ->
            toggleAdvanceMode(mode)
        }

        // Pausing first keeps the clock stopped while the blocking dialog is on screen.
        liveViewModel.unfinishedExerciseLiveData.observe(viewLifecycleOwner) {
            requestPause()
            showUnfinishedExerciseDialog()
        }

        // A negative index or a missing progression group is ignored. Otherwise the workout pauses
        // and the progression screen is added on top of overlayContainer, not replaced.
        // onBackPressed pops it and resumes.
        liveViewModel.requestExerciseGraphLiveData.observe(viewLifecycleOwner) { idx ->
            if (idx < 0) return@observe
            val group = liveViewModel.getExerciseProgression(idx) ?: return@observe

            val fragment = ExerciseProgressionDetailFragment.newInstance(
                group, group.exercise.type
            )
            requestPause()
            childFragmentManager.beginTransaction().apply {
                add(R.id.overlayContainer, fragment, fragment.fragmentTag())
                addToBackStack(null)
            }.commit()
        }

        // A single player is created for each call of setupViewModelObserver and is reused for
        // every countdown beep.
        val endBeepSound =
            MediaPlayer.create(requireContext(), R.raw.wo_end_beep)
        liveViewModel.countDownAboutToFinish.observe(viewLifecycleOwner) {
            // Beeps only in advance mode. Writing false first means the observer's next call,
            // which sees false, does not beep again for the same signal.
            if (it == true && liveViewModel.advanceModePref) {
                liveViewModel.countDownAboutToFinish.value = false
                endBeepSound.start()
            }
        }

        // Uppercasing uses Locale.ROOT so the caption does not change with the device language's
        // casing rules.
        val amrapString =
            context?.keyToString("amrap", UiR.string.amrap)?.uppercase(
                Locale.ROOT
            )
        val emomString =
            context?.keyToString("emom", UiR.string.emom)?.uppercase(Locale.ROOT)

        // Only the style is set here. The text of both views is filled in later by the AMRAP and
        // EMOM observers.
        binding.run {
            tvAmrap.setContent(
                TextContent(
                    null,
                    WorkoutAppearance.progress.titleTimerCaptionFont,
                    Colors.red
                )
            )
            tvAmrapTime.setContent(
                TextContent(
                    null,
                    WorkoutAppearance.progress.titleTimerSmallFont,
                    textPrimaryColor
                )
            )
        }

        // A value of zero or more shows the shared amrapContainer, unless advance mode is on. The
        // chronometer moves to bias 0.45 when both the timer and the Spotify icon are visible, and
        // otherwise stays centred at 0.5. The value is formatted as minutes into tvAmrapTime.
        liveViewModel.amrapTimerLiveData.observe(viewLifecycleOwner) {
            val showTimer = it >= 0 && liveViewModel.advanceMode.value != true
            Visibility(showTimer, binding.amrapContainer)
            binding.chronometer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias =
                    if (showTimer && binding.ivSpotify.visibility == View.VISIBLE) 0.45f else 0.5f
            }
            binding.tvAmrap.text = amrapString
            binding.tvAmrapTime.text = it.formatMinutesOfExercise()
        }

        // Mirrors the AMRAP observer using the same container and views. Only the caption text
        // differs, so whichever timer emitted last decides the label.
        liveViewModel.emomTimerLiveData.observe(viewLifecycleOwner) {
            val showTimer = it >= 0 && liveViewModel.advanceMode.value != true
            Visibility(showTimer, binding.amrapContainer)
            binding.chronometer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias =
                    if (showTimer && binding.ivSpotify.visibility == View.VISIBLE) 0.45f else 0.5f
            }
            binding.tvAmrap.text = emomString
            binding.tvAmrapTime.text = it.formatMinutesOfExercise()
        }

        // Opens the logger only on true, pausing through the view model first.
        liveViewModel.showLoggerLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                liveViewModel.requestPause()
                startLoggingFragment()
            }
        }
    }

    /**
     * Public entry point that asks the view model to start. startWorkoutLiveData then triggers
     * initChronometer.
     */
    fun startWorkout() {
        liveViewModel.startWorkout()
    }

    /**
     * Registers the helper as a lifecycle observer and offsets it by any saved duration. For
     * example, a stored duration of 90 s becomes 90000 ms. A missing local copy gives 0.
     */
    private fun initChronometer() {
        val binding = _binding ?: return
        addLifecycleObservers(chronometerHelper)
        chronometerHelper.setInitialOffset(WorkoutDayWiseRepository.localCopy?.dayWise?.duration?.times(1000L) ?: 0L)

        binding.chronometer.setContent(
            TextContent(
                null,
                WorkoutAppearance.progress.titleTimerFont,
                textPrimaryColor
            )
        )
        // Elapsed seconds come from integer division of milliseconds since the chronometer base.
        // For example, 125400 ms gives 125. The value is formatted into the view and also reported
        // to the view model.
        binding.chronometer.setOnChronometerTickListener {
            val elapsedSeconds = ((SystemClock.elapsedRealtime() - it.base) / 1000).toInt()

            it.text = elapsedSeconds.formatMinutesOfExercise()
            liveViewModel.updateDuration(elapsedSeconds)
        }

        chronometerHelper.startChronometer()
    }

    /**
     * Starts at the time the fragment instance is created, so taps within 700 ms of creation are
     * dropped by both debounces.
     */
    private var lastClickTime: Long = System.currentTimeMillis()

    /**
     * Has three outcomes. A visible logger saves and jumps. A loggable active cell opens the
     * logger instead of advancing. Otherwise the pager moves to the next cell.
     */
    private fun moveNext() {
        _binding?.let { binding ->
            val logFragment =
                childFragmentManager.findFragmentByTag(WeightRepLogFragment::class.java.name)
            when {
                // The logger is found by its class name as tag and counts only when it is visible.
                logFragment != null && logFragment.isVisible -> {
                    (logFragment as WeightRepLogFragment).saveAndJump()
                }

                // Pauses before logging so the clock does not run while weights and reps are
                // entered.
                liveViewModel.canLog() -> {
                    liveViewModel.requestPause()
                    startLoggingFragment()
                }

                else -> {
                    // In landscape, an upcoming exercise makes the pager screen-tall, and any
                    // other cell sets the height to 0, which ConstraintLayout treats as sizing by
                    // constraints.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (liveViewModel.upcomingCellLiveData.value is ExerciseCell) {
                            (binding.workoutPager.layoutParams as ConstraintLayout.LayoutParams).height =
                                getScreenHeight()
                        } else {
                            (binding.workoutPager.layoutParams as ConstraintLayout.LayoutParams).height = 0
                        }
                    }

                    // jumpToNext is called with true.
                    liveViewModel.jumpToNext(true)
                }
            }
        }
    }


    /**
     * Ignored in advance mode. Otherwise it finds the cell for the saved exercise key and jumps to
     * the next unfinished exercise after it without animation. An unknown key does nothing.
     */
    fun onLogsSaved(exKey: String) {
        if (liveViewModel.advanceModePref) return

        val activeCell = liveViewModel.getExerciseCell(exKey)

        activeCell?.let {
            liveViewModel.jumpToNextUnfinishedExerciseOf(
                it,
                false
            )
        }
    }

    /**
     * jumpToPrevious is called with false.
     */
    private fun movePrevious() {
        liveViewModel.jumpToPrevious(false)
    }

    /**
     * Fills the next-exercise panel. In landscape the panel is hidden and nothing else is set.
     */
    private fun setUpcomingCell(upcomingCell: Cell) {
        val binding = _binding ?: return

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showBottomView(false)
            return
        }

        showBottomView(true)

        // The info icon starts hidden, and no branch below shows it again.
        Visibility(false, binding.ivInfo)

        when (upcomingCell) {
            is RestCell -> {
                // A rest cell shows the rest label and its considered duration in the count field.
                // The dot and weight fields are hidden.
                binding.nextExercise.setContent(
                    TextContent(
                        getString(UiR.string.rest),
                        WorkoutAppearance.progress.nextExerciseFont,
                        nextContentColor
                    )
                )

                Visibility(
                    false,
                    binding.dotView,
                    binding.primaryNextWt,
                    binding.secondaryNextWt
                )

                Visibility(true, binding.lineView)
                binding.nextRepCount.setContent(
                    TextContent(
                        upcomingCell.consideredDuration().formatMinutesOfExercise(),
                        WorkoutAppearance.progress.nextRepsFont,
                        nextContentColor
                    )
                )
                // The rep text is emptied and clicks are cleared, because a rest cell has no
                // detail sheet.
                binding.nextRepText.text = ""
                binding.nextExerciseView.setOnClickListener(null)
            }

            is ExerciseCell -> {
                // When the active cell is a rest and the next one is an exercise, every text is
                // blanked and the method returns early. The click listener and tag from the
                // previous cell stay as they were.
                if (liveViewModel.activeCell is RestCell) {
                    binding.nextExercise.text = ""
                    binding.nextRepCount.text = ""
                    binding.nextRepText.text = ""
                    binding.primaryNextWt.text = ""
                    binding.secondaryNextWt.text = ""

                    Visibility(
                        false, binding.dotView, binding.ivInfo
                    )
                    return
                }

                Visibility(true, binding.lineView)

                // A click opens the exercise detail sheet for the cell stored in the tag at the
                // end of this branch.
                binding.nextExerciseView.setOnClickListener(showExerciseDetailListener)
                binding.nextExercise.setContent(
                    TextContent(
                        upcomingCell.exWrap()?.exDetail?.nameLocalized,
                        WorkoutAppearance.progress.nextExerciseFont,
                        nextContentColor
                    )
                )

                binding.nextRepCount.setContent(
                    TextContent(
                        upcomingCell.primaryText(),
                        WorkoutAppearance.progress.nextRepsFont,
                        nextContentColor
                    )
                )

                // The secondary value and unit land in primaryText and secondaryText. The dot and
                // both weight views are shown only when that value is not empty.
                val primaryText = upcomingCell.secondaryValue()
                val secondaryText = upcomingCell.secondaryUnit()

                if (primaryText.isNotEmpty()) {
                    Visibility(
                        true,
                        binding.dotView,
                        binding.primaryNextWt,
                        binding.secondaryNextWt
                    )

                    binding.primaryNextWt.setContent(
                        TextContent(
                            primaryText,
                            WorkoutAppearance.progress.nextRepsFont,
                            nextContentColor
                        )
                    )
                    binding.secondaryNextWt.setContent(
                        TextContent(
                            secondaryText,
                            WorkoutAppearance.progress.nextUnitFont,
                            nextContentColor
                        )
                    )

                } else {
                    Visibility(
                        false,
                        binding.dotView,
                        binding.primaryNextWt,
                        binding.secondaryNextWt
                    )
                }

                // Duration-based primaries show no unit text, so the rep-text view is hidden and
                // blanked.
                Visibility(!upcomingCell.isPrimaryDuration(), binding.nextRepText)

                if (upcomingCell.isPrimaryDuration()) {
                    binding.nextRepText.text = ""
                } else {
                    // Only the exact-case "Per" is replaced. For example, "reps Per side" becomes
                    // "reps / side".
                    val nextRepText = upcomingCell.primaryUnit(
                        requireContext(),
                        false,
                        false,
                        true
                    ).replace("Per", "/")

                    binding.nextRepText.setContent(
                        TextContent(
                            nextRepText,
                            WorkoutAppearance.progress.nextUnitFont,
                            nextContentColor
                        )
                    )

                }

                // showExerciseDetailListener reads this tag to know which exercise to open.
                binding.nextExerciseView.tag = upcomingCell
            }
        }

    }


    /**
     * Leaving the screen asks for a delayed pause. onResume cancels it, and if it fires first, the
     * delayedPause observer pauses the workout.
     */
    override fun onPause() {
        super.onPause()
        liveViewModel.requestDelayedPause()
    }


    override fun onResume() {
        super.onResume()
        initStatusAndNavigationBar()
        liveViewModel.cancelDelayedPause()
        // Coming back into a paused state reopens the pause overlay, subject to the visibility
        // checks in startPausedFragment.
        if (liveViewModel.showPausedState()) startPausedFragment()
    }

    /**
     * Activity results are forwarded to the Spotify auth handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onSpotifyAuthCallback(requestCode, resultCode, data)
    }

    /**
     * Auth that returns through a new intent is passed to SpotifyConnectionManager with this
     * fragment as the contract.
     */
    fun onActivityNewIntent(data: Intent?) {
        SpotifyConnectionManager.onSpotifyAuthCallbackUri(data, this)
    }


    /**
     * Called when the workout resumes. It resumes the view model, recolours the bars and reapplies
     * the orientation lock.
     */
    fun onResumeExercise() {
        requestResume()
        initStatusAndNavigationBar()
        resetOrientation()
    }

    /**
     * The top child fragment is taken to be the last one in the list, unless that is Glide's
     * SupportRequestManagerFragment, in which case the one before it is used. For example,
     * [picker, progression, SupportRequestManagerFragment] resolves to the progression fragment.
     */
    fun onBackPressed() {
        val childFragmentManager = childFragmentManager

        val activeFragment = childFragmentManager.fragments.let {
            var desiredFragment = it.last()

            if (childFragmentManager.fragments.size > 1 && desiredFragment is SupportRequestManagerFragment) {
                desiredFragment =
                    childFragmentManager.fragments[childFragmentManager.fragments.indexOf(desiredFragment) - 1]
            }

            desiredFragment
        }
        when (activeFragment) {
            is ExerciseProgressionDetailFragment -> {
                // The progression screen paused the workout when it opened, so closing it pops the
                // entry, restores orientation and resumes.
                childFragmentManager.popBackStack()
                resetOrientation()
                requestResume()
            }

            is RepWeightEditFragment -> {
                // The edit screen handles its own back press, and the cell list is then reposted
                // so edits show in the pager.
                activeFragment.onBackPressed()
                resetOrientation()

                liveViewModel.postList()
            }

            else -> {
                // For any other screen, back pauses and opens the pause overlay, but only if the
                // workout is not already paused.
                if (liveViewModel.chronometerPauseListener.value != true) {
                    requestPause()
                    startPausedFragment()
                }
            }
        }
    }

    /**
     * Resuming always goes through liveViewModel, whose chronometerPauseListener then drives
     * updateState.
     */
    private fun requestResume() {
        liveViewModel.requestResume()
    }

    /**
     * Pausing always goes through liveViewModel, whose chronometerPauseListener then drives
     * updateState.
     */
    private fun requestPause() {
        liveViewModel.requestPause()
    }

    /**
     * When paused, shows the play icon, stops the chronometer and removes the helper from
     * lifecycle observers. When running, it does the reverse. The observer changes are made only
     * while a view exists.
     */
    private fun updateState() {
        if (liveViewModel.chronometerPauseListener.value == true) {
            _binding?.pause?.setIcon(R.drawable.ic_fd_toolbar_play)
            chronometerHelper.pauseChronometer()
            view?.let { removeLifecycleObservers(chronometerHelper) }
        } else {
            _binding?.pause?.setIcon(R.drawable.ic_fd_toolbar_pause)
            chronometerHelper.startChronometer()
            view?.let { addLifecycleObservers(chronometerHelper) }
        }

        when {
            (!liveViewModel.showVideo)
                .or(liveViewModel.noVideo)
                .or(liveViewModel.activeCell is RestCell) -> {
                // The blurred thumbnail shows when video is off, when there is no video, or when
                // the active cell is a rest. Otherwise it is INVISIBLE so the video shows through.
                _binding?.blurImageBg?.visibility = View.VISIBLE
                _binding?.blurImageBgView?.visibility = View.VISIBLE
            }

            else -> {
                _binding?.blurImageBg?.visibility = View.INVISIBLE
                _binding?.blurImageBgView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The settings screen replaces whatever overlay is in overlayContainer and is put on the back
     * stack.
     */
    private fun startSettingFragment() {
        val fragment = WorkoutSettingFragment.newInstance(HomeDataUtils.WorkoutTypes.WORKOUT.value)

        childFragmentManager.beginTransaction().apply {
            replace(R.id.overlayContainer, fragment, fragment.fragmentTag())
            addToBackStack(null)
        }.commit()
    }

    /**
     * The pause screen is not opened while the logger, another pause screen, settings or either
     * summary variant is visible, so overlays do not stack on top of each other.
     */
    private fun startPausedFragment() {
        val logFragment =
            childFragmentManager.findFragmentByTag(WeightRepLogFragment::class.java.name)
        val pauseFragment =
            childFragmentManager.findFragmentByTag(WorkoutPausedFragment::class.java.name)
        val settingFragment =
            childFragmentManager.findFragmentByTag(WorkoutSettingFragment::class.java.name)
        val summaryFragment =
            childFragmentManager.findFragmentByTag(WorkoutSummaryFragment::class.java.name) ?: childFragmentManager.findFragmentByTag(
                WorkoutSummaryNFragment::class.java.name)
        val anyFragmentVisible = (logFragment?.isVisible == true) || (pauseFragment?.isVisible == true)
                || (settingFragment?.isVisible == true) || (summaryFragment?.isVisible == true)

        if (anyFragmentVisible) return


        val fragment = WorkoutPausedFragment.newInstance(HomeDataUtils.WorkoutTypes.WORKOUT.value)

        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.overlayContainer,
                fragment,
                fragment.fragmentTag()
            )
            addToBackStack(null)
        }.commit()
    }


    /**
     * Opens the logger for the active index in its own logging_container, separate from the
     * overlay container.
     */
    private fun startLoggingFragment() {
        val logFragment =
            WeightRepLogFragment.instance(
                liveViewModel.activeIndex,
            )

        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.logging_container,
                logFragment,
                logFragment.fragmentTag()
            )
            addToBackStack(null)
        }.commit()
    }

    /**
     * counterShown makes sure the countdown overlay is committed only once for this view model.
     */
    private fun startTimerDelayFragment() {
        if (liveViewModel.counterShown) return
        liveViewModel.counterShown = true

        val fragment = TimerOverlayFragment.instance()

        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.overlayContainer, fragment, fragment.fragmentTag()
            )
            addToBackStack(null)
        }.commit()
    }

    /**
     * Builds a non-cancellable dialog. In strict mode it has a single okay button. When manual
     * completion is allowed, it has no and yes buttons, and yes marks the exercise complete. The
     * negative button resumes, turns animation off and jumps back to the unfinished exercise.
     */
    private fun showUnfinishedExerciseDialog() {
        val manualEnabled = liveViewModel.showManualCompletion()

        val title = if (!manualEnabled) {
            context?.keyToString("completeExerciseStrictAlertTitle", UiR.string.completeExerciseStrictAlertTitle)
        } else {
            context?.keyToString("completeExerciseAlertTitle", UiR.string.completeExerciseAlertTitle)
        }
        val message = if (!manualEnabled) {
            context?.keyToString(
                "completeExerciseStrictAlertDescription",
                UiR.string.completeExerciseStrictAlertDescription
            )
        } else {
            context?.keyToString(
                "completeExerciseAlertDescription", UiR.string.completeExerciseAlertDescription
            )
        }

        val negTxt = if (!manualEnabled) {
            context?.keyToString("okay", UiR.string.okay)
        } else {
            context?.keyToString("no", UiR.string.no)
        }
        // Missing strings fall back to empty text and an "Ok" button label.
        DialogPopup.setTitle(title ?: "").setMessage(message ?: "")
            .setNegativeButtonText(negTxt ?: "Ok") {
                requestResume()
                shouldAnimateCellChange = false
                liveViewModel.jumpToUnfinishedExercise(true)
            }.apply {
                if (manualEnabled) {
                    setPositiveButtonText(getString(UiR.string.yes)) {
                        liveViewModel.requestComplete()
                    }
                }

            }.isCancellable(false).show(childFragmentManager)
    }

    /**
     * Logs the completion events through HubSpotManager and AnalyticsUtils, then opens one of two
     * summary variants depending on body-part feedback. Both variants get woType set to WORKOUT
     * and the completed seconds from the chronometer helper.
     */
    private fun onWorkoutFinish() {
        HubSpotManager.logHubSpotEvent("client_logged_workout")
        AnalyticsUtils.logEvent(
            "screen_launched_wo_summary", hashMapOf(
                "workout_id" to AnalyticsUtils.workoutId,
                "plan_day" to AnalyticsUtils.planDayDiff.toString()
            )
        )

        val workoutPassableBundle = liveViewModel.workoutPassableBundle

        val fragment = if (WorkoutUtils.isBodyPartFeedbackAvailableFor(workoutPassableBundle.workout)) {
            workoutPassableBundle.woType = HomeDataUtils.WorkoutTypes.WORKOUT.value
            WorkoutSummaryNFragment.newInstance(
                workoutPassableBundle,
                chronometerHelper.completedTimeInSec.toInt()
            )
        } else {
            workoutPassableBundle.woType = HomeDataUtils.WorkoutTypes.WORKOUT.value
            WorkoutSummaryFragment.newInstance(
                workoutPassableBundle, chronometerHelper.completedTimeInSec.toInt()
            )
        }

        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.overlayContainer, fragment, fragment.fragmentTag()
            )
            addToBackStack(null)
        }.commit()
    }

    /**
     * Before super, this cancels the delayed pause, clears the fragment's view models, removes the
     * page callback, empties the shared workout and exercise caches, returns the activity to
     * portrait and disconnects the Spotify remote.
     */
    override fun onDestroyView() {
        liveViewModel.cancelDelayedPause()
        viewModelStore.clear()
        _binding?.workoutPager?.unregisterOnPageChangeCallback(onPageChangeCallback)
        WorkoutDayWiseRepository.localCopy = null
        AppInfoRepository.cachedExerciseInfoCopy = null
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        disconnectSpotifyRemote()
        super.onDestroyView()
    }

    /**
     * Rotation is handled in place by reshaping constraints, not by recreating the view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientationUiHandling(newConfig.orientation)
    }

    /**
     * orientationUiHandling
     * Param orientation -> current phone orientation
     * Description: It will update the UI as per phone orientation
     */

    private fun orientationUiHandling(orientation: Int) {
        _binding?.apply {
            // Clones the current constraints, edits them for the new orientation and applies them
            // back to the same layout.
            val set = ConstraintSet()
            set.clone(constraintLayout)
            when (orientation) {
                // In landscape the pager spans the full height, the picker sits to the pager's
                // right, the divider becomes a vertical 1dp line beside the pager, and the bottom
                // panel and status bar are hidden.
                Configuration.ORIENTATION_LANDSCAPE -> {
                    set.connect(workoutPager.id, TOP, constraintLayout.id, TOP)
                    set.connect(workoutPager.id, BOTTOM, constraintLayout.id, BOTTOM)
                    set.connect(blurImageBg.id, TOP, constraintLayout.id, TOP)
                    set.connect(blurImageBgView.id, TOP, constraintLayout.id, TOP)
                    set.clear(headerView.id, BOTTOM)
                    set.connect(videoProgress.id, TOP, pause.id, BOTTOM)
                    set.clear(videoProgress.id, BOTTOM)
                    set.connect(exPickerContainer.id, START, workoutPager.id, END)
                    set.connect(dividerLineView.id, BOTTOM, constraintLayout.id, BOTTOM)
                    set.connect(dividerLineView.id, TOP, videoProgress.id, BOTTOM)
                    set.connect(dividerLineView.id, END, workoutPager.id, END)
                    set.clear(dividerLineView.id, START)
                    set.applyTo(constraintLayout)
                    showBottomView(false)
                    // API 30 and later hide the status bar through the insets controller. Older
                    // versions use the fullscreen system UI flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity?.window?.decorView?.windowInsetsController?.hide(WindowInsets.Type.statusBars())
                    else activity?.window?.decorView?.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_FULLSCREEN

                    (dividerLineView.layoutParams as ConstraintLayout.LayoutParams).height = 0
                    (dividerLineView.layoutParams as ConstraintLayout.LayoutParams).width =
                        resources.getDimensionPixelSize(UiR.dimen.dimen_1)

                    (exPickerContainer.layoutParams as ConstraintLayout.LayoutParams).height =
                        getScreenHeight() - liveViewModel.headerHeight
                    (workoutPager.layoutParams as ConstraintLayout.LayoutParams).height =
                        getScreenHeight()
                }

                // In portrait the pager sits between space1 and bottomBarrier, the divider runs
                // 2dp high along the pager's bottom, the picker starts at the parent's start edge,
                // and the bottom panel is shown.
                Configuration.ORIENTATION_PORTRAIT -> {
                    set.connect(dividerLineView.id, BOTTOM, workoutPager.id, BOTTOM)
                    set.connect(workoutPager.id, TOP, space1.id, BOTTOM)
                    set.connect(workoutPager.id, BOTTOM, bottomBarrier.id, TOP)
                    set.connect(blurImageBg.id, TOP, space1.id, BOTTOM)
                    set.connect(blurImageBgView.id, TOP, space1.id, BOTTOM)
                    set.connect(headerView.id, BOTTOM, workoutPager.id, TOP)
                    set.connect(videoProgress.id, TOP, workoutPager.id, TOP)
                    set.connect(videoProgress.id, BOTTOM, workoutPager.id, TOP)
                    set.connect(exPickerContainer.id, START, constraintLayout.id, START)
                    set.connect(dividerLineView.id, BOTTOM, workoutPager.id, BOTTOM)
                    set.connect(dividerLineView.id, START, constraintLayout.id, START)
                    set.connect(dividerLineView.id, END, constraintLayout.id, END)
                    set.clear(dividerLineView.id, TOP)
                    set.applyTo(constraintLayout)

                    (dividerLineView.layoutParams as ConstraintLayout.LayoutParams).height =
                        resources.getDimensionPixelSize(UiR.dimen.dimen_2)
                    (dividerLineView.layoutParams as ConstraintLayout.LayoutParams).width = 0

                    showBottomView(true)

                    (workoutPager.layoutParams as ConstraintLayout.LayoutParams).height = 0

                    // The status bar is shown again, through the insets controller on API 30 and
                    // later and by clearing the flags on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity?.window?.decorView?.windowInsetsController?.show(WindowInsets.Type.statusBars())
                    else activity?.window?.decorView?.systemUiVisibility = 0
                }
            }

            // Picker sizes are reapplied after the constraints change so they match the new
            // orientation.
            pickerModeUiHandling(orientation)
        }
    }

    /**
     * pickerModeUiHandling
     * Param orientation -> current phone orientation
     * Description: Open or Close the ExPicker Fragment and also update the List icon
     */
    private fun pickerModeUiHandling(orientation: Int) {
        // Uses the orientation argument when the picker is open. The closed branch reads the
        // orientation from the current configuration instead.
        val binding = _binding ?: return

        when {
            // An open picker scrolls to the active cell after 100 ms. In landscape the picker and
            // pager each get half the width, for example 2400 px gives 1200 each. In portrait the
            // picker gets 40% of the height, for example 2000 px gives 800.
            liveViewModel.pickerMode.value == true -> {
                Handler(
                    Looper.getMainLooper()
                ).postDelayed({
                    if (isDetached) return@postDelayed
                    frag?.scrollToCell(liveViewModel.activeCell, false)
                }, 100)

                binding.ivListMenu.setIcon(R.drawable.ic_fd_toolbar_fullscreen)


                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    binding.exPickerContainer.animateToWidth(getScreenWidth() / 2)
                    binding.workoutPager.animateToWidth(getScreenWidth() / 2)
                } else {
                    val percentageSplit = (getScreenHeight() * 0.4).toInt()
                    binding.exPickerContainer.animateToHeight(percentageSplit)
                    (binding.exPickerContainer.layoutParams as ConstraintLayout.LayoutParams).width = 0
                }
            }

            else -> {
                // A closed picker collapses to 1 px in height in portrait or to 0 width in
                // landscape, and the pager returns to full screen width.
                binding.ivListMenu.setIcon(R.drawable.ic_fd_toolbar_list)

                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    binding.exPickerContainer.animateToHeight(1)
                } else {
                    binding.exPickerContainer.animateToWidth(0)
                }
                binding.workoutPager.animateToWidth(getScreenWidth())
            }
        }
    }

    /**
     * The next-exercise panel and the previous button are always shown or hidden together.
     */
    private fun showBottomView(visible: Boolean) {
        Visibility(
            visible, _binding?.nextExerciseView, _binding?.prevExerciseBtn
        )
    }

    /**
     * Reposts the list, then on the next frame hides the list button in advance mode and works out
     * the timer caption. A null timer value counts as -1, which hides it. Advance mode lives in
     * advanceModeContainer, separate from the picker.
     */
    private fun toggleAdvanceMode(advanceMode: Boolean) {
        val binding = _binding ?: return

        val fragment = childFragmentManager.findFragmentById(R.id.advanceModeContainer)

        liveViewModel.postList()
        binding.ivListMenu.post {
            Visibility(!advanceMode, binding.ivListMenu)

            val amrapOrEmomVisible = when {
                advanceMode -> false
                else -> (liveViewModel.emomTimerLiveData.value ?: -1) >= 0 || (liveViewModel.amrapTimerLiveData.value
                    ?: -1) >= 0
            }

            Visibility(amrapOrEmomVisible, binding.amrapContainer)
            binding.chronometer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                horizontalBias =
                    if (amrapOrEmomVisible && binding.ivSpotify.visibility == View.VISIBLE) 0.45f
                    else 0.5f
            }
        }

        // The advance fragment is added once under the tag "advanceMode" and is then shown or
        // hidden rather than added again, so its state is kept across toggles.
        if (advanceMode) {
            binding.nextExerciseBtn.setIcon(UiR.drawable.ic_fd_toolbar_tick)

            childFragmentManager.beginTransaction().apply {
                if (fragment == null) add(
                    R.id.advanceModeContainer,
                    AdvanceModeFragment.instance(false),
                    "advanceMode"
                )
                else {
                    show(fragment)
                }
            }.commit()
        } else {
            binding.nextExerciseBtn.setIcon(R.drawable.ic_right_arrow)

            childFragmentManager.beginTransaction().apply {
                if (fragment != null) hide(fragment)
            }.commit()
        }
    }

    /**
     * A null tag or a cell without a remote path does nothing. Otherwise the workout pauses with
     * the flag true and the detail sheet opens on the parent fragment manager.
     */
    private val showExerciseDetailListener = View.OnClickListener { view ->
        val nextCell = view?.tag as ExerciseCell? ?: return@OnClickListener
        nextCell.exWrap()?.remotePath?.let { remotePath ->
            liveViewModel.requestPause(true)
            val fragment = ExerciseDetailSheetFragment.instance(remotePath)

            fragment.show(parentFragmentManager, ExerciseDetailSheetFragment.javaClass.simpleName)

            // The dialog listeners only write debug dumps.
            fragment.dialog?.setOnCancelListener {
                "setOnCancelListener".dump()
            }

            fragment.dialog?.setOnDismissListener {
                "setOnDismissListener".dump()
            }
        }
    }

    /**
     * Every page selection reapplies picker sizing, which also scrolls the picker to the new
     * active cell.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            pickerModeUiHandling(resources.configuration.orientation)
        }
    }

    /**
     * Starts the connection from the activity and immediately refreshes the icon.
     */
    override fun onSpotifyDialogConnectClicked() {
        SpotifyConnectionManager.startSpotifyConnection(requireActivity())
        checkSpotifyStatus()
    }

    /**
     * Passes the result to the manager only while attached. Like every auth outcome below, it then
     * refreshes the icon and resumes a visible pause screen.
     */
    override fun onSpotifyAuthCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        activity?.let { SpotifyConnectionManager.onSpotifyAuthCallback(requestCode, resultCode, data, this) }
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    override fun onSpotifyAuthSuccess(authResponse: AuthorizationResponse?, openPlayer: Boolean) {
        if (openPlayer) SpotifyPlayerSheetFragment.newInstance().show(childFragmentManager, "javaClass")
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    override fun onSpotifyAuthFailed(authResponse: AuthorizationResponse) {
        // Only the no-internet error shows a toast. Other failures just refresh the icon and
        // resume.
        if (authResponse.error == "NO_INTERNET_CONNECTION") {
            showToast(getString(UiR.string.noInternetDescription))
        }
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    override fun onSpotifyRemoteConnectionFailed(throwable: Throwable) {
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    /**
     * The icon is filled while a session is connected and outlined otherwise.
     */
    private fun checkSpotifyStatus() {
        val binding = _binding ?: return

        if (SpotifyConnectionManager.isSessionConnected()) {
            binding.ivSpotify.setIcon(R.drawable.ic_spotify_filled)
        } else {
            binding.ivSpotify.setIcon(R.drawable.ic_spotify_unfilled)
        }
    }

    /**
     * Resumes the workout through the pause screen if that screen is visible. Any exception raised
     * while doing so is swallowed.
     */
    private fun autoResumeForSpotify() {
        dump("Pause Visible Resuming Trying", "Spotify")
        try {
            val pauseFragment =
                childFragmentManager.findFragmentByTag(WorkoutPausedFragment::class.java.name)

            if ((pauseFragment?.isVisible == true)) {
                dump("Pause Visible Resuming", "Spotify")
                (pauseFragment as? WorkoutPausedFragment)?.onWorkoutResume()
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Passes the player state to the SpotifyResultContract default implementation.
     */
    override fun onSpotifyPlayerState(playerState: PlayerState) {
        super<SpotifyConnectionManager.SpotifyResultContract>.onSpotifyPlayerState(playerState)
    }

    /**
     * Passes the disconnect to the SpotifyResultContract default implementation.
     */
    override fun disconnectSpotifyRemote() {
        super<SpotifyConnectionManager.SpotifyResultContract>.disconnectSpotifyRemote()
    }

    companion object {
        /**
         * Stores the bundle under "workoutPassable", the key that viewInitialization reads back.
         * Having arguments at all is what lets the pager and observers be set up.
         */
        fun newInstance(woBundle: WorkoutPassableBundle): LiveWorkoutFragment {
            val fragment = LiveWorkoutFragment()

            val bundle = Bundle()
            bundle.putParcelable("workoutPassable", woBundle)
            fragment.arguments = bundle

            return fragment
        }
    }

}
