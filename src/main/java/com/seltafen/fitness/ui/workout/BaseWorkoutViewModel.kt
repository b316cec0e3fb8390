/*
 * Tracks one workout session as a day-wise record held in the shared
 * WorkoutDayWiseRepository.localCopy, which every getter and update method here reads or changes
 * in place. initDayWise loads or creates that copy and onDayWiseCopy then keeps a separate
 * snapshot of it. The session methods edit the copy, and saveState writes it back through the
 * repository. purgeDayWise puts the snapshot back and saves it. Player settings come from
 * appPreference first, then from the trainer's workoutConfig, then from a fixed default.
 * mWorkoutPassableBundle must be assigned before dayId, programMeta, workout or
 * showManualCompletion are used.
 */
package com.seltafen.fitness.ui.workout

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.repository.data.ExerciseType
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.speech.TTSHelper
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.Timestamp
import java.util.Date

open class BaseWorkoutViewModel(val app: Application, private val appPreference: AppPreference) : BaseScopeViewModel(app) {
    /**
     * initDayWise attaches the repository lookup to this mediator, so its handler runs only while
     * something observes dayMediatorLiveData.
     */
    val dayMediatorLiveData = MediatorLiveData<WorkoutDayWiseWrap>()
    /**
     * initDayWise posts the loaded or newly created local copy here once the lookup result
     * arrives.
     */
    val dayWiseLiveData = MutableLiveData<WorkoutDayWiseWrap>()
    val startWorkoutLiveData = MutableLiveData<Boolean>()
    val workoutFinishLiveData = MutableLiveData<Boolean>()
    var activeIndex = 0
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException; callers can check
     * isWorkoutPassableBundleInitialized first.
     */
    protected lateinit var mWorkoutPassableBundle: WorkoutPassableBundle
    /**
     * Snapshot built by onDayWiseCopy for purgeDayWise; it stays null if no local copy existed
     * when onDayWiseCopy ran.
     */
    private var dayWiseInitialState: WorkoutDayWiseWrap? = null

    val isWorkoutPassableBundleInitialized: Boolean
        get() = this::mWorkoutPassableBundle.isInitialized

    var dayId: String?
        get() = mWorkoutPassableBundle.dayId
        set(value) {
            // Null is stored as an empty string, so the bundle never receives null through this
            // setter.
            mWorkoutPassableBundle.dayId = value ?: ""
        }
    val workoutPassableBundle: WorkoutPassableBundle
        get() = mWorkoutPassableBundle

    var programMeta: ProgramMeta?
        get() = mWorkoutPassableBundle.primaryProgramMeta
        set(value) {
            // The list ends up holding either nothing or exactly the one given meta.
            mWorkoutPassableBundle.programMetaList = if (value == null) emptyList() else listOf(value!!)
        }

    var workout: Workout?
        get() = mWorkoutPassableBundle.baseWorkout
        /**
         * Private setter: subclasses and callers can read workout but cannot replace it through
         * this property.
         */
        private set(value) {
            mWorkoutPassableBundle.baseWorkout = value
        }
    val startsInListMode: Boolean
        get() = appPreference.startsInListMode ?: (TrainerRepository.trainer?.trainer?.workoutConfig?.startsInListMode
            ?: false)

    /**
     * Read once at construction, so later trainer changes are not picked up; the default is 5 when
     * no config value exists.
     */
    val exerciseStartDelay =
        TrainerRepository.trainer?.trainer?.workoutConfig?.exerciseStartDelay?:5
    val videoNoLoopMute= TrainerRepository.trainer?.trainer?.workoutConfig?.noLoopMute?:false

    val onCompleteLaterLive = MutableLiveData<Event<Boolean>>()
    val onQuiteCompleteLive = MutableLiveData<Event<Boolean>>()

    /**
     * Created eagerly with the view model; onCleared shuts it down.
     */
    var ttsHelper: TTSHelper? = TTSHelper(app.baseContext)

    // Keeps a deep copy of the local day-wise so purgeDayWise can restore it
    open fun onDayWiseCopy() {
        // The live copy is first stamped with the current workout's meta, source and alternate id,
        // so the snapshot carries them too.
        WorkoutDayWiseRepository.localCopy?.let {
            it.dayWise.meta = workout
            it.dayWise.source = workout?.source
            it.dayWise.pId = workout?.isAlternateTo
            // Each log list and each WorkoutLog is copied, so later edits to the live log do not
            // reach the snapshot.
            val logCopy = it.dayWise.log?.let { map ->
                val copy = hashMapOf<String, ArrayList<WorkoutLog>>()
                map.entries.forEach { entry ->
                    val logs = arrayListOf<WorkoutLog>()
                    entry.value.forEach { workoutLog ->
                        logs.add(workoutLog.copy())
                    }
                    copy[entry.key] = logs
                }
                copy
            }

            it.dayWise.apply {
                dayWiseInitialState = WorkoutDayWiseWrap(it.id, it.remotePath,
                    copy().apply { log = logCopy }.apply {
                        // A snapshot with no workoutId gets "dayId:workoutId", e.g. "d3:w17", the
                        // same form setDayWiseState gives the live copy.
                        if (this.workoutId.isEmpty())
                            this.workoutId = "${dayId}:${workout?.id}"
                    })
            }
        }
    }

    /**
     * Subclass hook; initDayWise calls it only for a successful result on a non-manual workout
     * that already has a local copy, and only in advance mode.
     */
    open fun onDayWiseSynced() {

    }

    override fun onCleared() {
        super.onCleared()
        ttsHelper?.shutdown()
    }

    fun getUtteranceLiveData(): MutableLiveData<Boolean>? {
        return ttsHelper?.utteranceLD
    }

    val duration: Int
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.duration ?: 0

    /**
     * With no local copy, each read builds a new current-time Timestamp, so two reads can differ.
     */
    val date: Timestamp
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.date ?: Timestamp(Date())

    val startTime: Timestamp
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.start_time ?: Timestamp(Date())

    val calories: Int
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.cals ?: 0

    val avgHeartRate: Int
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.avg_hr ?: 0

    val maxHeartRate: Int
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.max_hr ?: 0

    val minHeartRate: Int
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.min_hr ?: 0

    /**
     * feedbackV2 wins when present; otherwise the value is derived from the legacy feedback field.
     */
    val workoutFeedBackType: Int
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.feedbackV2 ?: WorkoutUtils.getFeedbackV2Value(
            WorkoutDayWiseRepository.localCopy?.dayWise?.feedback
        )

    val workoutFeedBackMax: Int?
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.feedbackMax

    val workoutFeedBackReviewNotes: String
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.notes ?: ""

    val distance: Double
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.distance ?: 0.0

    val bPFeedback: Map<String, Map<String, Int>>
        get() = WorkoutDayWiseRepository.localCopy?.dayWise?.bp_feedback ?: hashMapOf()

    var autoScrollEnabled: Boolean
        get() = appPreference.autoScrollEnabled?: (TrainerRepository.trainer?.trainer?.workoutConfig?.autoForward?:true)
        set(value) {
            appPreference.autoScrollEnabled = value
        }

    var videoMute: Boolean
        get() = appPreference.videoMute?:(TrainerRepository.trainer?.trainer?.workoutConfig?.muteByDefault?:false)
        set(value) {
            appPreference.videoMute = value
        }

    var prepTime: Boolean
        get() = appPreference.prepTime?:true
        set(value) {
            appPreference.prepTime = value
        }

    var bgMusic: Boolean
        get() = appPreference.bgMusic
        set(value) {
            appPreference.bgMusic = value
        }

    var showVideo: Boolean
        get() = appPreference.showVideo
        set(value) {
            appPreference.showVideo = value
        }
    var logRepWeight: Boolean
        get() = appPreference.logRepWeight?:(TrainerRepository.trainer?.trainer?.workoutConfig?.logRepsWeight?:true)
        set(value) {
            appPreference.logRepWeight = value
        }
    var speechAssistance: Boolean
        get() = appPreference.ttsEnabled?:(TrainerRepository.trainer?.trainer?.workoutConfig?.utteranceMuted==false)
        set(value) {
            appPreference.ttsEnabled = value
        }
    var exerciseDing: Boolean
        get() = appPreference.exerciseDing?:(TrainerRepository.trainer?.trainer?.workoutConfig?.exerciseDing?:false)
        set(value) {
            appPreference.exerciseDing = value
        }

    val advanceModePref: Boolean
        get() = if (TrainerRepository.trainer?.getFeatureWorkoutAdvanceMode() == true)
            /**
             * The preference and config are consulted only when the trainer's advance-mode feature
             * returns true; otherwise the result is always false.
             */
            appPreference.advanceMode?:(TrainerRepository.trainer?.trainer?.workoutConfig?.advancedWorkoutMode == true) else false

    fun isUttering():Boolean{
        return ttsHelper?.isUttering()?: false
    }

    fun resetUtteranceLD(): Unit? {
        return ttsHelper?.resetUtteranceLD()
    }

    fun requestSpeech(str: String, isExercise: Boolean = false) {
        // Silent when speech assistance is off or no TTSHelper exists.
        if (speechAssistance) {
            ttsHelper?.speak(str, isExercise)
        }
    }

    fun showManualCompletion(): Boolean {
        return mWorkoutPassableBundle.showManualCompletion()
    }

    fun isLoggableWorkout(): Boolean {
        // True only for a WORKOUT-type workout with at least one exercise of REPS or REPS_W_WEIGHT
        // type; the return inside the inline forEach exits the whole method.
        if (workout?.type.equals(HomeDataUtils.WorkoutTypes.WORKOUT.value)) {
            workout?.wOGroups?.let {
                it.forEach {
                    it.exerciseMetaList?.let {
                        it.forEach {
                            if (it.ref_type == ExerciseType.REPS.value || it.ref_type == ExerciseType.REPS_W_WEIGHT.value)
                                return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun initDayWise(workout: Workout) {
        val planId = PlanRepository.activePlan?.id ?: "free"
        // Lookup key "dayId:workoutId:type:planId". For example, dayId "d3", workout "w17" with no
        // type and no active plan gives "d3:w17:" plus the WORKOUT type value plus ":free".
        val workoutDayWiseId = "$dayId:${workout.id}:${workout.type ?: HomeDataUtils.WorkoutTypes.WORKOUT.value}:$planId"

        dayMediatorLiveData.addSource(WorkoutDayWiseRepository.getWorkoutDayWiseById(workoutDayWiseId)) {
            // The stored record replaces the local copy only for manual workouts or when no copy
            // exists yet; otherwise the existing in-memory copy is kept.
            if ((workout.type == HomeDataUtils.WorkoutTypes.MANUAL.value || WorkoutDayWiseRepository.localCopy == null)) {
                if (it.isSuccessful) {
                    it.data()?.also {
                        // The wrap holds a copy() of the fetched dayWise rather than the fetched
                        // instance itself.
                        WorkoutDayWiseRepository.localCopy = WorkoutDayWiseWrap(it.id, it.remotePath, it.dayWise.copy())
                    } ?: createDayWiseLocalCopy(workoutDayWiseId)
                } else {
                    createDayWiseLocalCopy(workoutDayWiseId)
                }
                // The snapshot is taken right after the copy is set and before any session edits,
                // so purging returns to this loaded state.
                onDayWiseCopy()
                dayWiseLiveData.postValue(WorkoutDayWiseRepository.localCopy)
            } else {
                if (advanceModePref && it.isSuccessful) {
                    onDayWiseSynced()
                }
            }
        }
    }

    private fun createDayWiseLocalCopy(workoutDayWiseId: String) {
        WorkoutDayWiseRepository.localCopy = WorkoutDayWiseWrap.make(workoutDayWiseId)
    }

    /**
     * Prepares the copy for a new run: it stamps ids and the start time, and a record already
     * marked complete has its progress counters and log cleared.
     */
    fun setDayWiseState() {
        WorkoutDayWiseRepository.localCopy?.also {
            val planId = PlanRepository.activePlan?.id ?: "free"
            it.dayWise.apply {
                // This id leaves out the type and plan parts used by the lookup key in
                // initDayWise.
                workoutId = "$dayId:${workout?.id}"
                this.plan_id = planId
                type = HomeDataUtils.WorkoutTypes.WORKOUT.value
                start_time = Timestamp(Date())
                if (this.is_complete) {
                    this.is_complete = false
                    this.completed = 0
                    this.duration = 0
                    this.act_duration = 0
                    this.log = null
                }
            }
        }
    }

    fun updateFeedBackType(feedBackType: Int, feedBackMax: Int) {
        // Feedback is stored in both the legacy and the V2 field so either reader finds it.
        WorkoutDayWiseRepository.localCopy?.dayWise?.feedback = WorkoutUtils.getFeedbackValue(feedBackType)
        WorkoutDayWiseRepository.localCopy?.dayWise?.feedbackV2 = feedBackType
        WorkoutDayWiseRepository.localCopy?.dayWise?.feedbackMax = feedBackMax
    }

    fun updateFeedBackReviewNotes(feedBackNote: String) {
        WorkoutDayWiseRepository.localCopy?.dayWise?.notes = feedBackNote
    }

    fun updateExerciseCount(total: Int) {
        WorkoutDayWiseRepository.localCopy?.dayWise?.exCount = total
        // The snapshot gets the count too, so a purge does not restore a stale exercise count.
        dayWiseInitialState?.dayWise?.exCount = total
    }

    fun updateCompleted(completed: Int) {
        WorkoutDayWiseRepository.localCopy?.dayWise?.completed = completed
    }

    fun updateDuration(duration: Int) {
        WorkoutDayWiseRepository.localCopy?.dayWise?.duration = duration
        WorkoutDayWiseRepository.localCopy?.dayWise?.act_duration = duration
    }

    /**
     * Marks every counted exercise as done, zeroes the heart-rate, calorie and feedback fields,
     * and saves. The completion event fires even when there is no local copy.
     */
    open fun markComplete() {
        WorkoutDayWiseRepository.localCopy?.also { wrap ->
            wrap.dayWise?.also {
                it.completed = it.exCount
                it.is_complete = true
                it.cals = 0
                it.min_hr = 0
                it.max_hr = 0
                it.avg_hr = 0
                it.feedback = 0
                it.date = Timestamp(Date())
                it.end_time = Timestamp(Date())
                // These stay null when the workout or its adjusted map is absent.
                it.set_adjust_map =  workout?.adjustedSetMap?.toFirebaseMap()
                it.group_adjustment =  workout?.groupAdjustedSetMap?.toFirebaseMap()
                it.distance =  workout?.distance
               saveState()
            }
        }
        onQuiteCompleteLive.value = Event(true)
    }

    /**
     * Ends the session unfinished: completed and duration are left as they are, while the metrics
     * are zeroed and the record is saved.
     */
    fun completeLater() {
        WorkoutDayWiseRepository.localCopy?.also { wrap ->
            wrap.dayWise?.also {
                it.is_complete = false
                it.end_time = Timestamp(Date())
                it.date= Timestamp(Date())
                it.cals = 0
                it.min_hr = 0
                it.max_hr = 0
                it.avg_hr = 0
                it.feedback = 0
                saveState()
            }
        }
        onCompleteLaterLive.value = Event(true)
    }

    fun updateFeedback(feedBack: Int, feedBackMax: Int, reviewNotes: String) {
        WorkoutDayWiseRepository.localCopy?.also {
            // Submitting feedback also marks the record complete before saving.
            it.dayWise.is_complete = true
            it.dayWise.feedback = WorkoutUtils.getFeedbackValue(feedBack)
            it.dayWise.feedbackV2 = feedBack
            it.dayWise.feedbackMax = feedBackMax
            it.dayWise.notes = reviewNotes
            saveState()
        }
    }

    /**
     * Unlike updateFeedback, this leaves feedbackMax untouched and also stores the per-body-part
     * feedback map.
     */
    fun updateSummaryFeedback(feedBack: Int, reviewNotes: String, bpFeedback: Map<String, Map<String, Int>>?) {
        WorkoutDayWiseRepository.localCopy?.also {
            it.dayWise.is_complete = true
            it.dayWise.feedback = WorkoutUtils.getFeedbackValue(feedBack)
            it.dayWise.feedbackV2 = feedBack
            it.dayWise.notes = reviewNotes
            it.dayWise.bp_feedback = bpFeedback
            saveState()
        }
    }

    fun purgeDayWise() {
        // If no snapshot was taken, this sets the copy to null and saveState then does nothing.
        WorkoutDayWiseRepository.localCopy = dayWiseInitialState
        saveState(true)
        onQuiteCompleteLive.value = Event(true)
    }

    /**
     * A wrap with an empty id has never been stored, so it is added; otherwise it is updated. The
     * purge path then restores the cached exercise info, and a normal save updates app info from
     * the day-wise.
     */
    protected fun saveState(purge: Boolean = false) {
        WorkoutDayWiseRepository.localCopy?.also {
            if (it.id.isEmpty())
                WorkoutDayWiseRepository.addWorkoutDayWise(it, mWorkoutPassableBundle)
            else
                WorkoutDayWiseRepository.updateDayWise(it, mWorkoutPassableBundle)
            if (purge)
                AppInfoRepository.cachedExerciseInfoCopy?.also {
                    AppInfoRepository.update(it)
                }
            else
                WorkoutDayWiseRepository.updateAppInfo(it)
        }
    }
}
