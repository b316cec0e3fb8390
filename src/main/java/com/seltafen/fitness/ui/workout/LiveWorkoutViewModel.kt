/*
 * Runs a live workout session: it expands a workout's groups into one flat, ordered list of
 * exercise and rest cells, tracks which cell is active, and drives the countdown timers for prep,
 * duration, rest, AMRAP, EMOM and background pause. setUp builds the cells, and postList then
 * syncs each cell with cached exercise data and the day-wise log before posting both the flat list
 * and the grouped card list used in advance mode. Navigation (jumpToNext, jumpToPrevious,
 * jumpToIndex) first closes the active cell, which writes its completed log entry, and then calls
 * setCurrent to start the timers for the new cell. Each counter is a CountDownTimer that writes
 * its remaining seconds into a shared last*CountTillFinish field, so pausing cancels it and
 * resuming builds a new one from that value. Media stream resolution, cast and remote playback
 * targets, tracker pickers and exercise history are also exposed to the view.
 */
package com.seltafen.fitness.ui.workout

import android.app.Application
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.R
import com.seltafen.fitness.chromecast.ChromeCastStatus
import com.seltafen.fitness.chromecast.VideoPlayerTarget
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseModel
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseValueModel
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.ExerciseTrackerCell
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailSegmentHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.roundedValueAfterDecimal
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IRDPlayerCallback
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.fitness.ui.workout.delegates.RDPlaybackSessionImpl
import com.seltafen.fitness.ui.workout.delegates.WebVideoCastSessionImpl
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.ProgramListRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.ExerciseType
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.Media
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import com.seltafen.repository.platform.data.domain.TrackerInputType
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateExerciseRepo
import com.seltafen.repository.prefs.AppPreference
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Extends BaseWorkoutViewModel and delegates IRDPlaybackSession and IWebVideoCastSession to
 * RDPlaybackSessionImpl and WebVideoCastSessionImpl, so members of those interfaces can be called
 * directly on this view model.
 */
class LiveWorkoutViewModel(app: Application, val appPreference: AppPreference) :
    BaseWorkoutViewModel(app, appPreference),
    IRDPlaybackSession by RDPlaybackSessionImpl(),
    IWebVideoCastSession by WebVideoCastSessionImpl() {
    private val weekWrapLiveData = MutableLiveData<WeekWrap?>()
    private val exerciseObserver = ExerciseObserver()
    private val vimeoConfigLiveData = MutableLiveData<Resource<VimeoConfig>>()
    /**
     * Flat, ordered list of ExerciseCell and RestCell entries for the whole workout; activeIndex
     * indexes into it, and every navigation, log lookup and jump check searches it. postList posts
     * this same list object, so the posted value and this field are one list.
     */
    val stateCells = ArrayList<BaseExCell>()

    /**
     * At most one live instance of each counter is kept: every path that starts a counter cancels
     * the previous instance first.
     */
    var preDurationCounter: PreDurationCounter? = null
    var durationCounter: DurationCounter? = null
    var restCounter: RestCounter? = null
    var pauseCounter: PauseCounter? = null
    var amrapCounter: AmrapCounter? = null
    var emomCounter: EmomCounter? = null
    /**
     * Filled by resolveUrls; getChromecastPlayableVideo returns the first one's url when
     * background music is enabled and the second one's otherwise.
     */
    var firstCastStreamMedia: ChromecastPlayableVideo? = null
    var secondCastStreamMedia: ChromecastPlayableVideo? = null

    /**
     * Must run before startWorkout, since stateCells stays empty until makeStateCells fills it.
     * requestPause is called first, so pause and chronometer-pause states are posted before any
     * cell starts. Single-video workouts get day-wise state but no cells.
     */
    fun setUp(workoutPassableBundle: WorkoutPassableBundle) {
        mWorkoutPassableBundle = workoutPassableBundle
        dayId = mWorkoutPassableBundle.dayId
        requestPause()
        val workout = mWorkoutPassableBundle.baseWorkout
        if (workout != null) {
            initDayWise(workout)
            if (workout.isSingleVideo != true) {
                makeStateCells(workout)
            }
        }
    }

    /**
     * Republishes the active index and both lists after a day-wise sync, so completion flags and
     * logged values shown on cards are rebuilt from the new log.
     */
    override fun onDayWiseSynced() {
        activeIndexLiveData.postValue(activeIndex)
        postList()
    }

    /**
     * Clears and rebuilds stateCells group by group. Every exercise referenced in a group is added
     * as a source of exercisesMediatorLiveData with exerciseObserver, so each load of exercise
     * data reposts the list.
     */
    private fun makeStateCells(workout: Workout) {
        stateCells.clear()
        workout.wOGroups?.forEachIndexed groupForEach@{ groupIndex, woGroup ->
            woGroup.exerciseMetaList?.forEach { meta ->
                meta.refPath?.let {
                    // Observe each exercise referenced by the workout
                    exercisesMediatorLiveData.addSource(
                        if (workout.id != null)
                            ExerciseRepository.get(it, workout.id ?: "")
                        else
                            ExerciseRepository.get(it), exerciseObserver
                    )
                }
            }
            // Cells are appended in group order, so stateCells is ordered by group, then circuit,
            // then exercise position, which the index arithmetic in navigation relies on.
            stateCells.addAll(makeGroupCells(groupIndex, woGroup))
        }
        // The exercise info source lets exerciseInfoObserver fill
        // AppInfoRepository.cachedExerciseInfoCopy, which getExerciseLogHistory reads for history
        // lookups.
        exercisesMediatorLiveData.addSource(
            AppInfoRepository.observeExerciseInfo() as LiveData<Resource<ExerciseInfoWrap>>,
            exerciseInfoObserver
        )
        postList()
    }

    /**
     * The emitted value is not read; any exercise update only reruns postList, and syncState then
     * picks the data up from ExerciseRepository's cache for cells that still have no exerciseWrap.
     */
    inner class ExerciseObserver : Observer<Resource<ExerciseWrap>> {
        override fun onChanged(value: Resource<ExerciseWrap>) {
            postList()
        }
    }

    /**
     * Its value is never set here; it only groups the exercise and exercise info sources, whose
     * observers run only while this mediator itself has an active observer.
     */
    val exercisesMediatorLiveData = MediatorLiveData<Resource<ExerciseWrap?>>()

    val stateCellsLiveData = MutableLiveData<List<Cell>>()
    val advanceModeCellsLiveData = MutableLiveData<List<Cell>>()

    val exerciseReloadLiveData = MutableLiveData<Cell>()
    val durationTimerLiveData = MutableLiveData<Int>()
    val preDurationTimerLiveData = MutableLiveData<Int>()
    val startCueSpeechLiveData = MutableLiveData<Int?>(null)
    val restTimerLiveData = MutableLiveData<Int>()
    val amrapTimerLiveData = MutableLiveData<Int>()
    val emomTimerLiveData = MutableLiveData<Int>()
    val showLoggerLiveData = MutableLiveData<Boolean>()
    val upcomingCellLiveData = MutableLiveData<Cell>()
    val activeIndexLiveData = MutableLiveData<Int>()
    val pauseListener = MutableLiveData<Boolean>()
    val chronometerPauseListener = MutableLiveData<Boolean>()
    val pickerMode = MutableLiveData<Boolean>()
    val immersiveMode = MutableLiveData<Boolean>()
    /**
     * Starts from the saved preference; toggleAdvanceMode updates both this value and the
     * preference.
     */
    val advanceMode = MutableLiveData<Boolean>(advanceModePref)
    val unfinishedExerciseLiveData = MutableLiveData<Boolean>()

    // Pauses the stream when app goes into background
    val delayedPauseLiveData = MutableLiveData<Boolean>()
    val chronometerUpdate = MutableLiveData<Boolean>()
    /**
     * Set to true by a counter when its remaining seconds drop to aboutToFinishOffset or below and
     * exerciseDing is on, at most once per counter kind until dingMap is reset.
     */
    val countDownAboutToFinish = MutableLiveData<Boolean>()
    val requestRemotePlaybackLiveData = MutableLiveData<Boolean>(false)
    val requestWebVideoCastLiveData = MutableLiveData<Boolean>(false)
    val requestChromecastLiveData = MutableLiveData<Boolean>(false)
    /**
     * -1 means no graph requested; getDateToExMax returns null for any negative index.
     */
    val requestExerciseGraphLiveData = MutableLiveData<Int>(-1)
    /**
     * 0 means the exercise countdown is not running or has finished; resumeCounters only restarts
     * the duration counter when this is above 0.
     */
    var lastExerciseCountTillFinish: Int = 0
    /**
     * Remaining prep seconds; -1 before any prep, 0 once prep is done or the duration counter has
     * started, which resumeCounters uses to choose between prep and duration.
     */
    var lastPreExerciseCountTillFinish = -1
    var lastRestCountTillFinish: Int = 0
    /**
     * -1 means no AMRAP or EMOM countdown is in progress. setCurrent only starts a new one when
     * the value is -1, stopAmrap and stopEmom reset it to -1, and utteranceState checks it to pick
     * which counter to pause.
     */
    var lastAmrapCountTillFinish = -1
    var lastEmomCountTillFinish = -1
    /**
     * True only for a pause requested with onlyExercise; while set, a finishing counter pauses the
     * workout instead of advancing.
     */
    var isInfoShown: Boolean = false
    var isLooping: Boolean = false
    /**
     * Set when the app goes to the background through requestDelayedPause and cleared by
     * cancelDelayedPause; counter onFinish handlers pause instead of advancing while it is true.
     */
    var isAppInBackground: Boolean? = false
    /**
     * False only while a prep countdown is running; jumpToNext uses it to end prep early and start
     * the duration countdown instead of leaving the cell.
     */
    var isPreDurationComplete: Boolean = true

    /**
     * All counter should ding only once per instance
     * Explicit call to play() will start the media player, not multiple counter finish call
     */
    val dingMap = mutableMapOf(
        "duration" to false,
        "preDuration" to false,
        "emom" to false,
        "rest" to false
    )

    /**
     * Delay before counters start on the main looper, giving LiveData posts for the new cell time
     * to go out first.
     */
    private val COUNTER_DELAY_IN_MILLIS: Long = 100L

    /**
     * Runs in GlobalScope, so it outlives the view model. Day-wise state is initialised from a
     * Workout holding only the id and a zero duration before the details are fetched; any
     * exception is returned as an error Resource instead of being thrown.
     */
    fun getWorkoutById(workoutId: String) = GlobalScope.async {
        try {
            initDayWise(Workout(id = workoutId, duration = 0))
            return@async ProgramListRepository.getWorkoutDetails(workoutId)
        } catch (e: Exception) {
            return@async Resource.error<WeekWrap>(e)
        }
    }

    /**
     * Copies the first successful exercise info into AppInfoRepository.cachedExerciseInfoCopy with
     * its own mutable copy of the data map; while a copy exists, later successes are ignored.
     */
    private val exerciseInfoObserver = Observer<Resource<ExerciseInfoWrap>> { resource ->
        if (resource.isSuccessful()) {
            val body = resource.data()
            if (AppInfoRepository.cachedExerciseInfoCopy == null) {
                body?.let {
                    AppInfoRepository.cachedExerciseInfoCopy =
                        ExerciseInfoWrap(
                            it.id,
                            it.remotePath,
                            it.data.toMutableMap()
                        )
                }
            }
        }
    }

    val singleStreamLiveData: MutableLiveData<ResolvedMediaModel> = MutableLiveData()
    val multipleStreamLiveData = MutableLiveData<Pair<ResolvedMediaModel, ResolvedMediaModel>>()

    /**
     * Expects a list with at least three entries and posts the third one as the single stream.
     */
    inner class AdaptiveObserver : Observer<ArrayList<ResolvedMediaModel>> {
        override fun onChanged(value: ArrayList<ResolvedMediaModel>) {
            singleStreamLiveData.value =
                value[2]
        }
    }

    /**
     * The picker mode starts from the saved list-mode preference; toggleMode flips both.
     */
    init {
        pickerMode.postValue(startsInListMode)
    }

    var isNativePlayerSaved :Boolean = false

    /**
     * Seconds reported by the view through setActiveTimeElapsed; closeCurrent reads it when
     * writing a duration exercise's log.
     */
    var totalActiveTimeElapsed = 0
    var headerHeight: Int = 0
    var counterShown = false

    /// Chromecast region starts

    var mCastStatus: ChromeCastStatus = ChromeCastStatus.LOCAL
    var mCastSessionId: String? = null
    val mCastStatusLive: MutableLiveData<Event<ChromeCastStatus>> = MutableLiveData()
    var mPlayerTarget: VideoPlayerTarget = VideoPlayerTarget.LOCAL
    val mPlayerTargetLive: MutableLiveData<VideoPlayerTarget> = MutableLiveData()
    var noVideo: Boolean = false
    /**
     * Starts with the connection state at construction; the network callbacks post a new Event
     * with the current state.
     */
    val mConnectionLive = MutableLiveData<Event<Boolean>>(Event(isConnected()))

    /// Chromecast region end


    private fun makeGroupCells(
        groupIndex: Int,
        group: WOGroup
    ): List<BaseExCell> {
        // Expands one group into cells: for each circuit every exercise gets an ExerciseCell,
        // followed by a RestCell when a rest applies. With restAfter set to the exercise value the
        // rest comes from each exercise's own pair; otherwise the group's pair is used after the
        // last exercise only. On the final circuit with circuit rest enabled, restAfterCircuit
        // replaces that rest. Example: 2 sets of [A, B] with group rest [0, 30] and no circuit
        // rest gives A, B, Rest, A, B, Rest.
        val cells: ArrayList<BaseExCell> = arrayListOf()

        // restAfterCircuit and the rest lists are read as [minutes, seconds]; a missing entry
        // counts as 0.
        val isRepeatAllRestEnabled = group.restAfterCircuitEnable ?: false

        val hasCircuitRest = group.restAfterCircuit?.any { it > 0 } ?: false

        val isAmrapType = group.type == WorkoutSetType.AMRAP.value

        // This writes into the shared WOGroup, so every later sets() call for an AMRAP group, in
        // headers and completion checks, sees 1.
        if (isAmrapType) {
            group.sets = 1
        }

        // A group with no sets value yields no cells at all.
        val groupSetCount = group.sets()?.toInt() ?: 0

        for (circuit in 0 until groupSetCount) {

            val exerciseMetaListSize = group.exerciseMetaList?.size ?: 0

            group.exerciseMetaList?.forEachIndexed { exIndex, exerciseMeta ->
                val exerciseSetNumberForVideo: Int =
                    group.exerciseMetaList?.filter { it.refPath == exerciseMeta.refPath }
                        ?.indexOf(exerciseMeta) ?: 0

                // circuit + 1 makes the cell's set number 1-based; syncState reads log slot
                // currentSet - 1.
                val exCell = ExerciseCell(
                    app,
                    group,
                    groupIndex,
                    exIndex,
                    circuit + 1,
                    null,
                    exerciseMeta,
                    exerciseRepeatIndex = exerciseSetNumberForVideo
                )

                cells.add(exCell)

                // Check which rest time to use based on group's restAfter setting
                val useExerciseRest = (group.restAfter ?: "") ==
                    RestAfter.EXERCISE.value

                if (useExerciseRest) {
                    // Use rest time from ExerciseMeta
                    val restMin = exerciseMeta.rest?.getOrElse(0) { 0 } ?: 0
                    val restSec = exerciseMeta.rest?.getOrElse(1) { 0 } ?: 0

                    when {
                        exIndex == exerciseMetaListSize - 1 -> {
                            // On the final circuit with circuit rest enabled, the last exercise's
                            // own rest is skipped; the circuit rest is added only when one of its
                            // entries is positive, and no RestCell is added otherwise.
                            if (circuit == groupSetCount - 1 && isRepeatAllRestEnabled) {
                                if (hasCircuitRest) {
                                    cells.add(
                                        RestCell(
                                            group,
                                            group.restAfterCircuit?.getOrElse(0) { 0 } ?: 0,
                                            group.restAfterCircuit?.getOrElse(1) { 0 } ?: 0,
                                            circuit + 1,
                                            exKey = exCell.logKey(exerciseMeta.refPath),
                                            lastInGroup = true
                                        )
                                    )
                                }
                            } else {
                                // exIndex is always the last index here, so lastInGroup reduces to
                                // "circuit rest disabled or all zero".
                                if (restMin > 0 || restSec > 0) {
                                    val restCell = RestCell(
                                        group,
                                        restMin,
                                        restSec,
                                        circuit + 1,
                                        lastInGroup = exIndex == exerciseMetaListSize - 1 &&
                                            (!isRepeatAllRestEnabled || !hasCircuitRest),
                                        exKey = exCell.logKey(exerciseMeta.refPath)
                                    )
                                    cells.add(restCell)
                                } else if (exIndex == exerciseMetaListSize - 1 &&
                                    (!isRepeatAllRestEnabled || !hasCircuitRest)
                                ) {
                                    // With no rest after the last exercise and no circuit rest to
                                    // follow, the bottom bar of the exercise cell just added is
                                    // hidden.
                                    if (cells.last() is ExerciseCell) {
                                        (cells.last() as ExerciseCell).showBottomBar = false
                                    }
                                }
                            }
                        }

                        // Middle exercises with a positive rest get their own RestCell; exIndex is
                        // never the last index here, so lastInGroup is always false.
                        restMin > 0 || restSec > 0 -> {
                            val restCell = RestCell(
                                group,
                                restMin,
                                restSec,
                                circuit + 1,
                                lastInGroup = exIndex == exerciseMetaListSize - 1 &&
                                    (!isRepeatAllRestEnabled || !hasCircuitRest),
                                exKey = exCell.logKey(exerciseMeta.refPath)
                            )
                            cells.add(restCell)
                        }
                    }
                } else {
                    // Use group's rest time, added after the last exercise only
                    when {
                        // In group-rest mode middle exercises get no RestCell; only the last
                        // exercise of each circuit may be followed by one.
                        exIndex == exerciseMetaListSize - 1 -> {
                            if (circuit == groupSetCount - 1 && isRepeatAllRestEnabled) {
                                if (hasCircuitRest) {
                                    cells.add(
                                        RestCell(
                                            group,
                                            group.restAfterCircuit?.getOrElse(0) { 0 } ?: 0,
                                            group.restAfterCircuit?.getOrElse(1) { 0 } ?: 0,
                                            circuit + 1,
                                            exKey = exCell.logKey(exerciseMeta.refPath),
                                            lastInGroup = true
                                        )
                                    )
                                }
                            } else {
                                if (group.rest?.getOrElse(0) { 0 } ?: 0 > 0 ||
                                    group.rest?.getOrElse(1) { 0 } ?: 0 > 0
                                ) {
                                    // Each circuit whose rest is not replaced by the circuit rest
                                    // ends with a RestCell built from the group's rest pair.
                                    cells.add(
                                        RestCell(
                                            group,
                                            group.rest?.getOrElse(0) { 0 } ?: 0,
                                            group.rest?.getOrElse(1) { 0 } ?: 0,
                                            circuit + 1,
                                            lastInGroup = !isRepeatAllRestEnabled || !hasCircuitRest,
                                            exKey = exCell.logKey(exerciseMeta.refPath)
                                        )
                                    )
                                } else if (!isRepeatAllRestEnabled ||
                                    !hasCircuitRest
                                ) {
                                    // Same rule as for per-exercise rest: the last exercise loses
                                    // its bottom bar when nothing follows it in the group.
                                    if (cells.last() is ExerciseCell) {
                                        (cells.last() as ExerciseCell).showBottomBar = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cells
    }

    // Builds the flat display list for advance mode: one card per workout group.
    private fun makeAdvanceModeCells(
        cells: List<BaseExCell>,
    ): List<Cell> {
        // Read once, so every card's isSelected and every footer's isTimer flag is compared
        // against the same active cell.
        val activeCell = activeCell

        val modifiedItems = mutableListOf<Cell>()

        modifiedItems.add(WorkoutDetailCardSeperatorCell(com.seltafen.fitness.R.dimen.dimen_30))

        // groupBy keeps groups in first-appearance order, so cards follow workout order, and each
        // group's list keeps the cells of all its circuits in stateCells order.
        cells.groupBy { it.woGroup }.map { (wo, cells) ->
            val exerciseCells = cells.filterIsInstance<ExerciseCell>()
            val isRestAfterCircuitEnable = wo.restAfterCircuitEnable == true
            val restAfterCircuit = wo.restAfterCircuit?.filter { it > 0 }
            // True when restAfterCircuit has no positive entry; the footers only show a rounds
            // rest when this is false.
            val isCircuitMode = restAfterCircuit.isNullOrEmpty()

            val headerCell = WorkoutDetailCardHeaderCell(
                wo.sets() ?: 0,
                wo.type,
                wo.duration,
                null
            )

            val type = wo.type
            // Groups whose type maps to a set segment config use the "sets" plural strings, all
            // others use "rounds".
            val segmentConfig = ExerciseTypeWo.from(type ?: "")?.segmentConfig()
            val set_plural = if (segmentConfig?.isSet() == true) {
                app.resources.getQuantityString(
                    R.plurals.sets,
                    wo.sets() ?: 1
                )
            } else {
                app.resources.getQuantityString(
                    R.plurals.rounds,
                    wo.sets() ?: 1
                )
            }
            val set_singular = if (segmentConfig?.isSet() == true) {
                app.resources.getQuantityString(R.plurals.sets, 1)
            } else {
                app.resources.getQuantityString(R.plurals.rounds, 1)
            }

            // One card per exercise position: the exercise cells of every circuit are grouped by
            // exerciseIndex and the first one, from set 1, stands for the exercise. Entries
            // without a usable refPath map to null and are removed by filterNotNull, so a card's
            // index in groupedRCell can be lower than its meta's index.
            val groupedRCell =
                exerciseCells.groupBy { it.exerciseIndex }.map {
                    val rCellData = it.value
                    val rCell = rCellData.firstOrNull()
                    val exId = rCell?.exercise?.refPath?.takeIf { it.isNotBlank() } ?: return@map null

                    val rCellFirst = it.value.firstOrNull() ?: return@map null
                    val exDetail = rCellFirst.exerciseWrap?.exDetail
                    val exId2 = rCellFirst.exerciseWrap?.id
                    val exercise = rCellFirst.exercise

                    // Each tracker gives its display pair as (value, notation), which fills the
                    // card's primary and secondary columns.
                    val tracker = ExTracker.getExTrackerPrimary(app, exercise)
                    val tracker2 = ExTracker.getExTrackerSecondary(app, exercise)
                    val trackerDisplay = tracker.groupDisplayValue()
                    val trackerDisplay2 = tracker2?.groupDisplayValue()

                    val formattedThumb = exDetail?.thumbnail
                    val fallBackName = exDetail?.nameLocalized
                    val side = exercise.side ?: exDetail?.side

                    val set1Data = mutableListOf<Pair<String, String>>()
                    val set2Data = mutableListOf<Pair<String, String>>()
                    val alternateExercise = mutableListOf<String>()

                    var isCompleteCellExist = false

                    var alternativeSingle: String? = null

                    val reps = exDetail?.nameLocalized

                    // Without a local day-wise log, the card shows no logged values, no alternate
                    // names, and isComplete stays false.
                    val log = WorkoutDayWiseRepository.localCopy?.dayWise?.log
                    if (log != null) {
                        // Log key format is "<refPath>:group<groupIndex>", with ":<repeat>"
                        // appended only when the repeat index is above 0; refPath "ex/a" in group
                        // 2 with repeat 1 gives "ex/a:group2:1".
                        val logKey = exId + ":group" + rCellFirst.groupIndex +
                                (if (rCellFirst.exerciseRepeatIndex > 0) ":${rCellFirst.exerciseRepeatIndex}" else "")
                        val completedCount = log[logKey]

                        // An AMRAP exercise is complete once any log entry is completed; other
                        // exercises need at least as many completed entries as sets, so 2
                        // completed out of 3 sets is not complete.
                        isCompleteCellExist = if (wo.type == WorkoutSetType.AMRAP.value) {
                            completedCount?.any { it.completed } ?: false
                        } else {
                            (completedCount?.count { it.completed } ?: 0) >= (wo.sets ?: 0)
                        }

                        set1Data.addAll(tracker.getLoggedDisplayPairs(completedCount))
                        tracker2?.getLoggedDisplayPairs(completedCount)?.let { set2Data.addAll(it) }

                        // One entry per log: the logged name when the log's eid differs from this
                        // exercise's id, else an empty string, so the list lines up with the logs.
                        alternateExercise.addAll(
                            completedCount?.map {
                                if (!it.eid.isNullOrEmpty() && it.eid != exId2 && it.name != null) {
                                    it.name!!
                                } else {
                                    ""
                                }
                            } ?: emptyList()
                        )

                        // Distinct exercise ids across the logs, with an empty eid counted as the
                        // exercise's own id; logs with eids [a, a, b] give two ids and keep the
                        // names.
                        val alternativeCellsCount =
                            completedCount?.map {
                                it.eid?.takeIf { it.isNotEmpty() } ?: exId2
                            }?.toSet() // Remove Duplicates

                        if (alternativeCellsCount != null &&
                            (alternativeCellsCount.isEmpty() || alternativeCellsCount.size == 1)
                        ) {
                            // With at most one distinct id, every log belongs to one exercise, so
                            // no per-set alternate names are shown.
                            alternateExercise.clear()
                        }

                        var alternativeCellExerciseCount =
                            completedCount?.map { // Remove Duplicates
                                it.name
                            }?.toSet()
                        if (alternativeCellExerciseCount?.size == 1 && !alternativeCellExerciseCount.first()
                                .isNullOrEmpty()
                        ) {
                            alternativeSingle =
                                alternativeCellExerciseCount.first()
                        }

                    }

                    // isSelected matches the active exercise by logKey, so it follows the card
                    // across circuits; a side of "none" shows no suffix.
                    WorkoutUserRepCell(// Card Cell
                        formattedThumb,
                        fallBackName,
                        exercise.type,
                        primaryValue = trackerDisplay.first,
                        primaryNotation = trackerDisplay.second,
                        secondaryValue = trackerDisplay2?.first,
                        secondaryNotation = trackerDisplay2?.second,
                        suffix = if (side == "none") "" else side,
                        exerciseRef = exId,
                        group = wo,
                        altNames = alternateExercise,
                        groupIndex = rCellFirst.groupIndex,
                        exIndexInGroup = rCellFirst.exerciseRepeatIndex,
                        primaryLoggedPairs = set1Data,
                        secondaryLoggedPairs = set2Data,
                        hasHistory = getExerciseHistory(indexOfCell(rCellFirst)) != null,
                        hasAlts = rCellFirst.hasAlternates(),
                        isComplete = isCompleteCellExist,
                        isSelected = activeCell is ExerciseCell && activeCell.logKey() == rCellFirst.logKey()
                    )
                }.filterNotNull()

            // A segment header is only added when the group has a title or a description.
            if (!wo.title.isNullOrEmpty() || !wo.description.isNullOrEmpty()) {
                modifiedItems.add(
                    WorkoutDetailSegmentHeaderCell(
                        wo.title ?: "",
                        wo.description ?: ""
                    )
                )
            }

            modifiedItems.add(headerCell)
            modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
            val notes = wo.localizedNotes
            if (notes?.isNotBlank() == true) {
                modifiedItems.add(
                    WorkoutDetailExerciseSeparatorCell(
                        notes
                    )
                )
            }
            //rest per exercise
            if (wo.restAfter == RestAfter.EXERCISE.value) {
                // Metas and cards are paired by the same index. After each card except the last, a
                // footer with that exercise's rest is added when the rest has a positive entry, or
                // just a separator; the last exercise's rest goes to the footer built below.
                wo.exerciseMetaList?.forEachIndexed { index, exerciseMeta ->
                    groupedRCell.getOrNull(index)?.apply {
                        modifiedItems.add(this)
                        if (!(wo.exerciseMetaList != null && index == wo.exerciseMetaList!!.lastIndex)) {
                            if (!exerciseMeta.rest?.filter { it > 0 }.isNullOrEmpty()) {
                                modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                                modifiedItems.add(
                                    WorkoutDetailCardFooterCell(
                                        rest = exerciseMeta.rest?.joinToString(" - "),
                                        isEnable = false, rounds = null,
                                        setPlural = Pair(set_plural, set_singular),
                                        isFooter = true,
                                        isTimer = (activeCell is RestCell && activeCell.exKey == logKey()),
                                        exKey = logKey()
                                    )
                                )
                            } else {
                                modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                            }

                        }
                    }


                }
            } else {
                // For other restAfter values the cards are joined by separators, with none after
                // the last card.
                modifiedItems.addAll(groupedRCell.flatMapIndexed { index: Int, it: WorkoutUserRepCell ->
                    if (index != groupedRCell.lastIndex) {
                        listOf<Cell>(it, WorkoutDetailExerciseSeparatorCell(null))
                    } else {
                        listOf<Cell>(it)
                    }
                })
            }

            // Only SET and EXERCISE rest modes add a group footer; any other value leaves the
            // group ending with its last card.
            when (wo.restAfter) {
                RestAfter.SET.value -> {
                    // modifiedItems spans every group built so far, so this is the last card added
                    // overall, which is this group's last card whenever the group produced one.
                    val lstItemOFGroupCell =
                        modifiedItems.filterIsInstance<WorkoutUserRepCell>().lastOrNull()
                    val exKey = lstItemOFGroupCell?.logKey()
                    // A footer with the set rest is added when any rest entry is positive; the
                    // rounds rest is shown only when circuit rest is enabled and has a positive
                    // entry.
                    if (wo.rest?.any { it > 0 } == true) {
                        modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                        modifiedItems.add(
                            WorkoutDetailCardFooterCell(
                                rest = wo.rest?.joinToString(" - ").toString(),
                                isEnable = isRestAfterCircuitEnable,
                                rounds = wo.restAfterCircuit?.joinToString(" - ").takeIf {
                                    isRestAfterCircuitEnable && !isCircuitMode
                                },
                                setPlural = Pair(set_plural, set_singular),
                                isFooter = false,
                                isTimer = (activeCell is RestCell && activeCell.exKey == exKey),
                                exKey = exKey
                            )
                        )
                    } else if (isRestAfterCircuitEnable && !isCircuitMode) {
                        modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                        modifiedItems.add(
                            WorkoutDetailCardFooterCell(
                                rest = null, isEnable = false,
                                rounds = wo.restAfterCircuit?.joinToString(" - "),
                                setPlural = Pair(set_plural, set_singular),
                                isFooter = false,
                                isTimer = (activeCell is RestCell && activeCell.exKey == exKey),
                                exKey = exKey
                            )
                        )
                    }
                }

                RestAfter.EXERCISE.value -> {
                    val lstItemOFGroupCell =
                        modifiedItems.filterIsInstance<WorkoutUserRepCell>().lastOrNull()
                    val exKey = lstItemOFGroupCell?.logKey()
                    // For AMRAP groups with circuit rest enabled, the circuit rest is shown as the
                    // rest value, and the enable flag and rounds value are turned off.
                    val isAMRAP = wo.type == WorkoutSetType.AMRAP.value

                    if (!wo.exerciseMetaList?.lastOrNull()?.rest?.filter { it > 0 }
                            .isNullOrEmpty()) {
                        modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                        val restTime = if (isAMRAP && isRestAfterCircuitEnable) {
                            wo.restAfterCircuit?.joinToString(" - ")
                        } else {
                            wo.exerciseMetaList?.lastOrNull()?.rest?.joinToString(" - ")
                                .toString()
                        }

                        modifiedItems.add(
                            WorkoutDetailCardFooterCell(
                                rest = restTime,
                                isEnable = isRestAfterCircuitEnable && !isAMRAP,
                                rounds = wo.restAfterCircuit?.joinToString(" - ").takeIf {
                                    isRestAfterCircuitEnable && !isCircuitMode && !isAMRAP
                                },
                                setPlural = Pair(set_plural, set_singular),
                                isFooter = false,
                                isTimer = (activeCell is RestCell && activeCell.exKey == exKey),
                                exKey = exKey
                            )
                        )
                    } else if (isRestAfterCircuitEnable && !isCircuitMode) {
                        modifiedItems.add(WorkoutDetailExerciseSeparatorCell(null))
                        modifiedItems.add(
                            WorkoutDetailCardFooterCell(
                                rest = "",
                                isEnable = false,
                                rounds = wo.restAfterCircuit?.joinToString(" - "),
                                setPlural = Pair(set_plural, set_singular),
                                isFooter = false,
                                isTimer = (activeCell is RestCell && activeCell.exKey == exKey),
                                exKey = exKey
                            )
                        )
                    }
                }
            }
            // Only when the group ended with a card, meaning no footer was added, is that card
            // marked as the group's last.
            modifiedItems.lastOrNull()?.also {
                if (it is WorkoutUserRepCell) {
                    it.lastGroupIndex = true
                }
            }
            // Each group card ends with the same spacer that opens the list.
            modifiedItems.add(WorkoutDetailCardSeperatorCell(com.seltafen.fitness.R.dimen.dimen_30))
        }
        return modifiedItems
    }

    /**
     * Runs after the day-wise copy is applied. It refreshes state, updates the exercise count and
     * reposts, then in a coroutine restores alternate selections and, separately, stamps ref types
     * on logged entries.
     */
    override fun onDayWiseCopy() {
        super.onDayWiseCopy()
        setDayWiseState()
        val isSingleDirectVideo = workout?.isSingleVideo == true
        if (isSingleDirectVideo) return

        val allExCells = stateCells.filterIsInstance<ExerciseCell>()
        // Every circuit copy counts, so 3 sets of 4 exercises give 12.
        updateExerciseCount(allExCells.size)
        postList()

        try {
            val dayWise = WorkoutDayWiseRepository.localCopy
            val logsMap = dayWise?.dayWise?.log
            launch {
                val allExCellsa = stateCells.filterIsInstance<ExerciseCell>()
                for (exCell in allExCellsa) {
                    val exercise = exCell.exerciseWrap ?: continue

                    val logs = logsMap?.get(exCell.logKey()) ?: emptyList()
                    // Logs without an eid count as the exercise's own id; alternates are only
                    // loaded when some log belongs to a different exercise.
                    val performedEids = logs.map { (it.eid ?: "").ifEmpty { exercise.id } }.toSet()
                    // Alternates are loaded when a logged entry belongs to another exercise
                    if (performedEids.any { it != exercise.id }) {
                        exCell.alternateExerciseList = ExerciseRepository.getAlternates(exCell.exercise, exercise, true)
                    }
                    // If the current set's log is completed under another exercise id, the cell
                    // switches to that alternate's path so it shows what was actually done.
                    val performedByUser = exCell.exerciseLog?.completed == true
                    val log = if (performedByUser) exCell.exerciseLog?.eid else null
                    if (!exCell.alternateExerciseList.isNullOrEmpty()) {
                        if (!log.isNullOrEmpty() && log != exercise.id) {
                            val altPath = ExerciseRepository.getPathFromId(log)!!
                            exCell.switchAlt(altPath)
                        }
                    }
                    // A selection stored in altSelectMap for this (group, exercise) position is
                    // applied after the log-based switch, so it wins over it.
                    ExerciseRepository.altSelectMap[Pair(exCell.groupIndex, exCell.exerciseIndex)]?.let {
                        if (exCell.alternateExerciseList.isNullOrEmpty()) {
                            exCell.alternateExerciseList = ExerciseRepository.getAlternates(exCell.exercise, exercise, true)
                        }
                        it.exMeta.refPath?.let { refPath -> exCell.switchAlt(refPath) }
                    }
                }
            }
        } catch (e: Exception) {
        }



        // Sets the ref type of every logged entry from the matching exercise meta.
        try {
            val dayWise = WorkoutDayWiseRepository.localCopy
            val logMap = dayWise?.dayWise?.log
            // Keys have two shapes: three parts "ref:groupN:r", where the middle part loses its
            // first five characters, or "ref:groupN", split on ":group". Both "a:group2:1" and
            // "a:group2" give ref "a" and group index 2.
            logMap?.keys?.forEach { key ->
                val keyParts = key.split(":")
                val index = if (keyParts.size == 3){
                    key.split(":")[1].drop(5).toSafeInt()
                }else
                {
                    key.split(":group")[1].toSafeInt()
                }
                val exRef = if (keyParts.size == 3){
                    key.split(":")[0]
                }else
                {
                    key.split(":group")[0]
                }

                // The meta is looked up by group index and refPath; entries with no matching meta
                // keep their current ref_type.
                val meta = workout?.wOGroups?.getOrNull(index)?.exerciseMetaList?.firstOrNull { it.refPath == exRef }

                logMap?.get(key)?.forEach { worklog ->
                    meta?.let {
                        worklog.ref_type = ExTracker.getLogTrackerKey(it)
                    }
                }
            }
        } catch (e: Exception) {
            dump("Failed initializing Workoutlogs with ref types: $e")
        }
    }

    /**
     * Positions activeIndex on the first unfinished exercise, or on 0 when every exercise is done,
     * and starts that cell. Single-video workouts skip the cell list. In advance mode with cells,
     * the pause listener is not cleared, so only the chronometer resumes.
     */
    fun startWorkout() {
        val isSingleDirectVideo = workout?.isSingleVideo == true
        if (!isSingleDirectVideo) {
            postList()
            // set last pending position....
            activeIndex = unfinishedExerciseIndex()
            if (activeIndex < 0) activeIndex = 0
            setCurrent()
        }
        startWorkoutLiveData.postValue(true)
        if (isSingleDirectVideo || !advanceModePref) {
            pauseListener.postValue(false)
        }
        chronometerPauseListener.postValue(false)
    }

    /**
     * After the base completion, the exercise aggregate is rebuilt from the day-wise copy and
     * pushed to AggregateRepository when one is produced.
     */
    override fun markComplete() {
        super.markComplete()
        val dayWise = WorkoutDayWiseRepository.localCopy
        dayWise?.let { wd ->
            WorkoutUtils.populateExerciseAggregate(app, wd)?.let { aggregate ->
                AggregateRepository.update(aggregate)
            }
        }
    }

    /**
     * The cell at position must be an ExerciseCell, or the cast throws ClassCastException;
     * getRestCell has the same rule for RestCell.
     */
    fun getExerciseCell(position: Int): ExerciseCell {
        return stateCells[position] as ExerciseCell
    }

    fun getRestCell(position: Int): RestCell {
        return stateCells[position] as RestCell
    }


    /**
     * filterIsInstance keeps stateCells order, so the list holds every circuit's copy of this
     * exercise in the group in order, and exRepeatIndex picks by position in that list; with 3
     * sets of [A, B], index 1 returns A of set 2.
     */
    fun getExerciseCell(ref: String, groupIndex: Int, exRepeatIndex: Int): ExerciseCell? {
        val filterCell = stateCells.filterIsInstance<ExerciseCell>()
                .filter { it.groupIndex == groupIndex }
                .filter { it.exercise.refPath == ref }

        return filterCell.getOrNull(exRepeatIndex)
    }

    /**
     * Each call launches its own coroutine: it syncs cell state, then posts stateCells and a newly
     * built advance-mode list, so both views always get data from the same sync.
     */
    fun postList() {
        viewModelScope.launch {
            syncState()
            stateCellsLiveData.postValue(stateCells)
            advanceModeCellsLiveData.postValue(makeAdvanceModeCells(stateCells))
        }
    }

    /**
     * Flips between list and picker mode and persists the choice so the next session starts in the
     * same mode.
     */
    fun toggleMode() {
        if (pickerMode.value == true) {
            pickerMode.postValue(false)
            appPreference.startsInListMode = false
        } else {
            pickerMode.postValue(true)
            appPreference.startsInListMode = true
        }
    }

    fun toggleAdvanceMode(advance: Boolean) {
        if (advance.not()) {
            advanceMode.postValue(false)
            appPreference.advanceMode = false
        } else {
            advanceMode.postValue(true)
            appPreference.advanceMode = true
        }
    }

    /**
     * For each ExerciseCell without data, fetches it from the cache. For cells with data, attaches
     * the log entry for the current set (set 1 reads slot 0) and, for AMRAP cells, every log of
     * the key. A cell fetched on this pass gets its log on the next call. It also fixes
     * perSideIndex and sets isFocused on each cell.
     */
    private suspend fun syncState() {
        stateCells.forEach {
            when (it) {

                is ExerciseCell -> {
                    it.let { itExercise ->
                        if (itExercise.exerciseWrap == null) {
                            itExercise.exerciseWrap = ExerciseRepository.getCachedData(
                                itExercise.exercise.refPath
                                    ?: "", workout?.id ?: ""
                            )
                        } else {
                            val exKey =
                                "${itExercise.exerciseWrap?.remotePath}:group${itExercise.groupIndex}" + if (itExercise.exerciseRepeatIndex > 0) ":${itExercise.exerciseRepeatIndex}" else ""
                            itExercise.exerciseLog =
                                WorkoutDayWiseRepository.localCopy?.dayWise?.log?.get(exKey)
                                    ?.getOrNull(itExercise.currentSet - 1)
                            if (isAmrap(itExercise)) {
                                itExercise.collectiveLogs =
                                    WorkoutDayWiseRepository.localCopy?.dayWise?.log?.get(
                                        exKey
                                    )
                            }
                        }
                    }
                    it.let { itExercise ->
                        val side =
                            itExercise.exMeta().side ?: itExercise.exWrap()?.exDetail?.side

                        if (isPrimaryDuration(itExercise)) {
                            if (side.isNullOrEmpty() || side == "none") {
                                // perSideIndex 2 marks a duration exercise with no sides as
                                // already on its final side, so jumpToNext and canLog never treat
                                // it as waiting for a second side.
                                itExercise.perSideIndex = 2
                            }
                        }
                        // Only the cell at activeIndex is focused; all others are cleared on every
                        // sync.
                        itExercise.isFocused = this.activeIndex == stateCells.indexOf(itExercise)
                    }
                }

                is RestCell -> {
                    it.isFocused = this.activeIndex == stateCells.indexOf(it)
                }
            }
        }
    }



    /**
     * Audio is disabled only while the active cell is an exercise whose data marks its video as
     * mute.
     */
    fun isAudioDisabled(): Boolean {
        return if (activeIndex > -1) {
            val activeCell = activeCell
            if (activeCell is ExerciseCell) {
                activeCell.exWrap()?.isVideoMute == true
            } else false
        } else false
    }

    val isVideoSquare: Boolean
        get() {
            return if (activeIndex > -1) {
                val activeCell = activeCell
                if (activeCell is ExerciseCell) {
                    activeCell.exWrap()?.isSquareVideo == true
                } else false
            } else return false
        }

    /**
     * Background music stays enabled when the workout has no background-off media url, regardless
     * of the bgMusic setting.
     */
    val isBGMusicEnabled: Boolean
        get() {
            // Disabling background music if media background is uploaded //
            val mediaBackground = workout?.mediaBGOff?.url
            return bgMusic || mediaBackground == null
        }

    val isBGPlaybackEnabled: Boolean
        get() {
            return TrainerRepository.trainer?.trainer?.workoutConfig?.bgPlayback == true
        }

    val isAdvanceModeEnabled: Boolean
        get() = TrainerRepository.trainer?.getFeatureWorkoutAdvanceMode() ?: false


    /**
     * switchMap copies each repository emission into vimeoConfigLiveData and returns it, so
     * observers always get the same LiveData instance.
     */
    fun getVimeoConfig(id: String): LiveData<Resource<VimeoConfig>> {
        return VimeoRepository.getVimeoConfig(id).switchMap {
            vimeoConfigLiveData.value = it
            vimeoConfigLiveData
        }
    }

    /**
     * Null when activeIndex is outside stateCells, for example after moving past the last cell.
     */
    val activeCell: BaseExCell?
        get() = stateCells.getOrNull(activeIndex)

    /**
     * subList needs 0 <= activeIndex <= stateCells.size.
     */
    val previousExerciseCell: Cell?
        get() = stateCells.subList(0, activeIndex).findLast { it is ExerciseCell }

    /**
     * The slice starts at activeIndex itself, so on an exercise this returns the active cell, and
     * on a rest it returns the next exercise.
     */
    val nextExerciseCell: Cell?
        get() = stateCells.slice(activeIndex..stateCells.size - 1)
            .find { it is ExerciseCell }


    /**
     * Muted when the active exercise disables audio. Otherwise, while looping, videoMute or a
     * cleared videoNoLoopMute mutes; when not looping, only videoMute does.
     */
    fun shouldMute(): Boolean =
        isAudioDisabled() || if (isLooping) videoMute || !videoNoLoopMute else isAudioDisabled() || videoMute

    /**
     * Checks in order: an unfinished prep ends and the duration starts; a two-sided duration
     * exercise on side 1 restarts the duration for side 2; the last cell of an AMRAP group that
     * cannot be exited yet loops to the group's first cell; otherwise the next cell is opened.
     */
    fun jumpToNext(saveCurrent: Boolean) {
        val activeCell = activeCell

        isLooping = false

        // The duration counter starts from lastExerciseCountTillFinish, which setCurrent already
        // set to the full duration.
        if (activeCell is ExerciseCell && isPrimaryDuration(activeCell) && !isPreDurationComplete) {
            isPreDurationComplete = true
            preDurationCounter?.cancel()
            preDurationTimerLiveData.value = null
            pauseListener.postValue(pauseListener.value)
            // This will work like primary duration start //
            setDurationCounter()
            return
        } else if (activeCell is ExerciseCell && isPrimaryDuration(activeCell) && activeCell.perSideIndex == 1) {
            // Moves to side 2 and restarts the countdown from the full duration; switchSides makes
            // setDurationCounter post speech cue 2 and skip EMOM/AMRAP resume.
            activeCell.perSideIndex++
            pauseListener.postValue(pauseListener.value)
            lastExerciseCountTillFinish = activeCell.getDuration()
            setDurationCounter(true)
            return
        }
        // on the last cell of an AMRAP group that can't be exited yet, start another round of the group
        if (activeCell != null && isAmrap(activeCell) && isLastInGroup(activeCell) && canExitAmrap(
                activeCell.woGroup
            ).not()
        ) {
            enterAmrap(activeCell, saveCurrent)

        } else {
            // On the last cell this reaches stateCells.size, and setCurrent then finishes the
            // workout or reports unfinished exercises.
            jumpToIndex(activeIndex + 1, saveCurrent = saveCurrent)
        }
    }


    /**
     * At index 0 max keeps the target at 0, so the first cell restarts. Inside an AMRAP group
     * stepping back does not count a round; from the cell just after an AMRAP group, the jump
     * lands on that group's first cell.
     */
    fun jumpToPrevious(saveCurrent: Boolean) {
        val activeCell = activeCell
        if (activeCell != null) {
            val previousCell =
                stateCells.getOrNull(max(0, activeIndex - 1))
            if (previousCell != null) {
                //when inside a AMRAP Group
                if (isAmrap(activeCell) && activeCell.woGroup == previousCell.woGroup) {
                    jumpToIndex(
                        max(0, activeIndex - 1),
                        false,
                        saveCurrent = saveCurrent
                    )
                } else if (isAmrap(previousCell)) { //backwards from just outside the AMRAP group
                    jumpToIndex(
                        stateCells.indexOfFirst { it.woGroup == previousCell.woGroup },
                        saveCurrent = saveCurrent
                    )

                } else { //essentially in non-amrap group
                    jumpToIndex(max(0, activeIndex - 1), saveCurrent = saveCurrent)
                }
            }
        }
    }

    fun getExerciseCell(exKey: String): ExerciseCell? {
        return stateCells.filterIsInstance<ExerciseCell>().find { it.logKey() == exKey }
    }

    fun indexOfCell(cell: Cell): Int {
        return stateCells.indexOf(cell)
    }

    /**
     * Order matters: closeCurrent logs the active cell, the set and group checks and the AMRAP
     * round check compare the old cell with the destination, and only then does activeIndex change
     * before setCurrent starts the new cell.
     */
    fun jumpToIndex(index: Int, incrementRound: Boolean = true, saveCurrent: Boolean) {
        closeCurrent(saveCurrent)

        // Moving to another set stops any EMOM countdown; moving to another group also stops the
        // AMRAP countdown.
        if (activeCell?.setIndex != stateCells.getOrNull(index)?.setIndex) {
            closeCurrentSet()
        }
        if (activeCell?.woGroup != stateCells.getOrNull(index)?.woGroup) {
            closeCurrentGroup()
        }

        if (incrementRound) {
            checkAndIncrementAmrap(index)
        }

        activeIndex = index

        setCurrent()
    }

    /**
     * Setting true and then null dispatches true once to current observers and leaves null behind,
     * so an observer that attaches later does not show the logger again.
     */
    fun goToNext() {
        if (canLog()) {
            showLoggerLiveData.value = true
            showLoggerLiveData.value = null
        } else jumpToNext(true)
    }

    //region Jump to screens
    fun jumpIndex(dstCell: ExerciseCell): Int {
        // Returns where a tap on dstCell may jump: in the active group, only cells of the active
        // set; in another group, only cells of its first set. The match is by logKey, so tapping B
        // while on set 2 of its group lands on B of set 2. -1 when dstCell is already active or
        // nothing matches.
        val activeCell = activeCell
        if (activeCell == dstCell) return -1

        val cellsInCurrentGroup = stateCells.filter { cell ->
            val currentActiveCells = if (activeCell?.woGroup == dstCell.woGroup) {
                // True means the cell is excluded: it is outside the allowed group and set.
                cell.woGroup != activeCell.woGroup || cell.setIndex != activeCell.setIndex
            } else {
                cell.woGroup != dstCell.woGroup || cell.setIndex != 1
            }
            return@filter !currentActiveCells
        }.filterIsInstance<ExerciseCell>()
        return cellsInCurrentGroup.firstOrNull { it.logKey() == dstCell.logKey() }
            ?.let { indexOfCell(it) } ?: -1
    }

    fun jumpIndex(dstCell: RestCell): Int {
        // Same rule as for exercises, matching rest cells by exKey.
        val activeCell = activeCell
        if (activeCell == dstCell) return -1

        val cellsInCurrentGroup = stateCells.filter { cell ->
            if (activeCell?.woGroup == dstCell.woGroup) {
                cell.woGroup == activeCell.woGroup && cell.setIndex == activeCell.setIndex
            } else {
                cell.woGroup == dstCell.woGroup && cell.setIndex == 1
            }
        }.filterIsInstance<RestCell>()
        return cellsInCurrentGroup.firstOrNull { it.exKey == dstCell.exKey }?.let { indexOfCell(it) }
            ?: -1
    }

    fun jumpIndex(cell: Cell): Int {

        // Cards map to the first ExerciseCell with the same group, ref and repeat index, and
        // footers to the first RestCell with the same key; both then go through the set rules
        // above.
        return when (cell) {
            is ExerciseCell -> {
                jumpIndex(cell)
            }
            is RestCell -> {
                jumpIndex(cell)
            }
            is WorkoutUserRepCell -> {
                val dstCell = stateCells
                    .filterIsInstance<ExerciseCell>().firstOrNull {
                        (it.groupIndex == cell.groupIndex
                                && it.exercise.refPath == cell.exerciseRef
                                && it.exerciseRepeatIndex == cell.exIndexInGroup)
                    }
                dstCell?.let { return jumpIndex(it) } ?: -1
            }
            is WorkoutDetailCardFooterCell -> {
                val dstCell =
                    stateCells.filterIsInstance<RestCell>().firstOrNull { it.exKey == cell.key }
                dstCell?.let { return jumpIndex(it) } ?: -1
            }
            else -> -1
        }
    }

    private fun checkAndIncrementAmrap(i: Int) {
        // Moving to another group from or into an AMRAP resets the AMRAP counter; jumping back to the
        // first cell of the same group counts a new round.
        val activeCell = activeCell ?: return
        // Incrementing currentSet on every exercise cell in the group makes the next round's logs
        // go to the next log slot; jumping back to the group's first cell moves each cell from set
        // 1 to set 2.
        val destinationCell = stateCells.getOrNull(i) ?: return

        if (!activeCell.isAmrap() && !destinationCell.isAmrap()) return

        if (destinationCell.woGroup == activeCell.woGroup) {
            // Only a jump onto the group's first cell counts a round; other moves inside the group
            // leave currentSet alone.
            val activeIndex = stateCells.indexOfFirst { it.woGroup == activeCell.woGroup }
            if (activeIndex != i) return

            stateCells.filterIsInstance<ExerciseCell>()
                .forEach { if (it.group == destinationCell.woGroup) it.currentSet++ }
        } else {
            lastAmrapCountTillFinish = -1
        }
    }

    fun jumpToUnfinishedExercise(saveCurrent: Boolean) {
        val unfinishedExIndex = unfinishedExerciseIndex()
        if (unfinishedExIndex > -1) {
            jumpToIndex(unfinishedExIndex, saveCurrent = saveCurrent)
        }
    }

    /**
     * Syncs first so exerciseLog reflects the latest logs. If a RestCell sits right before the
     * target, the jump lands on that rest. While the AMRAP cannot be exited, the last cell loops
     * to the group start and other cells move to the cell after cell, not after the active cell.
     */
    fun jumpToNextUnfinishedExerciseOf(cell: ExerciseCell, saveCurrent: Boolean): Job =
        viewModelScope.launch {
            val activeCell = activeCell ?: return@launch
            syncState()

            if (!activeCell.isAmrap() || canExitAmrap(activeCell.woGroup)) {
                val index = nextUnfinishedExerciseIndexOf(cell)
                if (index > -1) {
                    if (index - 1 > -1 && stateCells[index - 1] is RestCell) {
                        jumpToIndex(index - 1, saveCurrent = saveCurrent)
                    } else {
                        jumpToIndex(index, saveCurrent = saveCurrent)
                    }
                }
            } else {
                if (isLastInGroup(activeCell)) {
                    enterAmrap(activeCell, saveCurrent)
                } else {
                    jumpToIndex(stateCells.indexOf(cell) + 1, saveCurrent = saveCurrent)
                }
            }
        }

    /**
     * Looks up the matching card or footer in the last posted advance list; null before the first
     * post.
     */
    fun exCellToWorkoutLogCell(cell: BaseExCell): Cell? {
        val list = advanceModeCellsLiveData.value ?: return null
        return when (cell) {
            is ExerciseCell -> {
                list.firstOrNull { it is WorkoutUserRepCell && it.group == cell.woGroup && it.logKey() == cell.logKey() }
            }
            is RestCell -> {
                list.firstOrNull { it is WorkoutDetailCardFooterCell && it.key == cell.exKey }
            }
            else -> null
        }
    }

    /**
     * cell belongs to its own group, so first always finds a cell.
     */
    private fun enterAmrap(cell: BaseExCell, saveCurrent: Boolean) {
        val enterCell = stateCells.first {
            it.woGroup == cell.woGroup
        }
        jumpToIndex(stateCells.indexOf(enterCell), saveCurrent = saveCurrent)
    }

    /**
     * Non-AMRAP and non-EMOM groups can always be left. Otherwise the remaining AMRAP seconds must
     * be below the trainer threshold, 30 by default: 45 remaining blocks exit, 20 allows it, and
     * -1 (no countdown running) always allows it.
     */
    private fun canExitAmrap(group: WOGroup): Boolean {
        return if (group.type == WorkoutSetType.AMRAP.value || group.type == WorkoutSetType.EMOM.value) {
            val threshold =
                TrainerRepository.trainer?.trainer?.workoutConfig?.amrapThreshold ?: 30
            lastAmrapCountTillFinish < threshold
        } else {
            true
        }
    }

    private fun isLastInGroup(cell: BaseExCell) =
        stateCells.last { it.woGroup == cell.woGroup } == cell

    private fun isFirstInGroup(cell: BaseExCell) =
        stateCells.first { it.woGroup == cell.woGroup } == cell

    /**
     * Parses "remotePath:groupN"; only the first two parts are taken, so a repeat suffix is
     * ignored. N picks the Nth distinct group among those that contain a cell with that
     * remotePath.
     */
    private fun getExerciseCellByLog(key: String): ExerciseCell? {
        val (exKey, groupRepetation) = key.split(':')
        val groupIndex =
            groupRepetation.replace("group", "").toSafeInt(-1)
        if (groupIndex == -1) return null
        val list = stateCells.filterIsInstance<ExerciseCell>()
            .filter {
                it.exerciseWrap?.remotePath == exKey
            }
            .distinctBy { it.woGroup }

        return list.getOrNull(groupIndex) as? ExerciseCell
    }

    fun canJump(toCell: BaseExCell): Boolean {
        // Requires an active cell. Jumps touching an AMRAP group are limited: inside the group
        // only to the next cell or from the last cell back to the first; into another group only
        // to its first cell. Moves between non-AMRAP cells are always allowed.
        val activeCell = activeCell as BaseExCell
        return if (activeCell.isAmrap() || toCell.isAmrap()) {
            if (activeCell.isAmrap()) {
                if (toCell.isAmrap() && activeCell.woGroup == toCell.woGroup) {
                    //Allow jump only to next Amrap item.
                    (stateCells.indexOf(activeCell) + 1 == stateCells.indexOf(toCell))
                            || (isLastInGroup(activeCell) &&
                            isFirstInGroup(toCell))
                } else {
                    if (activeCell.woGroup == toCell.woGroup) {
                        true
                    } else {
                        isFirstInGroup(toCell)
                    }
                }
            } else {
                isFirstInGroup(toCell)
            }
        } else {
            true
        }
    }

    /**
     * Same ending as setCurrent past the last cell: unfinished exercises are reported instead of
     * completing.
     */
    fun validateAndComplete() {
        if (unfinishedExerciseIndex() != -1) {
            unfinishedExerciseLiveData.postValue(true)
        } else {
            markComplete()
            workoutFinishLiveData.postValue(true)
        }
    }

    private fun pausePrepTimer() {
        preDurationCounter?.cancel()
    }

    private fun resumePrepTimer() {
        // Advance mode never runs prep. Otherwise the prep counter is rebuilt from the remaining
        // seconds, and its ding is re-armed.
        if (advanceModePref) return

        preDurationCounter?.cancel()
        dingMap["preDuration"] = false
        preDurationCounter =
            PreDurationCounter(lastPreExerciseCountTillFinish * 1000L, 1000L)
        preDurationCounter?.start()
    }

    private fun pauseEmom() {
        emomCounter?.cancel()
    }

    /**
     * Resets to -1 so setCurrent can start a new EMOM countdown on the next cell or set.
     */
    private fun stopEmom() {
        lastEmomCountTillFinish = -1
        emomTimerLiveData.value = -1
        emomCounter?.cancel()
    }









    /**
     * Finalises the active cell before moving. For an exercise with saveAndClose, the log list is
     * padded to currentSet entries, unfinished entries take the current exercise id and name, the
     * currentSet entry is marked completed, the list is stored, and the completed total is
     * recomputed. Then sides reset, a per-exercise EMOM stops, and prep, duration and rest
     * counters are cancelled with their counts zeroed.
     */
    private fun closeCurrent(saveAndClose: Boolean) {
        dump("Closing Current Exercise")

        val total = totalActiveTimeElapsed
        val currentCell = activeCell
        chronometerUpdate.value = true
        currentCell?.let {
            if (it is ExerciseCell) {
                HubSpotManager.logHubSpotEvent("client_logged_exercise")
                it.endTime = System.currentTimeMillis()

                // hasCompletedThreshold returns true for every cell, so saving depends only on
                // saveAndClose and the local copy.
                if (hasCompletedThreshold(it)) {
                    val localCopy = WorkoutDayWiseRepository.localCopy
                    if (localCopy != null && saveAndClose) {
                        val thisKey = it.logKey()
                        val dayWise = localCopy.dayWise
                        if (dayWise.log == null) dayWise.log = HashMap()
                        val logItems = dayWise.log?.get(thisKey) ?: ArrayList()

                        // currentSet 3 with one existing entry adds two entries.
                        val difference = it.currentSet - logItems.size
                        for (i in 0 until difference) {
                            logItems.add(
                                WorkoutLog(ref_type = ExTracker.getLogTrackerKey(it.exMeta()))
                            )
                        }

                        logItems.filter { loop -> !loop.completed }.forEach { item ->
                            item.ref_type =
                                ExTracker.getLogTrackerKey(it.exMeta())
                            item.eid =
                                it.exWrap()?.id
                            item.name =
                                it.exWrap()?.exDetail?.nameLocalized
                        }

                        // After padding, slot currentSet - 1 exists for any currentSet of at least
                        // 1, so the stored list entry is the one marked completed.
                        val ifManualLog = if (it.currentSet - 1 in logItems.indices)
                            logItems[it.currentSet - 1]
                        else
                            WorkoutLog(ref_type = ExTracker.getLogTrackerKey(it.exMeta()))

                        ifManualLog.completed = true

                        ifManualLog.eid = it.exWrap()?.id
                        ifManualLog.name = it.exWrap()?.exDetail?.nameLocalized
                        if (isPrimaryDuration(it)) {
                            ifManualLog.value1 = (totalActiveTimeElapsed - total).toDouble()
                        }

                        dayWise.log?.put(thisKey, logItems)

                        // An AMRAP exercise counts once if any of its logs is completed
                        val total = dayWise.log?.map {
                            getExerciseCellByLog(it.key)?.let { c ->
                                if (isAmrap(c)) {
                                    if (c.collectiveLogs?.any { item -> item.completed } == true) 1 else 0
                                } else null
                            } ?: it.value.count { l -> l.completed }
                        }?.sumOf { s ->
                            s
                        } ?: 0

                        // Sums completed entries over every key: an AMRAP key counts at most 1 and
                        // other keys count each completed entry, so keys with [done, done] and an
                        // AMRAP key with any done entry give 3.
                        updateCompleted(total)

                        completeLater()
                    }
                }
                // A two-sided duration exercise that reached side 2 goes back to side 1, so
                // revisiting it starts from the first side.
                val side = it.exMeta().side ?: it.exWrap()?.exDetail?.side
                if (isPrimaryDuration(it)) {
                    if (it.perSideIndex == 2 && !side.isNullOrEmpty() && side != "none")
                        it.perSideIndex = 1
                }
            } else if (it is RestCell) {
                it.endTime = System.currentTimeMillis()
            }
        }
        if (currentCell != null) {
            if (isEmom(currentCell) && (getEmomType(currentCell) == EMOM_TYPE.PER_EX))
                stopEmom()
        }
        // This cleanup runs for any cell, including rest cells and unsaved exercises.
        durationTimerLiveData.value = null
        preDurationTimerLiveData.value = null
        startCueSpeechLiveData.value = null
        resetUtteranceLD()
        preDurationCounter?.cancel()
        durationCounter?.cancel()
        restCounter?.cancel()
        lastExerciseCountTillFinish = 0
        lastRestCountTillFinish = 0
    }

    private fun closeCurrentSet() {
        dump("Closing Current Set")
        stopEmom()
    }

    private fun closeCurrentGroup() {
        dump("Closing Current Group")
        stopEmom()
        stopAmrap()
    }

    /**
     * Publishes the index. Past the end it finishes or reports unfinished exercises. Otherwise it
     * reposts and starts the new cell's timers: a delayed rest counter, prep or duration for
     * duration exercises, an AMRAP countdown on entering a group, and an EMOM countdown when none
     * is running. The upcoming cell is posted last.
     */
    private fun setCurrent() {
        activeIndexLiveData.postValue(activeIndex)
        if (activeIndex >= stateCells.size) {
            if (unfinishedExerciseIndex() == -1) {
                markComplete()
                workoutFinishLiveData.postValue(true)
            } else {
                unfinishedExerciseLiveData.postValue(true)
            }
            return
        }
        postList()

        val currentCell = stateCells.getOrNull(activeIndex)
        currentCell?.let {
            // Prep runs only when prep time is on and the start delay is above 0.
            val doPreDurationCounter = prepTime && exerciseStartDelay > 0
            val isRest = (it is RestCell)
            if (isRest) {
                (it as RestCell).startTime = System.currentTimeMillis()
                restTimerLiveData.value = it.consideredDuration()
                lastRestCountTillFinish = it.consideredDuration()
                // The delayed start cancels prep and duration counters first, so only the rest
                // counter runs.
                Handler(Looper.getMainLooper()).postDelayed({
                    preDurationCounter?.cancel()
                    durationCounter?.cancel()
                    restCounter?.cancel()
                    restCounter = RestCounter(
                        lastRestCountTillFinish * 1000L,
                        1000
                    )
                    restCounter?.start()
                }, COUNTER_DELAY_IN_MILLIS)
            } else if (it is ExerciseCell) {
                it.startTime = System.currentTimeMillis()

                if (isPrimaryDuration(it)) {
                    lastExerciseCountTillFinish = it.getDuration()
                    if (doPreDurationCounter)
                        setPreDurationCounter()
                    else
                        setDurationCounter()
                }
                // The AMRAP countdown starts only on the group's first exercise and only when none
                // is in progress, so later rounds continue the same countdown. With speech
                // assistance on, it waits for utteranceState(false) to resume.
                if (isAmrap(it) && isFirstExerciseInGroup(it) && lastAmrapCountTillFinish == -1) {
                    lastAmrapCountTillFinish = it.getAmrapDuration()
                    amrapTimerLiveData.postValue(it.getAmrapDuration())
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!speechAssistance)
                            resumeAmrap()
                    }, COUNTER_DELAY_IN_MILLIS)
                }

            }

            // A per-exercise EMOM starts only on exercise cells; a per-set EMOM starts on any cell
            // once closeCurrentSet has reset it to -1.
            if (isEmom(it) && lastEmomCountTillFinish == -1) {
                if (!isRest && (getEmomType(it) == EMOM_TYPE.PER_EX)) {
                    emomTimerLiveData.postValue(it.getEmomDuration())
                    lastEmomCountTillFinish = it.getEmomDuration()
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!speechAssistance)
                            resumeEmom()
                    }, COUNTER_DELAY_IN_MILLIS)
                } else if (getEmomType(it) == EMOM_TYPE.PER_SET) {
                    emomTimerLiveData.postValue(it.getEmomDuration())
                    lastEmomCountTillFinish = it.getEmomDuration()
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!speechAssistance)
                            resumeEmom()
                    }, COUNTER_DELAY_IN_MILLIS)
                }
            }

        }
        upcomingCellLiveData.postValue(stateCells.getOrNull(upcomingIndex()))
    }

    /**
     * Advance mode never runs EMOM. Otherwise the counter is rebuilt from the remaining seconds
     * with its ding re-armed.
     */
    private fun resumeEmom() {
        if (advanceModePref) return
        emomCounter?.cancel()
        dingMap["emom"] = false
        emomCounter = EmomCounter(
            lastEmomCountTillFinish * 1000L,
            1000L
        )
        emomCounter?.start()
    }

    private fun pauseAmrap() {
        amrapCounter?.cancel()
    }

    private fun stopAmrap() {
        lastAmrapCountTillFinish = -1
        amrapTimerLiveData.value = -1
        amrapCounter?.cancel()
    }

    /**
     * Unlike resumeEmom, the AMRAP ding flag is not reset here.
     */
    private fun resumeAmrap() {
        if (advanceModePref) return
        amrapCounter?.cancel()
        amrapCounter = AmrapCounter(lastAmrapCountTillFinish * 1000L, 1000)
        amrapCounter?.start()
    }

    /**
     * Requires an active cell. On the last cell of an AMRAP group that cannot be exited yet, the
     * upcoming cell is the group's first; otherwise it is simply the next index.
     */
    private fun upcomingIndex(): Int {
        val currentCell = activeCell as BaseExCell
        if (isAmrap(currentCell)) {
            if (isLastInGroup(currentCell)) {
                if (!canExitAmrap(currentCell.woGroup)) {
                    return stateCells.indexOf(stateCells.first { c ->
                        c.woGroup == currentCell.woGroup
                    })
                }
            }
        }
        return activeIndex + 1
    }

    /**
     * Same cleanup as closeCurrent, but with no logging and the side always reset to 1; used when
     * the active exercise is swapped for an alternate.
     */
    private fun resetCurrent() {

        val currentCell = activeCell
        currentCell?.let {
            if (it is ExerciseCell)
                it.perSideIndex = 1
        }

        durationTimerLiveData.value = null
        preDurationTimerLiveData.value = null
        startCueSpeechLiveData.value = null
        resetUtteranceLD()
        preDurationCounter?.cancel()
        durationCounter?.cancel()
        restCounter?.cancel()
        lastExerciseCountTillFinish = 0
        lastRestCountTillFinish = 0
    }

    /**
     * Builds picker cells prefilled from the value logged for this set. Durations split into
     * minutes and seconds (125 gives 2 and 5); other values split into a whole part and decimal
     * digits. A zero secondary falls back to the tracker's default.
     */
    fun getTrackers(): Pair<ExerciseTrackerCell?, ExerciseTrackerCell?> {

        val activeCell = activeCell as? ExerciseCell ?: return null to null

        val exWrap = activeCell.exWrap()
        val exMeta = activeCell.exMeta()
        val id = exWrap?.id

        val primary = ExTracker.getExTrackerPrimary(app, exMeta)
        val secondary = ExTracker.getExTrackerSecondary(app, exMeta)

        val prevPrimaryValue = primary.getPrimaryValue(id, activeCell.currentSet, activeCell.logKey()) ?: 0.0
        val primaryValue = if(primary.trackerInputType is TrackerInputType.Duration) (prevPrimaryValue.toInt().div(60)) else prevPrimaryValue.toInt()
        val primarySubValue = if(primary.trackerInputType is TrackerInputType.Duration) (prevPrimaryValue.toInt().rem(60)) else prevPrimaryValue.roundedValueAfterDecimal()
        val prevSecondaryValue = secondary?.getSecondaryValue(id, activeCell.currentSet, activeCell.logKey())
            .ifZero { secondary?.defaultValue ?: 0.0 }

        var secondaryValue = if(secondary?.trackerInputType is TrackerInputType.Duration) (prevSecondaryValue.toInt().div(60)) else prevSecondaryValue.toInt()
        var secondarySubValue = if(secondary?.trackerInputType is TrackerInputType.Duration) (prevSecondaryValue.toInt().rem(60)) else prevSecondaryValue.roundedValueAfterDecimal()
        // For weight, a sub-value above 88 rolls over into the next whole value with sub-value 0.
        if (secondary is ExTracker.Weight) {
            if (secondarySubValue > 88) {
                secondaryValue++
                secondarySubValue = 0
            }
        }

        // A primary Duration tracker gets no picker. A primary value above the picker maximum
        // resets to the tracker default, while the secondary is clamped to its maximum.
        val prim = if (primary !is ExTracker.Duration) ExerciseTrackerCell(
            primary.id,
            primary.notation,
            primary.unit,
            primary.trackerInputType,
            primary.hasSubValue,
            primary.valueNumberInput,
            if (primary.valueNumberInput.max < primaryValue) primary.defaultValue.toInt() else primaryValue,
            primary.subValueNumberInput,
            primarySubValue
        ) else null

        val sec = if (secondary != null && secondary !is ExTracker.None) ExerciseTrackerCell(
            secondary.id,
            secondary.notation,
            secondary.unit,
            secondary.trackerInputType,
            secondary.hasSubValue,
            secondary.valueNumberInput,
            if (secondary.valueNumberInput.max < secondaryValue) secondary.valueNumberInput.max else secondaryValue,
            secondary.subValueNumberInput,
            secondarySubValue
        ) else null

        return prim to sec
    }

	/**
	 * Writes the picker values into the log entry for the current set, padding the list like
	 * closeCurrent, and does not mark the entry completed. Without a local day-wise copy nothing
	 * is stored.
	 */
	fun saveTrackers(trackerPrimaryCell: ExerciseTrackerCell?, trackerSecondaryCell: ExerciseTrackerCell?) {
		val cell = (activeCell as? ExerciseCell) ?: return
		val id = cell.exerciseWrap?.remotePath + ":group" + cell.groupIndex + if (cell.exerciseRepeatIndex > 0) (":" + cell.exerciseRepeatIndex) else ""
		val logs = WorkoutDayWiseRepository.localCopy?.dayWise?.apply {
			if (log == null) {
				log = HashMap()
			}
		}?.log
		val list = logs?.get(id) ?: ArrayList()
		val totalSets = if (cell.isAmrap()) cell.currentSet else cell.group.sets() ?: 0
		val diff = cell.currentSet - list.size
		for (i in 0 until diff) {
			list.add(WorkoutLog(ref_type = ExTracker.getLogTrackerKey(cell.exMeta())))
		}
		list.getOrNull(cell.currentSet - 1)?.apply {
			val primaryTracker = cell.exTrackerPrimary
			val primaryInputType = trackerPrimaryCell?.trackerInputType
			// Durations are stored in seconds: 2 minutes and 5 seconds give 125.0. Decimals are
			// rebuilt as a string with the input's separator, parsed, and passed through
			// toServerValue when the tracker has one.
			var primaryValue = if (trackerPrimaryCell != null && primaryInputType is TrackerInputType.Duration) {
				(trackerPrimaryCell.selectedValue * 60 + (trackerPrimaryCell.selectedSubValue ?: 0)).toDouble()
			} else if (trackerPrimaryCell != null && primaryInputType is TrackerInputType.Decimal) {
				val doubleString = "${trackerPrimaryCell.selectedValue}${primaryInputType.separator}${trackerPrimaryCell.selectedSubValue ?: 0}"
				primaryTracker.toServerValue?.invoke(doubleString.localeDouble()) ?: doubleString.localeDouble()
			} else {
				trackerPrimaryCell?.selectedValue?.toDouble() ?: 0.0
			}

			val secondaryTracker = cell.exTrackerSecondary
			val secondaryInputType = trackerSecondaryCell?.trackerInputType
			var secondaryValue = if (trackerSecondaryCell != null && secondaryInputType is TrackerInputType.Duration) {
				(trackerSecondaryCell.selectedValue * 60 + (trackerSecondaryCell.selectedSubValue ?: 0)).toDouble()
			} else if (trackerSecondaryCell != null && secondaryInputType is TrackerInputType.Decimal) {
				val doubleString = "${trackerSecondaryCell.selectedValue}${secondaryInputType.separator}${trackerSecondaryCell.selectedSubValue ?: 0}"
				secondaryTracker?.toServerValue?.invoke(doubleString.localeDouble()) ?: doubleString.localeDouble()
			} else {
				trackerSecondaryCell?.selectedValue?.toDouble() ?: 0.0
			}

			this.value1 = primaryValue
			this.value2 = secondaryValue
			this.ref_type = ExTracker.getLogTrackerKey(cell.exMeta())
			this.eid = cell.exWrap()?.id
			this.name = cell.exWrap()?.exDetail?.nameLocalized
			logs?.put(id, list)
		}
	}

	/**
	 * Integer percentage: 7 completed of 12 gives 58. exCount must not be 0.
	 */
	fun completedPercentage(): Int {
		return WorkoutDayWiseRepository.localCopy?.dayWise?.run {
			completed * 100 / exCount
		}?:0
	}

	/**
	 * Returns the index of the first exercise whose current-set log is not completed; for an AMRAP
	 * exercise it returns its group's first exercise instead. Relies on exerciseLog filled by
	 * syncState. -1 when every exercise is done.
	 */
	private fun unfinishedExerciseIndex(): Int {
		stateCells.filterIsInstance<ExerciseCell>().forEach {
			if (it.exerciseLog?.completed == true) {
				return@forEach
			} else if (it.isAmrap()) {
				return stateCells.indexOf(stateCells.first { itr -> itr is ExerciseCell && itr.group == it.group })
			}
			return stateCells.indexOf(it)
		}
		return -1
	}

	/**
	 * Scans the cells after cell for an exercise not yet completed, redirecting AMRAP hits to the
	 * group's first exercise; returns 0, the first cell, when none remains.
	 */
	private fun nextUnfinishedExerciseIndexOf(cell: ExerciseCell): Int {
		(stateCells.indexOf(cell) + 1).let {
			for(i in it .. stateCells.lastIndex) {
				val nextExercise = stateCells[i]
				if (nextExercise is ExerciseCell && nextExercise.exerciseLog?.completed != true) {
					return if (nextExercise.isAmrap()) {
						stateCells.indexOf(stateCells.first { it is ExerciseCell && it.group == nextExercise.group })
					} else {
						i
					}
				} else if (i == stateCells.lastIndex) {
					return 0
				}
			}
		}
		return 0
	}

	/**
	 * Completes without checking for unfinished exercises, unlike validateAndComplete.
	 */
	fun requestComplete() {
		markComplete()
		workoutFinishLiveData.postValue(true)
	}

	/**
	 * History is keyed "<exercise id>:<tracker key>"; notes come from the latest info copy when
	 * present, else from the cached entry.
	 */
	private fun getExerciseLogHistory(id: String, meta: ExerciseMeta, name: String): ExerciseHistoryCell? {
		val trackerId = id + ":" + ExTracker.getLogTrackerKey(meta)
		val exerciseInfo = AppInfoRepository.cachedExerciseInfoCopy?.data?.get(trackerId) ?: return null
		val notes = AppInfoRepository.latestExerciseInfoCopy?.data?.get(trackerId)?.notes ?: exerciseInfo.notes
		return ExerciseHistoryCell(trackerId, name, exerciseInfo, notes)
	}

	fun getExerciseLogHistory(): ExerciseHistoryCell? {
		val cell = (activeCell as? ExerciseCell) ?: return null
		// A missing exercise id becomes the string "null", which finds no history; a missing name
		// shows "--".
		return getExerciseLogHistory(cell.exerciseWrap?.id.toString(), cell.exMeta(), cell.exerciseWrap?.exDetail?.nameLocalized?.trim()?.toString()?:"--")
	}

	/**
	 * nextExerciseCell includes the active cell, so on an exercise this returns the active
	 * exercise's history.
	 */
	fun getNextExerciseLogHistory(): ExerciseHistoryCell? {
		val cell = (nextExerciseCell as? ExerciseCell) ?: return null
		return getExerciseLogHistory(cell.exerciseWrap?.id.toString(), cell.exMeta(), cell.exerciseWrap?.exDetail?.nameLocalized?.trim()?.toString()?:"--")
	}

	fun getExerciseHistory(cellIndex: Int): ExerciseHistoryCell? {
		val cell = (stateCells.getOrNull(cellIndex) as? ExerciseCell) ?: return null
		return getExerciseLogHistory(cell.exerciseWrap?.id.toString(), cell.exMeta(), cell.exerciseWrap?.exDetail?.nameLocalized?.trim()?.toString()?:"--")
	}

	/**
	 * With speech assistance, only cue 1 is posted and the countdown waits for a call to
	 * startPreDurationCounter; without it, the countdown starts after the short delay.
	 */
	private fun setPreDurationCounter() {
		lastPreExerciseCountTillFinish = exerciseStartDelay
		preDurationTimerLiveData.value = lastPreExerciseCountTillFinish
		isPreDurationComplete = false
		if (speechAssistance) {
			dump("startCueSpeechLiveData : pre duration start")
			startCueSpeechLiveData.value = 1
		}
		else {
			startPreDurationCounter()
		}
	}

	fun startPreDurationCounter() {
		Handler(Looper.getMainLooper()).postDelayed({
			if(!advanceModePref){
				startCueSpeechLiveData.value = null
				dump("startCueSpeechLiveData : pre duration end")
				resumePrepTimer()
			}
		}, COUNTER_DELAY_IN_MILLIS)
	}

	/**
	 * Posts the full duration and clears the prep count. For a first start it updates the
	 * chronometer and resumes a paused EMOM or AMRAP, which the prep ticks paused. With speech
	 * assistance, cue 2 marks a side switch and cue 1 a plain start; after a prep the countdown
	 * starts with no cue.
	 */
	private fun setDurationCounter(switchSides: Boolean = false) {
		durationTimerLiveData.value = lastExerciseCountTillFinish
		lastPreExerciseCountTillFinish = 0
		if (!switchSides) {
			chronometerUpdate.value = true
			if(lastEmomCountTillFinish != -1) {
				resumeEmom()
			} else if (lastAmrapCountTillFinish != -1) {
				resumeAmrap()
			}
		}
		durationCounter?.cancel()
		if (speechAssistance) {
			dump("startCueSpeechLiveData : duration start")
			when {
				switchSides -> {
					startCueSpeechLiveData.value = 2
				}
				prepTime && exerciseStartDelay > 0 -> {
					startDurationCounter()
				}
				else -> {
					startCueSpeechLiveData.value = 1
				}
			}
		}
		else startDurationCounter()
	}

	/**
	 * Re-arms the duration ding and builds the counter from lastExerciseCountTillFinish after the
	 * delay; in advance mode only the speech cue is cleared.
	 */
	fun startDurationCounter() {
		dingMap["duration"] = false
		Handler(Looper.getMainLooper()).postDelayed({
			startCueSpeechLiveData.value = null
			dump("startCueSpeechLiveData : duration end")
			if(!advanceModePref) {
				durationCounter?.cancel()
				durationCounter = DurationCounter(lastExerciseCountTillFinish * 1000L, 1000L)
				durationCounter?.start()
			}
		}, COUNTER_DELAY_IN_MILLIS)
	}

	/**
	 * Speech pauses the running EMOM countdown, or the AMRAP one when no EMOM is running, and
	 * resumes it when speech ends; null is ignored.
	 */
	fun utteranceState(isSpeaking: Boolean?) {
		if (isSpeaking == null) return
		if (lastEmomCountTillFinish != -1) {
			if (isSpeaking)
				pauseEmom()
			else
				resumeEmom()
		} else if (lastAmrapCountTillFinish != -1) {
			if (isSpeaking)
				pauseAmrap()
			else
				resumeAmrap()
		}
	}

	/**
	 * For timed cells, pauses right away only when the countdown has already reached 0; otherwise
	 * the counter keeps running and its onFinish pauses because isAppInBackground is set. Other
	 * cells start a PauseCounter for the trainer's exerciseThreshold seconds when above 2, else 90
	 * * 60 = 5400 seconds.
	 */
	fun requestDelayedPause() {
		isAppInBackground = true
		val active = activeCell
		when {
			active is ExerciseCell && active.isPrimaryDuration() || active is RestCell -> {
				if (active is ExerciseCell && lastExerciseCountTillFinish == 0 || active is RestCell && lastRestCountTillFinish == 0) {
					cancelDelayedPause()
					requestPause()
				}
			}
			else -> {
				pauseCounter?.cancel()
				val interval = TrainerRepository.trainer?.trainer?.workoutConfig?.exerciseThreshold.let {
					if (it != null && it > 2) it else 90 * 60
				}
				pauseCounter = PauseCounter(interval * 1000L, 1000)
				pauseCounter?.start()
			}
		}
	}

	fun cancelDelayedPause() {
		isAppInBackground = false
		pauseCounter?.cancel()
	}

	fun showPausedState() = chronometerPauseListener.value == true

	fun showThumbnail() = TrainerRepository.trainer?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true

    //chromecast












    private fun pauseCounters() {
        // Counters are cancelled without clearing their remaining counts, so resumeCounters can
        // rebuild them from where they stopped.
        if (activeIndex >= stateCells.size)return
        val currentCell = stateCells[activeIndex]
        if (currentCell is RestCell) {
            restCounter?.cancel()
        }
        if (currentCell is ExerciseCell && currentCell.isPrimaryDuration()) {
            startCueSpeechLiveData.value = null
            resetUtteranceLD()
            preDurationCounter?.cancel()
            durationCounter?.cancel()
        }

        pauseAmrap()
        pauseEmom()
    }

    /**
     * Rebuilds the active cell's counters from their remaining seconds: rest, then prep if any
     * prep remains, otherwise duration, plus AMRAP and EMOM.
     */
    private fun resumeCounters() {
        if (activeIndex >= stateCells.size)return
        val currentCell = stateCells[activeIndex]
        if (currentCell is RestCell) {
            preDurationCounter?.cancel()
            durationCounter?.cancel()
            restCounter?.cancel()
            restCounter = RestCounter(lastRestCountTillFinish * 1000L, 1000)
            restCounter?.start()
        }
        if (currentCell is ExerciseCell) {
            if (currentCell.isPrimaryDuration()) {
                if (lastPreExerciseCountTillFinish > 0)
                    startPreDurationCounter()
                else if (lastExerciseCountTillFinish > 0)
                    startDurationCounter()
            }
            if (currentCell.isAmrap()) {
                resumeAmrap()
            }
            if (isEmom(currentCell) && lastEmomCountTillFinish > 0) {
                resumeEmom()
            }
        }
    }

    /**
     * An info-only pause does nothing on a rest cell and keeps the chronometer running.
     */
    fun requestPause(onlyExercise: Boolean = false) {
        isInfoShown = onlyExercise
        if (onlyExercise && activeCell is RestCell)
            return
        pauseCounters()
        pauseListener.postValue(true)
        if (!onlyExercise) {
            chronometerPauseListener.postValue(true)
        }
    }

    fun requestResume() {
        isInfoShown = false
        // In advance mode, a workout with cells only resumes the chronometer; counters and the
        // pause listener are left as they are.
        if (workout?.isSingleVideo == true || !advanceModePref) {
            resumeCounters()
            pauseListener.postValue(false)
        }
        chronometerPauseListener.postValue(false)
    }

    /**
     * Only when rep/weight logging is on. Setting endTime is a side effect of the check. A
     * duration exercise can log only after prep and on its last side, and only if it has a
     * secondary tracker; other exercises can always log.
     */
    fun canLog(): Boolean {
        if (logRepWeight) {
            val cell = activeCell as? ExerciseCell ?: return false
            cell.endTime = System.currentTimeMillis()
            if (!hasCompletedThreshold(cell))
                return false
            if (cell.isPrimaryDuration() && (!isPreDurationComplete || cell.perSideIndex == 1))
                return false
            return (!cell.isPrimaryDuration() || cell.exTrackerSecondary != null)
        }
        return false
    }

    fun setActiveTimeElapsed(secs: Int) {
        this.totalActiveTimeElapsed = secs
    }

    //chromecast



    fun setPlayerTarget(target: VideoPlayerTarget) {
        this.mPlayerTarget = target
        mPlayerTargetLive.postValue(target)
    }

    fun getPlayerTarget() = this.mPlayerTarget

    fun setCastStatus(status: ChromeCastStatus, session: String) {
        mCastStatus = status
        mCastSessionId = session
        mCastStatusLive.postValue(Event(status))
    }

    fun getWorkoutPlaceholder() = workout?.thumbnail

    /**
     * Plain video is always supported; Vimeo is added only when the trainer's features enable it.
     */
    fun getCastSupportedTypes(): List<String> {
        val data = mutableListOf(MediaEnums.VIDEO.value)
        TrainerRepository.trainer?.trainer?.features?.run {
            if (vimeo == true) data.add(MediaEnums.VIMEO.value)
        }
        return data
    }

    /**
     * Returns an empty string when the matching stream was never prepared.
     */
    suspend fun getChromecastPlayableVideo(): String {
        if (isBGMusicEnabled) {
           return firstCastStreamMedia?.getResolvedUrl() ?: ""
        }
        return secondCastStreamMedia?.getResolvedUrl() ?: ""
    }

    /**
     * Resolves the first media url, then the background-off url when present, and passes both to
     * resolveUrls. With no first media, only the background-off media is resolved and passed as
     * the second. Returns null when the workout has neither.
     */
    fun initStreams(workout: Workout): Unit? =
        workout.media?.getOrNull(0)?.let {
            val secondMedia = workout.mediaBGOff
            it.resolveUrlWorkout { firstResolved, firstUrl ->
                if (secondMedia != null) {
                    secondMedia.resolveUrlWorkout { secondResolved, secondUrl ->
                        resolveUrls(this, it, secondMedia, ResolvedMediaModel(firstResolved, firstUrl),
                            ResolvedMediaModel(secondResolved, secondUrl))
                    }
                } else {
                    resolveUrls(this, it, null, ResolvedMediaModel(firstResolved, firstUrl), null)
                }
            }
        }
            ?: workout.mediaBGOff?.let {
                it.resolveUrlWorkout { t, media ->
                    resolveUrls(this, null, it, null, ResolvedMediaModel(t, media))
                }
            }


    fun getAlternateExercises(exCell: ExerciseCell, alternates: (List<WorkoutDetailCardExerciseCell>) -> Unit) {
        launch(Dispatchers.Main) {
            alternates(fetchAlternates(exCell))
        }
    }

    /**
     * Stores the alternate list on the cell before mapping it. Each alternate needs a refPath;
     * showSelected marks the one matching the cell's selectedAlternate.
     */
    private suspend fun fetchAlternates(exCell: ExerciseCell): List<WorkoutDetailCardExerciseCell> {
        val altList = ExerciseRepository.getAltExList(exCell.exercise)
        exCell.alternateExerciseList = altList
        return altList.map { altData ->
            val primaryValue = ExTracker.getExTrackerPrimary(app, altData.exMeta).groupDisplayValue()
            val secondaryValue = ExTracker.getExTrackerSecondary(app, altData.exMeta)?.groupDisplayValue()
            WorkoutDetailCardExerciseCell(
                imageUrl = altData.exWrap.exDetail.thumbnail,
                title = altData.exWrap.exDetail.nameLocalized,
                trackingData = primaryValue.first,
                trackingData2 = primaryValue.second,
                trackingData3 = secondaryValue?.first,
                trackingData4 = secondaryValue?.second,
                tutorialText = if (altData.exMeta.side == "none") "" else altData.exMeta.side ?: altData.exWrap.exDetail.side,
                refPath = altData.exMeta.refPath!!,
                groupIndex = exCell.groupIndex,
                exerciseIndex = exCell.exerciseIndex,
                showBottomBar = false,
                showTopBar = false,
                showAlts = false,
                false,
                label = "",
                showSelected = exCell.selectedAlternate == altData,
                showInfo = false,
                altExData = altData
            )
        }
    }

    /**
     * On a rest cell the switch applies to the next cell when it is an exercise. Playback is
     * resumed in every case.
     */
    fun switchToAlternate(exRef: String) {
        activeCell?.let { item ->
            if (item is ExerciseCell) {
                switchToAlt(this,exRef,item)
            } else if (item is RestCell) {
                stateCells.getOrNull(activeIndex + 1)?.let {
                    if (it is ExerciseCell) {
                        switchToAlt(this,exRef,it)
                    }
                }
            }
        }
        requestResume()
    }



    fun onConnectedToNetwork() {
        mConnectionLive.postValue(Event(isConnected()))
    }

    fun onDisconnectedFromNetwork() {
        mConnectionLive.postValue(Event(isConnected()))
    }

    //web video cast
    fun isWebVideCastEnabled(): Boolean {
        return TrainerRepository.trainer?.trainer?.workoutConfig?.wvc == true
    }


    //rd
    fun isRDPlaybackSupported(): Boolean {
        // Remote desktop playback is supported only when rd_playback is set and web video cast is
        // not enabled; isRDPlaybackEnabled checks rd_playback alone.
        return (TrainerRepository.trainer?.trainer?.features?.rd_playback.isNullOrBlank().not()
                && TrainerRepository.trainer?.trainer?.workoutConfig?.wvc != true)
    }

    fun isRDPlaybackEnabled(): Boolean {
        return (TrainerRepository.trainer?.trainer?.features?.rd_playback.isNullOrBlank().not())
    }

    /**
     * Registers the callback before starting, so it is in place for the session's first updates;
     * the title falls back to an empty string.
     */
    override fun startRemotePlayback(id: String, url: String, seekPos: Long, rdCallback: IRDPlayerCallback): LiveData<PlaybackSessionWrap?>?  {
        registerCallback(rdCallback)
        return startRemotePlaybackSession(PlaybackSessionWrap.make(id, workout?.nameLocalized ?: "", url, seekPos))
    }

    override fun isRDRunning(): Boolean {
        return isRDPlaybackRunning()
    }

    /**
     * These flags are set to true for the view to act on; resetPlaybackObservers sets all three
     * back to false.
     */
    fun requestDesktopPlayback() {
        requestRemotePlaybackLiveData.value = true
    }

    fun requestChromecastPlayback() {
        requestChromecastLiveData.value = true
    }

    fun requestWebVideoCast() {
        requestWebVideoCastLiveData.value = true
    }


    companion object {
        // Uses a single stream when only one url is resolved or the first one is a YouTube or GIF source;
        // otherwise both streams are prepared.
        private fun resolveUrls(
            model: LiveWorkoutViewModel,
            firstMedia: Media?,
            secondMedia: Media?,
            firstResolved: ResolvedMediaModel?,
            secondResolved: ResolvedMediaModel?
        ) {
            when {
                // Both urls resolved: a YouTube or GIF first url falls back to a single stream,
                // anything else prepares both cast streams and posts both as multiple streams.
                firstResolved?.tokenizedUrl.isNullOrEmpty().not() && secondResolved?.tokenizedUrl.isNullOrEmpty().not() -> {
                    if (!(firstResolved?.tokenizedUrl?.contains(MediaEnums.YOUTUBE.value) == true) &&
                            !(firstResolved?.tokenizedUrl?.endsWith(".gif") == true)
                    ) {
                        // Both cast media are set before the pair is posted, so an observer
                        // reacting to multipleStreamLiveData already finds them.
                        model.launch {
                            model.firstCastStreamMedia = ChromecastPlayableVideo(firstMedia, firstResolved?.tokenizedUrl)
                            model.secondCastStreamMedia = ChromecastPlayableVideo(secondMedia, secondResolved?.tokenizedUrl)
                            model.multipleStreamLiveData.postValue(Pair(firstResolved!!, secondResolved!!))
                        }
                    } else {
                        model.singleStreamLiveData.postValue(firstResolved)
                        model.firstCastStreamMedia = ChromecastPlayableVideo(firstMedia, firstResolved?.tokenizedUrl)
                    }
                }
                // Only the first url resolved: it is posted as the single stream and cast.
                firstResolved?.tokenizedUrl.isNullOrEmpty().not() -> {
                    model.singleStreamLiveData.postValue(firstResolved)
                    model.firstCastStreamMedia = ChromecastPlayableVideo(firstMedia, firstResolved?.tokenizedUrl ?: "")
                }

                // Only the second url resolved: it is posted as the single stream and stored in
                // firstCastStreamMedia, wrapped with firstMedia.
                secondResolved?.tokenizedUrl.isNullOrEmpty().not() -> {
                    model.singleStreamLiveData.postValue(secondResolved)
                    model.firstCastStreamMedia = ChromecastPlayableVideo(firstMedia, secondResolved?.tokenizedUrl ?: "")
                }
            }
        }

        /**
         * Switches every not yet complete copy of the exercise in the same group, across all
         * circuits, then the given cell. It then clears timers and reruns setCurrent on the same
         * index, so the active cell restarts with the alternate's data.
         */
        private fun switchToAlt(model: LiveWorkoutViewModel, exRef: String, cell: ExerciseCell) {
            model.stateCells.filterIsInstance<ExerciseCell>()
                    .filter { other -> other.groupIndex == cell.groupIndex && other.exercise.refPath == cell.exercise.refPath && !other.isComplete }
                    .forEach {
                        it.switchAlt(exRef)
                    }

            cell.switchAlt(exRef)
            model.resetCurrent()
            model.setCurrent()
            model.exerciseReloadLiveData.value = cell
        }
    }

    fun resetPlaybackObservers() {
        requestRemotePlaybackLiveData.value = false
        requestChromecastLiveData.value = false
        requestWebVideoCastLiveData.value = false
    }

    fun requestExerciseGraph(index: Int) {
        requestExerciseGraphLiveData.value = index
    }

    /**
     * For a non-exercise cell it falls back to nextExerciseCell, which searches from activeIndex,
     * not from index. Weighted rep exercises use the weight key; others use their primary tracker
     * id. Each record set is filtered on its value fields through ifZero, keeping entries whose
     * result is not zero.
     */
    fun getDateToExMax(index: Int): Map<String, ExerciseMax>? {
        if (index < 0) return null
        val exCell = stateCells[index].let {
            if (it is ExerciseCell) it else nextExerciseCell
        } as? ExerciseCell ?: return null
        val remotePath = exCell.exerciseWrap?.remotePath ?: return null
        val exMaxId = when (exCell.exercise.ref_type) {
            ExerciseType.REPS_W_WEIGHT.value -> ExerciseTypeKeys.WEIGHT.value
            else -> exCell.exTrackerPrimary.id
        }

        // A blank user id is treated as missing.
        val maxId = appPreference.getUserId()?.ifBlank { null } ?: return null
        val exMax = Repo.get<IFDAggregateExerciseRepo>().getAggregateExerciseWrap(maxId)?.state?.map?.get(remotePath) ?: return null

        return when (exMaxId) {
            ExerciseTypeKeys.REPS.value -> exMax.reps?.filter { entry -> entry.value.value1.ifZero { entry.value.value2 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.WEIGHT.value -> exMax.repsAndWeight?.filter { entry -> entry.value.value2.ifZero { entry.value.value1 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.DURATION.value -> exMax.duration?.filter { entry -> entry.value.value1.ifZero { entry.value.value2 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.DISTANCE.value -> exMax.distance?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            ExerciseTypeKeys.METERS.value -> exMax.meters?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            ExerciseTypeKeys.CALS.value -> exMax.cals?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            else -> null
        }?.mapValues { it.value.toLegacyExMax() }
    }

    /**
     * Builds a progression with start at the smallest date key and end at the largest; with a
     * single date, end is null. Keys are sorted as strings.
     */
    fun getExerciseProgression(index: Int): ProgressionExerciseCell? {
        val exCell = stateCells[index].let {
            if (it is ExerciseCell) it else nextExerciseCell
        } as? ExerciseCell ?: return null
        val remotePath = exCell.exerciseWrap?.remotePath ?: return null
        val exMaxId = when (exCell.exercise.ref_type) {
            ExerciseType.REPS_W_WEIGHT.value -> ExerciseTypeKeys.WEIGHT.value
            else -> exCell.exTrackerPrimary.id
        }
        val name = exCell.exerciseWrap?.exDetail?.nameLocalized ?: "N/A"

        val maxId = appPreference.getUserId()?.ifBlank { null } ?: return null
        val exMaxProgressions = Repo.get<IFDAggregateExerciseRepo>().getAggregateExerciseWrap(maxId)?.state?.map?.get(remotePath) ?: return null

        val dateToExMaxPair: Map<String, ExerciseMax> = when (exMaxId) {
            ExerciseTypeKeys.REPS.value -> exMaxProgressions.reps?.filter { entry -> entry.value.value1.ifZero { entry.value.value2 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.WEIGHT.value -> exMaxProgressions.repsAndWeight?.filter { entry -> entry.value.value2.ifZero { entry.value.value1 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.DURATION.value -> exMaxProgressions.duration?.filter { entry -> entry.value.value1.ifZero { entry.value.value2 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.DISTANCE.value -> exMaxProgressions.distance?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            ExerciseTypeKeys.METERS.value -> exMaxProgressions.meters?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            ExerciseTypeKeys.CALS.value -> exMaxProgressions.cals?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            else -> null
        }?.mapValues { it.value.toLegacyExMax() } ?: return null

        val exMaxProgression = HashMap<String, ProgressionExerciseValueModel>()
        val sortedDates = dateToExMaxPair.keys.toList().sortedBy { it }
        if (sortedDates.isEmpty()) return null
        // A second point is only given when there is more than one logged date
        val hasRange = sortedDates.size > 1
        val firstDate = sortedDates.first()
        val start = Pair(firstDate, dateToExMaxPair[firstDate])
        val end = if (hasRange) {
            val lastDate = sortedDates.last()
            Pair(lastDate, dateToExMaxPair[lastDate])
        } else null
        exMaxProgression[exMaxId] = ProgressionExerciseValueModel(start, end)
        if (exMaxProgression.isEmpty()) return null

        return ProgressionExerciseCell(
            ProgressionExerciseModel(
                remotePath = remotePath,
                exTitleRef = name,
                primaryMaxId = exMaxId,
                exMaxProgression = exMaxProgression,
                bookmark = exMaxProgressions.bookmark?.get(ExerciseTypeKeys.getLogKeyFor(exMaxId)) ?: false
            )
        )
    }

    /**
     * Returns true for every cell, so canLog and closeCurrent never stop on this check.
     */
    private fun hasCompletedThreshold(cell : ExerciseCell): Boolean = true

    private fun syncLogs(
        cell: ExerciseCell,
        localCopy: WorkoutDayWiseWrap
    ) {

    }

    /**
     * The ding fires once 2 or fewer seconds remain.
     */
    private fun aboutToFinishOffset(): Int {
        return 2
    }


    /**
     * Each tick pauses EMOM and AMRAP so they do not count down during prep. Remaining time is
     * rounded to whole seconds, so 4600 ms shows 5.
     */
    inner class PreDurationCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        /**
         * One second after finishing, it pauses when in the background or showing info; otherwise,
         * with auto-scroll on, jumpToNext sees prep as unfinished and starts the duration
         * countdown.
         */
        override fun onFinish() {
            lastPreExerciseCountTillFinish = 0

            preDurationTimerLiveData.value = 0
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : pre duration finished")

                if (isAppInBackground == true || isInfoShown) {
                    preDurationCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled)
                    jumpToNext(saveCurrent = true)
            }, 1000)
        }

        override fun onTick(millisUntilFinished: Long) {
            pauseEmom()
            pauseAmrap()


            isPreDurationComplete = false
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()
            lastPreExerciseCountTillFinish = secondsToFinish
            preDurationTimerLiveData.value = secondsToFinish


            // about to finish
            if (lastPreExerciseCountTillFinish <= aboutToFinishOffset() && dingMap["preDuration"] != true) {
                if (exerciseDing) {
                    dingMap["preDuration"] = true
                    countDownAboutToFinish.value = true
                }
            }
        }
    }

    inner class RestCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        /**
         * One second after finishing, it pauses when in the background or showing info, or
         * advances to the next cell when auto-scroll is on.
         */
        override fun onFinish() {
            lastRestCountTillFinish = 0

            restTimerLiveData.value = 0
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : rest finished")

                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled)
                    jumpToNext(saveCurrent = true)
            }, 1000)
        }

        override fun onTick(millisUntilFinished: Long) {
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()
            lastRestCountTillFinish = secondsToFinish
            restTimerLiveData.value = secondsToFinish

            // about to finish
            if (lastRestCountTillFinish <= aboutToFinishOffset() && dingMap["rest"] != true) {
                if (exerciseDing) {
                    dingMap["rest"] = true
                    countDownAboutToFinish.postValue(true)
                }
            }
        }
    }

    inner class DurationCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        /**
         * With auto-scroll on, it goes through goToNext, which may show the logger. On side 1
         * canLog is false, so jumpToNext starts side 2. A per-exercise EMOM waits until its
         * countdown reaches 0; a per-set EMOM holds only the set's last exercise while EMOM time
         * remains.
         */
        override fun onFinish() {
            lastExerciseCountTillFinish = 0
            durationTimerLiveData.value = 0
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : duration finished")
                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    durationCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled) {

                    val exerciseCell = activeCell as? ExerciseCell

                    exerciseCell?.let {
                        if (exerciseCell.perSideIndex == 1) {
                            goToNext()
                        } else if (!isEmom(exerciseCell)) {
                            goToNext()
                        } else {
                            val totalCount = exerciseCell.woGroup.exerciseMetaList?.size ?: 0
                            if (getEmomType(exerciseCell) == EMOM_TYPE.PER_EX && lastEmomCountTillFinish == 0)
                                goToNext()
                            else if (getEmomType(exerciseCell) == EMOM_TYPE.PER_SET) {
                                if (exerciseCell.exerciseIndex == (totalCount - 1)) {
                                    if (lastEmomCountTillFinish > 0) return@let
                                    goToNext()
                                } else {
                                    goToNext()
                                }
                            }
                        }
                    }
                }
            }, 1000)
        }

        override fun onTick(millisUntilFinished: Long) {
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()

            lastExerciseCountTillFinish = secondsToFinish
            durationTimerLiveData.value = secondsToFinish

            // about to finish
            if (lastExerciseCountTillFinish <= aboutToFinishOffset() && dingMap["duration"] != true) {
                if (exerciseDing) {
                    dingMap["duration"] = true
                    countDownAboutToFinish.value = true
                }
            }
        }
    }

    /**
     * Each tick keeps isAppInBackground set; when time runs out, delayedPauseLiveData tells the
     * view to pause.
     */
    inner class PauseCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        override fun onTick(millisUntilFinished: Long) {
            isAppInBackground = true
        }

        override fun onFinish() {
            isAppInBackground = true
            delayedPauseLiveData.postValue(true)
        }

    }


    inner class AmrapCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        /**
         * Reaching 0 makes canExitAmrap true for the group, but does not move to another cell.
         */
        override fun onFinish() {
            lastAmrapCountTillFinish = 0
            amrapTimerLiveData.value = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()
            lastAmrapCountTillFinish = secondsToFinish
            amrapTimerLiveData.value = secondsToFinish
        }
    }

    inner class EmomCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        /**
         * With auto-scroll on, it moves on when a duration exercise has finished its countdown or
         * the EMOM is per-exercise.
         */
        override fun onFinish() {
            lastEmomCountTillFinish = 0

            emomTimerLiveData.value = 0
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled) {
                    val exerciseCell = activeCell as? ExerciseCell
                    exerciseCell?.let {
                        if (isPrimaryDuration(exerciseCell) && lastExerciseCountTillFinish == 0 || getEmomType(
                                exerciseCell
                            ) == EMOM_TYPE.PER_EX
                        )
                            goToNext()
                    }
                    val rest = activeCell as? RestCell
                }
            }, 1000)
        }

        override fun onTick(millisUntilFinished: Long) {
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()
            lastEmomCountTillFinish = secondsToFinish
            emomTimerLiveData.value = secondsToFinish
            if (lastEmomCountTillFinish <= aboutToFinishOffset() && dingMap["emom"] != true) {
                if (exerciseDing) {
                    dingMap["emom"] = true
                    countDownAboutToFinish.postValue(true)
                }
            }
        }
    }

    /**
     * Builds the view model with the application and preference, since its constructor takes both.
     */
    class PrefViewModelFactory(
        private val mApplication: Application,
        private val appPreference: AppPreference
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LiveWorkoutViewModel(mApplication, appPreference) as T
        }
    }
}
