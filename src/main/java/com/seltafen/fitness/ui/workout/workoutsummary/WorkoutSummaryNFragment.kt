/*
 * Shows the post-workout summary screen and routes the user's feedback, tracker sync and sharing
 * actions from it. Its arguments carry a WorkoutPassableBundle, whose workout type picks either
 * the workout or the cardio view model owned by the parent fragment; that model, stored as
 * liveViewModel, supplies duration, heart rate, calories and distance. The stats are pushed into
 * WorkoutSummaryViewModel, which builds a cell list that an observer hands to the RecyclerView
 * adapter. Tracker results and edit-complete signals arrive through the activity-shared
 * WorkoutDetailViewModel. Cell clicks, text edits, wheel picks and RPE sheet picks all come back
 * through listener callbacks and are dispatched by string keys such as "session_rpe".
 */
package com.seltafen.fitness.ui.workout.workoutsummary

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWorkoutSummaryNBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.healthActivity.AppTrackerPopup
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.NonRpeItemCell
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.RpeItemCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.TrackerResultActivity
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleCounterCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleEditorCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleInfoCell
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.seltafen.fitness.ui.wheelview.WheelViewDialog
import com.seltafen.fitness.ui.workout.BaseWorkoutViewModel
import com.seltafen.fitness.ui.workout.BodyPartScoreBottomSheetFragment
import com.seltafen.fitness.ui.workout.LiveCardioViewModel
import com.seltafen.fitness.ui.workout.LiveWorkoutViewModel
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.workout.RpeBottomSheetFragment
import com.seltafen.fitness.ui.workout.WearableDialogFragment
import com.seltafen.fitness.ui.workout.socialshare.SocialShareInfo
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.WorkoutMarkCompleteNFragment
import com.seltafen.fitness.ui.workout.workoutsummary.adapter.WorkoutSummaryAdapter
import com.seltafen.fitness.utils.startSocialShareActivity
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.AnalyticsUtils
import com.seltafen.repository.util.FitnessTracker

import java.util.Calendar
import java.util.Date

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.seltafen.fitness.ui.R as UiR

class WorkoutSummaryNFragment :
    BaseFragment<LiveWorkoutViewModel, FragmentWorkoutSummaryNBinding>(),
    WearableDialogFragment.OnInteractionListener, FormCellListener, WheelViewDialog.IWheelItemSelect,
    RpeBottomSheetFragment.OnRPEInteractionListener, FragmentNavigation {
    companion object {
        /**
         * Packs the bundle under "workoutPassable" and the time under "duration";
         * viewInitialization reads the bundle back under the same key, so the two key strings must
         * stay in step.
         */
        fun newInstance(
            woBundle: WorkoutPassableBundle,
            timeTaken: Int
        ): WorkoutSummaryNFragment {
            val retFragment = WorkoutSummaryNFragment()
            val bundle = Bundle()
            bundle.putParcelable("workoutPassable", woBundle)
            bundle.putInt("duration", timeTaken)
            retFragment.arguments = bundle
            return retFragment
        }
    }

    /**
     * Injected through Koin; this is a separate lookup from liveViewModel, which is fetched from
     * the parent fragment's ViewModel store in viewInitialization.
     */
    override val viewModel: LiveWorkoutViewModel by inject()

    /**
     * Koin sharedViewModel is scoped to the host activity, so tracker results and the
     * edit-complete flag it holds are visible to the other fragments of that activity.
     */
    val workoutDetailViewModel by sharedViewModel<WorkoutDetailViewModel>()

    /**
     * Owns the summary cell list and the feedback values (intensity, note text, body-part scores)
     * that are later copied into liveViewModel.
     */
    val workoutSummaryViewModel: WorkoutSummaryViewModel by viewModel()

    /**
     * Set each time setSummaryData runs; reading it before then throws, because it is lateinit.
     */
    lateinit var currentTime: Calendar

    private val appPreference: AppPreference by inject()

    /**
     * Assigned only inside the arguments block of viewInitialization, so the fragment must be
     * created with arguments (as newInstance does) before setupHeader reads it.
     */
    lateinit var liveViewModel: BaseWorkoutViewModel


    private var woBundle: WorkoutPassableBundle? = null


    var mAdapter: WorkoutSummaryAdapter? = null

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkoutSummaryNBinding {
        return FragmentWorkoutSummaryNBinding.inflate(inflater, container, false)
    }

    /**
     * Order matters: liveViewModel is chosen before setupHeader and setSummaryData read it, and
     * the adapter is created before the observer that submits cells to it is registered.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Locks the host activity to portrait while this summary is shown.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        woBundle = arguments?.getParcelable("workoutPassable")

        arguments?.let {


            // Only the WORKOUT type value selects LiveWorkoutViewModel; any other value, including
            // a null bundle or type, falls to LiveCardioViewModel.
            val workoutType = woBundle?.woType
            workoutSummaryViewModel.workoutType = workoutType
            if (workoutType == HomeDataUtils.WorkoutTypes.WORKOUT.value) {
                // Scoped to requireParentFragment, so this returns the parent's existing instance
                // rather than a new one; requireParentFragment throws if this fragment is not
                // nested in another fragment.
                liveViewModel =
                    ViewModelProviders.of(requireParentFragment(), LiveWorkoutViewModel.PrefViewModelFactory(requireActivity().application, appPreference)).get(
                        LiveWorkoutViewModel::class.java,
                    )
            } else {
                liveViewModel = ViewModelProviders.of(
                    requireParentFragment(),
                    LiveCardioViewModel.PrefViewModelFactory(requireActivity().application, appPreference),
                ).get(LiveCardioViewModel::class.java)
            }
        }
        _binding?.root?.setBackgroundColor(Colors.bg.secondary)

        setupHeader()
        setupRecycler()
        setupViewModelObserver()
        setSummaryBackground()
        setSummaryData()
        workoutSummaryViewModel.generateCells()
    }

    /**
     * Returns without doing anything if the view binding is already gone.
     */
    private fun setupHeader() {
        val binding = _binding ?: return
        binding.fdHeader.setTopLevelViewRef(binding.rvSummary, requireActivity())
        binding.fdHeader.setHeaderModel(
            HeaderMediaModel.getHeaderModel(
                keyToString(requireContext(), "summary", UiR.string.summary)
            )
        )

        // The pencil button that opens the edit screen is added only when the live model allows
        // manual completion.
        if (liveViewModel.showManualCompletion()) {
            binding.fdHeader.setRightButton(R.drawable.ic_edit_pencil_white) {
                openMarkCompleteFragment()
            }
        }
    }

    private fun setupRecycler() {
        _binding?.rvSummary?.layoutManager = LinearLayoutManager(context)
        mAdapter = WorkoutSummaryAdapter(this)
        _binding?.rvSummary?.adapter = mAdapter
        // With no item animator, resubmitted cell lists are redrawn without change animations.
        _binding?.rvSummary?.itemAnimator = null
    }

    /**
     * Observes the view models and updates the UI when their data changes.
     */
    private fun setupViewModelObserver() {
        // Only a successful result with non-null data reaches the summary model; an error shows
        // its message or a generic fallback, and any other state is ignored.
        workoutDetailViewModel.mFitnessTrackerData.observe(viewLifecycleOwner) {
            if (it.isSuccessful()) {
                if (it.data() != null) {
                    workoutSummaryViewModel.updateFitnessData(it.data()!!)
                }
            } else if (it.hasError) {
                showLongToast(it?.error()?.message ?: resources.getString(UiR.string.something_went_wrong_try_again))
            }
        }

        // Only a true value reloads the stats; false leaves the current summary as it is.
        workoutDetailViewModel.isWorkoutStatsEditComplete.observe(viewLifecycleOwner) {
            if (it) {
                setSummaryDataAfterEdit()
            }
        }

        workoutSummaryViewModel.mCellListUiState.observe(viewLifecycleOwner) {
            mAdapter?.submit(it)
        }

        // The pair's first value picks the sheet mode: true passes the second value as a raw RPE,
        // false converts it through WorkoutUtils.getFeedbackValue first.
        workoutSummaryViewModel.mIntensityRPESelectorLive.observe(viewLifecycleOwner, EventObserver {
            if (it.first) {
                openRPEFeedbackSheet(true, it.second)
            } else {
                openRPEFeedbackSheet(false, WorkoutUtils.getFeedbackValue(it.second))
            }
        }
        )
    }

    /**
     * Shows the initial summary with placeholder stats, the workout duration and thumbnail,
     * then offers the wearable dialog.
     */
    private fun setSummaryData() {
        // Nothing is shown and no wearable dialog is offered when the bundle has no baseWorkout.
        currentTime = Calendar.getInstance()

        woBundle?.baseWorkout?.let {
            // Arguments follow the order used in setSummaryDataAfterEdit: -1 for calories, max,
            // min and average heart rate, RPE.VALUE_4 as the starting intensity, empty notes, the
            // live duration, null distance, the target area, false for the flag that the edit path
            // sets to true, and the workout thumbnail.
            workoutSummaryViewModel.updateUiState(
                -1,
                -1,
                -1,
                -1,
                RPE.VALUE_4.value,
                "",
                liveViewModel.duration,
                null,
                liveViewModel.workout?.targetArea,
                false,
                it.thumbnailUrl
            )

            showWearableDialog()
        }
    }

    /**
     * Google Fit recording is stopped straight away unless the wearable dialog is shown; in that
     * case onWorkoutStop stops it later when Google Fit is the tracker.
     */
    private fun showWearableDialog() {
        if (workoutDetailViewModel.shouldShowWearableDialog()) {
            val tracker = TrackerManager.getConnectedTracker()
            if (tracker != null) {
                WearableDialogFragment.newInstance(tracker, false).show(
                    childFragmentManager,
                    "javaClass"
                )
            } else {
                GoogleFitApi.stopWorkoutRecording(requireActivity())
            }
        } else {
            GoogleFitApi.stopWorkoutRecording(requireActivity())
        }
    }

    private fun setSummaryBackground() {
    }

    /**
    Update statistics based on updated stats.
    Update heart rate data.
    Update summary adapter
     */
    private fun setSummaryDataAfterEdit() {
        // Rebuilds the summary from liveViewModel after an edit, this time with real calories,
        // heart rates, stored feedback, notes and distance, the flag set to true and no thumbnail.
        initStatusAndNavigationBar()

        val (minHR, maxHR) = Pair(liveViewModel.minHeartRate, liveViewModel.maxHeartRate)
        val aveHR = liveViewModel.avgHeartRate

        workoutSummaryViewModel.updateUiState(
            liveViewModel.calories,
            maxHR,
            minHR,
            aveHR,
            liveViewModel.workoutFeedBackType,
            liveViewModel.workoutFeedBackReviewNotes,
            liveViewModel.duration,
            liveViewModel.distance,
            liveViewModel.workout?.targetArea,
            true,
            null,
        )
    }

    /**
     * Saves the current feedback and opens the edit page of the summary.
     */
    private fun openMarkCompleteFragment() {
        // Copies the current intensity, note and body-part feedback into liveViewModel first, so
        // the edit screen starts from what the user has entered here.
        liveViewModel.updateSummaryFeedback(
            workoutSummaryViewModel.intensityFeedback,
            workoutSummaryViewModel.feedback,
            workoutSummaryViewModel.bPFeedback,
        )
        woBundle?.let {
            // The third argument to newInstance is true only when the base workout carries a
            // distance value.
            addFragments(
                activity = requireActivity() as BaseActivity<*, *>,
                fragment = WorkoutMarkCompleteNFragment.newInstance(
                    it,
                    true,
                    it.baseWorkout?.distance != null
                ),
                containerId = R.id.workout_details,
                animate = true,
                cache = true,
                animateFragment = false,
                withStack = true,
                clearStack = false
            )
        }
    }

    /**
     * Logs the share event and starts the social share activity with the workout stats.
     */
    private fun navigateToSocialShareActivity() {
        // The share event carries the plan day, the source "wo_summary" and the workout id held in
        // AnalyticsUtils.
        AnalyticsUtils.logEvent(
            "share_progress_started",
            hashMapOf(
                "plan_day" to AnalyticsUtils.planDayDiff.toString(),
                "source" to "wo_summary",
                "workout_id" to AnalyticsUtils.workoutId
            )
        )
        val metaModel = woBundle?.primaryProgramMeta
        // A missing workout name or trainer name is sent as an empty string; the stats are read
        // from liveViewModel at the moment of sharing.
        val socialShareInfo = SocialShareInfo(
            liveViewModel.workout?.nameLocalized ?: "",
            TrainerRepository.getTrainer()?.trainer?.profile?.name ?: "",
            liveViewModel.duration, liveViewModel.calories, liveViewModel.maxHeartRate,
            liveViewModel.avgHeartRate, liveViewModel.distance, null, metaModel

        )
        requireActivity().startSocialShareActivity(socialShareInfo)
    }

    /**
     * Fetches the fitness data for the workout from the connected tracker.
     * If no tracker is connected, shows a dialogue box for the user to select a fitness api.
     */
    private fun syncFitnessData(showTaskStatus: Boolean = true) {
        // With no tracker connected, the user is asked to pick a fitness API and no query is made.
        if (TrackerManager.isAnyTrackerConnected().not()) {
            showFitnessApiChoiceDialog(this)
            return
        }
        // query start time is 300 seconds before the workout start time
        // query end time is the start time + workout duration + 300 seconds
        val startCal = Calendar.getInstance()
        // Falls back to the current time when the stored day-wise copy has no start time.
        startCal.time =
            WorkoutDayWiseRepository.localCopy?.dayWise?.start_time?.toDate() ?: Date()
        startCal.add(Calendar.SECOND, -300)

        val endCal = Calendar.getInstance()
        endCal.time = startCal.time
        // The end is offset from the already shifted start, so 600 seconds are added: a start_time
        // of 10:00:00 with a 1800-second duration gives a window from 09:55:00 to 10:35:00.
        // Duration is force-unwrapped and throws if it is null.
        endCal.add(Calendar.SECOND, liveViewModel.duration!! + 300 + 300)

        val connectedTracker = TrackerManager.getConnectedTracker()
        when (connectedTracker) {
            FitnessTracker.GOOGLE_FIT -> workoutDetailViewModel.getFitnessDataViaGoogleFit(
                liveViewModel.duration!!,
                startCal,
                endCal,
            )
            // Fitbit receives only the duration and start; Google Fit and Health Connect also
            // receive the end of the window.
            FitnessTracker.FITBIT -> workoutDetailViewModel.getFitnessDataViaFitBit(
                liveViewModel.duration!!,
                startCal,
            )
            FitnessTracker.HEALTH_CONNECT -> workoutDetailViewModel.getFitnessDataViaHealthConnect(
                liveViewModel.duration!!,
                startCal,
                endCal,
            )
            else -> {
                // Reached for any other connected tracker value, including null.
                showLongToast(getString(R.string.woSyncNotAvailable))
            }
        }
    }

    /**
     * Opens a dialogue box for selecting a fitness api. Also provides call back for certain api.
     */
    private fun showFitnessApiChoiceDialog(it: Fragment) {
        // Whether each tracker option is offered is passed in from AppPreference; the Cancel
        // action does nothing beyond dismissing.
        AppTrackerPopup.setTitle(getString(UiR.string.connectWearableAlertTitle))
            .setMessage(getString(UiR.string.connectWearableAlertDesc)).isCancellable()
            .setHealthConnectListener(appPreference.isHealthConnectEnabled()) {
                startActivity(
                    TrackerResultActivity.getHealthConnectRequestActivityIntent(
                        requireActivity(),
                        true
                    )
                )
            }
            .setGoogleFitListener(appPreference.isGoogleFitEnabled()) {
                GoogleFitApi.initializedGoogleFit(it.requireActivity())
            }
            .setFitbitListener(appPreference.isFitbitEnabled()) {
                // For Fitbit the result activity is started and the browser authorization flow is
                // opened as well.
                startActivity(
                    TrackerResultActivity.getFitbitRequestActivityIntent(
                        requireActivity(),
                        true
                    )
                )
                FitBitApiManager.startAuthorizationFlowInBrowser(it.requireActivity())
            }
            .setEndActionText(getString(UiR.string.cancel)) {}
            .show(childFragmentManager)
    }

    /**
     * The wheel is tagged "session_rpe", which is the key onItemSelected checks to store the
     * chosen row as the intensity.
     */
    private fun openIntensityFeedbackDialog(feedbackValue: Int) {
        val wheelView = WheelViewDialog.newInstance()
        wheelView.setListItems(WorkoutUtils.getWorkoutFeedbackList().map { it.second })
        wheelView.addListener(this@WorkoutSummaryNFragment)
        wheelView.setTitle(getString(UiR.string.intensity))
        wheelView.setKey("session_rpe")
        wheelView.show(parentFragmentManager, WheelViewDialog::class.java.name)
    }

    /**
     * The chosen value comes back through onRPESelected, which turns the picked cell into an
     * intensity.
     */
    private fun openRPEFeedbackSheet(isRpeEnabled: Boolean, feedbackValue: Int) {
        RpeBottomSheetFragment.instance(isRpeEnabled, true, feedbackValue)
            .show(
                childFragmentManager,
                RpeBottomSheetFragment::class.java.name
            )
    }

    override fun onWorkoutStart(tracker: FitnessTracker?) {
        // no op
    }

    /**
     * Stops the Google Fit recording when Google Fit is the tracker,
     * then syncs the data from the fitness apis.
     */
    override fun onWorkoutStop(tracker: FitnessTracker?) {
        // Stops Google Fit recording only for the Google Fit tracker; the sync runs for every
        // tracker.
        if (tracker == FitnessTracker.GOOGLE_FIT) {
            GoogleFitApi.stopWorkoutRecording(requireActivity())
        }
        syncFitnessData()
    }

    override fun onWearableConnect() {
    }

    /**
     * Starts the Fitbit app if it is installed
     */
    override fun onFitbitSync() {
        // Launches the Fitbit app only when the package has a launch intent that resolves to an
        // activity; otherwise nothing happens.
        activity?.let {
            val intent =
                it.packageManager.getLaunchIntentForPackage("com.fitbit.FitbitMobile")
            if (intent != null) {
                val resolveInfo = it.packageManager.resolveActivity(intent, 0)
                if (resolveInfo != null) {
                    startActivity(intent)
                }
            }
        }
    }

    override fun onGeniusConnect() {
    }

    /**
     * Starts the Genius app if it is installed
     */
    override fun onGeniusSync() {
        // Same check as onFitbitSync, for the Genius app package.
        activity?.let {
            val intent =
                it.packageManager.getLaunchIntentForPackage("com.genius.gftw")
            if (intent != null) {
                val resolveInfo = it.packageManager.resolveActivity(intent, 0)
                if (resolveInfo != null) {
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Certain cta button has onclick
     * if user clicks on sync, fetch the data from the connected tracker or ask to connect one
     * if user clicks on rpe|intensity, check which intensity selector to open.
     * if user clicks on complete workout, save the feedback and finish the activity.
     * if user clicks on share progress, save the feedback and open social share page.
     * if user clicks on body part feedback, open the body part score sheet.
     */
    override fun onItemClick(key: String, cell: Cell, position: Int) {
        // A SimpleInfoCell's own key wins over the key passed in; unknown keys fall through the
        // when and do nothing.
        val itemKey = (cell as? SimpleInfoCell)?.key ?: key
        when (itemKey) {
            "session_sync_cta" -> {
                syncFitnessData(true)
            }
            "session_rpe" -> {
                workoutSummaryViewModel.checkIntensityRpeStatus()
            }
            "session_done_cta" -> {
                // Feedback is saved into liveViewModel before the activity finishes, because the
                // summary model goes away with this fragment.
                liveViewModel.updateSummaryFeedback(
                    workoutSummaryViewModel.intensityFeedback,
                    workoutSummaryViewModel.feedback,
                    workoutSummaryViewModel.bPFeedback,
                )
                requireActivity().finish()
            }
            "session_share_cta" -> {
                liveViewModel.updateSummaryFeedback(
                    workoutSummaryViewModel.intensityFeedback,
                    workoutSummaryViewModel.feedback,
                    workoutSummaryViewModel.bPFeedback,
                )
                navigateToSocialShareActivity()
            }
            "session_bp_feedback" -> {
                // Returns without showing a sheet when the trainer has no body-part feedback
                // config.
                val bpFeedbackConfig = TrainerRepository.getTrainer()?.getBPFeedbackConfig() ?: return
                BodyPartScoreBottomSheetFragment.instance(bpFeedbackConfig)
                    .show(
                        childFragmentManager,
                        BodyPartScoreBottomSheetFragment::class.java.name
                    )
            }
        }
    }

    override fun onItemSelected(position: Int, key: String?) {
        if (key == "session_rpe") {
            // The wheel position is used as the intensity value as it stands.
            workoutSummaryViewModel.updateIntensityFeedback(position)
        }
    }

    override fun onImageClicked(cell: Cell) {
        // no op
    }

    /**
     * Function called when result text is changed
     * if SimpleCounterCell is updated, then this updates the workoutSummaryViewModel.setBodyPartFeedback
     */
    override fun onTextChange(changedText: String, cell: Cell) {
        // Counter cells carry body-part scores, so they skip the key lookup below.
        if (cell is SimpleCounterCell) {
            workoutSummaryViewModel.setBodyPartFeedback(changedText, cell)
            return
        }

        // The key is taken from the first of the three cell types that matches; only
        // "session_feedback_text" is handled, and any other cell is ignored.
        val itemKey = (cell as? SimpleInfoCell)?.key ?: (cell as? UserInputCell)?.key
        ?: (cell as? SimpleEditorCell)?.key
        when (itemKey) {
            // key is feedback text
            "session_feedback_text" -> {
                workoutSummaryViewModel.setNoteFeedback(changedText)
            }
        }
    }

    override fun onKeyboardNextClicked(position: Int, cell: UserInputCell) {
        // no op
    }

    override fun onRPESelected(cell: Cell) {
        (cell as? RpeItemCell)?.let {
            // An RPE cell's value is used as it stands, or RPE.VALUE_4 when the text is not a
            // number.
            workoutSummaryViewModel.updateIntensityFeedback(
                it.value.toIntOrNull() ?: RPE.VALUE_4.value
            )
        }

        (cell as? NonRpeItemCell)?.let {
            // A non-RPE cell's value is shifted down by one, so "3" becomes 2; text that is not a
            // number gives 2.
            workoutSummaryViewModel.updateIntensityFeedback(
                (it.value.toIntOrNull()?.minus(1) ?: 2)
            )
        }
    }

    override fun statusBarColor(): Int = UiR.color.black
    override fun navigationBarColor(): Int = R.color.transparent
}
