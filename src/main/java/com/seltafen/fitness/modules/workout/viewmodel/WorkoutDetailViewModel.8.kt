package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.workout.CardioType
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.WorkoutDataSource
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExerciseDetail
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutFitnessData
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.duration
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WorkoutDetailViewModel(
    private val app: Application,
    private val appPreference: AppPreference
) : BaseScopeViewModel() {
    private lateinit var mWorkoutPassableBundle: WorkoutPassableBundle
    private val mFitnessTrackerData = MutableLiveData<Resource<WorkoutFitnessData>>()
    private var cardioType: String? = null
    private var currentProgressPercentage: Double = 0.0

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
                // Counts the position only among entries with the same refPath, so it differs from
                // index whenever other exercises sit between the repeats.
                val indexAmongSameExs = sameExEligibleInOrder.indexOfFirst { it == item }

                val exTrackerPrimary = ExTracker.getExTrackerPrimary(app, item)
                val exTrackerSecondary = ExTracker.getExTrackerSecondary(app, item)

                val workoutProgress = getWorkOutWiseProgress()?.dayWise?.log

                if (workoutProgress != null) {
                    // Build the key to retrieve logs
                    var key = "${item.refPath}:group$groupIndex"
                    // Repeats of the same exercise within a group get an ordinal suffix from the
                    // second one on, so the first keeps the plain key; for example the third copy
                    // of a ref in group 2 reads "ref:group2:2".
                    if (indexAmongSameExs > 0) {
                        key += ":$indexAmongSameExs"
                    }

                    // Retrieve workout progress logs for the exercise
                    val exLogs = workoutProgress[key]

                    // Process primary and secondary logs
                    logsPrimary.addAll(exTrackerPrimary.getLoggedDisplayPairs(exLogs))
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
                    // The titles are dropped when every log resolves to this exercise's own id,
                    // since a log with an empty eid counts as the exercise itself; one log of a
                    // substituted exercise keeps all titles, with blanks marking the logs of the
                    // original.
                    if (distinctEids.isEmpty() || distinctEids.size == 1 && distinctEids.firstOrNull() == exerciseId) {
                        altExTitles.clear()
                    }
                }

                val side = item.side ?: exerciseDetail.side
                // A side of "none" is shown as an empty label; the item's own side overrides the
                // exercise default.
                val sideRes = if (side == "none") "" else side

                // The first value of each pair fills the display value and the second its unit or
                // label slot in the cell.
                val primary = exTrackerPrimary.groupDisplayValue()
                val secondary = exTrackerSecondary?.groupDisplayValue()

                // Add the exercise to the user reps list
                getExerciseUserRepsList().add(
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
                    // The last exercise of a group gets a separator built with false.
                    getExerciseUserRepsList().add(WorkoutDetailExerciseSeparatorCell(null, false))
                } else {
                    getExerciseUserRepsList().add(WorkoutDetailExerciseSeparatorCell(null))
                }
            }
        }
    }


    fun deleteDayWise(overrideDayId: String? = null) {
        val dayWise = getWorkOutWiseProgress()?.dayWise
        val duration = dayWise?.duration ?: 0
        // Nothing is deleted when no progress was made and no duration was logged, so an untouched
        // workout leaves the aggregate and the remote records alone.
        if (currentProgressPercentage == 0.0 && duration == 0)
            return

        val dayId = overrideDayId ?: getDayId()

        // Remove the workout from the aggregate
        workoutAggregateWrap()
            ?.let {
                // The aggregate entry key is the day id and the workout id joined by a colon; it
                // must match the key the entry was stored under or the removal does nothing.
                it.map.remove("$dayId:${getWorkoutId()}")
                AggregateRepository.overwrite(it)
            }

        val userId = appPreference.getUserId()
        // The remote delete only runs with a non-blank user id; otherwise only local data is
        // cleared.
        if (userId?.isNotBlank() == true) {
            (Repo.get() as IFDAggregateODWorkoutRepo).deleteWorkout(userId, dayId, getWorkoutId())
        }

        PlanRepository.getActivePlan()?.let { planWrap ->
            planWrap.id?.takeIf { it.isNotBlank() }?.let { planId ->
                mWorkoutPassableBundle.loggableProgresses().forEach { mProgress ->
                    getWorkoutId()?.let { workoutId ->
                        mProgress.second?.let { weekNumber ->
                            (Repo.get() as IFDAggregateProgramProgressRepo)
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

        // The local day-wise record is deleted last, after the aggregate and remote deletes have
        // read its data and the day id.
        getWorkOutWiseProgress()?.let {
            WorkoutDayWiseRepository.delete(it)
        }
    }

    fun getWorkOutWiseProgress(): WorkoutDayWiseWrap? {
        // The entry is cast only after it is known to be present and non-null; a value of another
        // type would still fail the cast.
        return if (getWorkoutUnitsToResponseMap().containsKey(WorkoutDataSource.DAYWISE_PROGRESS)
            && getWorkoutUnitsToResponseMap()[WorkoutDataSource.DAYWISE_PROGRESS] != null
        ) {
            getWorkoutUnitsToResponseMap()[WorkoutDataSource.DAYWISE_PROGRESS] as WorkoutDayWiseWrap
        } else {
            null
        }
    }

    fun getWorkout(): Workout {
        val workout = getWorkoutData()
            ?: (getWorkoutUnitsToResponseMap()[WorkoutDataSource.WORKOUT] as? Workout)
            ?: Workout()
        // Falls back to the bundle's workout id only when the workout carries none, and the source
        // is always overwritten.
        if (workout.id.isNullOrEmpty()) {
            workout.id = getWorkoutId()
        }
        workout.source = getSource()
        return workout
    }

    private fun getExercise(exerciseRef: String?): ExerciseDetail? {
        return exerciseRef?.let { getExerciseRefToExerciseMap()[it] }
    }

    private fun getWorkoutTotalExercises(): Int {
        val workout = getWorkout()
        var count = 0
        workout.wOGroups?.map {
            // Each group contributes sets times exercises; for example 3 sets of 4 exercises add
            // 12, and a missing count or list adds 0.
            count += (it.sets() ?: 0) * (it.exerciseMetaList?.size ?: 0)
        }
        return count
    }

    private fun getCardioTotalExercises(): Int {
        val workout = getWorkout()
        var count: Int? = null
        if (cardioType == CardioType.HIIT.value) {
            // For HIIT the total is warm-up plus rounds times the sum of the high-intensity and
            // steady-state durations plus cool-down; with 5, 4 rounds of 1 and 2, and 5 this gives
            // 22. Missing parts count as 0.
            count = (workout.warmUp?.duration() ?: 0) +
                    ((workout.rounds?.let { it * ((workout.highIntensity?.duration()
                        ?: 0) + (workout.steadyState?.duration() ?: 0)) }) ?: 0) +
                    (workout.coolDown?.duration() ?: 0)
        } else if (cardioType == CardioType.LISS.value) {
            count = workout.duration
        }
        // Any cardio type other than HIIT or LISS yields 0.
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

    private fun getFitbitAccessToken(): String {
        // A missing token still yields the "Bearer " prefix followed by the text null.
        return "Bearer ${UserRepository.getCurrentUser()?.user?.fitBitInfo?.accessToken}"
    }

    fun getMFitnessTrackerData(): MutableLiveData<Resource<WorkoutFitnessData>> {
        return mFitnessTrackerData
    }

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
                    // A failed request goes through the token-expiry check, which receives the
                    // same arguments so the fetch can be retried.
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
}
