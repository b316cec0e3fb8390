/*
 * Turns a workout, the detail of each exercise it references and the day-wise progress record for
 * the chosen day into display cells, a progress percentage, call-to-action text and bookmark
 * state. setWorkoutBundle must run first, since dayId, workoutId, source and similar accessors
 * read the lateinit bundle. setUp leads to fetchDayWise, and populateWorkout adds one
 * MediatorLiveData source per distinct exercise reference, raising sourceCount. Each arrival calls
 * requestList, which rebuilds the shared cell lists under a mutex once answered sources equal
 * sourceCount. Other methods sync tracker values into the local day-wise copy, resolve Vimeo
 * links, toggle bookmarks and compute download status.
 */
package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.cell.homeActivity.getChallengeMetaList
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.workout.CardioCardDetailCell
import com.seltafen.fitness.modules.workout.CardioCardFooterCell
import com.seltafen.fitness.modules.workout.CardioCardHeaderCell
import com.seltafen.fitness.modules.workout.CardioCardHeartRateCell
import com.seltafen.fitness.modules.workout.CardioDurationCell
import com.seltafen.fitness.modules.workout.CardioHeaderCell
import com.seltafen.fitness.modules.workout.CardioType
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.ExerciseDetailData
import com.seltafen.fitness.modules.workout.ExerciseInstructionCell
import com.seltafen.fitness.modules.workout.ManualWorkoutHeaderCell
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.modules.workout.WorkoutDataSource
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailSegmentHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutIntensityType
import com.seltafen.fitness.modules.workout.WorkoutStatsCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.DownloadFileEvent
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.floatRoundTo
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.roundTo
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.utils.TimeUnits
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.extension.convertISODate
import com.seltafen.repository.api.FitbuddVimeoApi
import com.seltafen.repository.components.BaseAggregateWrap
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.WorkoutAggregateWrap
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.components.WorkoutWrap
import com.seltafen.repository.components.deepCopy
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.core.WorkoutRepository
import com.seltafen.repository.data.AdjustmentTuple
import com.seltafen.repository.data.ExerciseDetail
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.data.FitBitInfo
import com.seltafen.repository.data.GroupAdjustment
import com.seltafen.repository.data.MediaModel
import com.seltafen.repository.data.SetAdjustmentMap
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.WoGroupSegment
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutFitnessData
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.data.duration
import com.seltafen.repository.data.findLiveClass
import com.seltafen.repository.data.hasEmptyValue
import com.seltafen.repository.db.dao.DwExerciseDao
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwExercise
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise
import com.seltafen.repository.model.fitbit.FitBitActivityLogResponse
import com.seltafen.repository.model.fitbit.FitBitRefreshUserTokenRequest
import com.seltafen.repository.model.fitbit.FitBitUserTokenResponse
import com.seltafen.repository.model.misc.DownloadVideoRequest
import com.seltafen.repository.model.misc.MediaResponse
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.util.ConnectionUpdate
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await

// Holds the workout live data sources, the workout observer, the lazily built
// lists and maps, and the accessors that read and write the passable bundle
// and workout state.
class WorkoutDetailViewModel(val videoApi: FitbuddVimeoApi,
                             val app: Application,
                             private val appPreference: AppPreference,
                             private val dwWorkoutDao: DwWorkoutDao,
                             private val dwExerciseDao: DwExerciseDao
                             ) : BaseScopeViewModel(app) {

    /**
     * Set to true when the progress fetch or a Vimeo lookup starts, and to false when a Vimeo link
     * is resolved or the download-URL request fails.
     */
    var loading = MutableLiveData<Event<Boolean>>()
    /**
     * Only written through setWorkoutStarted, which uses postValue, so it may be called from a
     * background thread.
     */
    var workoutStarted = MutableLiveData<Boolean>()
    /**
     * Receives the button label computed at the end of every requestList run; manual workouts get
     * an empty string because no branch assigns them a label.
     */
    val workoutCTATextLd = MutableLiveData<String>()
    /**
     * True once currentProgressPercentage reaches 100, posted together with the button label.
     */
    val workoutCompletedLd = MutableLiveData<Boolean>()
    /**
     * null tells observers to hide the bookmark, which happens for manual workouts or when
     * bookmarks are not enabled; true or false says whether the workout is in the favorites list.
     * Intro workouts leave it unchanged.
     */
    val workoutBookmarkedLd = MutableLiveData<Boolean?>(null)
    /**
     * Carries the cell list for the screen and also owns the source subscriptions: day-wise
     * progress, the workout when it must be loaded, and one per exercise reference.
     * MediatorLiveData only listens to its sources while it has an active observer.
     */
    private val _workoutLiveData: MediatorLiveData<DataState<List<Cell>>> by lazy {
        MediatorLiveData<DataState<List<Cell>>>()
    }
    val workoutLiveData: LiveData<DataState<List<Cell>>> by lazy { _workoutLiveData }

    /**
     * Receives only failure states here, posted alongside the main list when an exercise fails to
     * load.
     */
    private val _workoutAssignedLiveData: MediatorLiveData<DataState<List<Cell>>> by lazy {
        MediatorLiveData<DataState<List<Cell>>>()
    }


    private val _workoutUserRepsLiveData: MediatorLiveData<DataState<List<Cell>>> by lazy {
        MediatorLiveData<DataState<List<Cell>>>()
    }
    val workoutUserRepsLiveData: LiveData<DataState<List<Cell>>> by lazy { _workoutUserRepsLiveData }

  val isWorkoutStatsEditComplete = MutableLiveData<Boolean>(false)


    /**
     * Keyed by WorkoutDataSource and holding the WORKOUT and DAYWISE_PROGRESS entries. Its size is
     * part of the readiness count in prepareList, and a key counts even when its value is null, so
     * a missing progress record still counts as answered.
     */
    private val workoutUnitsToResponseMap: MutableMap<WorkoutDataSource, Any?> by lazy { HashMap<WorkoutDataSource, Any?>() }
    /**
     * Maps an exercise refPath to its loaded detail. A null placeholder is stored when the source
     * is added, which marks the reference as subscribed; only non-null values count toward
     * readiness.
     */
    private val exerciseRefToExerciseMap: MutableMap<String, ExerciseDetail?> by lazy { HashMap<String, ExerciseDetail?>() }
    /**
     * The list posted for tab 0: header cell, an optional stats cell, a separator, then the
     * assigned cells appended in prepareList. switchToAlternate replaces cells in it.
     */
    private val exerciseDetailList: MutableList<Cell> by lazy { ArrayList<Cell>() }
    /**
     * Group headers, exercise cards, rest footers and separators built by prepareExercises; tab 1
     * shows them after the leading cells of the full list.
     */
    private val exerciseAssignedList: MutableList<Cell> by lazy { ArrayList<Cell>() }
    /**
     * Cells with the logged values for each exercise, built by prepareWorkoutListForUserReps; tab
     * 2 shows them, and an empty list hides the tab.
     */
    private val exerciseUserRepsList: MutableList<Cell> by lazy { ArrayList<Cell>() }
    /**
     * refPath to exercise detail for every exercise card built in prepareExercises. It is filled
     * inside the IO coroutine of requestList and read by the download methods, hence the
     * concurrent map; it feeds download requests, download status and the exercise JSON stored by
     * updateDBStructure.
     */
    private val exerciseDownloadMap: ConcurrentHashMap<String, ExerciseDetail> by lazy { ConcurrentHashMap<String, ExerciseDetail>() }

    /**
     * This accessor and the ones below go straight to mWorkoutPassableBundle, so reading or
     * writing any of them before setWorkoutBundle throws UninitializedPropertyAccessException.
     */
    var dayId: String?
        get() = mWorkoutPassableBundle.dayId
        set(value) {
            // A null dayId is stored in the bundle as an empty string; workoutId and selectedDate
            // below do the same.
            mWorkoutPassableBundle.dayId = value ?: ""
        }
    var workoutId: String?
        get() = mWorkoutPassableBundle.woId
        set(value)  {
            mWorkoutPassableBundle.woId = value ?: ""
        }
    var source: String
        get() = mWorkoutPassableBundle.source
        set(value) {
            mWorkoutPassableBundle.source = value
        }
    var launchSource: String
        get() = mWorkoutPassableBundle.launchSource
        set(value) {
            mWorkoutPassableBundle.launchSource = value
        }
    var selectedDate: String?
        get() = mWorkoutPassableBundle.selectedDate
        set(value) {
            mWorkoutPassableBundle.selectedDate = value ?: ""
        }
    var workoutData: Workout?
        get() = mWorkoutPassableBundle.baseWorkout
        set(value) {
            mWorkoutPassableBundle.baseWorkout = value
        }

    /**
     * The setter wraps a value in a one-item programMetaList and clears the list on null; the
     * getter reads primaryProgramMeta from the bundle.
     */
    var programMeta: ProgramMeta?
        get() = mWorkoutPassableBundle.primaryProgramMeta
        set(value) {
            mWorkoutPassableBundle.programMetaList = if(value == null) emptyList<ProgramMeta>() else listOf(value)
        }


    /**
     * Lets callers check the lateinit bundle before touching any bundle-backed property.
     */
    val isBundleInitialized get() = this::mWorkoutPassableBundle.isInitialized
    /**
     * Replaced with the media list of each successful download-URL response and searched by URL in
     * parseDownloadFileList.
     */
    private val downloadableMediaModelResponse: MutableList<MediaResponse> = ArrayList<MediaResponse>()

    /**
     * Set to true when the download-URL request returns a failure.
     */
    val downloadApiErrorLive = MutableLiveData<Event<Boolean>>()

    /**
     * Held around prepareList so that two requestList coroutines on the IO dispatcher do not clear
     * and refill the shared lists at the same time; the label computation after it runs outside
     * the lock.
     */
    val mutexForPreparingList = Mutex()

    /**
     * Number of sources that must have answered before prepareList builds anything: 2 for the
     * WORKOUT and DAYWISE_PROGRESS entries, plus one per distinct exercise reference added in
     * populateWorkout. With three distinct references it becomes 5, so the list is built only when
     * both map entries exist and all three exercise details are loaded. setUp does not reset it.
     */
    private var sourceCount = 2

    /**
     * Last download info built by parseDownloadFileList and posted through
     * mWorkoutDownloadInfoLive.
     */
    private var mWorkoutDownloadInfo: DwWorkoutWithDwExercise? = null
    var cardioType: String? = null
    var workoutName: String? = null
    /**
     * Stays -1 until one of the prepare methods reads the completed count from the progress
     * record, falling back to 0.
     */
    var exerciseCompleted = -1
    /**
     * 0 is the full list, 1 the assigned list, 2 the logged reps list; set by the two request
     * methods and read by prepareList to repost the same tab after a rebuild.
     */
    private var selectedTab = 0
    /**
     * Completed exercises times 100 divided by the exercise count of the progress record; the
     * prepare methods compute it and requestList turns it into the button label and completion
     * flag.
     */
    var currentProgressPercentage: Double = 0.0
    /**
     * Set from the count chosen in prepareList: 1 for manual workouts, cardio time for cardio, the
     * video duration for single-video workouts, otherwise sets times exercises summed over groups.
     */
    var totalExercisesCount = 0
    var isCardio = false
    /**
     * Passed to the workout header cell; setUp clears it.
     */
    var downloadState: Pair<DWState, Int>? = null
    var isFreshSetUp = false
    /**
     * Written by prepareWorkoutList from the first value returned by WorkoutUtils.adjustSets.
     */
    var adjustedSetMap: SetAdjustmentMap? = null
    /**
     * Holds one tuple of original and current sets per group when adjustSets reports a change,
     * otherwise the adjustment info returned by currentSetAdjustmentMap.
     */
    var groupAdjustedMap: GroupAdjustment? = null
    /**
     * Set by prepareList from whether any logged-reps cell exists, and copied onto the stats cell
     * as showTabs.
     */
    var shouldShowUserRepsTab = true
    /**
     * Evaluated once when the view model is created, from the trainer config and the two account
     * flags.
     */
    val shouldRecord: Boolean =
            TrainerRepository.trainer?.trainer?.appConfig?.scRecord == true
                    || appPreference.isTrainerOwner()
                    || appPreference.isTesterAccount()

    /**
     * A single observer instance is reused because MediatorLiveData.addSource throws when the same
     * LiveData is added again with a different observer, while re-adding it with the same observer
     * is accepted.
     */
    private val workoutObserver = WorkoutObserver()

    // ================= Fitness Trackers Data
    val mFitnessTrackerData = MutableLiveData<Resource<WorkoutFitnessData>>()

    /**
     * Receives the playable Vimeo link from getVimeoVideo, or an empty string when the lookup
     * fails.
     */
    val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()

    /**
     * Local favorites keyed by entry type; starts empty, is replaced with deepCopy() of the
     * observed wrap in onFavoritesObserved and edited in place by toggleBookmark before being
     * written back.
     */
    private var mFavoriteInfoWrap: FavoriteInfoWrap = FavoriteInfoWrap.makeWrap(HashMap<String, String>())

    /**
     * Emits after favorites arrive or a bookmark is toggled, so the screen can read
     * isWorkoutFavorite again.
     */
    val mFavoriteLive = MutableLiveData<Event<Boolean>>()

    /**
     * Emits the download info built in parseDownloadFileList.
     */
    val mWorkoutDownloadInfoLive = MutableLiveData<Event<DwWorkoutWithDwExercise>>()

    /**
     * Must be set through setWorkoutBundle before any bundle-backed accessor is used.
     */
    private lateinit var mWorkoutPassableBundle: WorkoutPassableBundle

/**
 * Handles the workout LiveData that fetchDayWise subscribes to when the workout was not loaded
 * yet. On a successful result with a workout it stamps the current source, carries over
 * isAlternateTo from the workout it replaces, stores it as workoutData and rebuilds through
 * populateWorkout; failures and empty results are ignored.
 */
private inner class WorkoutObserver : Observer<Resource<WorkoutWrap>> {

    override fun onChanged(resource: Resource<WorkoutWrap>) {
        if (resource.isSuccessful()) {
            val data = resource.data()?.workout
            data?.let {
                it.source = source
                // Read before the next line replaces workoutData, otherwise the alternate marker
                // of the previous workout would be lost.
                it.isAlternateTo = this@WorkoutDetailViewModel.workoutData?.isAlternateTo
                workoutData = it
                populateWorkout(it)
            }
        }
    }
}

    /**
     * Stores the bundle, then routes dayId, source and launchSource back through their setters,
     * which turns a null dayId into an empty string.
     */
    fun setWorkoutBundle(woBundle: WorkoutPassableBundle) {
        this.mWorkoutPassableBundle = woBundle
        this.dayId = woBundle.dayId
        this.source = mWorkoutPassableBundle.source
        this.launchSource = mWorkoutPassableBundle.launchSource
    }

    /**
     * Throws if setWorkoutBundle has not been called.
     */
    val workoutBundle get() = mWorkoutPassableBundle

    /**
     * Entry point for a load: stores the arguments in the bundle, clears the download state,
     * adjusts dayId and starts the progress fetch. It has to run on the main thread, because
     * fetchDayWise uses setValue and addSource.
     */
    fun setUp(
        workoutData: Workout?,
        isCardio: Boolean,
        selectedDate: String?,
        programMeta: ProgramMeta?
    ) {
        isFreshSetUp = true
        downloadState = null
        this.selectedDate = selectedDate
        this.workoutData = workoutData
        this.isCardio = isCardio
        this.programMeta = programMeta

        updateDayId()

        dump("Updated DayId: $dayId WorkoutData: $workoutData")
        // Caches are cleared only while no list has been posted; once a list exists, loaded
        // workout and exercise entries are kept, so populateWorkout does not subscribe again to
        // references it already has.
        if (_workoutLiveData.value == null) {
            workoutUnitsToResponseMap.clear()
            exerciseRefToExerciseMap.clear()
        }
        fetchDayWise(isCardio)
    }

    fun setWorkoutStarted(b: Boolean) {
        workoutStarted.postValue(b)
    }

    /**
     * Switches the screen to another day. The same day is a no-op; otherwise the date becomes both
     * selectedDate and dayId, challenge meta is recomputed for it, and setUp reruns with the
     * current workout, cardio flag and program meta.
     */
    fun resetDayId(dayId: String) {

        if (selectedDate == dayId) return

        this.selectedDate = dayId

        this.dayId = selectedDate
        selectedDate?.let {
            val challengeMetaList =
                getChallengeMetaList(
                    it,
                    null,
                    mWorkoutPassableBundle.source
                )
            // Stored on the bundle before setUp so later reads see the challenge meta of the new
            // day.
            mWorkoutPassableBundle.challengeMetaList = challengeMetaList
        }
        setUp(workoutData, isCardio, selectedDate, programMeta)
    }

    /**
     * Replaces the day id with the selected date, unless the day id has 8 characters
     * or the workout aggregate already holds an entry for the day id and workout id.
     */
    private fun updateDayId() {
        dump("updateDayId: dayId::: $dayId selectedDate::: $selectedDate")
        if (dayId == null || selectedDate == null || workoutId == null) return
        if (dayId?.length == 8) return
        // The same "dayId:workoutId" key format is used by the manual and cardio list builders and
        // by deleteDayWise to look up or remove the aggregate entry; day d1 and workout w1 give
        // "d1:w1".
        val key = "$dayId:$workoutId"
        val workoutAggregate = workoutAggregateWrap()
        if (workoutAggregate != null && workoutAggregate.map[key] != null) {
            dump("updateDayId Has entry in aggregate with key $key")
            return
        }

        dayId = selectedDate
    }

    /**
     * Reads the current value of the aggregate LiveData without waiting; returns null when no
     * value has arrived yet or the last result was not successful. The cast assumes the aggregate
     * carries a WorkoutAggregateWrap.
     */
    private fun workoutAggregateWrap(): WorkoutAggregateWrap? {
        val workoutResponses =
            (AggregateRepository.observeWorkout() as LiveData<Resource<WorkoutAggregateWrap>>).value
        if (workoutResponses != null && workoutResponses.isSuccessful) {
            return workoutResponses.data()
        }
        return null
    }

    fun workoutAggregateObserver(): LiveData<Resource<BaseAggregateWrap>> {
        return AggregateRepository.observeWorkout()
    }

    /**
     * Subscribes to the day-wise progress record for the current day, workout and active plan.
     * Example: dayId d1, workoutId w1 and no active plan give the key "d1:w1:workout:free". Each
     * result stores the record, makes sure a workout is available and asks for a list rebuild.
     */
    private fun fetchDayWise(isCardio: Boolean) {
        val planWrap =
            PlanRepository.getActivePlan()
        val programId = planWrap?.id ?: "free"
        val workoutActionKey = "$dayId:$workoutId:workout:$programId"
        val dayWise =
            WorkoutDayWiseRepository.getWorkoutDayWiseById(workoutActionKey)

        // Removing first lets setUp run again, since adding the same LiveData with a new lambda
        // would throw in MediatorLiveData.addSource.
        _workoutLiveData.removeSource(dayWise)
        // setValue here requires the main thread.
        loading.value = Event(true)
        _workoutLiveData.addSource(dayWise) { dayWiseResponse ->
            val dayWiseData = if (dayWiseResponse.isSuccessful) dayWiseResponse.data() else null
            // Stored even when null, so the DAYWISE_PROGRESS key exists and counts toward
            // readiness in prepareList.
            workoutUnitsToResponseMap[WorkoutDataSource.DAYWISE_PROGRESS] = dayWiseData

            // Keeps isAlternateTo of the current workout, since the branches below may replace
            // workoutData; it is restored after them.
            val temp =
                workoutData?.isAlternateTo

            // The workout embedded in the progress record is used only when no workout was passed
            // in.
            if (dayWiseData != null) {
                workoutData = workoutData ?: dayWiseData.dayWise.meta
            }

            // The full workout is loaded when none is known, or when a non-manual workout arrived
            // without groups and an id is available; && binds tighter than ||, so a null workout
            // enters regardless of the id and the let below handles a null id.
            if (workoutData == null || (workoutData?.type != HomeDataUtils.WorkoutTypes.MANUAL.value && workoutData?.wOGroups
                    .isNullOrEmpty()) && workoutId != null
            ) {

                workoutId?.let {
                    val workoutLiveData = WorkoutRepository.getById(it)
                    if (workoutLiveData != null) {
                        // A value already in the repository LiveData is used straight away; only
                        // when it is missing or unsuccessful does the observer subscription wait
                        // for it.
                        val workoutResponse = workoutLiveData.value
                        val data = if (workoutResponse?.isSuccessful == true) {
                            workoutResponse.data()?.workout
                        } else null
                        if (data != null) {
                            workoutData = data
                            populateWorkout(data)
                        } else {
                            // Wait for the workout to load when it is not available yet
                            _workoutLiveData.addSource(workoutLiveData, workoutObserver)
                        }
                    }
                }
            } else {
                workoutData?.let { populateWorkout(it) }
            }

            // Restores the earlier alternate marker on whichever workout is now in workoutData; a
            // blank value is not copied.
            if (temp != null && !temp.isNullOrBlank()) {
                workoutData?.isAlternateTo = temp
            }
            // Called on every progress update; prepareList returns early until all expected
            // sources have answered.
            requestList()
        }
    }

    /**
     * Refreshes the stored offline copy, only for a workout whose download row exists with status
     * COMPLETE, has stored JSON, and while a connection is available. The workout JSON and a
     * snapshot of exerciseDownloadMap serialized with Gson replace the stored ones.
     */
    private suspend fun updateDBStructure(workout: Workout) {
        val dwWorkoutModel =
            dwWorkoutDao.getWorkoutForId(workout.id ?: "")
        if (dwWorkoutModel == null || dwWorkoutModel.dwStatusInfo.dwStatus != DWState.COMPLETE) return

        if (dwWorkoutModel.json.isNullOrEmpty() || !ConnectionUpdate.isConnected()) return
        val exerciseMap = exerciseDownloadMap.toMap()
        dwWorkoutModel.setJson(WorkoutUtils.getWorkoutJson(workout))
        dwWorkoutModel.setExJson(Gson().toJson(exerciseMap))
        dwWorkoutDao.updateItem(dwWorkoutModel)
    }

    /**
     * Records the workout, subscribes once per distinct exercise reference and raises sourceCount
     * for each new one, then asks for a rebuild. Example: group A holds r1 and r2 and group B
     * holds r1 again; two sources are added and sourceCount grows by 2.
     */
    private fun populateWorkout(it: Workout) {
        workoutUnitsToResponseMap[WorkoutDataSource.WORKOUT] = it

        it.wOGroups?.forEach { it2 ->
            it2.exerciseMetaList?.forEach { exerciseMeta ->
                val refPath = exerciseMeta.refPath
                // The null placeholder marks the reference as subscribed before data arrives, so a
                // repeated reference, or a later populateWorkout call, adds no second source.
                if (refPath != null && !exerciseRefToExerciseMap.containsKey(refPath)) {
                    exerciseRefToExerciseMap[refPath] = null
                    _workoutLiveData.addSource(
                        ExerciseRepository.get(
                            refPath,
                            workoutId ?: ""
                        )
                    ) {
                        if (it.isSuccessful) {
                            // A successful response with no exercise detail stores null, which
                            // leaves the reference uncounted in prepareList.
                            exerciseRefToExerciseMap.put(refPath, it.data()?.exDetail)
                            requestList()
                        } else {
                            // A failed exercise posts a failure state to both mediators; the
                            // reference stays uncounted, so no success list follows until it
                            // loads.
                            _workoutLiveData.postValue(
                                toFailureDataState(
                                    it.error()
                                )
                            )
                            _workoutAssignedLiveData.postValue(
                                toFailureDataState(
                                    it.error()
                                )
                            )
                        }
                    }
                    sourceCount++
                }
            }
        }

        // Runs even when no new reference was added, for example when every exercise was loaded on
        // an earlier pass.
        requestList()


    }

    /**
     * Rebuilds the cells on the IO dispatcher, then derives the button label and completion flag
     * from currentProgressPercentage. Intro workouts get the watch label, manual workouts an empty
     * label and a hidden bookmark, others start, resume or restart. Example: 0 percent with a
     * logged duration of 95 gives resume, 0 percent with none gives start, 100 gives restart, 40
     * gives resume.
     */
    fun requestList() {
        launch(Dispatchers.IO) {
            mutexForPreparingList.withLock {
                prepareList(isCardio)
            }

            var cta = ""

            // Intro workouts leave workoutBookmarkedLd unchanged.
            if (isIntroWorkout()) {
                cta = keyToString(app, "watch", R.string.watch)
            }
            else if(workout.type == HomeDataUtils.WorkoutTypes.MANUAL.value) {
                workoutBookmarkedLd.postValue(null)
            }
            else {
                if (isBookmarkEnabled())
                    workoutBookmarkedLd.postValue(isWorkoutFavorite())
                else
                    workoutBookmarkedLd.postValue(null)

                val exerciseMap = workOutWiseProgress

                // Exact comparisons: only 0.0 and 100.0 pick start or restart, any other value is
                // resume.
                cta = if (currentProgressPercentage == 0.0) {
                    if ((exerciseMap?.dayWise?.duration ?: 0) > 0) {
                        keyToString(app, "resume", R.string.resume)
                    } else {
                        keyToString(app, "start", R.string.start)
                    }

                } else if (currentProgressPercentage == 100.0) {
                    keyToString(app, "restart", R.string.restart)
                } else {
                    keyToString(app, "resume", R.string.resume)
                }
            }


            workoutCTATextLd.postValue(cta)
            // Uses >= so a value above 100 also counts as completed.
            workoutCompletedLd.postValue(currentProgressPercentage >= 100.0)
        }
    }

    /**
     * Builds nothing until the answered count equals sourceCount: entries in
     * workoutUnitsToResponseMap plus loaded exercise details. Example: with sourceCount 5, both
     * map entries and two of three exercises loaded give 4, so it returns and waits for the last
     * exercise, whose arrival calls requestList again.
     */
    private suspend fun prepareList(isCardio: Boolean) {
        val exercisesSize =
            workoutUnitsToResponseMap.size + exerciseRefToExerciseMap
                .filter { it.value != null }.size
        if (exercisesSize == sourceCount) {
            dump("prepareList qualified")
            // The four lists are cleared so each rebuild starts from scratch; exerciseDownloadMap
            // is refilled by prepareExercises.
            exerciseDetailList.clear()
            exerciseAssignedList.clear()
            exerciseDownloadMap.clear()
            exerciseUserRepsList.clear()
            // The branch decides both which builder runs and the value stored in
            // totalExercisesCount.
            val exerciseCount = when {
                workout.type == HomeDataUtils.WorkoutTypes.MANUAL.value -> {
                    prepareManualWorkoutList()
                    1
                }

                isCardio -> {
                    prepareCardioList()
                    getCardioTotalExercises()
                }

                else -> {
                    // The assigned list is built before the reps list and appended after the
                    // header and stats cells, giving header, stats or separator, then group cards.
                    prepareWorkoutList()
                    prepareWorkoutListForUserReps()
                    exerciseDetailList.addAll(exerciseAssignedList)
                    shouldShowUserRepsTab = exerciseUserRepsList.isNotEmpty()
                    exerciseDetailList.filterIsInstance<WorkoutStatsCell>()
                        .firstOrNull()?.showTabs = shouldShowUserRepsTab
                    // A single-video workout reports its total duration, falling back to duration
                    // when that is 0; a null total gives 0. Example: totalDuration 0 and duration
                    // 1200 give 1200.
                    if (workout.isSingleVideo == true) {
                        workout.totalDuration?.let {
                            if (it == 0) {
                                workout.duration ?: 0
                            } else {
                                return@let it
                            }
                        } ?: 0
                    } else {
                        getWorkoutTotalExercises()
                    }
                }
            }

            totalExercisesCount = exerciseCount
            // Manual and cardio lists have no tabs, so the full list is posted as is.
            if (workout.type == HomeDataUtils.WorkoutTypes.MANUAL.value || isCardio
            ) {
                _workoutLiveData.postValue(DataState.Success(exerciseDetailList.toList()))
            } else {
                val workoutStatsCell =
                    exerciseDetailList.filterIsInstance<WorkoutStatsCell>().firstOrNull()
                // A stats cell exists only for a completed workout; without it the selection falls
                // back to the full list.
                if (workoutStatsCell == null) {
                    selectedTab = 0
                }
                // A rebuild keeps the tab the user last chose.
                when (selectedTab) {
                    1 -> {
                        requestExerciseList()
                    }

                    2 -> {
                        requestRepAndWeightList()
                    }

                    else -> {
                        _workoutLiveData.postValue(DataState.Success(exerciseDetailList.toList()))
                    }
                }

            }
            // Runs after the list is posted, still inside the mutex held by requestList.
            workoutData?.let {
                updateDBStructure(it)
            }

        }
    }


    /**
     * Posts the leading cells of the full list followed by the assigned list; with a stats cell
     * the first three are the header, stats and separator. Manual and cardio workouts and an empty
     * list are ignored, leaving the tab unchanged.
     */
    fun requestExerciseList() {
        if (workout.type == HomeDataUtils.WorkoutTypes.MANUAL.value || isCardio) {
            return
        }
        if (exerciseDetailList.isEmpty()) {
            return
        }
        selectedTab = 1
        val listFirstThree =
            exerciseDetailList.subList(0, min(exerciseDetailList.size, 3))
        val assignedList = exerciseAssignedList
        val list = listFirstThree.toMutableList()
        list.addAll(assignedList)
        _workoutLiveData.postValue(DataState.Success(list))
    }

    /**
     * Same as requestExerciseList but appends the logged reps cells and selects tab 2.
     */
    fun requestRepAndWeightList() {
        if (workout.type == HomeDataUtils.WorkoutTypes.MANUAL.value || isCardio) {
            return
        }
        if (exerciseDetailList.isEmpty()) {
            return
        }
        selectedTab = 2
        val listFirstThree =
            exerciseDetailList.subList(0, min(exerciseDetailList.size, 3))
        val userRepsList = exerciseUserRepsList
        val list = listFirstThree.toMutableList()
        list.addAll(userRepsList)
        _workoutLiveData.postValue(DataState.Success(list))
    }

    /**
     * Builds the manual log screen: a header with notes, name, rescaled feedback and start time, a
     * separator, then the logged metrics. Progress is read only when the aggregate has an entry
     * for the day and workout.
     */
    private fun prepareManualWorkoutList() {
        val workout = workout
        val dayWiseWrap: WorkoutDayWiseWrap? = if (workoutAggregateWrap()?.map?.get(
                "${dayId}:${workoutId}"
            ) != null
        ) {
            workOutWiseProgress
        } else {
            null
        }

        exerciseCompleted = dayWiseWrap?.dayWise?.completed ?: 0
        // Example: 1 completed of an exCount of 1 gives 100.0; a missing record gives 0 divided by
        // 1.
        currentProgressPercentage =
            (((dayWiseWrap?.dayWise?.completed ?: 0) * 100).toDouble()) / (dayWiseWrap?.dayWise?.exCount
                ?: 1)

        workoutName = workout.nameLocalized
        // Without a trainer, RPE counts as enabled.
        val isRpeEnabled = TrainerRepository.trainer?.isRPEEnabled() ?: true
        // feedbackV2 is preferred; otherwise the older feedback value is converted.
        var rpeFeedback = dayWiseWrap?.dayWise?.feedbackV2
            ?: WorkoutUtils.getFeedbackV2Value(dayWiseWrap?.dayWise?.feedback)

        if (isRpeEnabled) {
            val maxValueFromFeedback =
                TrainerRepository.trainer?.getRPELevels()?.takeIf { it.isNotEmpty() }
            // With trainer RPE levels, feedback is rescaled only if the highest level differs from
            // feedbackMax, the scale it was saved on, which defaults to RPE.VALUE_10; without
            // trainer levels it is rescaled from feedbackMax to RPE.VALUE_10.
            if (maxValueFromFeedback != null) {

                val maxRpe = maxValueFromFeedback.keys.maxOrNull() ?: RPE.VALUE_10.value
                val feedbackMax = dayWiseWrap?.dayWise?.feedbackMax ?: RPE.VALUE_10.value
                rpeFeedback = if (maxRpe != feedbackMax) {
                    WorkoutUtils.getAdjustedRPEFeedback(
                        rpeFeedback,
                        feedbackMax,
                        maxValueFromFeedback.keys.maxOrNull() ?: RPE.VALUE_10.value
                    )
                } else {
                    rpeFeedback
                }
            } else {

                val feedbackMax = dayWiseWrap?.dayWise?.feedbackMax ?: RPE.VALUE_10.value
                rpeFeedback =
                    WorkoutUtils.getAdjustedRPEFeedback(
                        rpeFeedback,
                        feedbackMax,
                        RPE.VALUE_10.value
                    )
            }
        }
        val feedbackText = if (isRpeEnabled) {
            WorkoutUtils.getRpeFeedbackTitleWithIcon(app, rpeFeedback)
        } else {
            WorkoutUtils.getIntensityFeedbackTitle(
                app,
                WorkoutUtils.getFeedbackValue(rpeFeedback)
            )
        }
        // The start time is passed as epoch milliseconds.
        exerciseDetailList.add(
            ManualWorkoutHeaderCell(
                dayWiseWrap?.dayWise?.notes,
                workout.nameLocalized,
                rpeFeedback,
                dayWiseWrap?.dayWise?.start_time?.toDate()?.time
            )
        )

        exerciseDetailList.add(WorkoutDetailCardSeperatorCell(R.dimen.dimen_30))
        createManualLogList(dayWiseWrap)

    }

    /**
     * Builds the cardio screen: a header with progress, a stats cell and a 15 separator when
     * completed, otherwise a 30 separator, then HIIT or LISS targets. cardioType is set here, and
     * getCardioTotalExercises relies on it afterwards.
     */
    private fun prepareCardioList() {
        val workout = workout
        val s = workoutAggregateWrap().let {
            if (it?.map?.get("${dayId}:${workoutId}") != null) {
                workOutWiseProgress
            } else null
        }
        exerciseCompleted = s?.dayWise?.completed ?: 0

        currentProgressPercentage =
            ((s?.dayWise?.completed ?: 0) * 100).toDouble() / Math.max(1, s?.dayWise?.exCount ?: 1)

        // A LISS session with exCount 0 but flagged complete is set to 100 regardless of the
        // ratio.
        if (workout.subType == CardioType.LISS.value) {
            if (s?.dayWise?.exCount == 0 && s?.dayWise?.is_complete == true) {
                currentProgressPercentage = 100.0
            }
        }
        workoutName = workout.nameLocalized

        exerciseDetailList.add(
            CardioHeaderCell(
                workout.descLocalized, workout.nameLocalized,
                currentProgressPercentage
            )
        )
        cardioType = workout.subType
        // Completed means completed equals exCount for non-LISS types, and is_complete for LISS.
        if (s?.dayWise != null && (cardioType != CardioType.LISS.value && exerciseCompleted == s.dayWise?.exCount || (cardioType == CardioType.LISS.value && s.dayWise?.is_complete == true))) {
            val dayWise = s.dayWise!!
            val trainer = TrainerRepository.getTrainer()
            val isRpeEnabled = trainer?.isRPEEnabled() ?: true

            var feedback =
                s.dayWise?.feedbackV2 ?: WorkoutUtils.getFeedbackV2Value(s.dayWise?.feedback)
            if (isRpeEnabled) {
                val trainer = TrainerRepository.getTrainer()
                //If Trainer has set RPE from trainer connect
                if (trainer?.getRPELevels()?.isNotEmpty() == true) {
                    //Check if the current max RPE is of Trainer then change the feedback value to saved level
                    if ((trainer.getRPELevels().keys.maxOrNull() ?: RPE.VALUE_10.value) != (s.dayWise?.feedbackMax ?: RPE.VALUE_10.value)) {
                        feedback = WorkoutUtils
                            .getAdjustedRPEFeedback(
                                feedback,
                                s.dayWise?.feedbackMax
                                    ?: RPE.VALUE_10.value,
                                trainer.getRPELevels().keys.maxOrNull() ?: RPE.VALUE_10.value
                            )
                    }
                } else {
                    //If trainer has not set RPE adjust feedback value based on feedback max
                    feedback = WorkoutUtils.getAdjustedRPEFeedback(
                        feedback,
                        s.dayWise?.feedbackMax
                            ?: RPE.VALUE_10.value,
                        RPE.VALUE_10.value
                    )
                }
            }

            // The feedback is passed as an RPE value when RPE is enabled, otherwise mapped with
            // getFeedbackValue.
            exerciseDetailList.add(
                WorkoutStatsCell(
                    s.dayWise?.start_time?.toDate()?.time,
                    s.dayWise?.duration,
                    dayWise.cals,
                    dayWise.avg_hr,
                    dayWise.min_hr,
                    dayWise.max_hr,
                    s.dayWise?.notes,
                    if (isRpeEnabled) feedback else WorkoutUtils.getFeedbackValue(feedback),
                    isRpeEnabled,
                    false,
                    distance = s.dayWise?.distance
                )
            )

            exerciseDetailList.add(WorkoutDetailCardSeperatorCell(R.dimen.dimen_15))
        } else {
            exerciseDetailList.add(WorkoutDetailCardSeperatorCell(R.dimen.dimen_30))
        }

        // Other subtypes add no target cells.
        when (workout.subType) {
            CardioType.HIIT.value -> {
                createHiitExercisesList(workout)
            }
            CardioType.LISS.value -> {
                createLissExercisesList(workout)
            }
        }
    }

    /**
     * Turns the logged record into cards: distance when positive, duration, calories when
     * positive, heart rate when known, then speed and pace when distance is positive. Nothing is
     * added without a record. The boolean arguments depend on which cards follow.
     */
    private fun createManualLogList(workOutWiseProgress: WorkoutDayWiseWrap?) {
        workOutWiseProgress?.dayWise?.run {
            // Example: min 90 and max 150 give "90 - 150"; only max 150 gives "150"; neither gives
            // null.
            val heartRate = if (min_hr > 0 && max_hr > 0) "$min_hr - $max_hr"
            else if (min_hr <= 0 && max_hr > 0) "$max_hr"
            else if (min_hr > 0 && max_hr <= 0) "$min_hr"
            else null

            val avgHr = if (avg_hr > 0) "$avg_hr" else null
            // Without any heart-rate value it is true only for a positive distance; with one it is
            // true whenever distance, read as 0.0 when null, is not negative.
            var isSingleHeartrate =
                if (heartRate == null && avgHr == null) ((distance ?: 0.0) > 0) else (distance
                    ?: 0.0) >= 0

            exerciseDetailList.run {
                // With a positive distance the distance card comes first and duration becomes a
                // footer; otherwise duration opens the card.
                if ((distance ?: 0.0) > 0.0) {
                    add(CardioCardHeaderCell(app.getString(R.string.distance)))
                    add(
                        CardioCardDetailCell(
                            null,
                            "distance".localUnit(),
                            null,
                            null,
                            false,
                            workOutWiseProgress.dayWise?.distance?.localUnit("distance")?.toFloat()
                        )
                    )
                    add(CardioCardFooterCell(app.getString(R.string.duration), true))
                } else {
                    add(CardioCardHeaderCell(app.getString(R.string.duration), cals > 0 || isSingleHeartrate))
                }

                add(CardioDurationCell(duration, cals <= 0 && !isSingleHeartrate))

                if (cals > 0) {
                    add(CardioCardFooterCell(app.getString(R.string.energy), isSingleHeartrate))

                    add(CardioCardDetailCell(cals, app.getString(R.string.cals), null, null, !isSingleHeartrate))
                }

                if (heartRate != null || avgHr != null) {
                    add(CardioCardFooterCell(app.getString(R.string.heartRate), distance?.let { distance -> distance > 0 } ?: false))

                    add(
                        CardioCardHeartRateCell(
                            heartRate,
                            app.getString(R.string.bpm),
                            avgHr,
                            app.getString(R.string.cardio_heart_rate_avg_suffix),
                            distance?.let { distance -> distance <= 0 } ?: true
                        )
                    )
                }

                if ((distance ?: 0.0) > 0.0) {
                    add(CardioCardFooterCell(app.getString(R.string.speed), true))
                    // Speed per hour: distance in the local unit rounded to one decimal, divided
                    // by duration seconds over 3600. Example: 5.0 over 1800 seconds gives 5.0 /
                    // 0.5 = 10.0.
                    add(
                        CardioCardDetailCell(
                            null,
                            app.getString(
                                R.string.speed_suffix,
                                "distance".localUnit()
                            ),
                            null,
                            null,
                            false,
                            workOutWiseProgress.dayWise?.distance?.localUnit("distance")
                                ?.floatRoundTo(
                                    1
                                )?.div(
                                    (workOutWiseProgress.dayWise?.duration?.toFloat()
                                        ?: 0f) / 3600
                                )
                        )
                    )

                    add(CardioCardFooterCell(app.getString(R.string.pace), false))

                    // Pace in seconds per local distance unit, truncated: 1800 seconds over 5.0
                    // gives 360. This branch needs a distance above 0, so the divisor is not zero.
                    add(
                        CardioDurationCell(
                            (duration / (distance ?: 0.0).localUnit("distance")).toInt(),
                            true,
                            " / ${"distance".localUnit()}"
                        )
                    )
                }
            }
        }
    }

    /**
     * Lists the targets a LISS workout sets, not logged values. Duration opens the card when
     * positive; distance opens it only without a duration; calories and heart rate are footers. A
     * metric is skipped when 0, missing or empty.
     */
    private fun createLissExercisesList(workOutData: Workout) {
        val duration = (workOutData.duration ?: 0)
        val distance = (workOutData.distance ?: 0.0)
        val heartRate = (workOutData.targetHeartRate ?: emptyList())
        // Example: targetCals 249.6 rounds to 250, while 0.4 rounds to 0 and hides the calorie
        // rows.
        val calories = (workOutData.targetCals ?: 0.0).roundToInt()

        exerciseDetailList.run {
            if (duration > 0) {
                add(
                    CardioCardHeaderCell(
                        app.getString(R.string.duration),
                        distance > 0 || heartRate.isNotEmpty()
                    )
                )
                // The raw duration is passed and the unit switches at 60, so 45 is shown with SEC
                // and 90 with MIN.
                add(
                    CardioCardDetailCell(
                        workOutData.duration,
                        if ((workOutData.duration ?: 0) < 60) com.seltafen.fitness.support.utils.TimeUnits.SEC.value
                        else com.seltafen.fitness.support.utils.TimeUnits.MIN.value,
                        null,
                        null,
                        distance == 0.0 && heartRate.isEmpty()
                    )
                )
            }
            if (distance > 0) {
                add(
                    if (duration > 0) {
                        CardioCardFooterCell(
                            app.getString(R.string.distance),
                            heartRate.isNotEmpty() || calories > 0
                        )
                    } else {
                        CardioCardHeaderCell(
                            app.getString(R.string.distance),
                            heartRate.isNotEmpty() || calories > 0
                        )
                    }
                )
                add(
                    CardioCardDetailCell(
                        cellUnit = "distance".localUnit(),
                        isSteadyState = heartRate.isEmpty() && calories <= 0,
                        data = distance.localUnit(
                            "distance"
                        )
                    )
                )
            }

            if (calories > 0) {
                add(
                    CardioCardFooterCell(
                        app.keyToString("targetCals", R.string.targetCals),
                        heartRate.isNotEmpty()
                    )
                )
                add(
                    CardioCardDetailCell(
                        calories,
                        app.keyToString("cals", R.string.cals),
                        null,
                        null,
                        heartRate.isEmpty()
                    )
                )
            }

            if (heartRate.isNotEmpty()) {
                add(CardioCardFooterCell(app.getString(R.string.targetHr), false))
                add(
                    CardioCardHeartRateCell(
                        heartRate.joinToString(" - "),
                        null,
                        null,
                        null,
                        true
                    )
                )
            }
        }
    }

    // Builds the detail cells for a HIIT workout: duration, calories, rounds,
    // warm-up, high intensity, steady state and cool-down sections.
    private fun createHiitExercisesList(workout: Workout) {
        exerciseDetailList.apply {
            add(CardioCardHeaderCell(headerText = app.getString(R.string.duration)))
        }
        exerciseDetailList.apply {
            // Same total as totalExercisesCount for HIIT: warm-up plus rounds of high intensity
            // and steady state plus cool-down.
            add(
                CardioCardDetailCell(
                    cellValue = getCardioTotalExercises(),
                    cellUnit = TimeUnits.MIN.value,
                    cellText = null,
                    cellSubText = null,
                    isSteadyState = false
                )
            )
        }

        // Rounded before the positive check, so a target below 0.5 adds no calorie rows.
        val targetCals = (workout.targetCals ?: 0.0).roundToInt()
        if (targetCals > 0) {
            exerciseDetailList.apply {
                add(
                    CardioCardFooterCell(
                        footerText = keyToString(
                            app, "targetCals",
                            R.string.targetCals
                        ), isHiit = true
                    )
                )
            }

            exerciseDetailList.apply {
                add(
                    CardioCardDetailCell(
                        cellValue = targetCals,
                        cellUnit = keyToString(app, "cals", R.string.cals),
                        cellText = null,
                        cellSubText = null,
                        isSteadyState = false
                    )
                )
            }
        }

        exerciseDetailList.apply {
            add(
                CardioCardFooterCell(
                    footerText = app.getString(R.string.rounds),
                    isHiit = true
                )
            )
        }

        exerciseDetailList.apply {
            add(
                CardioCardDetailCell(
                    cellValue = workout.rounds?.toDouble()?.roundTo(2)?.toInt(),
                    cellUnit = null,
                    cellText = null,
                    cellSubText = null,
                    isSteadyState = false
                )
            )
        }

        // The warm-up rows are added only for a positive duration.
        workout.warmUp?.apply warmUp@{
            if (this.duration() > 0) {
                exerciseDetailList.apply {
                    add(
                        CardioCardFooterCell(
                            footerText = app.getString(R.string.warmup),
                            isHiit = true
                        )
                    )
                }

                exerciseDetailList.apply {
                    add(
                        CardioCardDetailCell(
                            cellValue = this@warmUp.duration(),
                            cellUnit = TimeUnits.MIN.value,
                            cellText = null,
                            cellSubText = null,
                            isSteadyState = false
                        )
                    )
                }
            }
        }

        exerciseDetailList.apply {
            add(
                CardioCardFooterCell(
                    footerText = app.getString(R.string.highIntensity),
                    isHiit = true
                )
            )
        }

        exerciseDetailList.apply {
            add(
                CardioCardDetailCell(
                    cellValue = workout.highIntensity?.duration(),
                    cellUnit = if (((workout.highIntensity?.duration()
                            ?: 0).toInt()) < 60
                    )
                        TimeUnits.SEC.value else TimeUnits.MIN.value,
                    cellText = workout.highIntensity?.targetHeartRate?.joinToString("  -  "),
                    cellSubText = app.getString(R.string.bpm),
                    isSteadyState = false
                )
            )
        }

        exerciseDetailList.apply {
            add(
                CardioCardFooterCell(
                    footerText = app.getString(R.string.steadyState),
                    isHiit = (workout.coolDown?.duration() ?: 0) > 0
                )
            )
        }

        exerciseDetailList.apply {
            add(
                CardioCardDetailCell(
                    cellValue = workout.steadyState?.duration(),
                    cellUnit = if (((workout.steadyState?.duration()
                            ?: 0).toInt()) < 60
                    )
                        TimeUnits.SEC.value else TimeUnits.MIN.value,
                    cellText = workout.steadyState?.targetHeartRate?.joinToString("  -  "),
                    cellSubText = app.getString(R.string.bpm),
                    isSteadyState = (workout.coolDown?.duration() ?: 0) <= 0
                )
            )
        }

        workout.coolDown?.apply coolDown@{
            if (this.duration() > 0) {
                exerciseDetailList.apply {
                    add(
                        CardioCardFooterCell(
                            footerText = app.getString(R.string.cooldown),
                            isHiit = false
                        )
                    )
                }

                exerciseDetailList.apply {
                    add(
                        CardioCardDetailCell(
                            cellValue = this@coolDown.duration(),
                            cellUnit = TimeUnits.MIN.value,
                            cellText = null,
                            cellSubText = null,
                            isSteadyState = true
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the structured workout list: progress, a stats cell when completed, one segment per
     * group with its loaded exercises, set adjustment, group cards through prepareExercises, and
     * last the header cell inserted at index 0.
     */
    private fun prepareWorkoutList() {

        val workout = workout
        val bodyParts = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
        val equipments = TagsRepository.getTagWrap(TAGS.EQUIPMENTS.value)

        val targetArea = ArrayList<String>()
        val equipmentsList = ArrayList<String>()

        val progress = workOutWiseProgress?.dayWise
        exerciseCompleted = progress?.completed ?: 0

        val exCount = progress?.exCount ?: 1
        currentProgressPercentage =
            (((progress?.completed ?: 0) * 100).toDouble() / max(1, exCount))
        // Example: 1 of 150 gives 0.67, raised to 1.0; 0 stays 0.
        if (currentProgressPercentage > 0 && currentProgressPercentage < 1) {
            currentProgressPercentage = 1.0
        }

        // Target area and equipment keys are translated through the tag wraps; keys for which
        // valueOf gives null are dropped.
        workout.targetArea?.forEach {
            bodyParts?.valueOf(it)?.let {
                targetArea.add(it)
            }
        }

        workout.equipments?.forEach {
            equipments?.valueOf(it)?.let {
                equipmentsList.add(it)
            }
        }

        workoutName = workout.nameLocalized

        // The comparison with exCount decides between a stats cell plus a 15 separator and a plain
        // 30 separator.
        if (progress != null && exerciseCompleted == progress.exCount) { // workout is completed
            val isRPEEnabled = TrainerRepository.trainer?.isRPEEnabled() ?: true
            var feedackValue = progress.feedbackV2 ?: WorkoutUtils.getFeedbackV2Value(progress.feedback)
            if (isRPEEnabled) {
                val rpeLevels = TrainerRepository.trainer?.getRPELevels().takeIf { !it.isNullOrEmpty() }
                if (rpeLevels != null) {
                    if ((rpeLevels.keys.maxOrNull() ?: RPE.VALUE_10.value) != (progress.feedbackMax ?: RPE.VALUE_10.value))
                        feedackValue = WorkoutUtils.getAdjustedRPEFeedback(
                            feedackValue,
                            progress.feedbackMax ?: RPE.VALUE_10.value,
                            rpeLevels.keys.maxOrNull() ?: RPE.VALUE_10.value
                        )
                } else feedackValue = WorkoutUtils.getAdjustedRPEFeedback(
                    feedackValue,
                    progress.feedbackMax ?: RPE.VALUE_10.value,
                    RPE.VALUE_10.value
                )
            }
            exerciseDetailList.add(
                WorkoutStatsCell(
                    progress.start_time?.toDate()?.time,
                    progress.duration,
                    progress.cals,
                    progress.avg_hr,
                    progress.min_hr,
                    progress.max_hr,
                    progress.notes,
                    if (isRPEEnabled) feedackValue else WorkoutUtils.getFeedbackValue(
                        feedackValue
                    ),
                    isRPEEnabled,
                    isWorkoutCompleted = true,
                    progress.distance
                )
            )

            exerciseDetailList.add(
                WorkoutDetailCardSeperatorCell(
                    R.dimen.dimen_15
                )
            )
        } else {
            exerciseDetailList.add(
                WorkoutDetailCardSeperatorCell(
                    R.dimen.dimen_30
                )
            )
        }

        val exCellList = ArrayList<WoGroupSegment>()
        // Each group becomes a segment with its exercises; the repository cache is tried first,
        // then the detail in exerciseRefToExerciseMap, and an exercise with neither is left out of
        // the segment. A null refPath throws here.
        workout.wOGroups?.forEachIndexed { index, it ->
            val exerciseMap = LinkedHashMap<ExerciseMeta, ExerciseWrap>()
            it.exerciseMetaList?.let { exMetaList ->
                exMetaList.forEach { meta ->
                    val exerciseRef = meta.refPath!!
                    var exerciseWrap: ExerciseWrap? =
                        ExerciseRepository.getCachedData(exerciseRef)
                    if (exerciseWrap == null) {
                        val ex = getExercise(exerciseRef)
                        if (ex != null) {
                            exerciseWrap = ExerciseWrap(ex.docId ?: "", meta.refPath ?: "", ex)
                            exerciseMap[meta] = exerciseWrap
                        }
                    } else {
                        exerciseMap[meta] = exerciseWrap
                    }
                }
            }
            // A group without sets counts as 1.
            val woSegment = WoGroupSegment(it, it.sets ?: 1, exerciseMap)
            exCellList.add(woSegment)
        }

        // Body part map to know which body parts are being trained and in how much volume
        // To be used in calculating actual sets
        val bodyPartSetMap = WorkoutUtils.bodyPartSetMap(exCellList)

        // selectedDate is parsed with the yyyyMMdd pattern, and an empty string is parsed when it
        // is null.
        val (override, adjustedInfo) = WorkoutUtils.currentSetAdjustmentMap(
            workoutId ?: "",
            workout.sp_feedback ?: false,
            workoutData?.isFromLastWeek ?: false,
            workoutAggregateWrap(),
            workOutWiseProgress,
            DateHelper.getDate(selectedDate ?: "", "yyyyMMdd"),
            bodyPartSetMap
        )

        // Result will contain map of set to adjust as well as flag whether set should be adjusted or not
        val result = WorkoutUtils.adjustSets(exCellList, override, adjustedInfo)
        adjustedSetMap = result.first

        // Add the group with adjusted sets only if any of set is adjusted
        groupAdjustedMap = if (result.second) {
            // One tuple per segment in group order, pairing original and current set counts.
            GroupAdjustment(exCellList.map { AdjustmentTuple(it.originalSets, it.sets()) })
        } else {
            adjustedInfo
        }

        var groupIndex = 0

        exCellList.forEach { woSegment ->
            val group = woSegment.woGroup
            // Writes the adjusted count onto the WOGroup object taken from the workout.
            group.adjustedSet = woSegment.adjustedSets

            val exerciseMap = woSegment.exerciseMap

            if (!group.title.isNullOrEmpty() || !group.description.isNullOrEmpty()) {
                exerciseAssignedList.add(
                    WorkoutDetailSegmentHeaderCell(
                        group.title ?: "",
                        group.description ?: ""
                    )
                )
            }

            // Uses the segment's set count after adjustment.
            exerciseAssignedList.add(
                WorkoutDetailCardHeaderCell(
                    woSegment.sets(),
                    group.type,
                    group.duration
                )
            )


            // A separator is added in both cases; it carries the notes when they exist.
            if (!group.localizedNotes.isNullOrEmpty()) {
                exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell(group.localizedNotes))
            } else {
                exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell(null))
            }

            prepareExercises(woSegment, groupIndex)

            //do not show Card Seperator Cell after last woSegment
            if ((workout.wOGroups == null) || (groupIndex != workout.wOGroups?.size!! - 1)) {
                exerciseAssignedList.add(
                    WorkoutDetailCardSeperatorCell(
                        R.dimen.dimen_30
                    )
                )
            }

            groupIndex++
        }

        // Inserted at index 0 after the rest of the list is built, so it precedes the stats cell.
        // The live class is looked up by workout id and selected date.
        exerciseDetailList.add(
            0, WorkoutDetailHeaderCell(
                workout.descLocalized,
                workout.duration,
                WorkoutIntensityType.fromKey(workout.intensity ?: ""),
                workout.targetCals,
                workout.targetHeartRate,
                workout.nameLocalized,
                targetArea,
                equipmentsList,
                currentProgressPercentage,
                workoutId?.let { id -> TrainerRepository.trainer?.trainer?.liveClassMap?.findLiveClass(id, selectedDate) },
                downloadState, workout.intro == true
            )
        )
    }

    /**
     * Builds the logged reps tab. It recomputes exerciseCompleted and currentProgressPercentage
     * from the same record, and since prepareList calls it after prepareWorkoutList, its values
     * are the ones that remain.
     */
    private fun prepareWorkoutListForUserReps() {

        val workout = workout
        val bodyParts = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)


        val targetArea = ArrayList<String>()

        val progress = workOutWiseProgress?.dayWise
        exerciseCompleted = progress?.completed ?: 0

        val exCount = progress?.exCount ?: 1
        currentProgressPercentage =
            (((progress?.completed ?: 0) * 100).toDouble() / max(1, exCount))

        workout.targetArea?.forEach {
            bodyParts?.valueOf(it)?.let {
                targetArea.add(it)
            }
        }

        workoutName = workout.nameLocalized

        var groupIndex = 0

        // Groups without exercises add no cells but still advance groupIndex, so indexes match the
        // log keys.
        workout.wOGroups?.forEach { group ->
            val exercises = group.exerciseMetaList
            if (!exercises.isNullOrEmpty()) {
                if (!group.title.isNullOrEmpty() || !group.description.isNullOrEmpty()) {
                    exerciseUserRepsList.add(
                        WorkoutDetailSegmentHeaderCell(
                            group.title ?: "",
                            group.description ?: ""
                        )
                    )
                }

                // A null set count shows as 0.
                exerciseUserRepsList.add(
                    WorkoutDetailCardHeaderCell(
                        group.sets() ?: 0,
                        group.type,
                        group.duration
                    )
                )

                exerciseUserRepsList.add(WorkoutDetailExerciseSeparatorCell(null))

                prepareExercisesForUserReps(exercises, groupIndex, group)
            }
            groupIndex++
        }

    }

    //region Helpers
    // Builds the cells for each exercise in a workout group, including rest and footer rows.
    private fun prepareExercises(woSegment: WoGroupSegment, groupIndex: Int) {
        val exerciseMetaMap = woSegment.exerciseMap
        val woGroup = woSegment.woGroup

        // Circuit rest shows only when enabled and at least one value above 0 exists.
        val isCircuitRestEnabled = woGroup.restAfterCircuitEnable == true
        val activeCircuitRest = woGroup.restAfterCircuit?.filter { it > 0 }
        val hasActiveRestAfterCircuit = !activeCircuitRest.isNullOrEmpty()

        // The label is the plural of sets or rounds depending on the group type's config;
        // totalCountSingle is the singular form of the same word.
        val config = ExerciseTypeWo.from(woGroup.type ?: "")?.segmentConfig()
        val totalCount = if (config?.isSet() == true) {
            app.resources.getQuantityString(R.plurals.sets, woGroup.sets() ?: 1)
        } else {
            app.resources.getQuantityString(R.plurals.rounds, woGroup.sets() ?: 1)
        }

        val totalCountSingle = if (config?.isSet() == true) {
            app.resources.getQuantityString(R.plurals.sets, 1)
        } else {
            app.resources.getQuantityString(R.plurals.rounds, 1)
        }

        // exIndex counts entries of the segment's exercise map and, together with groupIndex, keys
        // the alternate choice.
        exerciseMetaMap.keys.forEachIndexed { exIndex, exMeta ->
            val exWrap = exerciseMetaMap[exMeta] ?: return@forEachIndexed

            // Apply alternates
            val exerciseData = ExerciseRepository.altSelectMap[Pair(groupIndex, exIndex)] ?: ExerciseData(exMeta, exWrap)

            // content and details come from the chosen alternate when altSelectMap has one for
            // this position, otherwise from the original exercise.
            val content = exerciseData.exMeta
            val details = exerciseData.exWrap

            // "none" shows no side; otherwise the meta side, falling back to the exercise side.
            val side = if (content.side == "none") "" else content.side ?: details.exDetail.side

            //Alts
            val altIds = exWrap.exDetail.alts?.let { alts ->
                val removeAlts = exMeta.overrideAlts?.filter { it.value.show == false }?.map { it.key } ?: emptyList()
                // Alternates marked show == false in overrideAlts are removed; the bottom bar
                // appears only when some remain and hideAllAlts is not true.
                alts - removeAlts.toSet()
            } ?: emptyList()

            val fieldPrimary = ExTracker.getExTrackerPrimary(app, content)
            val fieldSecondary = ExTracker.getExTrackerSecondary(app, content)

            val exTrackerPrimary = fieldPrimary.groupDisplayValue()
            val exTrackerSecondary = fieldSecondary?.groupDisplayValue()

            // showAltSelected is true when the selected wrap's id differs from the original
            // exercise's id.
            exerciseAssignedList.add(
                WorkoutDetailCardExerciseCell(
                    details.exDetail.thumbnail,
                    details.exDetail.nameLocalized,
                    exTrackerPrimary.first,
                    exTrackerPrimary.second,
                    exTrackerSecondary?.first,
                    exTrackerSecondary?.second,
                    side,
                    content.refPath!!,
                    groupIndex,
                    exIndex,
                    showBottomBar = (content.hideAllAlts != true) && altIds.isNotEmpty(),
                    showAltSelected = (details.id != exWrap.id),
                    altExData = exerciseData
                )
            )

            // The original exercise is registered for download, not the selected alternate.
            exMeta.refPath?.let { exerciseDownloadMap[it] = exWrap.exDetail }

            //Add card footer after each circuit if Rest is Added after each set
            if (woGroup.restAfter == RestAfter.SET.value) {
                //Add Card footer only if rest period provided

                if (exIndex == (woGroup.exerciseMetaList!!.lastIndex)) {
                    // Example: rest [30, 60] gives the footer "30 - 60"; a list of zeros counts as
                    // no rest.
                    val activeRest = woGroup.rest?.filter { it > 0 }
                    if (!activeRest.isNullOrEmpty()) {
                        exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                        exerciseAssignedList.add(
                            WorkoutDetailCardFooterCell(
                                circuitRest = woGroup.rest?.joinToString(" - ").toString(),
                                isCircuitRestEnabled = isCircuitRestEnabled,
                                circuitRestAfter = if (isCircuitRestEnabled && hasActiveRestAfterCircuit) woGroup.restAfterCircuit?.joinToString(
                                    " - "
                                ) else null,
                                totalCount = Pair(totalCount, totalCountSingle),
                                restAfterExercise = false
                            )
                        )

                    } else {
                        // Without a set rest, a footer still appears when circuit rest is active.
                        if (isCircuitRestEnabled && hasActiveRestAfterCircuit) {
                            exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                            exerciseAssignedList.add(
                                WorkoutDetailCardFooterCell(
                                    circuitRest = null,
                                    isCircuitRestEnabled = false,
                                    circuitRestAfter = woGroup.restAfterCircuit?.joinToString(" - ").toString(),
                                    totalCount = Pair(totalCount, totalCountSingle),
                                    restAfterExercise = false
                                )
                            )
                        } else {
                            //No rest to show: hide the bottom bar of the last exercise card
                            if (exerciseAssignedList.last() is WorkoutDetailCardExerciseCell) {
                                (exerciseAssignedList.last() as WorkoutDetailCardExerciseCell).showBottomBar = false
                            }
                        }
                    }
                } else {
                    exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                }
            }
            //Add card footer after each exercise if Rest is Added after each exercise
            else if (woGroup.restAfter == RestAfter.EXERCISE.value) {
                //Add Card footer only if rest period provided
                if (exIndex == (woGroup.exerciseMetaList!!.lastIndex)) {
                    // The last exercise's own rest drives the footer; for AMRAP groups the circuit
                    // rest takes its place and the circuit flags are turned off.
                    val activeRest = exMeta.rest?.filter { it > 0 }
                    if (!activeRest.isNullOrEmpty()) {
                        val isAmrap = woGroup.type == WorkoutSetType.AMRAP.value

                        exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                        exerciseAssignedList.add(
                            WorkoutDetailCardFooterCell(
                                circuitRest = if (isCircuitRestEnabled && isAmrap) woGroup.restAfterCircuit?.joinToString(
                                    " - "
                                ) else exMeta.rest?.joinToString(" - ").toString(),
                                isCircuitRestEnabled = isCircuitRestEnabled && !isAmrap,
                                circuitRestAfter = if (isCircuitRestEnabled && hasActiveRestAfterCircuit && !isAmrap && woGroup.restAfterCircuit != null) woGroup.restAfterCircuit?.joinToString(
                                    " - "
                                ) else null,
                                totalCount = Pair(totalCount, totalCountSingle),
                                restAfterExercise = false
                            )
                        )
                    } else {
                        if (isCircuitRestEnabled && hasActiveRestAfterCircuit) {
                            exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                            exerciseAssignedList.add(
                                WorkoutDetailCardFooterCell(
                                    circuitRest = "",
                                    isCircuitRestEnabled = false,
                                    circuitRestAfter = woGroup.restAfterCircuit?.joinToString(" - "),
                                    totalCount = Pair(totalCount, totalCountSingle),
                                    restAfterExercise = false
                                )
                            )
                        } else {
                            //No rest after the last exercise: bottom bar only when circuit rest is enabled
                            if (exerciseAssignedList.last() is WorkoutDetailCardExerciseCell) {
                                (exerciseAssignedList.last() as WorkoutDetailCardExerciseCell).showBottomBar = isCircuitRestEnabled
                            }
                        }
                    }

                } else {
                    // Earlier exercises get a footer with their own rest marked restAfterExercise,
                    // or just a separator.
                    val activeRest = exMeta.rest?.filter { it > 0 }
                    if (!activeRest.isNullOrEmpty()) {
                        exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                        exerciseAssignedList.add(
                            WorkoutDetailCardFooterCell(
                                circuitRest = exMeta.rest?.joinToString(" - ").toString(),
                                isCircuitRestEnabled = false,
                                circuitRestAfter = null,
                                totalCount = null,
                                restAfterExercise = true
                            )
                        )
                    } else {
                        exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
                    }
                }

            }
            //Otherwise only separate the exercises
            else if (exIndex != (woGroup.exerciseMetaList!!.lastIndex)) {
                // Groups with another rest mode only get separators between exercises.
                exerciseAssignedList.add(WorkoutDetailExerciseSeparatorCell())
            }
        }
    }

    /**
     * Adds one cell per exercise whose detail is loaded, with logged values read from the day-wise
     * record and titles of alternates that were logged instead. Exercises without a loaded detail
     * are skipped.
     */
    private fun prepareExercisesForUserReps(
        exercises: List<ExerciseMeta>?,
        groupIndex: Int,
        group: WOGroup
    ) {
        exercises?.forEachIndexed { index, item ->
            getExercise(item.refPath)?.let { exerciseDetail ->
                // Pre-compute exercise data
                val exerciseId = ExerciseRepository.getCachedData(item.refPath!!)?.id
                val altExTitles = mutableListOf<String>()

                val logsPrimary = mutableListOf<Pair<String, String>>()
                val logsSecondary = mutableListOf<Pair<String, String>>()

                // Filter exercises to match the current one
                val sameExEligibleInOrder = exercises.filter { it.refPath == item.refPath }
                // Position of this entry among the entries sharing its refPath, found by equality.
                val indexAmongSameExs = sameExEligibleInOrder.indexOfFirst { it == item }

                val exTrackerPrimary = ExTracker.getExTrackerPrimary(app, item)
                val exTrackerSecondary = ExTracker.getExTrackerSecondary(app, item)

                val workoutProgress = workOutWiseProgress?.dayWise?.log

                if (workoutProgress != null) {
                    // Build the key to retrieve logs
                    var key = "${item.refPath}:group$groupIndex"
                    // Example: group 2 holding r1, r2, r1 gives keys "r1:group2", "r2:group2" and
                    // "r1:group2:1".
                    if (indexAmongSameExs > 0) {
                        key += ":$indexAmongSameExs"
                    }

                    // Retrieve workout progress logs for the exercise
                    val exLogs = workoutProgress[key]

                    // Process primary and secondary logs
                    logsPrimary.addAll(exTrackerPrimary.getLoggedDisplayPairs(exLogs))
                    // Both trackers read the same log entries for this key.
                    exTrackerSecondary?.getLoggedDisplayPairs(exLogs)?.let { logsSecondary.addAll(it) }

                    // Process alternative exercise titles
                    exLogs?.forEach { log ->
                        altExTitles.add(
                            if (log.eid.isNullOrEmpty() || log.eid == exerciseId) "" else log.name.orEmpty()
                        )
                    }

                    // Drop the titles when every log belongs to the exercise itself
                    val distinctEids =
                        exLogs?.map { it.eid.orEmpty().ifEmpty { exerciseId } }?.toSet().orEmpty()
                    // Each log adds a title: empty when it has no eid or its eid is the exercise
                    // id, else its name. An empty eid counts as the exercise itself, so eids ""
                    // and "e1" with exercise id e1 give {e1} and the titles are cleared.
                    if (distinctEids.isEmpty() || distinctEids.size == 1 && distinctEids.firstOrNull() == exerciseId) {
                        altExTitles.clear()
                    }
                }

                val side = item.side ?: exerciseDetail.side
                val sideRes = if (side == "none") "" else side

                val primary = exTrackerPrimary.groupDisplayValue()
                val secondary = exTrackerSecondary?.groupDisplayValue()

                // Add the exercise to the user reps list
                exerciseUserRepsList.add(
                    WorkoutUserRepCell(
                        exerciseDetail.thumbnail,
                        exerciseDetail.nameLocalized,
                        item.type,
                        primary.first,
                        primary.second,
                        secondary?.first,
                        secondary?.second,
                        sideRes,
                        item.refPath!!,
                        logsPrimary,
                        logsSecondary,
                        altExTitles,
                        groupIndex,
                        index == exercises.size - 1, group,
                        indexAmongSameExs
                    )
                )

                // Add separator after the exercise; the last one gets an explicit style
                if (index == exercises.size - 1) {
                    // The last exercise of a group gets a separator with its second argument
                    // false.
                    exerciseUserRepsList.add(WorkoutDetailExerciseSeparatorCell(null, false))
                } else {
                    exerciseUserRepsList.add(WorkoutDetailExerciseSeparatorCell(null))
                }
            }
        }
    }


    /**
     * Removes the logged session for the day, skipped when nothing was logged (0 percent and no
     * duration). It drops the aggregate entry locally, deletes through IFDAggregateODWorkoutRepo
     * when a user id is known, removes the workout from program progress and deletes the day-wise
     * record. overrideDayId targets another day.
     */
    fun deleteDayWise(overrideDayId: String? = null) {
        val dayWise = workOutWiseProgress?.dayWise
        val duration = dayWise?.duration ?: 0
        if (currentProgressPercentage == 0.0 && duration == 0)
            return

        // This local shadows the property, so the deletes below use the override when given.
        val dayId = overrideDayId ?: dayId

        // Remove the workout from the aggregate
        workoutAggregateWrap()
            ?.let {
                it.map.remove("$dayId:${workoutId}")
                AggregateRepository.overwrite(it)
            }

        val userId = appPreference.getUserId()
        if (userId?.isNotBlank() == true) {
            Repo.get<IFDAggregateODWorkoutRepo>().deleteWorkout(userId, dayId, workoutId)
        }

        PlanRepository.getActivePlan()?.let { planWrap ->
            planWrap.id?.takeIf { it.isNotBlank() }?.let { planId ->
                mWorkoutPassableBundle.loggableProgresses().forEach { mProgress ->
                    workoutId?.let { workoutId ->
                        mProgress.second?.let { weekNumber ->
                            Repo.get<IFDAggregateProgramProgressRepo>()
                                .deleteWorkoutFromProgramProgress(
                                    planId,
                                    mProgress.first,
                                    weekNumber,
                                    workoutId
                                )
                        }
                    }
                }
            }
        }

        workOutWiseProgress?.let {
            WorkoutDayWiseRepository.delete(it)
        }
    }

    /**
     * Returns the stored day-wise record, or null when the key is absent or holds null.
     */
    val workOutWiseProgress: WorkoutDayWiseWrap?
        get() {
            return if (workoutUnitsToResponseMap.containsKey(WorkoutDataSource.DAYWISE_PROGRESS)
                && workoutUnitsToResponseMap[WorkoutDataSource.DAYWISE_PROGRESS] != null
            ) {
                workoutUnitsToResponseMap[WorkoutDataSource.DAYWISE_PROGRESS] as WorkoutDayWiseWrap
            } else {
                null
            }
        }

    /**
     * Prefers workoutData, then the stored WORKOUT entry, then a new empty Workout. Each read
     * fills a missing id from workoutId and stamps the current source on the returned object,
     * which changes workoutData itself when that is the source; changes to the empty fallback are
     * not kept.
     */
    val workout: Workout
        get() {
            val workout = workoutData
                ?: (workoutUnitsToResponseMap[WorkoutDataSource.WORKOUT] as? Workout)
                ?: Workout()
            if (workout.id.isNullOrEmpty()) {
                workout.id = workoutId
            }
            workout.source = source
            return workout
        }

    private fun getExercise(exerciseRef: String?): ExerciseDetail? {
        return exerciseRef?.let { exerciseRefToExerciseMap[it] }
    }

    /**
     * Example: groups of 3 sets with 4 exercises and 2 sets with 2 exercises give 12 + 4 = 16; a
     * group without sets adds 0.
     */
    private fun getWorkoutTotalExercises(): Int {
        val workout = workout
        var count = 0
        workout.wOGroups?.map {
            count += (it.sets() ?: 0) * (it.exerciseMetaList?.size ?: 0)
        }
        return count
    }

    /**
     * HIIT: warm-up plus rounds times (high intensity plus steady state) plus cool-down, e.g. 300
     * + 8 × (20 + 10) + 120 = 660. LISS: the workout duration. Any other cardioType, including
     * null before prepareCardioList runs, gives 0.
     */
    private fun getCardioTotalExercises(): Int {
        val workout = workout
        var count: Int? = null
        if (cardioType == CardioType.HIIT.value) {
            count = (workout.warmUp?.duration() ?: 0) +
                    ((workout.rounds?.let { it * ((workout.highIntensity?.duration()
                        ?: 0) + (workout.steadyState?.duration() ?: 0)) }) ?: 0) +
                    (workout.coolDown?.duration() ?: 0)
        } else if (cardioType == CardioType.LISS.value) {
            count = workout.duration
        }
        return count ?: 0
    }

    fun isGoogleFitEnabled(): Boolean {
        return appPreference.isGoogleFitEnabled()
    }

    fun isFitbitEnabled(): Boolean {
        return appPreference.isFitbitEnabled()
    }

    fun isHealthConnectEnabled() : Boolean{
        return appPreference.isHealthConnectEnabled()
    }

    /**
     * A missing token is interpolated as the text null after the Bearer prefix.
     */
    private fun getFitbitAccessToken(): String {
        return "Bearer ${UserRepository.getCurrentUser()?.user?.fitBitInfo?.accessToken}"
    }

    /**
     * Fetches Fitbit activities from the start time on the IO dispatcher. A failure goes to token
     * handling, which may refresh and call this again; a success is parsed, and parse exceptions
     * are swallowed, so nothing is posted in that case.
     */
    fun getFitnessDataViaFitBit(workoutDuration: Int?, startCal: Calendar) {
        launch(Dispatchers.IO) {
            val accessToken = getFitbitAccessToken()
            val userId = UserRepository.getCurrentUser()?.user?.fitBitInfo?.userId.orEmpty()
            val startTime =
                DateHelper.format(startCal.time, "yyyy-MM-dd'T'HH:mm:ss")
            when (val result = FitBitApiManager.getActivityLogsFrom(
                accessToken,
                userId,
                startTime
            )) {
                is Result.Failure -> {
                    checkForTokenExpiry(result, workoutDuration, startCal)
                }

                is Result.Success -> {
                    try {
                        parseFitbitFitnessData(result.body, workoutDuration, startCal)
                    } catch (e: Exception) {
                        // Parsing failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Picks the longest Fitbit activity that ends within the workout window and copies its
     * calories, average heart rate and, when enabled, distance into both the result and the local
     * day-wise copy, then posts the result, or an error when hasEmptyValue finds values missing.
     */
    private fun parseFitbitFitnessData(
        body: FitBitActivityLogResponse?,
        workoutDuration: Int?,
        startCal: Calendar
    ) {

        val endCal = Calendar.getInstance()
        endCal.time = startCal.time
        // Example: an 1800-second workout gives a window ending 2100 seconds after the start; a
        // null duration gives 300 seconds.
        endCal.add(Calendar.SECOND, if (workoutDuration != null) (workoutDuration + 60 * 5) else 60 * 5) // 5 mins time frame added
        var fitnessData = WorkoutFitnessData()
        val isDistance = workoutData?.isDistanceEnabled ?: false

        body?.activities?.let { list ->
            list.filter {
                // Activities missing a start time or duration are dropped.
                if (it != null && it.startTime != null && it.duration != null) {
                    //keep only activities that end before the end of the time frame
                    val activityEndTime = Calendar.getInstance()
                    // Example: 1,800,000 ms becomes 1800 s.
                    val duration = it.duration?.div(1000) // milli second to second
                    it.startTime?.let { startTime ->
                        startTime.convertISODate()?.let { date ->
                            activityEndTime.time = date
                        }
                    }
                    // When the start time cannot be parsed, the calendar keeps the current time
                    // before the duration is added.
                    activityEndTime.add(Calendar.SECOND, duration?.toInt() ?: 0)
                    activityEndTime.before(endCal)
                } else {
                    false
                }
            }.maxByOrNull {
                it?.duration ?: 0L
            }?.let {
                fitnessData.calories = it.calories?.toInt()
                WorkoutDayWiseRepository.localCopy?.dayWise?.cals = it.calories?.toString()?.localeDouble()?.toInt() ?: 0

                fitnessData.heartRateAvg = it.averageHeartRate
                WorkoutDayWiseRepository.localCopy?.dayWise?.avg_hr = it.averageHeartRate?.toString()?.localeDouble()?.toInt() ?: 0

                if (isDistance) {
                    fitnessData.distance = it.distance
                    WorkoutDayWiseRepository.localCopy?.dayWise?.distance = it.distance?.toString()?.localeDouble() ?: 0.0
                }
            }
        }

        if (hasEmptyValue(fitnessData, isDistance)) {
            mFitnessTrackerData.postValue(Resource(Exception(app.getString(R.string.woSyncNotAvailable))))
        } else {
            mFitnessTrackerData.postValue(Resource(fitnessData))
        }
    }

    /**
     * Only the expired_token key triggers a refresh and retry, and invalid_token clears the stored
     * token; any other error posts nothing.
     */
    private fun checkForTokenExpiry(result: Result.Failure<FitBitActivityLogResponse>, workoutDuration: Int?, startCal: Calendar) {
        result.toFailureDataState().detailedError.keys.let { keys ->

            //Token expiry
            if(keys.contains("expired_token")) {
                refreshFitBitAccessToken(workoutDuration, startCal)

            }
            //Invalid token
             else if(keys.contains("invalid_token")) {
                FitBitApiManager.saveUserAccessToken(null)
            }
        }

    }


    /**
     * Requests a new token with the stored refresh token, empty when none is stored. A failure
     * clears the saved token; a success saves the returned access token, refresh token and user id
     * and calls getFitnessDataViaFitBit again.
     */
    private fun refreshFitBitAccessToken(workoutDuration: Int?, startCal: Calendar) {
        launch(Dispatchers.IO) {
            //On Token expiry
            val refreshToken = UserRepository.currentUser?.user?.fitBitInfo?.refreshToken ?: ""
            val refreshUserTokenRequest = FitBitRefreshUserTokenRequest("refresh_token", refreshToken)
            val resp = FitBitApiManager.refreshUserAccessToken(refreshUserTokenRequest)

            resp.let {

                //Failed call
                if (it is Result.Failure) {
                    FitBitApiManager.saveUserAccessToken(null)
                }

                //Success call
                else if (it is Result.Success) {
                    val body = it.body as? FitBitUserTokenResponse?
                    body?.let {
                        val fitBitUserTokenResponse = it
                        FitBitApiManager.saveUserAccessToken(FitBitInfo(fitBitUserTokenResponse.accessToken, fitBitUserTokenResponse.refreshToken, fitBitUserTokenResponse.userId))
                    }
                    //Again call workout sync api
                    getFitnessDataViaFitBit(workoutDuration, startCal)
                }
            }

        }
    }

    /**
     * Reads Google Fit buckets for the window and fills calories, heart rate and, when distance is
     * enabled, distance from the first data point of each matching data set. hasData is
     * reassigned, not combined, so the last matching data set decides whether the result or the
     * unavailable error is posted.
     */
    fun getFitnessDataViaGoogleFit(workoutDuration: Int?, startCal: Calendar, endCal: Calendar) {
        var fitnessData = WorkoutFitnessData()
        GoogleFitApi.syncCaloriesHeartRate(startCal, endCal, app)?.let { task ->
            task.addOnSuccessListener { dataReadResponse ->
                var hasData = false
                dataReadResponse.buckets.forEach {
                    it.dataSets.forEach {
                        if (it.dataPoints.size > 0) {
                            when (it.dataType) {
                                DataType.TYPE_CALORIES_EXPENDED -> {
                                    hasData = setCaloriesValue(it, fitnessData)
                                }
                                DataType.AGGREGATE_HEART_RATE_SUMMARY -> {
                                    hasData = setHeartRateValue(it, fitnessData)
                                }
                                DataType.TYPE_DISTANCE_DELTA -> {
                                    if (workoutData?.isDistanceEnabled == true) {
                                        hasData = setDistanceValue(it, fitnessData)

                                    }
                                }
                            }
                        }
                    }
                }

                if (hasData == false) {
                    mFitnessTrackerData.postValue(Resource(Exception(app.getString(R.string.woSyncNotAvailable))))

                } else {
                    mFitnessTrackerData.postValue(Resource(fitnessData))

                }
            }.addOnFailureListener {
                mFitnessTrackerData.postValue(Resource(Exception(app.getString(R.string.woSyncNotAvailable))))
            }
        } ?: mFitnessTrackerData.postValue(Resource(Exception(app.getString(R.string.woSyncNotAvailable))))
    }

    private fun setHeartRateValue(it: DataSet, fitnessData: WorkoutFitnessData): Boolean {
        val maxHr = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_MAX)?.toString()?.toDoubleOrNull()?.toInt()
        val minHr = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_MIN)?.toString()?.toDoubleOrNull()?.toInt()
        val avgHr = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_AVERAGE)?.toString()?.toDoubleOrNull()?.toInt()
        fitnessData.heartRateMin = minHr
        fitnessData.heartRateMax = maxHr
        fitnessData.heartRateAvg = avgHr
        WorkoutDayWiseRepository.localCopy?.dayWise?.min_hr = minHr?.toString()?.localeDouble()?.toInt() ?: 0
        WorkoutDayWiseRepository.localCopy?.dayWise?.max_hr = maxHr?.toString()?.localeDouble()?.toInt() ?: 0
        WorkoutDayWiseRepository.localCopy?.dayWise?.avg_hr = avgHr?.toString()?.localeDouble()?.toInt() ?: 0

        return avgHr != null
    }

    private fun setCaloriesValue(it: DataSet, fitnessData: WorkoutFitnessData): Boolean {
        val googleFitCalories = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_CALORIES)?.toString()?.toDoubleOrNull()?.toInt()
        fitnessData.calories = googleFitCalories
        WorkoutDayWiseRepository.localCopy?.dayWise?.cals = googleFitCalories?.toString()?.localeDouble()?.toInt() ?: 0

        return googleFitCalories != null
    }

    private fun setDistanceValue(it: DataSet, fitnessData: WorkoutFitnessData): Boolean {
        // Divides meters by 1000: 5230 becomes 5.23.
        val distance = it.dataPoints.getOrNull(0)?.getValue(Field.FIELD_DISTANCE)?.toString()?.toDoubleOrNull()?.div(1000)
        fitnessData.distance = distance
        WorkoutDayWiseRepository.localCopy?.dayWise?.distance = distance?.toString()?.localeDouble() ?: 0.0
        return distance != null
    }

    /**
     * Runs on viewModelScope and passes this view model to fetchFitnessDataViaHealthConnect.
     */
    fun getFitnessDataViaHealthConnect(workoutDuration: Int?, startCal: Calendar, endCal: Calendar)  {
        viewModelScope.launch {
            fetchFitnessDataViaHealthConnect(
                startCal,
                endCal,
                this@WorkoutDetailViewModel
            )
        }
    }

    /**
     * Overwrites heart rate and calories in the local day-wise copy, with 0 when a value is
     * missing; distance is written only when enabled and may be set to null.
     */
    internal fun updateTrackerValues(fitnessData: WorkoutFitnessData, isDistanceEnabled: Boolean = false) {
        WorkoutDayWiseRepository.localCopy
            ?.dayWise?.min_hr = fitnessData.heartRateMin?.toInt() ?: 0
        WorkoutDayWiseRepository.localCopy
            ?.dayWise?.max_hr = fitnessData.heartRateMax?.toInt() ?: 0
        WorkoutDayWiseRepository.localCopy?.dayWise?.avg_hr =
            fitnessData.heartRateAvg?.toInt() ?: 0
        WorkoutDayWiseRepository.localCopy?.dayWise?.cals = fitnessData.calories?.toInt() ?: 0
        if (isDistanceEnabled)
            WorkoutDayWiseRepository.localCopy?.dayWise?.distance = fitnessData.distance
    }



    /**
     * Uses the last path segment of the given URL as the Vimeo id. A cached link is posted at
     * once; otherwise the config LiveData is added as a source and its playable link, or an empty
     * string on failure, is posted.
     */
    fun getVimeoVideo(exploreId: String) {
        loading.postValue(Event(true))
        val vimeoId = Uri.parse(exploreId)?.lastPathSegment ?: return
        val parsedUrl = VimeoRepository.getCachedLink(vimeoId)
        if (parsedUrl != null) {
            loading.postValue(Event(false))
            mVimeoUrlParsedLive.postValue(Event(parsedUrl))
        } else {
            mVimeoUrlParsedLive.addSource(VimeoRepository.getVimeoConfig(vimeoId)) {
                loading.postValue(Event(false))
                if (it.isSuccessful()) mVimeoUrlParsedLive.postValue(Event(it.data()?.playableLink ?: "")) else mVimeoUrlParsedLive.postValue(Event(""))
            }
        }
    }

    /**
     * Checks whether the workout id is in the WORKOUTS list of the local favorites; a missing list
     * gives false.
     */
    fun isWorkoutFavorite() : Boolean {
        return mFavoriteInfoWrap.data[ExploreEntryType.WORKOUTS.value]?.toMutableList()?.contains(workout.id.orEmpty()) ?: false
    }


    fun isIntroWorkout() : Boolean{
        return workoutData?.intro == true
    }

    fun showManualCompletion(): Boolean {
        return mWorkoutPassableBundle.showManualCompletion()
    }

    /**
     * True only with a current user who has workout bookmarks enabled, explore not locked, a
     * program that is not restricted and a workout that is not an intro, and when the bundle
     * allows bookmarks.
     */
    private fun isBookmarkEnabled(): Boolean {
        val user = UserRepository.getCurrentUser()
        var isBookmarkEnabled = false
        if (user != null) {
            val programLocked = programMeta?.isRestricted() ?: false
            val bookmarkEnabled = user.isExploreBookmarkEnabled(ExploreTabType.WORKOUT.value)
            isBookmarkEnabled = bookmarkEnabled == true && UserRepository.getCurrentUser()?.isExploreLocked() == false && !programLocked && !isIntroWorkout()
        }
        return isBookmarkEnabled && mWorkoutPassableBundle.showBookmark()
    }

    /**
     * Unsuccessful or null results are ignored.
     */
    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {
        if (fav?.isSuccessful() == true) {
            (fav.data() as? FavoriteInfoWrap)?.let { mFavoriteInfoWrap = it.deepCopy() }
            mFavoriteLive.postValue(Event(true))
        }
    }

    /**
     * Removes the id when already present, adds it otherwise, and creates the list when the type
     * has none; the casts require mutable collections inside the wrap. The whole wrap is then
     * written to AppInfoRepository.
     */
    fun toggleBookmark(id: String = workout.id.orEmpty(), type: String = ExploreEntryType.WORKOUTS.value) {
        if (mFavoriteInfoWrap.data[type] != null) {
            if (mFavoriteInfoWrap.data[type]?.contains(id) == true) {
                (mFavoriteInfoWrap.data[type] as MutableList<String>).remove(id)
            } else {
                (mFavoriteInfoWrap.data[type] as MutableList<String>).add(id)
            }
        } else {
            (mFavoriteInfoWrap.data as MutableMap<String, List<String>>)[type] = mutableListOf(id)
        }
        AppInfoRepository.update(mFavoriteInfoWrap)
        mFavoriteLive.postValue(Event(true))
    }

    fun shouldShowWearableDialog(): Boolean {
        return TrainerRepository.getTrainer()?.showWearableConnectPopup() == true &&
                UserRepository.getCurrentUser()?.showWearableConnectPopup() == true
    }

    /**
     * The threshold defaults to 3 when the trainer gives none.
     */
    fun shouldShowWearableConnectDialog(): Boolean {
        val threshold = TrainerRepository.getTrainer()?.getWearableConnectPopupThreshold() ?: 3
        return TrainerRepository.getTrainer()?.showWearableConnectPopup() == true &&
                appPreference.woWearableDialogCounter < threshold
    }

    /**
     * Structured workouts keep exercises with media, thumbnails only when the trainer shows them
     * in progress; none left gives false, else all must have an allowed type, combined with the
     * structured-download setting. A single video with a known media type decides on type, setting
     * and URL alone; with no type, the structured setting decides. Anything else is false.
     */
    fun isDownloadAllowed(): Boolean {
        if (!isConfigDownloadAllowed()) return false
        val allowedMedias = WorkoutUtils.getDownloadableMediaEnum()
        val downloadable = if (!workout.wOGroups.isNullOrEmpty()) {
            exerciseDownloadMap.values.filter {
                return@filter if (it.getExerciseMedia() != null && it.getExerciseMedia()?.isExerciseThumbnail == true) {
                    TrainerRepository.getTrainer()?.shouldShowExerciseThumbnailWoProgress() == true
                } else if (it.getExerciseMedia() != null) {
                    true
                } else
                    false
            }.let {
                if (it.isEmpty()) return false
                it.all { detail ->
                    detail.getExerciseMedia()?.let { media -> allowedMedias.contains(media.type) } ?: true
                }
            }
        } else if (workout.isSingleVideo == true) {
            // A known media type decides on its own; otherwise the struct workout setting applies
            val mediaType = workout.media?.getOrNull(0)?.type
            if (mediaType != null) {
                return allowedMedias.contains(mediaType) &&
                        TrainerRepository.getTrainer()?.isSingleWorkoutDownloadEnable() == true &&
                        workout.media?.getOrNull(0)?.url != null
            }
            true
        } else
            return false
        return downloadable && TrainerRepository.getTrainer()?.isStructWorkoutDownloadEnable() ?: true
    }

    fun isMediaDownloadEligible(mediaModel: MediaModel): Boolean {
        return if (mediaModel.isExerciseThumbnail) {
            TrainerRepository.getTrainer()?.shouldShowExerciseThumbnailWoProgress() ?: false
        } else {
            WorkoutUtils.getDownloadableMediaEnum().contains(mediaModel.type)
        }
    }

    /**
     * With no trainer setting, structured downloads default to allowed and single-video downloads
     * to not allowed.
     */
    fun isConfigDownloadAllowed() = if (!workout.wOGroups.isNullOrEmpty()) {
        TrainerRepository.getTrainer()?.isStructWorkoutDownloadEnable() ?: true
    } else if (workout.isSingleVideo == true) {
        TrainerRepository.getTrainer()?.isSingleWorkoutDownloadEnable() ?: false
    } else
        false

    /**
     * Requests download URLs for the workout's first media, or mediaBGOff when there is none, plus
     * each exercise's media. It needs a signed-in Firebase user and an ID token, taken without
     * forcing a refresh; without them it returns silently. Success replaces the stored responses
     * and builds the status; failure clears loading and raises the error flag.
     */
    fun getWorkoutDownloadUrls() {
        val modelList = arrayListOf<MediaModel>()
        workout.media?.getOrNull(0)?.let {
            modelList.add(
                MediaModel(
                    it.type,
                    it.url,
                    it.secure ?: false,
                    availableResolutions = it.availableResolutions,
                    videoId = it.videoId,
                )
            )
        } ?: workout.mediaBGOff?.let {
            modelList.add(
                MediaModel(
                    it.type,
                    it.url,
                    it.secure ?: false,
                    availableResolutions = it.availableResolutions,
                    videoId = it.videoId,
                )
            )
        }
        modelList.addAll(exerciseDownloadMap.map { it.value.getExerciseMedia() }.filterNotNull())
        val downloadRequest = DownloadVideoRequest(modelList)
        launch {
            val currentUser = FirebaseAuth.getInstance().currentUser ?: return@launch
            val authToken = currentUser.getIdToken(false)?.await()?.token ?: return@launch
            val result =
                safeCall {
                    videoApi.getWorkoutDownloadUrls(
                        authToken,
                        appPreference.trainerId,
                        downloadRequest
                    )
                }
            when (result) {
                is Result.Success -> {
                    result.body?.also {
                        downloadableMediaModelResponse.clear()
                        downloadableMediaModelResponse.addAll(it.media)
                        parseDownloadFileList()
                    }
                }

                is Result.Failure -> {
                    loading.postValue(Event(false))
                    downloadApiErrorLive.postValue(Event(true))
                }
            }
        }
    }

    /**
     * Matches the response entry whose URL equals the workout media URL and builds the workout
     * download status. Exercise statuses, each matched by URL, are built only when that status has
     * no media. The combined info is stored and posted.
     */
    private fun parseDownloadFileList() {
        launch {
            val workout = workout

            val downloadableMediaModel =
                downloadableMediaModelResponse.firstOrNull { it.url == workout.media?.getOrNull(0)?.url }

            val ddDownloadInfo =
                WorkoutUtils.getWorkoutDownloadStatus(
                    workout,
                    downloadableMediaModel,
                    exerciseDownloadMap.toMap()
                )

            val exerciseDownloadInfo = arrayListOf<DwExercise>()
            if (ddDownloadInfo.media == null) {
                exerciseDownloadMap.keys.forEach { key ->
                    exerciseDownloadMap[key]?.let { exerciseDetail ->
                        val downloadableMediaModel =
                            downloadableMediaModelResponse.firstOrNull { it.url == exerciseDetail.getExerciseMedia()?.url }
                        exerciseDownloadInfo.add(
                            WorkoutUtils.getExerciseDownloadStatus(
                                key,
                                exerciseDetail,
                                downloadableMediaModel
                            )
                        )
                    }
                }
            }

            mWorkoutDownloadInfo = DwWorkoutWithDwExercise(ddDownloadInfo, exerciseDownloadInfo)
            mWorkoutDownloadInfoLive.postValue(Event(mWorkoutDownloadInfo!!))
        }
    }

    /**
     * Rebuilds the list when a workout is known.
     */
    fun updateWorkoutDownloadStatus(event: DownloadFileEvent) {
        workoutData?.also {
            requestList()
        }
    }

    /**
     * An unknown id queries with an empty string.
     */
    fun readWorkoutDownloadStatus(): LiveData<DwWorkoutWithDwExercise?> {
        return dwWorkoutDao.getWorkoutsWithExerciseForIdLive(workout.id ?: "")
    }

    // Returns the download state and percentage to show for the workout,
    // or null when the stored download info does not apply to it.
    fun getWorkoutDownloadStatusExt(workoutExes: DwWorkoutWithDwExercise?): Pair<DWState, Int>? {
        if (workoutExes == null) return null
        if (workoutExes.dwWorkout.json.isNullOrEmpty()) return null
        val dwStatusInfo = workoutExes.dwWorkout.dwStatusInfo
        // Without workout media the status is judged from the exercises.
        if (workoutExes.dwWorkout.media == null) {
            val downloadableExercises = exerciseDownloadMap.values.filter { exerciseDetail ->
                exerciseDetail.getExerciseMedia()?.let { media ->
                    if (!media.isExerciseThumbnail) {
                        // return null leaves the whole method, since filter and let are inline: a
                        // non-thumbnail exercise media of a type that cannot be downloaded means
                        // no status at all.
                        if (!WorkoutUtils.downloadableMediaEnum.contains(media.type)) return null
                        true
                    } else {
                        TrainerRepository.trainer?.shouldShowExerciseThumbnailWoProgress() ?: false
                    }
                } ?: false
            }
            // An exercise counts as downloaded when its media URL is among the stored exercise
            // media URLs.
            val (downloadedExercises, pendingExercises) = downloadableExercises.partition { exerciseDetail ->
                val url = exerciseDetail.getExerciseMedia()?.url
                workoutExes.dwExercises.map { it.media?.mediaUrl }.contains(url)
            }
            if (pendingExercises.isNotEmpty()) {
                // When every pending exercise has a URL, the state is START if all exercises are
                // pending and PARTIAL otherwise. Example: 4 exercises with 1 downloaded give
                // PARTIAL with the stored percentage.
                if (pendingExercises.filter { it.getExerciseMedia()?.url.isNullOrEmpty() }.isEmpty()) {
                    return Pair(
                        if (exerciseDownloadMap.values.size == pendingExercises.size) DWState.START else DWState.PARTIAL,
                        dwStatusInfo.dwPercentage
                    )
                }
                return Pair(dwStatusInfo.dwStatus, dwStatusInfo.dwPercentage)
            }
        } else if (workout.isSingleVideo == true) {
            // A single-video status applies only when the stored media URL matches the workout's
            // and the download did not fail.
            val url = workout.media?.getOrNull(0)?.url
            if (url != workoutExes.dwWorkout.media?.mediaUrl) return null
            if (dwStatusInfo.dwStatus == DWState.FAILED) return null
        }
        // A failed workout status is shown only when at least one exercise finished downloading.
        if (dwStatusInfo.dwStatus == DWState.FAILED) {
            if (!workoutExes.dwExercises.map { it.dwStatusInfo.dwStatus }.contains(DWState.COMPLETE)) return null
        }
        return Pair(dwStatusInfo.dwStatus, dwStatusInfo.dwPercentage)
    }

    /**
     * Calls the callback with the alternates of the exercise at the given group and exercise
     * index, or with an empty list when the exercise is unknown or has no alternates. showSelected
     * marks the alternate already chosen in altSelectMap.
     */
    fun getAlternateExercises(
        groupIndex: Int,
        exerciseIndex: Int,
        alternates: (List<WorkoutDetailCardExerciseCell>) -> Unit
    ) {
        val exerciseMeta =
            workoutData?.wOGroups?.getOrNull(groupIndex)?.exerciseMetaList?.getOrNull(exerciseIndex)
        if (exerciseMeta == null) {
            alternates(emptyList())
            return
        }
        if (!getExercise(exerciseMeta.refPath)?.alts.isNullOrEmpty()) {
            launch(Dispatchers.Main) {
                val altCells = ExerciseRepository.getAltExList(exerciseMeta).map { altData ->
                    val primaryValue = ExTracker.getExTrackerPrimary(app, altData.exMeta).groupDisplayValue()
                    val secondaryValue = ExTracker.getExTrackerSecondary(app, altData.exMeta)?.groupDisplayValue()
                    WorkoutDetailCardExerciseCell(
                        imageUrl = altData.exWrap.exDetail.thumbnail,
                        title = altData.exWrap.exDetail.nameLocalized,
                        trackingData = primaryValue.first,
                        trackingData2 = primaryValue.second,
                        trackingData3 = secondaryValue?.first,
                        trackingData4 = secondaryValue?.second,
                        tutorialText = if (altData.exMeta.side == "none") "" else altData.exMeta.side
                            ?: altData.exWrap.exDetail.side,
                        refPath = altData.exMeta.refPath!!,
                        groupIndex = groupIndex,
                        exerciseIndex = exerciseIndex,
                        showBottomBar = false,
                        showTopBar = false,
                        showAlts = false,
                        false,
                        label = "",
                        showSelected = ExerciseRepository.altSelectMap[groupIndex to exerciseIndex] == altData,
                        showInfo = false,
                        altExData = altData
                    )
                }
                alternates(altCells)
            }
            return
        }
        alternates(emptyList())
    }

    /**
     * Records the choice in altSelectMap, then replaces the matching card in the full list,
     * keeping its flags, and posts that list. Choosing the entry with the original's id restores
     * the cached original exercise and meta. A later rebuild takes the choice from altSelectMap in
     * prepareExercises.
     */
    fun switchToAlternate(cell: WorkoutDetailCardExerciseCell) {
        workoutData?.wOGroups?.getOrNull(cell.groupIndex)?.exerciseMetaList?.getOrNull(cell.exerciseIndex)
            ?.let { exercise ->
                val cachedEx = ExerciseRepository.getCachedData(exercise.refPath!!) ?: return
                val originalExerciseData = cell.altExData ?: return
                // Compares the id of the chosen wrap with that of the cached original.
                val isOriginal =
                    originalExerciseData.exWrap.id == cachedEx.id
                ExerciseRepository.altSelectMap[cell.groupIndex to cell.exerciseIndex] =
                    originalExerciseData
                val exWrap = originalExerciseData.exWrap.takeIf { !isOriginal } ?: cachedEx
                val exMeta = originalExerciseData.exMeta.takeIf { !isOriginal } ?: exercise
                val meta = ExTracker.getExTrackerPrimary(
                    app, exMeta
                )
                val sec = ExTracker.getExTrackerSecondary(
                    app, exMeta
                )
                val primaryValue = meta.groupDisplayValue()
                val secondaryValue = sec?.groupDisplayValue()

                val tryIndex =
                    exerciseDetailList.firstOrNull { it is WorkoutDetailCardExerciseCell && it.groupIndex == cell.groupIndex && it.exerciseIndex == cell.exerciseIndex }
                tryIndex?.let {
                    exerciseDetailList.set(
                        exerciseDetailList.indexOf(it),
                        WorkoutDetailCardExerciseCell(
                            imageUrl = exWrap.exDetail.thumbnail,
                            title = exWrap.exDetail.nameLocalized,
                            trackingData = primaryValue.first,
                            trackingData2 = primaryValue.second,
                            trackingData3 = secondaryValue?.first,
                            trackingData4 = secondaryValue?.second,
                            tutorialText = if (exMeta.side == "none") "" else exMeta.side
                                ?: exWrap.exDetail.side,
                            refPath = exMeta.refPath!!,
                            groupIndex = (it as WorkoutDetailCardExerciseCell).groupIndex,
                            exerciseIndex = it.exerciseIndex,
                            showBottomBar = it.showBottomBar,
                            showTopBar = it.showTopBar,
                            showAlts = it.showAlts,
                            !isOriginal,
                            label = it.label,
                            showSelected = it.showSelected,
                            showInfo = it.showInfo,
                            altExData = it.altExData,
                        )
                    )
                }
                _workoutLiveData.postValue(
                    DataState.Success(
                        exerciseDetailList.toList()
                    )
                )
            }
    }

    /**
     * The first media type wins; otherwise IMAGE when there is a thumbnail and progress thumbnails
     * are enabled, else an empty string.
     */
    private fun getType(exModel: ExerciseDetail, list: List<MediaModel>?): String {
        var type = list?.getOrNull(0)?.type
        if (type != null)
            return type
        if (!exModel.thumbnail.isNullOrEmpty() && (TrainerRepository.getTrainer()?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true))
            type = MediaEnums.IMAGE.value

        return type.orEmpty()
    }

    // Downloadable media prefers the local file, then the remote URL, then the thumbnail.
    private fun getUrl(exModel: ExerciseDetail, list: List<MediaModel>?): String {
        var cachedDir =
            if (WorkoutUtils.getDownloadableMediaEnum().contains(list?.getOrNull(0)?.type)) {
                // The local file path is used only when the file exists.
                var str =
                    list?.getOrNull(0)?.takeIf { it.url != null }?.let { media ->
                        WorkoutUtils.getDownloadableFileName(media).takeIf { File(it).exists() }
                    }

                // Falls back to the remote URL, then to the thumbnail under the same setting.
                if (str == null) {
                    str = list?.getOrNull(0)?.url ?: exModel.thumbnail.takeIf {
                        (!it.isNullOrEmpty() && TrainerRepository.getTrainer()?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true)
                    }
                }
                str
            } else
                list?.getOrNull(0)?.url ?: exModel.thumbnail.takeIf {
                    !it.isNullOrEmpty() && TrainerRepository.getTrainer()?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true
                }
        return cachedDir.orEmpty()
    }

    /**
     * Returns null when exRef is null or no cached exercise exists, and uses the workout-scoped
     * cache when a workoutId is set. The tutorial media is used only when both its type and URL
     * are non-blank; otherwise both come from the exercise media.
     */
    suspend fun getCachedExercise(exRef: String?): ExerciseDetailData? {

        val exdData = (if (workoutId.isNullOrBlank()) {
            ExerciseRepository.getCachedData(exRef ?: return null)
        } else {
            ExerciseRepository.getCachedData(exRef ?: return null, workoutId!!)
        })?.let { data ->
            var type = data.exDetail.mediaTutorial?.type?.takeIf { it.isNotBlank() }
            var url = data.exDetail.mediaTutorial?.url?.takeIf { it.isNotBlank() }
            // An incomplete tutorial falls back to the exercise media for both values.
            if (type == null || url == null) {
                type = getType(
                    data.exDetail,
                    data.exDetail.media
                )
                url = getUrl(
                    data.exDetail,
                    data.exDetail.media
                )
            }


            // Muscle groups, equipment and body parts are uppercased and joined with " . "; each
            // step cell carries the total step count.
            ExerciseDetailData(
                exercise_name = data.exDetail.nameLocalized,
                exercise_desc = data.exDetail.descLocalized,
                thumbnail = data.exDetail.thumbnail,
                type,
                media_url = url,
                muscles = data.exDetail.muscleGroups?.joinToString(separator = " . ") { it.uppercase() },
                equipments = data.exDetail.equipments?.joinToString(
                    separator = " . "
                ) { it.uppercase() },
                exerciseType = data.exDetail.type,
                steps = data.exDetail.steps?.map {
                    ExerciseInstructionCell(
                        desc = it,
                        totalSteps = data.exDetail.steps?.size ?: 0
                    )
                } ?: mutableListOf(),
                body_parts = data.exDetail.bodyParts?.joinToString(
                    separator = " . "
                ) { it.uppercase() },
            )
        }
        return exdData
    }
}
