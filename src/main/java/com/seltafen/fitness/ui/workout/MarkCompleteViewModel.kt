/*
 * Keeps the manual completion form in a WorkoutSummaryState plus a few private fields: the start
 * date, the name, and the manual and distance flags. Whenever an update method runs, it rebuilds
 * the whole form as a list of cells and posts it to mCellListUiState. The plain set methods only
 * store a typed value and do not redraw. updateUiState fills everything from the stored day record
 * and the trainer's settings. validateWorkoutComplete checks the entries with validationError,
 * then writes them into WorkoutDayWiseRepository.localCopy before saveState. It reads the bundle
 * given to setUp when no day of its own is chosen.
 */
package com.seltafen.fitness.ui.workout

import android.app.Application
import android.text.InputType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.WorkoutSummaryState
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.R as UiR
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleCounterCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleEditorCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderInfoCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderTitleCell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleInfoCell
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.WorkoutAggregateWrap
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.GroupAdjustment
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutFitnessData
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.Timestamp
import java.util.Date

/**
 * Marks a workout as done by hand: when and how long it ran, its calories, heart rates and
 * distance, how hard it felt, notes and body-part scores. Completing checks the entries and stores
 * them on the day's record.
 */
class MarkCompleteViewModel(app: Application, appPreference: AppPreference) : BaseWorkoutViewModel(app, appPreference) {

    /** The header's title, and whether there is progress that may be deleted. */
    data class HeaderState(val title: String, val progressPercentage: Double) {
        /**
         * True only for a strictly positive percentage, so 0.0 leaves deleting off.
         */
        fun isDeleteEnabled() = progressPercentage > 0
    }

    /**
     * At completion this workout wins over the base class's workout, while setUp prefers the
     * bundle's baseWorkout.
     */
    private var markCompleteWorkout: Workout? = null
    private var isManualWorkout = false
    private var isHeaderClickable = false
    private var isDistanceTracking = false
    private var selectedStartDate: Date? = null
    private var workoutName: String? = null
    /**
     * The top of the feedback scale as read from the stored record; when it is null, completion
     * stores the trainer's highest RPE level key instead.
     */
    private var feedbackMax: Int? = null
    var originalDayId: String? = null

    /**
     * RPE feedback counts as on when no trainer is loaded.
     */
    private var state = WorkoutSummaryState(isRPEEnabled = TrainerRepository.trainer?.isRPEEnabled() ?: true)

    val mCellListUiState = MutableLiveData<List<Cell>>()
    val headerUiState = MutableLiveData<Event<HeaderState>>()
    val mIntensityRPESelectorLive = MutableLiveData<Event<Pair<Boolean, Int>>>()
    val validationUiState = MutableLiveData<Event<String>>()
    /**
     * This and mMarkCompleteFinished are set with value rather than posted, so
     * validateWorkoutComplete must run on the main thread, because LiveData.setValue throws
     * anywhere else.
     */
    val mMarkCompletePreCheck = MutableLiveData<Event<Boolean>>()
    val mMarkCompleteFinished = MutableLiveData<Event<Boolean>>()

    /**
     * Also resets the shown name to the workout's own name, dropping any name typed before; a null
     * workout clears both.
     */
    fun setMarkCompleteWorkout(workout: Workout?) {
        markCompleteWorkout = workout
        workoutName = workout?.name
    }

    fun getMarkCompleteWorkout() = markCompleteWorkout

    fun getIsManualWorkout() = isManualWorkout

    /**
     * Neither flag redraws the form. The manual flag adds the type and name rows on the next
     * generateCells call, and makes a blank name fail validation.
     */
    fun updateManualWorkoutState(isManual: Boolean, headerClickable: Boolean) {
        isManualWorkout = isManual
        isHeaderClickable = headerClickable
    }

    /**
     * Adds the distance field on the next redraw, and makes a missing or non-positive distance
     * fail validation.
     */
    fun updateDistanceTrackingState(enabled: Boolean) {
        isDistanceTracking = enabled
    }

    /** A workout type picked for a manual workout renames it and redraws the form. */
    fun updateManualWorkoutChanged(name: String?) {
        workoutName = name
        generateCells()
    }

    /**
     * The bundle is kept for the day id used at completion. The day record starts from the
     * bundle's baseWorkout, else the workout set earlier, and is skipped when both are null.
     */
    fun setUp(bundle: WorkoutPassableBundle) {
        mWorkoutPassableBundle = bundle
        (bundle.baseWorkout ?: markCompleteWorkout)?.let { initDayWise(it) }
    }

    fun workoutAggregateObserver(): LiveData<Resource<WorkoutAggregateWrap>> =
        @Suppress("UNCHECKED_CAST")
        (AggregateRepository.observeWorkout() as LiveData<Resource<WorkoutAggregateWrap>>)

    fun getSelectedStartDate() = selectedStartDate

    /**
     * Stores the date without redrawing, unlike updateSelectedDate and updateStartTime.
     */
    fun setSelectedStartDate(date: Date?) {
        selectedStartDate = date
    }

    /**
     * The date row and the start-time row both format this one Date, so picking a new date also
     * replaces the shown start time with the time this Date carries.
     */
    fun updateSelectedDate(date: Date) {
        selectedStartDate = date
        generateCells()
    }

    fun updateStartTime(date: Date) {
        selectedStartDate = date
        generateCells()
    }

    /** In seconds. */
    fun getWorkoutDuration() = state.duration

    /**
     * Falls back to the duration already stored on the day record when none was entered;
     * getWorkoutDuration has no such fallback.
     */
    fun getDuration() = state.duration ?: WorkoutDayWiseRepository.localCopy?.dayWise?.duration

    /**
     * Redraws with the duration shown as a clock, so 5400 seconds shows as 1:30:00.
     */
    fun updateSelectedDuration(seconds: Int) {
        state = state.copy(duration = seconds)
        generateCells()
    }

    /**
     * These setters keep typed values without redrawing the form.
     */
    fun setCaloriesState(value: Int?) {
        state = state.copy(cals = value)
    }

    fun setMinHrState(value: Int?) {
        state = state.copy(minHr = value)
    }

    fun setMaxHrState(value: Int?) {
        state = state.copy(maxHr = value)
    }

    fun setAvgHrState(value: Int?) {
        state = state.copy(avgHr = value)
    }

    fun setWorkoutDistance(value: Double?) {
        state = state.copy(selectedDistance = value)
    }

    fun setWorkoutName(value: String) {
        workoutName = value
    }

    fun setNoteFeedback(value: String) {
        state = state.copy(feedback = value)
    }

    /** The counter's key is "bodyPart:feedbackKey"; the score is kept without redrawing. */
    fun setBodyPartFeedback(changedText: String, cell: SimpleCounterCell) {
        // A key such as "chest:soreness" splits into the part and the feedback key. A key without
        // a colon returns early, and an unknown part changes nothing. The score map inside state
        // is changed in place, not copied.
        val key = cell.key.split(":")
        state.bodyPartFeedbackValues?.get(key[0])?.set(key.getOrNull(1) ?: return, changedText.toSafeInt(0))
    }

    /** Fills the form from what was stored for the day; values left out stay empty. */
    fun updateUiState(
        startTime: Timestamp?, cals: Int?, max_hr: Int?, min_hr: Int?, avg_hr: Int?, feedback: Int?,
        feedbackMax: Int?, notes: String?, duration: Int?, distance: Double?, title: String?,
        progressPercentage: Double
    ) {
        // The stored feedback wins, then the trainer's default, then RPE.VALUE_4.
        val rpe = feedback ?: TrainerRepository.trainer?.getRPEDefault() ?: RPE.VALUE_4.value
        // Every entered value is replaced, so a null argument clears what was there; the body
        // parts come from the workout's target areas.
        var newState = state.copy(
            duration = duration, cals = cals, minHr = min_hr, maxHr = max_hr, avgHr = avg_hr,
            selectedDistance = distance, intensity = WorkoutUtils.getFeedbackValue(rpe), intensityV2 = rpe,
            feedback = notes.orEmpty(), bodyParts = markCompleteWorkout?.targetArea
        )
        val config = TrainerRepository.trainer?.getBPFeedbackConfig()
        val list = TrainerRepository.trainer?.getBPFeedbackList() ?: mapOf()
        // Scores are built only when there is a trainer config and at least one target area;
        // otherwise the body-part fields stay as the previous state had them.
        if (config != null && !newState.bodyParts.isNullOrEmpty()) {
            val saved = WorkoutDayWiseRepository.localCopy?.dayWise?.bp_feedback
            val values = LinkedHashMap<String, HashMap<String, Int>>()
            // Each part starts from its stored scores, or else from every feedback key at its
            // default. These are copied into a new map, so later edits never touch the stored one.
            newState.bodyParts?.forEach { part ->
                values[part] = HashMap(saved?.get(part) ?: list.mapValues { it.value.defaultValue })
            }
            // The section shows only when the trainer lists at least one feedback key.
            newState = newState.copy(
                bodyPartFeedbackValues = values,
                bodyPartFeedbackString = config.titleLocalized to config.descriptionLocalized,
                bodyPartFeedbackConfig = list, isBodyPartFeedbackEnabled = list.isNotEmpty()
            )
        }
        state = newState
        this.feedbackMax = feedbackMax
        // An empty or null title keeps the current name.
        if (!title.isNullOrEmpty()) workoutName = title
        startTime?.let { selectedStartDate = it.toDate() }
        headerUiState.postValue(Event(HeaderState(workoutName.orEmpty(), progressPercentage)))
        generateCells()
    }

    /** Only values a tracker reported replace what was entered. */
    fun updateFitnessData(data: WorkoutFitnessData?) {
        // A null data object, or any null field in it, leaves that value as entered.
        state = state.copy(
            cals = data?.calories ?: state.cals,
            minHr = data?.heartRateMin ?: state.minHr,
            avgHr = data?.heartRateAvg ?: state.avgHr,
            maxHr = data?.heartRateMax ?: state.maxHr,
            selectedDistance = data?.distance ?: state.selectedDistance
        )
        generateCells()
    }

    /** With RPE on, [position] is the RPE value; otherwise it indexes the intensity steps. */
    fun updateIntensityFeedback(position: Int) {
        // With RPE on, a position of 7 is stored as intensityV2 7 along with its mapped intensity.
        // With RPE off, the position indexes workoutFeedbackList; an index out of range changes
        // nothing, though the form is still redrawn.
        if (state.isRPEEnabled) {
            state = state.copy(intensity = WorkoutUtils.getFeedbackValue(position), intensityV2 = position)
        } else {
            WorkoutUtils.workoutFeedbackList.getOrNull(position)?.let { item ->
                state = state.copy(intensity = item.first.ordinal, intensityV2 = WorkoutUtils.getFeedbackV2Value(item.first.ordinal))
            }
        }
        generateCells()
    }

    fun checkIntensityRpeStatus() {
        // Posts whether RPE is on, paired with the current RPE value, or RPE.VALUE_4 when none is
        // set.
        mIntensityRPESelectorLive.postValue(Event(state.isRPEEnabled to (state.intensityV2 ?: RPE.VALUE_4.value)))
    }

    /**
     * Rows come out in a fixed order: manual type and name, date, start time, duration, optional
     * distance, the metrics header, four number fields, optional body-part scores, the feedback
     * header, intensity, notes and the button. The string keys are the same ones validationError
     * returns.
     */
    fun generateCells() {
        val cells = mutableListOf<Cell>()
        val noValue = app.getString(R.string.no_value)
        if (isManualWorkout) {
            cells.add(SimpleInfoCell("session_workout_type", app.getString(R.string.workoutType), workoutName ?: noValue, true))
            cells.add(UserInputCell("session_name", workoutName.orEmpty(), keyTitle = app.getString(R.string.name)))
        }
        // With no start chosen, both rows fall back to the no-value text when DateHelper.format
        // gives null.
        val start = selectedStartDate
        cells.add(SimpleInfoCell("session_date", app.getString(R.string.date), DateHelper.format("dd MMM yyyy", start) ?: noValue, true))
        cells.add(SimpleInfoCell("session_start_time", app.getString(R.string.startTime), DateHelper.format("hh:mm a", start) ?: noValue, true))
        cells.add(SimpleInfoCell("session_duration", app.getString(R.string.duration),
            state.duration?.let { formatMinutesOfExercise(it) } ?: noValue, true))
        if (isDistanceTracking) {
            cells.add(UserInputCell("session_total_distance", state.selectedDistance?.toString().orEmpty(),
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, keyTitle = app.getString(R.string.distance)))
        }
        cells.add(SimpleInfoCell("session_metrics", app.getString(R.string.syncEnergyHeartRate), null, true))
        cells.add(numberInput("session_calories", state.cals, R.string.calories))
        cells.add(numberInput("session_min_heart_rate", state.minHr, R.string.minHeartRate))
        cells.add(numberInput("session_max_heart_rate", state.maxHr, R.string.maxHeartRate))
        cells.add(numberInput("session_avg_heart_rate", state.avgHr, R.string.avgHeartRate))
        if (state.isBodyPartFeedbackEnabled) {
            val tag = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
            cells.add(SimpleHeaderInfoCell("session_bp_feedback", state.bodyPartFeedbackString?.first.orEmpty(),
                state.bodyPartFeedbackString?.second.orEmpty(), false))
            // At most the trainer's limit of parts is shown, or 3 without a trainer, though scores
            // are kept and stored for every part.
            state.bodyParts?.take(TrainerRepository.trainer?.getBPFeedbackMaxLimit() ?: 3)?.forEach { part ->
                cells.add(SimpleHeaderTitleCell(title = tag?.valueOf(part) ?: part, isSubHeader = true))
                // One counter per part and feedback key, keyed "part:key" for setBodyPartFeedback.
                // Each ranges from min to max, or 0 to 4 when unset, and shows the stored score or
                // else the minimum.
                state.bodyPartFeedbackConfig?.forEach { (key, feedback) ->
                    cells.add(SimpleCounterCell("$part:$key", feedback.titleLocalized, feedback.min ?: 0, feedback.max ?: 4,
                        state.bodyPartFeedbackValues?.get(part)?.get(key) ?: feedback.min ?: 0))
                }
            }
        }
        cells.add(SimpleHeaderCell(title = app.getString(UiR.string.feedbackTitle)))
        // The intensity row names the RPE value when RPE is on (default RPE.VALUE_4), and
        // otherwise the intensity step (default 1).
        val intensity = if (state.isRPEEnabled) WorkoutUtils.getRpeTitle(app, state.intensityV2 ?: RPE.VALUE_4.value)
        else WorkoutUtils.getIntensityFeedbackTitle(app, state.intensity ?: 1)
        cells.add(SimpleInfoCell("session_rpe", app.getString(UiR.string.intensity), intensity, true))
        cells.add(SimpleEditorCell("session_feedback_text", valueHint = app.getString(UiR.string.feedbackPlaceholder),
            value = state.feedback.orEmpty(), maxLines = 4))
        cells.add(BaseButtonCell(app.getString(UiR.string.markComplete)))
        mCellListUiState.postValue(cells)
    }

    private fun numberInput(key: String, value: Int?, title: Int) =
        UserInputCell(key, value?.toString().orEmpty(), textInputType = InputType.TYPE_CLASS_NUMBER, keyTitle = app.getString(title))

    /**
     * The names of the fields that fail, joined in the order the screen's messages expect; empty
     * when everything may be stored.
     */
    fun validationError(): String {
        val min = state.minHr
        val max = state.maxHr
        val avg = state.avgHr
        // The first failing rule wins, checked in order: name, distance, then heart rates. A null
        // distance counts as 0.0 and fails. A minimum of 60 with no maximum or average returns all
        // three names run together. An average without a maximum fails, while a maximum alone
        // passes. A minimum of 80 with a maximum of 70 fails as minimum over maximum.
        return when {
            isManualWorkout && workoutName.isNullOrBlank() -> "session_name"
            isDistanceTracking && (state.selectedDistance ?: 0.0) <= 0.0 -> "session_total_distance"
            min != null && max == null && avg == null -> "session_min_heart_ratesession_max_heart_ratesession_avg_heart_rate"
            avg != null && max == null -> "session_avg_heart_ratesession_max_heart_rate"
            min != null && max != null && min > max -> "session_min_heart_ratesession_max_heart_rate"
            min != null && avg != null && min > avg -> "session_min_heart_ratesession_avg_heart_rate"
            else -> ""
        }
    }

    /**
     * Checks the entries, then stores them as the completed record of the day the workout started
     * on (workouts from the library and manual ones may move to another day).
     */
    fun validateWorkoutComplete(
        exercisesCount: Int, source: String?, type: String?,
        adjustedSetMap: Map<String, List<Int>>?, groupAdjustedMap: GroupAdjustment?
    ) {
        val error = validationError()
        if (error.isNotEmpty()) {
            validationUiState.postValue(Event(error))
            return
        }
        mMarkCompletePreCheck.value = Event(true)
        val workout = markCompleteWorkout ?: workout
        val start = selectedStartDate ?: Date()
        // Library and manual workouts take the start's own day as an eight-digit year-month-day
        // id. Other workouts keep the bundle's day id, so they stay on the day they were opened
        // for.
        val dayId = if (source == WorkoutSource.EXPLORE.value || isManualWorkout) DateHelper.format("yyyyMMdd", start) else null
        var wrap = WorkoutDayWiseRepository.localCopy
        // A new record is made when none is cached, or when the cached id does not start with the
        // chosen day, that is, when the workout moved to another day. Its id is
        // day:workoutId:type:planId, using "free" when no plan is active. The cached record's
        // contents carry over under the new id.
        if (wrap == null || (dayId != null && !wrap.id.startsWith("$dayId:"))) {
            val planId = PlanRepository.activePlan?.id ?: "free"
            val id = "${dayId ?: mWorkoutPassableBundle.dayId}:${workout?.id}:${type ?: HomeDataUtils.WorkoutTypes.WORKOUT.value}:$planId"
            val made = WorkoutDayWiseWrap.make(id)
            wrap = WorkoutDayWiseWrap(made.id, made.remotePath, wrap?.dayWise ?: made.dayWise)
        }
        // Later reads of the bundle see the day the record was filed under.
        dayId?.let { mWorkoutPassableBundle.dayId = it }
        workout?.name = workoutName ?: workout?.name
        // A manual workout also carries its duration, calories and distance on the workout stored
        // as meta.
        if (isManualWorkout) workout?.apply {
            duration = state.duration
            cals = state.cals
            distance = state.selectedDistance
        }
        // Missing numbers are stored as 0 while distance stays null. The record date and end time
        // are set to now, and completed equals exCount, so the record counts as fully done.
        wrap.dayWise.apply {
            workoutId = "${dayId ?: mWorkoutPassableBundle.dayId}:${workout?.id}"
            // An explicit type wins, then the record's own type, then WORKOUT when that is empty.
            this.type = type ?: this.type.ifEmpty { HomeDataUtils.WorkoutTypes.WORKOUT.value }
            this.source = source
            meta = workout
            start_time = Timestamp(start)
            date = Timestamp(Date())
            end_time = Timestamp(Date())
            duration = state.duration ?: 0
            act_duration = state.duration ?: 0
            cals = state.cals ?: 0
            min_hr = state.minHr ?: 0
            max_hr = state.maxHr ?: 0
            avg_hr = state.avgHr ?: 0
            distance = state.selectedDistance
            feedback = state.intensity
            feedbackV2 = state.intensityV2
            feedbackMax = this@MarkCompleteViewModel.feedbackMax ?: TrainerRepository.trainer?.getRPELevels()?.keys?.maxOrNull()
            notes = state.feedback.orEmpty()
            bp_feedback = state.bodyPartFeedbackValues
            exCount = exercisesCount
            completed = exercisesCount
            is_complete = true
            set_adjust_map = adjustedSetMap
            group_adjustment = groupAdjustedMap?.toFirebaseMap()
        }
        // The cache is replaced before saveState, and completion is signalled only afterwards.
        WorkoutDayWiseRepository.localCopy = wrap
        saveState()
        mMarkCompleteFinished.value = Event(true)
    }

    /**
     * Builds a MarkCompleteViewModel whatever model class is asked for.
     */
    class PrefViewModelFactory(private val application: Application, private val appPreference: AppPreference) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MarkCompleteViewModel(application, appPreference) as T
    }
}
