package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.modules.workout.WorkoutDataSource
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.FitbuddVimeoApi
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.components.WorkoutWrap
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ExerciseDetail
import com.seltafen.repository.data.GroupAdjustment
import com.seltafen.repository.data.SetAdjustmentMap
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutFitnessData
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.db.dao.DwExerciseDao
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwWorkoutWithDwExercise
import com.seltafen.repository.model.misc.MediaResponse
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import com.seltafen.repository.prefs.AppPreference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

// Holds the workout live data sources, the workout observer, the lazily built
// lists and maps, and the accessors that read and write the passable bundle
// and workout state.
class WorkoutDetailViewModel(val videoApi: FitbuddVimeoApi,
                             val app: Application,
                             private val appPreference: AppPreference,
                             private val dwWorkoutDao: DwWorkoutDao,
                             private val dwExerciseDao: DwExerciseDao
                             ) : BaseScopeViewModel(app) {

    var loading = MutableLiveData<Event<Boolean>>()
    var workoutStarted = MutableLiveData<Boolean>()
    val workoutCTATextLd = MutableLiveData<String>()
    val workoutCompletedLd = MutableLiveData<Boolean>()
    /**
     * Starts as null, which means the bookmark state is not known yet, as opposed to false.
     */
    val workoutBookmarkedLd = MutableLiveData<Boolean>(null)
    private val _workoutLiveData: MediatorLiveData<DataState<List<Cell>>> by lazy {
        MediatorLiveData<DataState<List<Cell>>>()
    }
    /**
     * Exposed as read-only LiveData so that only this class posts workout states.
     */
    val workoutLiveData: LiveData<DataState<List<Cell>>> by lazy { _workoutLiveData }

    private val _workoutAssignedLiveData: MediatorLiveData<DataState<List<Cell>>> by lazy {
        MediatorLiveData<DataState<List<Cell>>>()
    }


    private val _workoutUserRepsLiveData: MediatorLiveData<DataState<List<Cell>>> by lazy {
        MediatorLiveData<DataState<List<Cell>>>()
    }
    val workoutUserRepsLiveData: LiveData<DataState<List<Cell>>> by lazy { _workoutUserRepsLiveData }

  val isWorkoutStatsEditComplete = MutableLiveData<Boolean>(false)


    /**
     * Declared as read-only Map and List types over mutable HashMap and ArrayList instances, so
     * any writes have to go through casts.
     */
    private val workoutUnitsToResponseMap: Map<WorkoutDataSource, Any> by lazy { HashMap<WorkoutDataSource, Any>() }
    private val exerciseRefToExerciseMap: Map<String, ExerciseDetail> by lazy { HashMap<String, ExerciseDetail>() }
    private val exerciseDetailList: List<Cell> by lazy { ArrayList<Cell>() }
    private val exerciseAssignedList: List<Cell> by lazy { ArrayList<Cell>() }
    private val exerciseUserRepsList: List<Cell> by lazy { ArrayList<Cell>() }
    /**
     * A concurrent map, so exercise details can be written from more than one coroutine without
     * external locking.
     */
    private val exerciseDownloadMap: ConcurrentHashMap<String, ExerciseDetail> by lazy { ConcurrentHashMap<String, ExerciseDetail>() }

    var dayId: String?
        get() = mWorkoutPassableBundle.dayId
        set(value) {
            // A null value is stored as an empty string, so reading dayId back after setting null
            // gives "" rather than null.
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

    var programMeta: ProgramMeta?
        get() = mWorkoutPassableBundle.primaryProgramMeta
        set(value) {
            // Only one program meta is kept: a null value clears the list and a non-null value
            // replaces it with a single-item list, so any other entries are dropped.
            mWorkoutPassableBundle.programMetaList = if(value == null) emptyList<ProgramMeta>() else listOf(value)
        }


    val isBundleInitialized get() = this::mWorkoutPassableBundle.isInitialized
    private val downloadableMediaModelResponse: List<MediaResponse> = ArrayList<MediaResponse>()

    val downloadApiErrorLive = MutableLiveData<Event<Boolean>>()

    /**
     * Held while the cell lists are rebuilt, so that concurrent updates do not interleave writes
     * to the same lists.
     */
    val mutexForPreparingList = Mutex()

    private var sourceCount = 2

    private var mWorkoutDownloadInfo: DwWorkoutWithDwExercise? = null
    var cardioType: String? = null
    var workoutName: String? = null
    /**
     * -1 means the completed count has not been set yet.
     */
    var exerciseCompleted = -1
    private var selectedTab = 0
    var currentProgressPercentage: Double = 0.0
    var totalExercisesCount = 0
    var isCardio = false
    var downloadState: Pair<DWState, Int>? = null
    var isFreshSetUp = false
    var adjustedSetMap: SetAdjustmentMap? = null
    var groupAdjustedMap: GroupAdjustment? = null
    var shouldShowUserRepsTab = true
    /**
     * Evaluated once when the view model is created; a later change to trainer config or
     * preferences is not picked up.
     */
    val shouldRecord: Boolean =
            TrainerRepository.trainer?.trainer?.appConfig?.scRecord == true
                    || appPreference.isTrainerOwner()
                    || appPreference.isTesterAccount()

    private val workoutObserver = WorkoutObserver()

    // ================= Fitness Trackers Data
    private val mFitnessTrackerData = MutableLiveData<Resource<WorkoutFitnessData>>()

    private val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()

    private var mFavoriteInfoWrap: FavoriteInfoWrap = FavoriteInfoWrap.makeWrap(HashMap<String, String>())

    private val mFavoriteLive = MutableLiveData<Event<Boolean>>()

    private val mWorkoutDownloadInfoLive = MutableLiveData<Event<DwWorkoutWithDwExercise>>()

    /**
     * Every bundle-backed property above reads or writes this field, so touching any of them
     * before it is assigned throws UninitializedPropertyAccessException; check isBundleInitialized
     * when the order is not certain.
     */
    private lateinit var mWorkoutPassableBundle: WorkoutPassableBundle

private inner class WorkoutObserver : Observer<Resource<WorkoutWrap>> {

    /**
     * Failed or loading resources are ignored, so the last workout shown stays in place until a
     * successful result arrives.
     */
    override fun onChanged(resource: Resource<WorkoutWrap>) {
        if (resource.isSuccessful()) {
            val data = resource.data()?.workout
            data?.let {
                it.source = source
                // The incoming workout does not carry the alternate link, so it is copied from the
                // workout already held before that one is replaced.
                it.isAlternateTo = this@WorkoutDetailViewModel.workoutData?.isAlternateTo
                // The new workout must be stored before populateWorkout runs, because later reads
                // of workoutData should see the fresh object.
                workoutData = it
                populateWorkout(it)
            }
        }
    }
}
}
