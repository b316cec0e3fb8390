/*
 * A form screen where the user fills in and saves the details of a finished workout: date, start
 * time, duration, calories, heart rates, distance, intensity feedback and notes, all shown as a
 * list of cells. viewInitialization reads the argument bundle and hands the workout to a
 * fragment-scoped MarkCompleteViewModel. It then builds the RecyclerView and header, registers
 * observers and asks that view model to generate cells, which come back through mCellListUiState
 * to the adapter. User edits return through the cell, wheel, RPE and log-workout callbacks into
 * view model setters. State is shared with an activity-scoped WorkoutDetailViewModel and with
 * WorkoutDayWiseRepository.localCopy, whose start_time the date, time, sync and pre-check paths
 * read and write. Completion is validated in the view model, which answers with a pre-check event
 * and a finished event.
 */
package com.seltafen.fitness.ui.workout.workoutmarkcomplete

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWorkoutMarkCompleteNBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.healthActivity.AppTrackerPopup
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.NonRpeItemCell
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.RpeItemCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.fitness.support.utils.getHrMins
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.R as UiR
import com.seltafen.fitness.ui.TrackerResultActivity
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleCounterCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleEditorCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderInfoCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleInfoCell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.home.LogWorkoutFragment
import com.seltafen.fitness.ui.wheelview.WheelViewDialog
import com.seltafen.fitness.ui.workout.BodyPartScoreBottomSheetFragment
import com.seltafen.fitness.ui.workout.MarkCompleteViewModel
import com.seltafen.fitness.ui.workout.RpeBottomSheetFragment
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.components.WorkoutAggregateWrap
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.config.LogWorkoutConfig
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.FitnessTracker
import com.google.firebase.Timestamp
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Hosts the mark-complete form and acts as the listener for the wheel picker, the workout-type
 * picker, the form cells and the RPE bottom sheet, so every user choice is routed from here into
 * markCompleteViewModel.
 */
class WorkoutMarkCompleteNFragment :
    BaseFragment<MarkCompleteViewModel, FragmentWorkoutMarkCompleteNBinding>(),
    WheelViewDialog.IWheelItemSelect,
    LogWorkoutFragment.LogWorkoutClick, FormCellListener,
    RpeBottomSheetFragment.OnRPEInteractionListener {
    /**
     * This instance is shared with the activity, but this fragment reads it only in
     * setDayWiseForWorkoutSummaryFlow; nearly all other work goes through markCompleteViewModel.
     */
    override val viewModel: MarkCompleteViewModel by sharedViewModel()

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkoutMarkCompleteNBinding {
        return FragmentWorkoutMarkCompleteNBinding.inflate(inflater, container, false)
    }

    /**
     * Assigned at the start of viewInitialization and used by almost every method after that, so
     * no callback may run before the view is initialised.
     */
    lateinit var markCompleteViewModel: MarkCompleteViewModel

    /**
     * Read from the arguments; when true the header shows the edit-summary title without a delete
     * button, the aggregate observer skips its updates, and onDestroyView leaves
     * WorkoutDayWiseRepository.localCopy in place.
     */
    private var isFromWorkoutSummaryFlow: Boolean = false

    val appPreference: AppPreference by inject()
    private val workoutDetailViewModel: WorkoutDetailViewModel by sharedViewModel()

    /**
     * Null until setupRecyclerView runs; the cell-list observer uses a safe call, so emissions
     * before then are dropped.
     */
    var mAdapter: WorkoutMarkCompleteAdapter? = null
    /**
     * Set after a new workout type is picked and cleared by the next cell-list observer once it
     * has scrolled the list back to the top.
     */
    private var mShouldScrollToTop = false

    /**
     * Produces 120 labels for 1 to 120 minutes, so list index i stands for i + 1 minutes;
     * onItemSelected reverses this as (position + 1) * 60 seconds.
     */
    private fun getDurationList(): MutableList<String> {
        val durationList = mutableListOf<String>()
        for (d in 1..120)
            durationList.add(getHrMins(requireContext(), d))
        return durationList
    }

    /**
     * Reads the durationValues integer array resource as a list.
     */
    private fun getDurationValueList(): List<Int> {
        return resources.getIntArray(R.array.durationValues).toList()
    }

    /**
     * Order matters: the view model is created and seeded from the arguments first, then the view,
     * header and observers are set up, and only then are the cells generated.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // A fragment-scoped instance built by a factory that receives the application and the
        // injected AppPreference, separate from the activity-shared viewModel property.
        markCompleteViewModel = ViewModelProviders.of(this, MarkCompleteViewModel.PrefViewModelFactory(requireActivity().application, appPreference)).get(MarkCompleteViewModel::class.java)
        // The "workoutPassable" key matches the one newInstance writes.
        val woBundle = requireArguments().getParcelable<WorkoutPassableBundle>("workoutPassable")
        markCompleteViewModel.setMarkCompleteWorkout(woBundle?.workout)
        // A missing bundle gives a null woType, so the workout counts as not manual.
        val isManualWorkout = woBundle?.woType == HomeDataUtils.WorkoutTypes.MANUAL.value
        val isDistanceTrackingEnabled = requireArguments().getBoolean(IS_DISTANCE_ENABLED)
        val isHeaderClickable = requireArguments().getBoolean(IS_HEADER_CLICKABLE)
        // Reads the nullable arguments and compares with true, so a missing flag means false.
        isFromWorkoutSummaryFlow = arguments?.getBoolean(FROM_WORKOUT_SUMMARY_FLOW) == true
        markCompleteViewModel.updateManualWorkoutState(isManualWorkout, isHeaderClickable)
        markCompleteViewModel.updateDistanceTrackingState(isDistanceTrackingEnabled)
        woBundle?.let {
            // An already initialised shared bundle is kept, so only the first screen to arrive
            // sets it.
            if (!workoutDetailViewModel.isBundleInitialized)
                workoutDetailViewModel.setWorkoutBundle(it)
            markCompleteViewModel.setUp(it)
        }
        setUpView()
        //Setup header only after markCompleteViewModel is initialized
        setupHeader()
        // The bundle is passed in so the observer setup can take dayId and selectedDate for manual
        // workouts.
        setupViewModelObserver(woBundle)
        // Only acts in the summary flow, where it seeds the form from the aggregate cache without
        // waiting for an observer.
        setDayWiseForWorkoutSummaryFlow()
        markCompleteViewModel.generateCells()
        (requireActivity() as? HomeActivity)?.hideBottomNavigation()
    }

    /**
     * Builds the toolbar: its title depends on the flow, back pops the back stack, and outside the
     * summary flow a delete button is added.
     */
    private fun setupHeader() {
        // Returns quietly if the view binding is already gone.
        val mBinding = get_binding() ?: return
        val header = mBinding.fdHeader
        header.setTopLevelViewRef(mBinding.rvMarkComplete, requireActivity())
        header.setHeaderModel(
            HeaderMediaModel.getHeaderModel(
                if (isFromWorkoutSummaryFlow) {
                    // keyToString is given a lookup key plus a fallback string resource.
                    requireContext().keyToString("editSummary", UiR.string.editSummary)
                } else {
                    requireContext().keyToString("markComplete", UiR.string.markComplete)
                }
            ), Colors.bg.secondary, Colors.bg.default,
            Colors.bg.separator, false
        )
        header.setLeftButton(UiR.drawable.ic_back) {
            activity?.supportFragmentManager?.popBackStack()
        }

        if (!isFromWorkoutSummaryFlow) {
            // Delete removes the day-wise record through the shared view model, then finishes the
            // activity for manual workouts or goes back one step otherwise.
            header.setRightButton(R.drawable.ic_fd_toolbar_delete) {
                workoutDetailViewModel.deleteDayWise()
                if (markCompleteViewModel.getIsManualWorkout())
                    requireActivity().finish()
                else
                    requireActivity().onBackPressed()
            }
        }

        val dayWiseWrap = workoutDetailViewModel.workOutWiseProgress
        val currentWorkoutProgressPercentage =
            workoutDetailViewModel.currentProgressPercentage
        // The elvis operator binds tighter than ==, so this reads (duration ?: 0) == 0; with 0 %
        // progress and no stored duration the delete button is hidden, while 40 % progress keeps
        // it.
        if (currentWorkoutProgressPercentage <= 0 && dayWiseWrap?.dayWise?.duration ?: 0 == 0)
            header.rightButtonVisibility(false)
    }

    /**
     * Wires every LiveData this screen reacts to; all are tied to viewLifecycleOwner, so they stop
     * with the view.
     */
    @Suppress("DEPRECATION")
    private fun setupViewModelObserver(woBundle: WorkoutPassableBundle?) {
        // apply makes id below the mark-complete workout's id; nothing here is registered if that
        // workout is null.
        markCompleteViewModel.getMarkCompleteWorkout()?.apply {
            if (markCompleteViewModel.getIsManualWorkout()) {
                // Manual workouts take their day id from the bundle instead of the shared view
                // model's earlier value.
                workoutDetailViewModel.dayId = woBundle?.dayId
                if (!requireArguments().getBoolean(IS_HEADER_CLICKABLE))
                    // originalDayId is kept so markWorkoutAsCompletePreCheck can delete the record
                    // stored under the date the workout started on.
                    markCompleteViewModel.originalDayId = woBundle?.selectedDate
            }
            // Observed only so that the mediator keeps its sources active
            markCompleteViewModel.dayMediatorLiveData.observe(viewLifecycleOwner) { }

            // The aggregate map is keyed by dayId + ":" + workout id, so dayId "d1" and workout
            // "w7" look up "d1:w7"; a miss clears the form with default values.
            markCompleteViewModel.workoutAggregateObserver().observe(viewLifecycleOwner, {
                if (!isFromWorkoutSummaryFlow) {
                    if (it.isSuccessful()) {
                        // Stored feedbackV2 wins; otherwise the older feedback value is converted
                        // by WorkoutUtils.
                        it.data()?.map?.get(workoutDetailViewModel.dayId + ":" + id)?.let { dayWise ->
                            setDayWise(
                                dayWise.startTime,
                                dayWise.cals,
                                dayWise.max_hr,
                                dayWise.min_hr,
                                dayWise.avg_hr,
                                dayWise.feedbackV2 ?: WorkoutUtils.getFeedbackV2Value(dayWise.feedback),
                                dayWise.feedbackMax,
                                dayWise.notes,
                                dayWise.duration,
                                dayWise.distance,
                                dayWise.title
                            )

                        } ?: setDayWise()
                    } else if (workoutDetailViewModel.workOutWiseProgress != null) {
                        // When the aggregate is not successful, the shared progress record fills
                        // the form, and its title comes from meta.name.
                        workoutDetailViewModel.workOutWiseProgress?.dayWise?.let { dayWise ->
                            setDayWise(
                                dayWise.start_time,
                                dayWise.cals,
                                dayWise.max_hr,
                                dayWise.min_hr,
                                dayWise.avg_hr,
                                dayWise.feedbackV2 ?: WorkoutUtils.getFeedbackV2Value(dayWise.feedback),
                                dayWise.feedbackMax,
                                dayWise.notes,
                                dayWise.duration,
                                dayWise.distance,
                                dayWise.meta?.name
                            )
                        }
                    } else {
                        // With neither source available every field is reset to its default.
                        setDayWise()
                    }
                }
            })
        }

        // Tracker sync results arrive here; data goes into the form, and an error shows its
        // message or a generic retry string.
        workoutDetailViewModel.mFitnessTrackerData.observe(viewLifecycleOwner, {
            if (it.isSuccessful()) {
                markCompleteViewModel.updateFitnessData(it.data())
            } else if (it.hasError) {
                showLongToast(
                    it.error()?.message
                        ?: resources.getString(UiR.string.something_went_wrong_try_again)
                )
            }
        })

        // Each new cell list goes to the adapter; the scroll is posted so it runs after the
        // RecyclerView has handled the update.
        markCompleteViewModel.mCellListUiState.observe(viewLifecycleOwner, {
            mAdapter?.submit(it)
            get_binding()?.rvMarkComplete?.post {
                if (mShouldScrollToTop) {
                    get_binding()?.rvMarkComplete?.smoothScrollToPosition(0)
                    mShouldScrollToTop = false
                }
            }
        })

        // Header events can hide delete when it is disabled and no duration is stored, and they
        // replace the title only when it is non-empty.
        markCompleteViewModel.headerUiState.observe(
            viewLifecycleOwner,
            EventObserver {
                val dayWise = workoutDetailViewModel.workOutWiseProgress
                if (!it.isDeleteEnabled() && dayWise?.dayWise?.duration ?: 0 == 0)
                    get_binding()?.fdHeader?.rightButtonVisibility(false)

                if (it.title.isNotEmpty())
                    get_binding()?.fdHeader?.setHeaderModel(
                        HeaderMediaModel.getHeaderModel(it.title),
                        Colors.bg.secondary, Colors.bg.default,
                        Colors.bg.separator, false
                    )
            }
        )

        // The pair's first value says whether RPE is enabled; the second is passed as is for RPE,
        // or converted by getFeedbackValue for the other scale.
        markCompleteViewModel.mIntensityRPESelectorLive.observe(
            viewLifecycleOwner,
            EventObserver {
                if (it.first) {
                    openRPEFeedbackSheet(true, it.second)
                } else {
                    openRPEFeedbackSheet(false, WorkoutUtils.getFeedbackValue(it.second))
                }
            }
        )

        markCompleteViewModel.validationUiState.observe(
            viewLifecycleOwner,
            EventObserver {
                // The validation key joins the failing field keys, so min plus max heart rate
                // arrives as "session_min_heart_ratesession_max_heart_rate"; unlisted keys map to
                // an empty message.
                val message = when (it) {
                    "session_total_distance" -> {
                        getString(UiR.string.empty_distance_msg)
                    }
                    "session_min_heart_ratesession_max_heart_rate" -> {
                        getString(R.string.no_min_hr)
                    }
                    "session_avg_heart_ratesession_max_heart_rate" -> {
                        getString(R.string.max_hr_toast)
                    }
                    "session_name" -> {
                        getString(UiR.string.empty_name_msg)
                    }
                    "session_min_heart_ratesession_max_heart_ratesession_avg_heart_rate" -> {
                        getString(R.string.no_avg_max_hr_toast)
                    }
                    "session_min_heart_ratesession_avg_heart_rate" -> {
                        getString(R.string.min_hr_toast)
                    }
                    else -> {
                        ""
                    }
                }
                context?.showShortToast(message)
            }
        )

        // The view model asks for the pre-check once validation passes, before it saves.
        markCompleteViewModel.mMarkCompletePreCheck.observe(
            viewLifecycleOwner,
            EventObserver { if (it) markWorkoutAsCompletePreCheck() })

        // Fired after the save; only a true value leaves the screen.
        markCompleteViewModel.mMarkCompleteFinished.observe(
            viewLifecycleOwner,
            EventObserver { if (it) markWorkoutAsComplete() }
        )
    }

    /**
     * Manual workout changes are pushed before the list is created.
     */
    private fun setUpView() {
        manualWorkoutUIChanges()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val mBinding = get_binding() ?: return
        mBinding.root.setBackgroundColor(Colors.bg.secondary)
        // The layout manager takes the RecyclerView's own context.
        mBinding.rvMarkComplete.layoutManager = LinearLayoutManager(mBinding.rvMarkComplete.context)
        // The adapter gets this fragment as its cell listener and a separate callback for the
        // complete button.
        mAdapter =
            WorkoutMarkCompleteAdapter(this@WorkoutMarkCompleteNFragment, onMarkComplete = {
                onMarkComplete()
            })
        mBinding.rvMarkComplete.adapter = mAdapter
        // With no item animator, cell list updates are applied without animation.
        mBinding.rvMarkComplete.itemAnimator = null
    }

    /**
     * Only manual workouts push their current name, possibly null, to the view model.
     */
    private fun manualWorkoutUIChanges() {
        if (markCompleteViewModel.getIsManualWorkout())
            markCompleteViewModel.updateManualWorkoutChanged(markCompleteViewModel.getMarkCompleteWorkout()?.name)
    }

    /**
     * In the summary flow this reads the current value of the workout aggregate LiveData directly;
     * with no value or an unsuccessful one nothing happens.
     */
    private fun setDayWiseForWorkoutSummaryFlow() {
        if (isFromWorkoutSummaryFlow) {
            AggregateRepository.observeWorkout()?.value?.takeIf { it.isSuccessful() }?.let { resource ->
                val workoutAgg = resource.data() as WorkoutAggregateWrap?
                workoutAgg?.map
                    ?.get(workoutDetailViewModel.dayId + ":" + markCompleteViewModel.workout?.id)
                    ?.let {
                        // Field values come from the activity-shared viewModel; only the title is
                        // taken from the aggregate entry.
                        setDayWise(
                            viewModel.startTime,
                            viewModel.calories,
                            viewModel.maxHeartRate,
                            viewModel.minHeartRate,
                            viewModel.avgHeartRate,
                            viewModel.workoutFeedBackType,
                            viewModel.workoutFeedBackMax,
                            viewModel.workoutFeedBackReviewNotes,
                            viewModel.getDuration(),
                            viewModel.distance,
                            it.title
                        )
                    } ?: setDayWise()
            }
        }
    }

    /**
     * Opens the minute wheel with no key, so the selection falls to the duration branch of
     * onItemSelected.
     */
    private fun openDurationDialog() {
        WheelViewDialog.newInstance()
            .apply {
                setListItems(getDurationList())
                // The stored duration is in seconds: 1800 / 60 = 30, minus 1 gives index 29, the
                // 30-minute entry; with no duration it starts at index 4, i.e. 5 minutes.
                setSelectedPositionValue(((markCompleteViewModel.getWorkoutDuration()
                    ?.div(60) ?: 5) - 1))
                addListener(this@WorkoutMarkCompleteNFragment)
                setTitle(this@WorkoutMarkCompleteNFragment.getString(R.string.duration))
            }
            .show(parentFragmentManager, WheelViewDialog::class.java.name)
    }

    /**
     * Wheel labels are the second value of each workoutFeedbackList pair, and the "session_rpe"
     * key sends the chosen index to updateIntensityFeedback.
     */
    private fun openIntensityFeedbackDialog(feedbackValue: Int) {
        WheelViewDialog.newInstance()
            .apply {
                setListItems(WorkoutUtils.workoutFeedbackList.map {
                    it.second
                })
                addListener(this@WorkoutMarkCompleteNFragment)
                setTitle(this@WorkoutMarkCompleteNFragment.getString(UiR.string.intensity))
                setKey("session_rpe")
            }
            .show(parentFragmentManager, WheelViewDialog::class.java.name)
    }

    /**
     * The sheet lives in childFragmentManager and reports the choice back through onRPESelected.
     */
    private fun openRPEFeedbackSheet(isRpeEnabled: Boolean, feedbackValue: Int) {
        RpeBottomSheetFragment.instance(
            isFeedBackEnabled = isRpeEnabled,
            isExpandableSheet = true,
            savedState = feedbackValue
        ).show(childFragmentManager, RpeBottomSheetFragment::class.java.name)
    }

    /**
     * Manual workouts start the picker at the view model's selected start date; others start at
     * the shared day-wise start_time; both fall back to now.
     */
    private fun openDateCalender() {
        val currentDate = Calendar.getInstance()
        if (markCompleteViewModel.getIsManualWorkout())
            currentDate.time = markCompleteViewModel.getSelectedStartDate() ?: Date()
        else
            currentDate.time =
                WorkoutDayWiseRepository.localCopy?.dayWise?.start_time?.toDate() ?: Date()
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, monthOfYear, dayOfMonth ->
                currentDate.set(Calendar.YEAR, year)
                // Only year, month and day change, so the earlier time of day is kept.
                currentDate.set(Calendar.MONTH, monthOfYear)
                currentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // The selected start date is cleared, leaving the day-wise copy as the holder of
                // the new start time.
                markCompleteViewModel.setSelectedStartDate(null)
                WorkoutDayWiseRepository.localCopy?.dayWise?.start_time =
                    Timestamp(currentDate.time)
                markCompleteViewModel.updateSelectedDate(currentDate.time)
            },
            currentDate.get(Calendar.YEAR),
            currentDate.get(Calendar.MONTH),
            currentDate.get(Calendar.DAY_OF_MONTH)
        )
        //min date needs to be restricted to active plan start date
        val today = DateHelper.format(Date(), "yyyyMMdd")
        // Falls back to today's yyyyMMdd string when there is no active plan or start date.
        val activePlanStartDate =
            PlanRepository.getActivePlan()?.plan?.startDate
                ?: today
        val minDate =
            DateHelper.parse(
                "yyyyMMdd",
                activePlanStartDate
            ).time
        datePickerDialog.datePicker.minDate = minDate

        // Manual workouts cap at today; other workouts cap at now if the plan has started, or else
        // at the plan start, so min and max become the same day. Equal-width yyyyMMdd strings
        // compare in date order.
        datePickerDialog.datePicker.maxDate = if (markCompleteViewModel.getIsManualWorkout()) // use current date as max date
            DateHelper.parse("yyyyMMdd", today).time
        else
            if (activePlanStartDate.compareTo(today) <= 0) Calendar.getInstance().timeInMillis else minDate
        datePickerDialog.show()
    }

    /**
     * Changes only the hour and minute of the shared start_time, in a 12-hour picker.
     */
    private fun openTimeClock() {
        val currentTime = Calendar.getInstance()
        currentTime.time =
            WorkoutDayWiseRepository.localCopy?.dayWise?.start_time?.toDate() ?: Date()
        val hour = currentTime.get(Calendar.HOUR_OF_DAY)
        val minute = currentTime.get(Calendar.MINUTE)

        // The callback reads start_time again so a date picked meanwhile is kept; seconds stay as
        // they were.
        TimePickerDialog(requireContext(),
            { _, hourOfDay, mMinute ->
                currentTime.time =
                    WorkoutDayWiseRepository.localCopy?.dayWise?.start_time?.toDate() ?: Date()
                currentTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                currentTime.set(Calendar.MINUTE, mMinute)
                markCompleteViewModel.setSelectedStartDate(null)
                WorkoutDayWiseRepository.localCopy?.dayWise?.start_time =
                    Timestamp(currentTime.time)
                markCompleteViewModel.updateStartTime(currentTime.time)
            }, hour, minute, false
        ).show()
    }

    /**
     * Runs before the save: it may delete the record under the original day and then moves the
     * shared day id to the chosen start date.
     */
    private fun markWorkoutAsCompletePreCheck() {
        if (!requireArguments().getBoolean(IS_HEADER_CLICKABLE))
            // Only when the header is not clickable, matching the case where originalDayId was
            // recorded.
            workoutDetailViewModel.deleteDayWise(markCompleteViewModel.originalDayId)
        var selectedDate: String? = null

        // Only explore-source or manual workouts take their day from the chosen start time,
        // formatted as yyyyMMdd in the default locale.
        if (markCompleteViewModel.getMarkCompleteWorkout()?.source == WorkoutSource.EXPLORE.value || markCompleteViewModel.getIsManualWorkout()) {
            val selectedStartDate =
                WorkoutDayWiseRepository.localCopy?.dayWise?.start_time?.toDate()
            selectedDate = selectedStartDate?.let {
                DateHelper.format(
                    "yyyyMMdd",
                    it,
                    Locale.getDefault()
                )
            }
        }

        // A null or empty date leaves the current day id as it is.
        if (!selectedDate.isNullOrEmpty())
            workoutDetailViewModel.resetDayId(selectedDate)
    }

    /**
     * In the summary flow this marks the stats edit as complete on the shared view model; then it
     * goes back.
     */
    private fun markWorkoutAsComplete() {
        if (isFromWorkoutSummaryFlow)
            workoutDetailViewModel.isWorkoutStatsEditComplete.value = true
        activity?.onBackPressed()
    }

    /**
     * Pushes one set of values into the form and then settles the start date used by the view
     * model and the shared day-wise copy.
     */
    private fun setDayWise(
        startTime: Timestamp? = null,
        cals: Int? = null,
        max_hr: Int? = null,
        min_hr: Int? = null,
        avg_hr: Int? = null,
        feedback: Int? = null,
        feedbackMax: Int? = null,
        notes: String? = "",
        duration: Int? = null,
        distance: Double? = null,
        title: String? = null
    ) {
        // Calories and heart rates below 1 become null, so 0 shows as empty while 150 is kept; the
        // shared progress percentage is passed along.
        markCompleteViewModel.updateUiState(
            startTime,
            if ((cals ?: 0) < 1) null else cals,
            if ((max_hr ?: 0) < 1) null else max_hr,
            if ((min_hr ?: 0) < 1) null else min_hr,
            if ((avg_hr ?: 0) < 1) null else avg_hr,
            feedback,
            feedbackMax,
            notes,
            duration,
            distance,
            title,
            workoutDetailViewModel.currentProgressPercentage
        )

        val calendar = Calendar.getInstance()
        // Manual workouts without a start time use the selectedDate argument with the current
        // clock time, so a call at 14:05:30 gives that day at 14:05:30; any remaining null becomes
        // now.
        val date: Date = if (markCompleteViewModel.getIsManualWorkout()) {
            startTime?.toDate() ?: requireArguments().getString("selectedDate")?.let { selectedDate ->
                calendar.time =
                    DateHelper.getDate(
                        selectedDate,
                        "yyyyMMdd"
                    )
                CalendarExtension.setField(
                    calendar,
                    Calendar.HOUR_OF_DAY,
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                )
                CalendarExtension.setField(calendar, Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE))
                CalendarExtension.setField(calendar, Calendar.SECOND, Calendar.getInstance().get(Calendar.SECOND))
                calendar.time
            }
        } else {
            startTime?.toDate()
        } ?: Date()
        // The same date goes to the view model and, as a Timestamp, to localCopy, keeping both in
        // step.
        markCompleteViewModel.setSelectedStartDate(date)
        //Updating selected date to the workout
        WorkoutDayWiseRepository.localCopy?.dayWise?.start_time = Timestamp(date)
    }

    /**
     * Without a connected tracker it offers the connection dialog; otherwise it queries the
     * tracker over a window around the start time.
     */
    private fun syncFitnessData() {
        //If no connected tracker show dialog
        if (!TrackerManager.isAnyTrackerConnected()) {
            showFitnessApiChoiceDialog(this)
            return
        }
        val minTimeCal = Calendar.getInstance()
        minTimeCal.time =
            WorkoutDayWiseRepository.localCopy?.dayWise?.start_time?.toDate() ?: Date()
        // Moves the window start 5 minutes before the workout start.
        minTimeCal.add(Calendar.SECOND, (-5 * 60))
        val maxTimeCal = Calendar.getInstance()
        maxTimeCal.time = minTimeCal.time
        // The end is taken from the shifted start plus the same 5 minutes back, the duration and 5
        // more minutes, so it lands at start + duration + 5 minutes. For a 10:00 start and 1800 s
        // the window is 9:55 to 10:35. With no duration the window is 5 minutes either side of
        // the start.
        maxTimeCal.add(Calendar.SECOND, (markCompleteViewModel.getWorkoutDuration() ?: 0) + (5 * 60) + (5 * 60))

        // Google Fit and Health Connect get the full window; Fitbit gets only the start; other
        // trackers show a not-available toast.
        val connectedTracker = TrackerManager.getConnectedTracker()
        when (connectedTracker) {
            FitnessTracker.GOOGLE_FIT -> {
                val duration = markCompleteViewModel.getDuration()
                workoutDetailViewModel.getFitnessDataViaGoogleFit(duration, minTimeCal, maxTimeCal)
            }
            FitnessTracker.FITBIT -> {
                val duration = markCompleteViewModel.getDuration()
                workoutDetailViewModel.getFitnessDataViaFitBit(duration, minTimeCal)
            }
            FitnessTracker.HEALTH_CONNECT -> {
                val duration = markCompleteViewModel.getDuration()
                workoutDetailViewModel.getFitnessDataViaHealthConnect(duration, minTimeCal, maxTimeCal)
            }
            else -> {
                showLongToast(getString(R.string.woSyncNotAvailable))
            }
        }
    }

    /**
     * Builds the connect-a-wearable popup, and each tracker option is added with its enabled flag
     * from AppPreference.
     */
    private fun showFitnessApiChoiceDialog(it: Fragment) {
        AppTrackerPopup
            .setTitle(getString(UiR.string.connectWearableAlertTitle))
            .setMessage(getString(UiR.string.connectWearableAlertDesc))
            .isCancellable()
            .setHealthConnectListener(appPreference.isHealthConnectEnabled()) {
                startActivity(
                    TrackerResultActivity.getHealthConnectRequestActivityIntent(
                        requireActivity(),
                        true
                    )
                )
            }
            .setGoogleFitListener(appPreference.isGoogleFitEnabled()) {
                // The fragment passed in as it supplies the activity for Google Fit setup.
                GoogleFitApi.initializedGoogleFit(it.requireActivity())
            }
            .setFitbitListener(appPreference.isFitbitEnabled()) {
                startActivity(
                    TrackerResultActivity.getFitbitRequestActivityIntent(
                        requireActivity(),
                        true
                    )
                )
                // The Fitbit option starts the result activity and also opens browser
                // authorisation.
                FitBitApiManager.startAuthorizationFlowInBrowser(it.requireActivity())
            }
            .setEndActionText(getString(UiR.string.cancel)) {
                //Do nothing
            }
            .show(childFragmentManager)
    }

    /**
     * Starts validation; the result returns through validationUiState, mMarkCompletePreCheck and
     * mMarkCompleteFinished.
     */
    private fun onMarkComplete() {
        //For manual workouts a fixed exercise count of 1 is used
        val exercisesCount = if (markCompleteViewModel.getIsManualWorkout()) 1 else
            workoutDetailViewModel.totalExercisesCount

        // Source and type come from the mark-complete workout first, then from the shared view
        // model's workout.
        markCompleteViewModel.validateWorkoutComplete(
            exercisesCount,
            markCompleteViewModel.getMarkCompleteWorkout()?.source
                ?: workoutDetailViewModel.workout?.source,
            markCompleteViewModel.getMarkCompleteWorkout()?.type
                ?: workoutDetailViewModel.workout?.type,
            workoutDetailViewModel.adjustedSetMap?.toFirebaseMap(),
            workoutDetailViewModel.groupAdjustedMap
        )
    }

    /**
     * "session_rpe" sends the wheel index as the intensity; any other key, including null from the
     * duration wheel, means minutes, so position 29 stores 1800 seconds.
     */
    override fun onItemSelected(position: Int, key: String?) {
        when (key) {
            "session_rpe" -> {
                markCompleteViewModel.updateIntensityFeedback(position)
            }
            else -> {
                markCompleteViewModel.updateSelectedDuration((position + 1) * 60)
            }
        }
    }

    /**
     * Outside the summary flow the shared day-wise copy is cleared with the view; in the summary
     * flow it is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!isFromWorkoutSummaryFlow) WorkoutDayWiseRepository.localCopy = null
        KeyboardUtil.alwaysHideKeyboard(requireActivity())
        (requireActivity() as? HomeActivity)?.showBottomNavigation()
    }

    /**
     * The workout-type picker edits the current workout in place: "o-other" blanks the name, and
     * the type becomes manual with an explore source.
     */
    override fun onItemClick(id: String, workoutConfig: LogWorkoutConfig) {
        markCompleteViewModel.getMarkCompleteWorkout()?.apply {
            this.name = if (id == "o-other") "" else workoutConfig.name
            this.type = HomeDataUtils.WorkoutTypes.MANUAL.value
            this.subType = id
            this.source = WorkoutSource.EXPLORE.value
        }
        // A config without track_dist turns distance tracking off.
        markCompleteViewModel.updateDistanceTrackingState(workoutConfig.track_dist ?: false)
        manualWorkoutUIChanges()
        mShouldScrollToTop = true
    }

    /**
     * Only these four cell types give a key; clicks on other cells, or on unknown keys, do
     * nothing.
     */
    override fun onItemClick(key: String, cell: Cell, position: Int) {
        val cellKey = when (cell) {
            is SimpleInfoCell -> cell.key
            is SimpleHeaderCell -> cell.key
            is SimpleHeaderInfoCell -> cell.key
            is UserInputCell -> cell.key
            else -> null
        }
        when (cellKey) {
            "session_duration" -> {
                openDurationDialog()
            }
            "session_start_time" -> {
                openTimeClock()
            }
            "session_date" -> {
                openDateCalender()
            }
            "session_rpe" -> {
                markCompleteViewModel.checkIntensityRpeStatus()
            }
            "session_bp_feedback" -> {
                // The sheet opens only when the trainer has a body-part feedback config.
                TrainerRepository.getTrainer()?.getBPFeedbackConfig()?.let {
                    BodyPartScoreBottomSheetFragment
                        .instance(it)
                        .show(
                            childFragmentManager,
                            BodyPartScoreBottomSheetFragment::class.java.name
                        )
                }
            }
            "session_workout_type" -> {
                LogWorkoutFragment
                    .newInstance()
                    .show(
                        childFragmentManager,
                        LogWorkoutFragment::class.java.name
                    )
            }
            "session_metrics" -> {
                syncFitnessData()
            }
        }
    }

    /**
     * Counter cells always count as body-part feedback, whatever their key.
     */
    override fun onTextChange(changedText: String, cell: Cell) {
        if(cell is SimpleCounterCell) {
            markCompleteViewModel.setBodyPartFeedback(changedText, cell)
            return
        }
        val key = when (cell) {
            is SimpleInfoCell -> cell.key
            is SimpleHeaderCell -> cell.key
            is SimpleHeaderInfoCell -> cell.key
            is UserInputCell -> cell.key
            is SimpleEditorCell -> cell.key
            else -> null
        }
        when (key) {
            "session_total_distance" -> {
                // The text is read as a locale-aware double and converted with the "distance" key
                // before it is stored.
                markCompleteViewModel.setWorkoutDistance(
                    serverUnit(
                        changedText.localeDouble(),
                        adjustedKey = "distance"
                    )
                )
            }
            "session_max_heart_rate" -> {
                // Text that is not a number is stored as null.
                markCompleteViewModel.setMaxHrState(changedText.toIntOrNull())
            }
            "session_min_heart_rate" -> {
                markCompleteViewModel.setMinHrState(changedText.toIntOrNull())
            }
            "session_avg_heart_rate" -> {
                markCompleteViewModel.setAvgHrState(changedText.toIntOrNull())
            }
            "session_name" -> {
                markCompleteViewModel.setWorkoutName(changedText)
            }
            "session_calories" -> {
                markCompleteViewModel.setCaloriesState(changedText.toIntOrNull())
            }
            "session_feedback_text" -> {
                markCompleteViewModel.setNoteFeedback(changedText)
            }
            else -> {
            }
        }
    }

    /**
     * Only logs the event.
     */
    override fun onKeyboardNextClicked(position: Int, cell: UserInputCell) {
        dumpError("CLICKED onKeyboardNextClicked")
    }

    /**
     * Only logs the event.
     */
    override fun onImageClicked(cell: Cell) {
        dumpError("CLICKED onImageClicked")
    }

    /**
     * RPE cells store their value, or RPE.VALUE_4 if it is not a number; the other scale stores
     * value minus 1, so "3" becomes 2, with 2 as the fallback.
     */
    override fun onRPESelected(cell: Cell) {
        (cell as? RpeItemCell)?.let { rpeCell ->
            markCompleteViewModel.updateIntensityFeedback(rpeCell.value.toIntOrNull() ?: RPE.VALUE_4.value)
        }

        (cell as? NonRpeItemCell)?.let { nonRpeCell ->
            markCompleteViewModel.updateIntensityFeedback(nonRpeCell.value.toIntOrNull()?.minus(1) ?: 2)
        }
    }

    /**
     * These argument keys are read back in viewInitialization, setupViewModelObserver and
     * markWorkoutAsCompletePreCheck.
     */
    companion object {
        const val FROM_WORKOUT_SUMMARY_FLOW = "workout_summary_flow"
        const val IS_DISTANCE_ENABLED = "is_distance_enabled"
        const val IS_HEADER_CLICKABLE = "is_header_clickable"

        fun newInstance(
            woBundle: WorkoutPassableBundle,
            isFromWorkoutSummaryFlow: Boolean = false,
            isDistanceEnabled: Boolean = false,
            isHeaderClickable: Boolean = false
        ) = WorkoutMarkCompleteNFragment().also {
            it.arguments = Bundle().apply {
                this.putParcelable("workoutPassable", woBundle)
                // selectedDate is also stored on its own because setDayWise reads it back from the
                // arguments as a string.
                this.putString("selectedDate", woBundle.selectedDate)
                this.putBoolean(FROM_WORKOUT_SUMMARY_FLOW, isFromWorkoutSummaryFlow)
                this.putBoolean(IS_DISTANCE_ENABLED, isDistanceEnabled)
                this.putBoolean(IS_HEADER_CLICKABLE, isHeaderClickable)
            }
        }
    }
}
