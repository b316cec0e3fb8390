package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.workout.ManualWorkoutHeaderCell
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutStatsCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.TrainerRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.math.min

class WorkoutDetailViewModel(private val app: Application) : BaseScopeViewModel() {

    private var totalExercisesCount: Int = 0

    private var sourceCount = 0
    private var exerciseCompleted = 0
    private var currentProgressPercentage: Double = 0.0
    private var isCardio: Boolean = false
    private var selectedTab: Int = 0
    private var shouldShowUserRepsTab: Boolean = false
    private var workoutName: String? = null




    fun requestList() {
        launch(Dispatchers.IO) {
            // The mutex serialises list rebuilding, because prepareList clears and refills the
            // shared lists and two overlapping requests would interleave their cells.
            getMutexForPreparingList().withLock {
                prepareList(isCardio())
            }

            var cta = ""

            if (isIntroWorkout()) {
                cta = keyToString(app, "watch", R.string.watch)
            }
            else if(getWorkout().type == HomeDataUtils.WorkoutTypes.MANUAL.value) {
                // Manual workouts never offer a bookmark, so null is posted to hide it.
                workoutBookmarkedLd.postValue(null)
            }
            else {
                if (isBookmarkEnabled())
                    workoutBookmarkedLd.postValue(isWorkoutFavorite())
                else
                    workoutBookmarkedLd.postValue(null)

                val exerciseMap = getWorkOutWiseProgress()

                // At 0% a workout that already has recorded duration is offered as resume rather
                // than start; for example 0% with 120 of duration shows resume.
                cta = if (getCurrentProgressPercentage() == 0.0) {
                    if ((exerciseMap?.dayWise?.duration ?: 0) > 0) {
                        keyToString(app, "resume", R.string.resume)
                    } else {
                        keyToString(app, "start", R.string.start)
                    }

                } else if (getCurrentProgressPercentage() == 100.0) {
                    keyToString(app, "restart", R.string.restart)
                } else {
                    keyToString(app, "resume", R.string.resume)
                }
            }


            workoutCTATextLd.postValue(cta)
            // Completion is reported with >= so a value above 100 still counts as done.
            workoutCompletedLd.postValue(getCurrentProgressPercentage() >= 100.0)
        }
    }

    private suspend fun prepareList(isCardio: Boolean) {
        val exercisesSize =
            getWorkoutUnitsToResponseMap().size + getExerciseRefToExerciseMap()
                .filter { it.value != null }.size
        // The list is rebuilt only once every workout unit and every resolved exercise reference
        // has loaded, so that the sum matches sourceCount; until then the call does nothing, and a
        // later call has to retry.
        if (exercisesSize == sourceCount) {
            dump("prepareList qualified")
            getExerciseDetailList().clear()
            getExerciseAssignedList().clear()
            getExerciseDownloadMap().clear()
            getExerciseUserRepsList().clear()
            val exerciseCount = when {
                getWorkout().type == HomeDataUtils.WorkoutTypes.MANUAL.value -> {
                    prepareManualWorkoutList()
                    // A manual workout always counts as one unit.
                    1
                }

                isCardio -> {
                    prepareCardioList()
                    getCardioTotalExercises()
                }

                else -> {
                    prepareWorkoutList()
                    prepareWorkoutListForUserReps()
                    getExerciseDetailList().addAll(getExerciseAssignedList())
                    shouldShowUserRepsTab = getExerciseUserRepsList().isNotEmpty()
                    getExerciseDetailList().filterIsInstance<WorkoutStatsCell>()
                        .firstOrNull()?.showTabs = shouldShowUserRepsTab
                    // For a single-video workout the total is a duration rather than an exercise
                    // count: totalDuration is used unless it is 0, then duration, then 0.
                    if (getWorkout().isSingleVideo == true) {
                        getWorkout().totalDuration?.let {
                            if (it == 0) {
                                getWorkout().duration ?: 0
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
            if (getWorkout().type == HomeDataUtils.WorkoutTypes.MANUAL.value || isCardio
            ) {
                _workoutLiveData.postValue(DataState.Success(getExerciseDetailList().toList()))
            } else {
                val workoutStatsCell =
                    getExerciseDetailList().filterIsInstance<WorkoutStatsCell>().firstOrNull()
                if (workoutStatsCell == null) {
                    selectedTab = 0
                }
                // The tab the user last picked is re-applied after a rebuild, so a refresh does
                // not jump back to the first tab; with no stats cell there are no tabs, so it
                // falls back to 0.
                when (selectedTab) {
                    1 -> {
                        requestExerciseList()
                    }

                    2 -> {
                        requestRepAndWeightList()
                    }

                    else -> {
                        _workoutLiveData.postValue(DataState.Success(getExerciseDetailList().toList()))
                    }
                }

            }
            getWorkoutData()?.let {
                updateDBStructure(it)
            }

        }
    }


    fun requestExerciseList() {
        if (getWorkout().type == HomeDataUtils.WorkoutTypes.MANUAL.value || isCardio) {
            return
        }
        if (getExerciseDetailList().isEmpty()) {
            return
        }
        selectedTab = 1
        // The first three cells of the detail list are kept as the shared header, and the tab's
        // own cells are appended after them; a list with fewer than three cells is taken whole.
        val listFirstThree =
            getExerciseDetailList().subList(0, min(getExerciseDetailList().size, 3))
        val assignedList = getExerciseAssignedList()
        val list = listFirstThree.toMutableList()
        list.addAll(assignedList)
        _workoutLiveData.postValue(DataState.Success(list))
    }

    fun requestRepAndWeightList() {
        if (getWorkout().type == HomeDataUtils.WorkoutTypes.MANUAL.value || isCardio) {
            return
        }
        if (getExerciseDetailList().isEmpty()) {
            return
        }
        selectedTab = 2
        val listFirstThree =
            getExerciseDetailList().subList(0, min(getExerciseDetailList().size, 3))
        val userRepsList = getExerciseUserRepsList()
        val list = listFirstThree.toMutableList()
        list.addAll(userRepsList)
        _workoutLiveData.postValue(DataState.Success(list))
    }

    private fun prepareManualWorkoutList() {
        val workout = getWorkout()
        // Progress is read only when the aggregate map holds a "dayId:workoutId" key for this
        // workout; otherwise the header is built with no notes, feedback or start time.
        val dayWiseWrap: WorkoutDayWiseWrap? = if (workoutAggregateWrap()?.map?.get(
                "${getDayId()}:${getWorkoutId()}"
            ) != null
        ) {
            getWorkOutWiseProgress()
        } else {
            null
        }

        exerciseCompleted = dayWiseWrap?.dayWise?.completed ?: 0
        // If there is no progress entry the divisor falls back to 1 and the result is 0; for
        // example 3 completed of 4 gives 75.0. An exCount of 0 would divide by zero in floating
        // point.
        currentProgressPercentage =
            (((dayWiseWrap?.dayWise?.completed ?: 0) * 100).toDouble()) / (dayWiseWrap?.dayWise?.exCount
                ?: 1)

        workoutName = workout.nameLocalized
        // RPE stays enabled when no trainer is loaded.
        val isRpeEnabled = TrainerRepository.trainer?.isRPEEnabled ?: true
        var rpeFeedback = dayWiseWrap?.dayWise?.feedbackV2
            ?: WorkoutUtils.getFeedbackV2Value(dayWiseWrap?.dayWise?.feedback)

        if (isRpeEnabled) {
            val maxValueFromFeedback =
                TrainerRepository.trainer?.rpeLevels?.takeIf { it.isNotEmpty() }
            if (maxValueFromFeedback != null) {

                val maxRpe = maxValueFromFeedback.keys.maxOrNull() ?: RPE.VALUE_10.value
                val feedbackMax = dayWiseWrap?.dayWise?.feedbackMax ?: RPE.VALUE_10.value
                // Stored feedback is rescaled when it was recorded on a different maximum than the
                // trainer's highest RPE level, so values from different scales show consistently.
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

                // Without trainer RPE levels the feedback is always rescaled to the default
                // maximum of RPE.VALUE_10.
                val feedbackMax = dayWiseWrap?.dayWise?.feedbackMax ?: RPE.VALUE_10.value
                rpeFeedback =
                    WorkoutUtils.getAdjustedRPEFeedback(
                        rpeFeedback,
                        feedbackMax,
                        RPE.VALUE_10.value
                    )
            }
        }
        // With RPE disabled the RPE value is converted back to the older intensity value before it
        // is given a title.
        val feedbackText = if (isRpeEnabled) {
            WorkoutUtils.getRpeFeedbackTitleWithIcon(app, rpeFeedback)
        } else {
            WorkoutUtils.getIntensityFeedbackTitle(
                app,
                WorkoutUtils.getFeedbackValue(rpeFeedback)
            )
        }
        getExerciseDetailList().add(
            ManualWorkoutHeaderCell(
                dayWiseWrap?.dayWise?.notes,
                workout.nameLocalized,
                rpeFeedback,
                dayWiseWrap?.dayWise?.start_time?.toDate()?.time
            )
        )

        getExerciseDetailList().add(WorkoutDetailCardSeperatorCell(R.dimen.dimen_30))
        createManualLogList(dayWiseWrap)

    }


}
