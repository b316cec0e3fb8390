package com.seltafen.fitness.ui.workout

import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseModel
import com.seltafen.fitness.modules.progress.model.ProgressionExerciseValueModel
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.fitness.ui.workout.delegates.RDPlaybackSessionImpl
import com.seltafen.fitness.ui.workout.delegates.WebVideoCastSessionImpl
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.data.ExerciseType
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateExerciseRepo
import com.seltafen.repository.prefs.AppPreference

class LiveWorkoutViewModel
    : BaseWorkoutViewModel(),
    IRDPlaybackSession by RDPlaybackSessionImpl(),
    IWebVideoCastSession by WebVideoCastSessionImpl() {
    private val appPreference = AppPreference()
    private val stateCells = ArrayList<BaseExCell>()
    private val requestRemotePlaybackLiveData = MutableLiveData<Boolean>()
    private val requestWebVideoCastLiveData = MutableLiveData<Boolean>()
    private val requestChromecastLiveData = MutableLiveData<Boolean>()
    private val requestExerciseGraphLiveData = MutableLiveData<Int>()

    // All three cast and playback requests are cleared to false, so observers do not act again on
    // a request that was already handled.
    fun resetPlaybackObservers() {
        requestRemotePlaybackLiveData.value = false
        requestChromecastLiveData.value = false
        requestWebVideoCastLiveData.value = false
    }

    fun requestExerciseGraph(index: Int) {
        requestExerciseGraphLiveData.value = index
    }

    fun getDateToExMax(index: Int): Map<String, ExerciseMax>? {
        // A negative index is answered with null instead of throwing on the list access.
        if (index < 0) return null
        // When the cell at this index is not an exercise, the next exercise cell is used instead.
        // An index past the end of stateCells throws rather than returning null.
        val exCell = stateCells[index].let {
            if (it is ExerciseCell) it else getNextExerciseCell()
        } as? ExerciseCell ?: return null
        val remotePath = exCell.getExerciseWrap()?.remotePath ?: return null
        // For reps with weight, progress is tracked under the weight key. Every other exercise
        // type uses the id of its primary tracker.
        val exMaxId = when (exCell.getExercise().ref_type) {
            ExerciseType.REPS_W_WEIGHT.value -> ExerciseTypeKeys.WEIGHT.value
            else -> exCell.getExTrackerPrimary().id
        }

        // A blank user id is treated like a missing one, so no aggregate lookup is made without a
        // real user.
        val maxId = appPreference.getUserId()?.ifBlank { null } ?: return null
        val exMax = Repo.get<IFDAggregateExerciseRepo>().getAggregateExerciseWrap(maxId)?.state?.map?.get(remotePath) ?: return null

        return when (exMaxId) {
            // The filter rules here match getExerciseProgression. Change both together so the
            // graph and the progression card keep agreeing on which entries count.
            ExerciseTypeKeys.REPS.value -> exMax.reps?.filter { entry -> entry.value.value1.ifZero { entry.value.value2 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.WEIGHT.value -> exMax.repsAndWeight?.filter { entry -> entry.value.value2.ifZero { entry.value.value1 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.DURATION.value -> exMax.duration?.filter { entry -> entry.value.value1.ifZero { entry.value.value2 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.DISTANCE.value -> exMax.distance?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            ExerciseTypeKeys.METERS.value -> exMax.meters?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            ExerciseTypeKeys.CALS.value -> exMax.cals?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            else -> null
        }?.mapValues { it.value.toLegacyExMax() }
    }

    fun getExerciseProgression(index: Int): ProgressionExerciseCell? {
        val exCell = stateCells[index].let {
            if (it is ExerciseCell) it else getNextExerciseCell()
        } as? ExerciseCell ?: return null
        val remotePath = exCell.getExerciseWrap()?.remotePath ?: return null
        val exMaxId = when (exCell.getExercise().ref_type) {
            ExerciseType.REPS_W_WEIGHT.value -> ExerciseTypeKeys.WEIGHT.value
            else -> exCell.getExTrackerPrimary().id
        }
        val name = exCell.getExerciseWrap()?.exDetail?.getNameLocalized() ?: "N/A"

        val maxId = appPreference.getUserId()?.ifBlank { null } ?: return null
        val exMaxProgressions = Repo.get<IFDAggregateExerciseRepo>().getAggregateExerciseWrap(maxId)?.state?.map?.get(remotePath) ?: return null

        val dateToExMaxPair: Map<String, ExerciseMax> = when (exMaxId) {
            // A tracker counts only if it holds a nonzero value. For reps, duration and weight,
            // ifZero falls back to the other field. For example, weight 0.0 with value1 5.0 is
            // kept, and 0.0 in both is dropped. Distance, meters and cals look only at value1.
            ExerciseTypeKeys.REPS.value -> exMaxProgressions.reps?.filter { entry -> entry.value.value1.ifZero { entry.value.value2 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.WEIGHT.value -> exMaxProgressions.repsAndWeight?.filter { entry -> entry.value.value2.ifZero { entry.value.value1 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.DURATION.value -> exMaxProgressions.duration?.filter { entry -> entry.value.value1.ifZero { entry.value.value2 ?: 0.0 } != 0.0 }
            ExerciseTypeKeys.DISTANCE.value -> exMaxProgressions.distance?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            ExerciseTypeKeys.METERS.value -> exMaxProgressions.meters?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            ExerciseTypeKeys.CALS.value -> exMaxProgressions.cals?.filterValues { (it.value1 ?: 0.0) != 0.0 }
            else -> null
        }?.mapValues { it.value.toLegacyExMax() } ?: return null

        val exMaxProgression = HashMap<String, ProgressionExerciseValueModel>()
        // The date keys are sorted as plain strings. First and last are the earliest and latest
        // dates only if the keys sort lexically in date order.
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
        // The map was just given one entry, so this check never returns here. Only the empty-dates
        // check above can end the method early.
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

    private fun hasCompletedThreshold(cell : ExerciseCell): Boolean = true

    private fun syncLogs(
        cell: ExerciseCell,
        localCopy: WorkoutDayWiseWrap
    ) {

    }

    private fun aboutToFinishOffset(): Int {
        return 2
    }
}
