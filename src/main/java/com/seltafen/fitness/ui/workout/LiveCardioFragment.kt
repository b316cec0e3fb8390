/*
 * Runs the live cardio workout screen. It reads a WorkoutPassableBundle from the arguments, passes
 * it to LiveCardioViewModel, and renders the view model's LiveData: pager cells, the upcoming
 * cell, the active index (which drives the progress bar and pager position), pause state and
 * workout finish. A chronometer starts when startWorkoutLiveData emits true, and each tick feeds
 * elapsed seconds back into the view model. The countdown, paused, settings and summary screens
 * are swapped into R.id.overlayContainer through the child fragment manager, each with a back
 * stack entry. Spotify auth and connection callbacks refresh the Spotify icon and resume the
 * workout if the paused overlay is showing.
 */
package com.seltafen.fitness.ui.workout

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLiveCardioBinding
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.CardioType
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.spotify.SpotifyConnectSheetFragment
import com.seltafen.fitness.spotify.SpotifyInteractionListener
import com.seltafen.fitness.spotify.SpotifyPlayerSheetFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.setCurrentItem
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.extension.setAnimatedProgress
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.helper.ChronometerHelper
import com.seltafen.fitness.ui.workout.workoutprogress.WorkoutPausedFragment
import com.seltafen.fitness.ui.workout.workoutsettings.WorkoutSettingFragment
import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryFragment
import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryNFragment
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.duration
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.spotify.SpotifyConnectionManager
import com.seltafen.repository.util.AnalyticsUtils
import com.bumptech.glide.Glide
import com.spotify.sdk.android.auth.AuthorizationResponse
import org.koin.android.ext.android.inject
import java.io.File

/**
 * Implements the two Spotify interfaces so that connection results and dialog actions arrive at
 * the override methods near the end of the class.
 */
class LiveCardioFragment : BaseFragment<LiveCardioViewModel, FragmentLiveCardioBinding>(),
    SpotifyConnectionManager.SpotifyResultContract, SpotifyInteractionListener {
    /**
     * Assigned only inside the arguments block of viewInitialization, which is also the only place
     * the observers that read it are registered.
     */
    private lateinit var adapter: CardioPagerAdapter
    /**
     * This is the view model every call in this class goes to; it is built in viewInitialization,
     * so reading it before that throws for an uninitialized lateinit.
     */
    lateinit var liveViewModel: LiveCardioViewModel
    override val viewModel: LiveCardioViewModel by inject()
    /**
     * Shared by the next and previous buttons, so a tap on either blocks both for 700 ms; it
     * starts at construction time, so taps within 700 ms of creation are ignored too.
     */
    private var lastClickTime = System.currentTimeMillis()

    /**
     * Cached helper together with the chronometer view it was built on; the getter compares the
     * view by identity to notice a recreated binding.
     */
    private var chronometerHelperInstance: ChronometerHelper? = null
    private var chronometerHelperView: View? = null

    /**
     * The helper is created on first use because the binding only exists after the view is
     * created, and again whenever the view is recreated. Touching it before the first view
     * exists throws on the forced non-null.
     */
    private val chronometerHelper: ChronometerHelper
        get() {
            val chronometer = _binding?.chronometer
            // Rebuilds when there is no helper yet or the binding holds a different chronometer
            // view; if the binding is null but a helper exists, the old helper is returned
            // unchanged.
            if (chronometerHelperInstance == null || (chronometer != null && chronometer !== chronometerHelperView)) {
                chronometerHelperInstance = ChronometerHelper(chronometer!!)
                chronometerHelperView = chronometer
            }
            return chronometerHelperInstance!!
        }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLiveCardioBinding.inflate(inflater, container, false)

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    val appPreference: AppPreference by inject()

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // The key must match the one written in newInstance, or the bundle is null and setUp is
        // never called.
        val wobundle = arguments?.getParcelable<WorkoutPassableBundle>("workoutPassable")
        // Scoped to this fragment's viewModelStore; onDestroyView clears that store, so a
        // recreated view gets a fresh view model from the factory.
        liveViewModel = ViewModelProviders.of(
            this, LiveCardioViewModel.PrefViewModelFactory(
                this.requireActivity().application, appPreference
            )
        ).get(LiveCardioViewModel::class.java)
        // Returning here skips every observer and click listener below, not just the styling.
        val liveBinding = _binding ?: return

        liveBinding.constraintLayout.setBackgroundColor(Colors.bg.workout(Theme.Style.Dark))
        liveBinding.prevExerciseBtn.setColorFilter(Colors.toolbar(Theme.Style.Dark))
        // Alpha 175 of 255 is about 69 percent black over the blurred thumbnail.
        liveBinding.blurImageBgView.setOverlayColor(Color.argb(175, 0, 0, 0))

        arguments?.let {
            val workoutId = wobundle?.dayId
            val thumbnailDir = wobundle?.baseWorkout?.thumbnail
            val fileDir =
                WorkoutUtils.getDownloadableFileName(MediaModel(MediaEnums.IMAGE.value, thumbnailDir))

            // Prefers a downloaded copy at the path WorkoutUtils derives from the thumbnail;
            // otherwise Glide loads the thumbnail value itself.
            val isLocalThumbnail = File(fileDir).exists()
            Glide.with(this).load(if (isLocalThumbnail) fileDir else thumbnailDir)
                .into(liveBinding.blurImageBg)

            // With no thumbnail, both blur layers are hidden and the plain background color set
            // above shows.
            if (thumbnailDir.isNullOrEmpty()) {
                Visibility(false, liveBinding.blurImageBg, liveBinding.blurImageBgView)
            }

            liveBinding.totalProgress.setup(Theme.Style.Dark, Colors.tints.workout)

            adapter = CardioPagerAdapter(ArrayList(), this)
            liveBinding.workoutPager.adapter = adapter
            // Swiping is disabled, so page changes come only from activeIndexLiveData.
            liveBinding.workoutPager.isUserInputEnabled = false

            if (wobundle != null) {
                liveViewModel.setUp(wobundle)
            }

            // The body is empty; registering the observer is what keeps this LiveData active for
            // the view's lifetime.
            liveViewModel.dayMediatorLiveData.observe(viewLifecycleOwner) {
            }

            liveViewModel.dayWiseLiveData.observe(viewLifecycleOwner) {
                // For the LISS subtype, the next, previous, pause and edit controls are hidden; in
                // that mode the chronometer tick also reports completion.
                if (liveViewModel.workout?.subType == CardioType.LISS.value) {
                    liveBinding.apply {
                        Visibility(
                            false,
                            nextExerciseBtn,
                            nextExerciseDuration,
                            nextExercise,
                            nextExerciseViewLine,
                            nextExerciseView,
                            prevExerciseBtn,
                            prevExerciseBtnDivider,
                            pause,
                            ivEdit
                        )
                    }
                }
            }

            liveViewModel.stateCellsLiveData.observe(viewLifecycleOwner) {
                if (it != null) adapter.update(it)
            }

            liveViewModel.upcomingCellLiveData.observe(viewLifecycleOwner) {
                // A null upcoming cell means nothing follows, so the duration is hidden and the
                // "completed" text is shown in its place.
                Visibility(it != null, liveBinding.nextExerciseDuration)
                if (it != null) setUpcomingCell(it as CardioCell) else liveBinding.nextExercise.setContent(
                    TextContent(
                        getString(com.seltafen.fitness.ui.R.string.completed),
                        WorkoutAppearance.progress.nextExerciseFont,
                        Colors.fg.gray(Theme.Style.Dark)
                    )
                )
            }

            val handler = Handler()
            // A one-element holder read by the posted runnables: the first index jumps without
            // animation, and later ones use the animated overload.
            val firstIndexCall = arrayOf(true)

            liveViewModel.activeIndexLiveData.observe(viewLifecycleOwner) {
                liveBinding.prevExerciseBtn.isEnabled = it > 0
                if (it > 0) liveBinding.prevExerciseBtn.alpha = 1f else liveBinding.prevExerciseBtn.alpha =
                    0.5f
                // The itemCount guard prevents division by zero before cells arrive. For example,
                // index 3 of 12 cells gives 25 percent, and index 12 gives 100.
                if (it <= adapter.itemCount && adapter.itemCount != 0) {
                    val percent = (it * 100) / adapter.itemCount
                    liveBinding.totalProgress.setAnimatedProgress(percent)
                    // Each emission posts its own runnable 100 ms later on the main thread, using
                    // the index captured at emission time.
                    handler.postDelayed({
                        if (firstIndexCall[0]) {
                            liveBinding.workoutPager.setCurrentItem(it, false)
                            firstIndexCall[0] = false
                        } else {
                            liveBinding.workoutPager.setCurrentItem(it, 400)
                        }
                    }, 100)
                }
            }

            liveViewModel.workoutFinishLiveData.observe(viewLifecycleOwner) {
                onWorkoutFinish()
            }

            // A true value swaps the icon to play and pauses the chronometer; false does the
            // reverse.
            liveViewModel.pauseListener.observeForever {
                if (it) paused() else resumed()
            }

            // onPause asks the view model for a delayed pause and onResume cancels it; when this
            // emits, the pause is applied.
            liveViewModel.delayedPauseLiveData.observeForever {
                requestPause()
            }

            // Shows zero until the workout starts and the chronometer takes over the text.
            liveBinding.chronometer.text = formatMinutesOfExercise(0)
            // The chronometer is created and started only on a true value, so a false or null
            // emission leaves the zero text in place.
            liveViewModel.startWorkoutLiveData.observe(viewLifecycleOwner) {
                if (it == true) {
                    initChronometer()
                }
            }
        }

        liveBinding.ivSpotify.setTheme(Theme.Style.Dark)
        // A null trainer counts as disabled; reconnection is attempted only when the button is
        // shown.
        val isSpotifyEnabled = TrainerRepository.trainer?.isSpotifyEnabledCardio() == true
        Visibility(isSpotifyEnabled, liveBinding.ivSpotify)
        if (isSpotifyEnabled){
            SpotifyConnectionManager.reconnectSpotifyConnectionIfApplicable(this)
        }
        liveBinding.apply {
            pause.setOnClickListener {
                requestPause()
                startPausedFragment()
            }
            ivEdit.setOnClickListener {
                requestPause()
                startSettingFragment()
            }
            nextExerciseBtn.setOnClickListener {
                // Example: a tap at 1000 ms followed by one at 1500 ms is ignored (500 < 700),
                // while a tap at 1800 ms is accepted.
                if (System.currentTimeMillis() - lastClickTime < 700) return@setOnClickListener
                lastClickTime = System.currentTimeMillis()
                moveNext()
            }
            prevExerciseBtn.setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime < 700) return@setOnClickListener
                lastClickTime = System.currentTimeMillis()
                movePrevious()
            }

            ivSpotify.setSafeOnClickListener {
               spotifyClicked()
            }

            // Queued on the view, so the countdown overlay transaction runs after
            // viewInitialization has returned.
            liveBinding.constraintLayout.post {
                startTimerDelayFragment()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is handed to the Spotify handling; any filtering happens inside
        // SpotifyConnectionManager.
        onSpotifyAuthCallback(requestCode, resultCode, data)
    }

    fun onActivityNewIntent(data: Intent?){
        // Passes an intent delivered to the host activity to the Spotify manager, with this
        // fragment as the result contract.
        SpotifyConnectionManager.onSpotifyAuthCallbackUri(data, this)
    }

    /**
     * Not installed shows a toast; a connected session opens the player sheet; otherwise the
     * connect sheet opens.
     */
    private fun spotifyClicked() {
        if (!SpotifyConnectionManager.isSpotifyInstalled()) {
            showToast(getString(com.seltafen.fitness.ui.R.string.spotifyNotInstalledError))
            return
        }
        if (SpotifyConnectionManager.isSessionConnected()) {
            SpotifyPlayerSheetFragment.newInstance()
                .show(childFragmentManager, "javaClass")
        } else {
            SpotifyConnectSheetFragment.newInstance()
                .show(childFragmentManager, "javaClass")
        }
    }

    fun startCardio() {
        liveViewModel.startCardio()
    }

    private fun initChronometer() {
        val binding = _binding ?: return
        // Attaches the helper to the lifecycle and seeds it with the stored day duration in
        // seconds times 1000. For example, 90 becomes 90000 ms, and a null local copy gives 0.
        addLifecycleObservers(chronometerHelper)
        chronometerHelper.setInitialOffset(
            (WorkoutDayWiseRepository.localCopy?.dayWise?.duration ?: 0) * 1000L
        )
        binding.chronometer.setContent(
            TextContent(
                null,
                WorkoutAppearance.progress.titleTimerFont,
                Colors.fg.primary(Theme.Style.Dark)
            )
        )
        // Elapsed seconds are elapsedRealtime minus base, in integer division. For example, 125500
        // − 5000 ms gives 120 s, which is shown, stored as the duration, and for LISS also
        // reported as completed.
        binding.chronometer.setOnChronometerTickListener { chronometer ->
            val time = (SystemClock.elapsedRealtime() - chronometer.base) / 1000
            binding.chronometer.text = formatMinutesOfExercise(time.toInt())
            liveViewModel.updateDuration(time.toInt())
            if (liveViewModel.workout?.subType == CardioType.LISS.value) liveViewModel.updateCompleted(
                time.toInt()
            )
        }
        chronometerHelper.startChronometer()
    }

    private fun moveNext() {
        liveViewModel.moveToNext()
    }

    private fun movePrevious() {
        liveViewModel.jumpToPrevious()
    }

    private fun setUpcomingCell(cell: CardioCell) {
        _binding?.nextExercise?.setContent(
            TextContent(
                title(cell, requireContext()),
                WorkoutAppearance.progress.nextExerciseFont,
                Colors.fg.gray(Theme.Style.Dark)
            )
        )
        _binding?.nextExerciseDuration?.setContent(
            TextContent(
                cell.cardioWorkout?.run { formatMinutesOfExercise(duration()) },
                WorkoutAppearance.progress.nextRepsFont,
                Colors.fg.gray(Theme.Style.Dark)
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // Requests a pause that applies only if onResume does not cancel it first.
        liveViewModel.requestDelayedPause()
    }

    override fun onResume() {
        super.onResume()
        liveViewModel.cancelDelayedPause()
        // If the workout is still paused on return, the paused overlay is shown again;
        // startPausedFragment skips this when an overlay is already visible.
        if (liveViewModel.pauseListener.value == true) startPausedFragment()
    }

    private fun paused() {
        _binding?.pause?.setIcon(R.drawable.ic_fd_toolbar_play)
        chronometerHelper.pauseChronometer()
        // Detaching the helper keeps lifecycle callbacks from reaching it while paused; resumed()
        // reattaches it after restarting the chronometer.
        removeLifecycleObservers(chronometerHelper)
    }

    private fun resumed() {
        _binding?.pause?.setIcon(R.drawable.ic_fd_toolbar_pause)
        chronometerHelper.startChronometer()
        addLifecycleObservers(chronometerHelper)
    }

    fun onResumeExercise() {
        requestResume()
    }

    fun requestResume() {
        liveViewModel.requestResume()
    }

    fun requestPause() {
        liveViewModel.requestPause()
    }

    /**
     * Back when running pauses and opens the paused overlay; back while already paused does
     * nothing here.
     */
    fun onBackPressed() {
        if (liveViewModel.pauseListener.value != true) {
            requestPause()
            startPausedFragment()
        }
    }

    /**
     * Logs the completion events, pauses, then opens a summary with the helper's completed
     * seconds. The N variant is used when body-part feedback is available; both branches set the
     * bundle type to cardio first.
     */
    private fun onWorkoutFinish() {
        HubSpotManager.logHubSpotEvent("client_logged_workout")
        AnalyticsUtils.logEvent(
            "screen_launched_wo_summary",
            hashMapOf(
                "workout_id" to AnalyticsUtils.workoutId,
                "plan_day" to AnalyticsUtils.planDayDiff.toString()
            )
        )
        requestPause()
        val passableBundle = liveViewModel.workoutPassableBundle
        val fragment = if (WorkoutUtils.isBodyPartFeedbackAvailableFor(passableBundle.workout)) {
            passableBundle.woType = HomeDataUtils.WorkoutTypes.CARDIO.value
            WorkoutSummaryNFragment.newInstance(
                passableBundle,
                chronometerHelper.completedTimeInSec.toInt()
            )
        } else {
            passableBundle.woType = HomeDataUtils.WorkoutTypes.CARDIO.value
            WorkoutSummaryFragment.newInstance(passableBundle, chronometerHelper.completedTimeInSec.toInt())
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.overlayContainer, fragment, fragment.fragmentTag()).addToBackStack(null)
            .commit()
    }

    private fun startSettingFragment() {
        val fragment =
            WorkoutSettingFragment.newInstance(HomeDataUtils.WorkoutTypes.CARDIO.value)
        childFragmentManager.beginTransaction()
            .replace(R.id.overlayContainer, fragment, fragment.fragmentTag()).addToBackStack(null)
            .commit()
    }

    /**
     * Lookups use class names as tags, so they match only if each fragment's fragmentTag() returns
     * that same name. Either summary class counts, and nothing is added while the paused, settings
     * or summary overlay is visible.
     */
    fun startPausedFragment() {
        val pausedFragment =
            childFragmentManager.findFragmentByTag(WorkoutPausedFragment::class.java.name)
        val settingFragment =
            childFragmentManager.findFragmentByTag(WorkoutSettingFragment::class.java.name)
        var workoutSummaryFragment =
            childFragmentManager.findFragmentByTag(WorkoutSummaryFragment::class.java.name)
        if (workoutSummaryFragment == null) {
            workoutSummaryFragment =
                childFragmentManager.findFragmentByTag(WorkoutSummaryNFragment::class.java.name)
        }
        if ((pausedFragment != null && pausedFragment.isVisible())
            || (settingFragment != null && settingFragment.isVisible())
            || (workoutSummaryFragment != null && workoutSummaryFragment.isVisible())
        ) return
        val fragment = WorkoutPausedFragment.newInstance(HomeDataUtils.WorkoutTypes.CARDIO.value)
        childFragmentManager.beginTransaction()
            .replace(R.id.overlayContainer, fragment, fragment.fragmentTag()).addToBackStack(null)
            .commit()
    }

    /**
     * Opens the countdown overlay; as with the other overlays, it goes on the back stack.
     */
    private fun startTimerDelayFragment() {
        val fragment = TimerOverlayFragment.instance()
        childFragmentManager.beginTransaction()
            .replace(R.id.overlayContainer, fragment, fragment.fragmentTag()).addToBackStack(null)
            .commit()
    }

    /**
     * Cancels the pending pause and detaches the helper, then clears the store, which discards
     * liveViewModel. It also disconnects Spotify and drops the shared local day copy before the
     * binding is released.
     */
    override fun onDestroyView() {
        liveViewModel.cancelDelayedPause()
        chronometerHelperInstance?.let { removeLifecycleObservers(it) }
        viewModelStore.clear()
        disconnectSpotifyRemote()
        WorkoutDayWiseRepository.localCopy = null
        super.onDestroyView()
    }
    
    /**
     * The icon is refreshed at once; later auth callbacks refresh it again.
     */
    override fun onSpotifyDialogConnectClicked() { 
        SpotifyConnectionManager.startSpotifyConnection(requireActivity())
        checkSpotifyStatus()
    }

    override fun onSpotifyAuthCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // The manager is called only while attached to an activity, but the status refresh and
        // auto-resume run either way.
        activity?.let { SpotifyConnectionManager.onSpotifyAuthCallback(requestCode, resultCode, data, this) }
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    override fun onSpotifyAuthSuccess(authResponse: AuthorizationResponse?, openPlayer: Boolean) {
        // The player sheet opens only when requested; the icon and resume steps run in both cases.
        if (openPlayer) SpotifyPlayerSheetFragment.newInstance()
            .show(childFragmentManager, "javaClass")
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    override fun onSpotifyAuthFailed(authResponse: AuthorizationResponse) {
        // Only this exact error string shows the no-internet toast; other failures go straight to
        // the status refresh.
        if (authResponse.error == "NO_INTERNET_CONNECTION") showToast(
            getString(
                com.seltafen.fitness.ui.R.string.noInternetDescription
            )
        )
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    override fun onSpotifyRemoteConnectionFailed(throwable: Throwable) {
        checkSpotifyStatus()
        autoResumeForSpotify()
    }

    private fun checkSpotifyStatus(){
        // The icon shows filled for a connected session and unfilled otherwise; with no binding,
        // nothing changes.
        val spotifyBinding = _binding ?: return

        if(SpotifyConnectionManager.isSessionConnected()){
            spotifyBinding.ivSpotify.setIcon(R.drawable.ic_spotify_filled)
        }else{
            spotifyBinding.ivSpotify.setIcon(R.drawable.ic_spotify_unfilled)
        }
    }

    // Resumes the workout if the paused overlay is showing after a Spotify callback
    private fun autoResumeForSpotify() {
        dump("Pause Visible Resuming Trying", "Spotify")
        // Any exception from the lookup or the resume call is caught and ignored, so a Spotify
        // callback never fails because of the overlay state.
        try {
            val pausedFragment =
                childFragmentManager.findFragmentByTag(WorkoutPausedFragment::class.java.name)
            if (pausedFragment != null && pausedFragment.isVisible()) {
                dump("Pause Visible Resuming", "Spotify")
                (pausedFragment as? WorkoutPausedFragment)?.onWorkoutResume()
            }
        }catch (ex:Exception){

        }
    }

    companion object {
        /**
         * Stores the bundle under the same key that viewInitialization reads.
         */
        fun newInstance(woBundle: WorkoutPassableBundle) = LiveCardioFragment().apply {
            arguments = Bundle().apply {
                putParcelable("workoutPassable", woBundle)
            }
        }
    }
}
