package com.seltafen.fitness.modules.workout.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.cell.homeActivity.getChallengeMetaList
import com.seltafen.fitness.modules.workout.WorkoutDataSource
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.BaseAggregateWrap
import com.seltafen.repository.components.WorkoutAggregateWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.core.WorkoutRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.db.RepositoryDb
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.platform.data.domain.program.ProgramMeta
import com.seltafen.repository.util.ConnectionUpdate
import com.google.gson.Gson
import org.koin.core.component.get

// Excerpt: this file shows one part of the WorkoutDetailViewModel class. This part holds the
// workout bundle handling, day and date resets, the workout and day-wise loading chain, the
// DB structure update, and the exercise population. Members declared in other parts that this
// part uses:
//   private val _workoutLiveData: MediatorLiveData<DataState<List<Cell>>>
//   private val _workoutAssignedLiveData: MediatorLiveData<DataState<List<Cell>>>
//   private val workoutUnitsToResponseMap: MutableMap<WorkoutDataSource, Any?>
//   private val exerciseRefToExerciseMap: MutableMap<String, ExerciseDetail?>
//   private val exerciseDownloadMap: ConcurrentHashMap<String, ExerciseDetail>
//   var dayId: String?
//   var source: String?
//   var launchSource: String?
//   var selectedDate: String?
//   var workoutData: Workout?
//   var programMeta: ProgramMeta?
//   val workoutId: String?
//   fun requestList()
//   fun getWorkout(): Workout?
//   private fun getType(exModel: ExerciseDetail, media: List<MediaModel>): String?
//   private inner class WorkoutObserver : Observer<Resource<WorkoutWrap>>
class WorkoutDetailViewModel : BaseScopeViewModel() {

    private var downloadState: Pair<DWState, Int>? = null

    private var isCardio = false
    private var isFreshSetUp = false
    private lateinit var mWorkoutPassableBundle: WorkoutPassableBundle

    private val dwWorkoutDao = get<RepositoryDb>().dwWorkoutDao

    private var loading = MutableLiveData<Event<Boolean>>()
    private var workoutStarted = MutableLiveData<Boolean>()

    // Number of exercise sources added to the workout live data
    private var sourceCount = 0

    private val workoutObserver = WorkoutObserver()


    fun setWorkoutBundle(woBundle: WorkoutPassableBundle) {
        this.mWorkoutPassableBundle = woBundle
        this.dayId = woBundle.dayId
        this.source = mWorkoutPassableBundle.source
        this.launchSource = mWorkoutPassableBundle.launchSource
    }

    fun getWorkoutBundle() = mWorkoutPassableBundle

    fun setUp(
        workoutData: Workout?,
        isCardio: Boolean,
        selectedDate: String?,
        programMeta: ProgramMeta?
    ) {
        // A fresh set-up discards the previous download state before loading the new day.
        isFreshSetUp = true
        downloadState = null
        this.selectedDate = selectedDate
        this.workoutData = workoutData
        this.isCardio = isCardio
        this.programMeta = programMeta

        updateDayId()

        dump("Updated DayId: $dayId WorkoutData: $workoutData")
        // The cached sources and exercises are cleared only before the first result arrives, so a
        // later reset keeps loaded exercises.
        if (_workoutLiveData.value == null) {
            workoutUnitsToResponseMap.clear()
            exerciseRefToExerciseMap.clear()
        }
        fetchDayWise(isCardio)
    }

    fun setWorkoutStarted(b: Boolean) {
        workoutStarted.postValue(b)
    }

    fun resetDayId(dayId: String) {

        // Picking the date already selected does nothing, which avoids reloading the same day.
        if (selectedDate == dayId) return

        this.selectedDate = dayId

        // The day id follows the new date before setUp runs, so updateDayId and the day-wise key
        // use it.
        this.dayId = selectedDate
        selectedDate?.let {
            val challengeMetaList =
                getChallengeMetaList(
                    dayId = it,
                    challengeMetaList = null,
                    source = mWorkoutPassableBundle.source
                )
            mWorkoutPassableBundle.setChallengeMetaList(challengeMetaList)
        }
        // The stored workout, cardio flag and program meta are reused, so only the date-dependent
        // state changes.
        setUp(workoutData, isCardio, selectedDate, programMeta)
    }

    /**
     * Replaces the day id with the selected date, unless the day id has 8 characters
     * or the workout aggregate already holds an entry for the day id and workout id.
     */
    private fun updateDayId() {
        dump("updateDayId: dayId::: $dayId selectedDate::: $selectedDate")
        // Without a day id, selected date or workout id there is nothing to compare, so the day id
        // stays unchanged.
        if (dayId == null || selectedDate == null || workoutId == null) return
        // A day id of eight characters is kept as it stands and is not replaced by the selected
        // date.
        if (dayId?.length == 8) return
        val key = "$dayId:$workoutId"
        val workoutAggregate = workoutAggregateWrap()
        // An aggregate entry keyed "dayId:workoutId" means progress exists for this day id, so it
        // is kept.
        if (workoutAggregate != null && workoutAggregate.map[key] != null) {
            dump("updateDayId Has entry in aggregate with key $key")
            return
        }

        dayId = selectedDate
    }

    private fun workoutAggregateWrap(): WorkoutAggregateWrap? {
        val workoutResponses =
            (AggregateRepository.observeWorkout() as LiveData<Resource<WorkoutAggregateWrap>>).value
        // Only a successful aggregate already held in memory counts; a pending or failed load
        // yields null.
        if (workoutResponses != null && workoutResponses.isSuccessful) {
            return workoutResponses.data()
        }
        return null
    }

    fun workoutAggregateObserver(): LiveData<Resource<BaseAggregateWrap>> {
        return AggregateRepository.observeWorkout()
    }

    private fun fetchDayWise(isCardio: Boolean) {
        val planWrap =
            PlanRepository.getActivePlan()
        val programId = planWrap?.id ?: "free"
        // The day-wise key joins day, workout and program, for example "20240105:w1:workout:free"
        // when no plan is active.
        val workoutActionKey = "$dayId:$workoutId:workout:$programId"
        val dayWise =
            WorkoutDayWiseRepository.getWorkoutDayWiseById(workoutActionKey)

        // Removing the previous day-wise source first keeps a repeated setUp from attaching the
        // same LiveData twice, which MediatorLiveData rejects when the observer differs.
        _workoutLiveData.removeSource(dayWise)
        loading.value = Event(true)
        _workoutLiveData.addSource(dayWise) { dayWiseResponse ->
            val dayWiseData = if (dayWiseResponse.isSuccessful) dayWiseResponse.data() else null
            workoutUnitsToResponseMap[WorkoutDataSource.DAYWISE_PROGRESS] = dayWiseData

            // The alternate-to value is read before the day-wise meta or the fetched workout may
            // replace workoutData, so it can be copied onto the new object after loading.
            val temp =
                workoutData?.isAlternateTo

            if (dayWiseData != null) {
                workoutData = workoutData ?: dayWiseData.dayWise.meta
            }

            // The workout is fetched by id when none is held yet, or when a non-manual workout has
            // no groups; otherwise the held workout is populated directly.
            if (workoutData == null || (workoutData?.type != HomeDataUtils.WorkoutTypes.MANUAL.value && workoutData?.getWOGroups()
                    .isNullOrEmpty()) && workoutId != null
            ) {

                workoutId?.let {
                    val workoutLiveData = WorkoutRepository.getById(it)
                    if (workoutLiveData != null) {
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

            if (temp != null && !temp.isNullOrBlank()) {
                workoutData?.setAlternateTo(temp)
            }
            requestList()
        }
    }

    private suspend fun updateDBStructure(workout: Workout) {
        val dwWorkoutModel =
            dwWorkoutDao.getWorkoutForId(workout.id ?: "")
        // Only workouts whose download has completed are rewritten; partial or absent downloads
        // are left for the download flow.
        if (dwWorkoutModel == null || dwWorkoutModel.dwStatusInfo.dwStatus != DWState.COMPLETE) return

        // Nothing is rewritten when no stored JSON exists or the device is offline.
        if (dwWorkoutModel.json.isNullOrEmpty() || !ConnectionUpdate.isConnected()) return
        // A snapshot of the concurrent map is serialised, so downloads finishing meanwhile do not
        // change it during conversion.
        val exerciseMap = exerciseDownloadMap.toMap()
        dwWorkoutModel.setJson(WorkoutUtils.getWorkoutJson(workout))
        dwWorkoutModel.setExJson(Gson().toJson(exerciseMap))
        dwWorkoutDao.updateItem(dwWorkoutModel)
    }

    private fun populateWorkout(it: Workout) {
        workoutUnitsToResponseMap[WorkoutDataSource.WORKOUT] = it

        it.getWOGroups()?.forEach { it2 ->
            it2.exerciseMetaList?.forEach { exerciseMeta ->
                val refPath = exerciseMeta.refPath
                // Each exercise reference is marked with a null entry before its source is added,
                // so a later pass over the same workout does not attach a second source for it.
                if (refPath != null && !exerciseRefToExerciseMap.containsKey(refPath)) {
                    exerciseRefToExerciseMap[refPath] = null
                    _workoutLiveData.addSource(
                        ExerciseRepository.get(
                            refPath,
                            workoutRefId = workoutId ?: ""
                        )
                    ) {
                        // A failed exercise load posts the error to both the workout and
                        // assigned-workout streams, so either screen shows the failure.
                        if (it.isSuccessful) {
                            exerciseRefToExerciseMap.put(refPath, it.data()?.exDetail)
                            requestList()
                        } else {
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

        // The list is requested even when no new exercise source was added, so a workout whose
        // exercises are all known still renders.
        requestList()


    }
}
