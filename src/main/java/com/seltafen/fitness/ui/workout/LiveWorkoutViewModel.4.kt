package com.seltafen.fitness.ui.workout

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import kotlinx.coroutines.launch

class LiveWorkoutViewModel(application: Application) : BaseWorkoutViewModel(application = application),
    IRDPlaybackSession, IWebVideoCastSession {
    private val pauseListener = MutableLiveData<Boolean>()
    private val chronometerPauseListener = MutableLiveData<Boolean>()
    internal val stateCells = ArrayList<BaseExCell>()

    override fun onDayWiseCopy() {
        super.onDayWiseCopy()
        setDayWiseState()
        val isSingleDirectVideo = getWorkout()?.isSingleVideo == true
        // A single direct video workout has no exercise cells, so counting, posting and log setup
        // are skipped.
        if (isSingleDirectVideo) return

        val allExCells = stateCells.filterIsInstance<ExerciseCell>()
        updateExerciseCount(allExCells.size)
        postList()

        try {
            val dayWise = WorkoutDayWiseRepository.getLocalCopy()
            val logsMap = dayWise?.dayWise?.log
            launch {
                // The cells are filtered again inside the coroutine, so it works on the list as it
                // stands when the coroutine runs.
                val allExCellsa = stateCells.filterIsInstance<ExerciseCell>()
                for (exCell in allExCellsa) {
                    val exercise = exCell.exerciseWrap ?: continue

                    val logs = logsMap?.get(exCell.logKey()) ?: emptyList()
                    // A log entry with a null or empty eid counts as the cell's own exercise, so
                    // only entries naming another id trigger loading alternates.
                    val performedEids = logs.map { (it.eid ?: "").ifEmpty { exercise.id } }.toSet()
                    // Alternates are loaded when a logged entry belongs to another exercise
                    if (performedEids.any { it != exercise.id }) {
                        exCell.alternateExerciseList = ExerciseRepository.getAlternates(exCell.exercise, exercise, true)
                    }
                    val performedByUser = exCell.exerciseLog?.completed == true
                    val log = if (performedByUser) exCell.exerciseLog?.eid else null
                    if (!exCell.alternateExerciseList.isNullOrEmpty()) {
                        if (!log.isNullOrEmpty() && log != exercise.id) {
                            // Only reached when alternates exist and the completed log names a
                            // different exercise; a null path throws, and the surrounding catch
                            // only sees errors raised before launch returns.
                            val altPath = ExerciseRepository.getPathFromId(log)!!
                            exCell.switchAlt(altPath)
                        }
                    }
                    // A selection stored for this group and exercise position is applied last, so
                    // it overrides the alternate taken from the completed log.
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
            val dayWise = WorkoutDayWiseRepository.getLocalCopy()
            val logMap = dayWise?.dayWise?.log
            logMap?.keys?.forEach { key ->
                val val1 = key.split(":")
                // Keys come in two shapes: with exactly three ":"-separated parts the group index
                // follows a five-character prefix in the middle part; otherwise the key is split
                // on ":group" and the number after it is the index.
                val index = if (val1.size == 3){
                    key.split(":")[1].drop(5).toSafeInt()
                }else
                {
                    key.split(":group")[1].toSafeInt()
                }
                val exRef = if (val1.size == 3){
                    key.split(":")[0]
                }else
                {
                    key.split(":group")[0]
                }

                // An index that is out of range or a ref path with no match leaves meta null, and
                // those log entries keep their existing ref type.
                val meta = getWorkout()?.wOGroups?.getOrNull(index)?.exerciseMetaList?.firstOrNull { it.refPath == exRef }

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

    fun startWorkout() {
        val isSingleDirectVideo = getWorkout()?.isSingleVideo == true
        if (!isSingleDirectVideo) {
            postList()
            // set last pending position....
            setActiveIndex(unfinishedExerciseIndex())
            // A negative index means no unfinished exercise was found, so the workout starts from
            // the first cell.
            if (getActiveIndex() < 0) setActiveIndex(0)
            setCurrent()
        }
        getStartWorkoutLiveData().postValue(true)
        // In advance mode the player stays paused at start, except for a single direct video; the
        // chronometer is always unpaused.
        if (isSingleDirectVideo || !getAdvanceModePref()) {
            pauseListener.postValue(false)
        }
        chronometerPauseListener.postValue(false)
    }

    override fun markComplete() {
        super.markComplete()
        val dayWise = WorkoutDayWiseRepository.getLocalCopy()
        dayWise?.let { wd ->
            WorkoutUtils.populateExerciseAggregate(getApp(), wd)?.let { aggregate ->
                AggregateRepository.update(aggregate)
            }
        }
    }

    fun getExerciseCell(position: Int): ExerciseCell {
        // Throws if the cell at this position is not an ExerciseCell.
        return stateCells[position] as ExerciseCell
    }

    fun getRestCell(position: Int): RestCell {
        return stateCells[position] as RestCell
    }


    fun getExerciseCell(ref: String, groupIndex: Int, exRepeatIndex: Int): ExerciseCell? {
        val filterCell = stateCells.filterIsInstance<ExerciseCell>()
                .filter { it.groupIndex == groupIndex }
                .filter { it.exercise.refPath == ref }

        // Cells that share a group and ref path are told apart by their order in the list, so
        // exRepeatIndex 1 is the second such cell.
        return filterCell.getOrNull(exRepeatIndex)
    }



}
