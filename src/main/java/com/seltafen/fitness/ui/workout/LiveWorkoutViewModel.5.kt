package com.seltafen.fitness.ui.workout

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.launch
import kotlin.math.max

class LiveWorkoutViewModel(private val appPreference: AppPreference) : BaseWorkoutViewModel(),
    IRDPlaybackSession,
    IWebVideoCastSession {
    private var preDurationCounter: PreDurationCounter? = null

    private val stateCells = ArrayList<BaseExCell>()
    val advanceModeCellsLiveData = MutableLiveData<List<Cell>>()

    fun postList() {
        viewModelScope.launch {
            syncState()
            stateCellsLiveData.postValue(stateCells)
            advanceModeCellsLiveData.postValue(makeAdvanceModeCells(stateCells))
        }
    }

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

    private suspend fun syncState() {
        stateCells.forEach {
            when (it) {

                is ExerciseCell -> {
                    it.let { itExercise ->
                        if (itExercise.exerciseWrap == null) {
                            // Only the cached exercise is loaded on a cell's first pass; its log
                            // is read on a later sync once exerciseWrap is set.
                            itExercise.exerciseWrap = ExerciseRepository.getCachedData(
                                itExercise.exercise.refPath
                                    ?: "", workout?.id ?: ""
                            )
                        } else {
                            // Log key is "<remotePath>:group<groupIndex>", with ":<repeatIndex>"
                            // appended only for repeats after the first, e.g. "path:group2:1";
                            // repeat 0 has no suffix.
                            val exKey =
                                "${itExercise.exerciseWrap?.remotePath}:group${itExercise.groupIndex}" + if (itExercise.exerciseRepeatIndex > 0) ":${itExercise.exerciseRepeatIndex}" else ""
                            itExercise.exerciseLog =
                                WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log?.get(exKey)
                                    ?.getOrNull(itExercise.currentSet - 1)
                            if (isAmrap(itExercise)) {
                                itExercise.collectiveLogs =
                                    WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log?.get(
                                        exKey
                                    )
                            }
                        }
                    }
                    it.let { itExercise ->
                        val side =
                            itExercise.exMeta().side ?: itExercise.exWrap()?.exDetail?.side

                        if (isPrimaryDuration(itExercise)) {
                            // A sideless duration exercise is treated as already on its last side
                            // so skipping moves to the next cell.
                            if (side.isNullOrEmpty() || side == "none") {
                                itExercise.perSideIndex = 2
                            }
                        }
                        // Focus is derived from position, so duplicate cells would share the first
                        // match's index.
                        itExercise.isFocused = this.activeIndex == stateCells.indexOf(itExercise)
                    }
                }

                is RestCell -> {
                    it.isFocused = this.activeIndex == stateCells.indexOf(it)
                }
            }
        }
    }

    val showLoggerLiveData = MutableLiveData<Boolean>()
    val pauseListener = MutableLiveData<Boolean>()
    val pickerMode = MutableLiveData<Boolean>()
    val advanceMode = MutableLiveData<Boolean>()

    private var lastExerciseCountTillFinish = 0
    private val preDurationTimerLiveData = MutableLiveData<Int?>()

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

    val isBGMusicEnabled: Boolean
        get() {
            // Disabling background music if media background is uploaded //
            val mediaBackground = workout?.mediaBGOff?.url
            // Background music stays on when bgMusic is set or no media background URL exists.
            return bgMusic || mediaBackground == null
        }

    val isBGPlaybackEnabled: Boolean
        get() {
            return TrainerRepository.trainer?.trainer?.workoutConfig?.bgPlayback == true
        }

    val isAdvanceModeEnabled: Boolean
        get() = TrainerRepository.trainer?.featureWorkoutAdvanceMode ?: false

    private val vimeoConfigLiveData: MutableLiveData<Resource<VimeoConfig>> =
        MutableLiveData()

    fun getVimeoConfig(id: String): LiveData<Resource<VimeoConfig>> {
        // Each call creates a new switchMap, but every result is written into the one shared
        // vimeoConfigLiveData.
        return Transformations.switchMap(VimeoRepository.getVimeoConfig(id)) {
            vimeoConfigLiveData.value = it
            vimeoConfigLiveData
        }
    }

    val activeCell: BaseExCell?
        get() = stateCells.getOrNull(activeIndex)

    val previousExerciseCell: Cell?
        get() = stateCells.subList(0, activeIndex).findLast { it is ExerciseCell }

    val nextExerciseCell: Cell?
        get() = stateCells.slice(activeIndex..stateCells.size - 1)
            .find { it is ExerciseCell }

    private var isLooping = false

    fun shouldMute(): Boolean =
        isAudioDisabled() || if (isLooping) videoMute || !videoNoLoopMute else isAudioDisabled() || videoMute

    fun jumpToNext(saveCurrent: Boolean) {
        val activeCell = activeCell

        isLooping = false

        // A primary-duration exercise first runs a pre-duration countdown; skipping during it ends
        // only the countdown and starts the main duration, staying on the same cell.
        if (activeCell is ExerciseCell && isPrimaryDuration(activeCell) && !isPreDurationComplete) {
            isPreDurationComplete = true
            preDurationCounter?.cancel()
            preDurationTimerLiveData.value = null
            pauseListener.postValue(pauseListener.value)
            // This will work like primary duration start //
            setDurationCounter()
            return
        } else if (activeCell is ExerciseCell && isPrimaryDuration(activeCell) && activeCell.perSideIndex == 1) {
            activeCell.perSideIndex++
            pauseListener.postValue(pauseListener.value)
            // Stored duration is reused as the remaining time for the second side.
            lastExerciseCountTillFinish = getDuration(activeCell)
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
            jumpToIndex(activeIndex + 1, saveCurrent = saveCurrent)
        }
    }

    private var isPreDurationComplete = false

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

    fun jumpToIndex(index: Int, incrementRound: Boolean = true, saveCurrent: Boolean) {
        closeCurrent(saveCurrent)

        // Set and group are closed before activeIndex changes, because the comparisons use the
        // cell being left.
        if (activeCell?.setIndex != stateCells.getOrNull(index)?.setIndex) {
            closeCurrentSet()
        }
        if (activeCell?.woGroup != stateCells.getOrNull(index)?.woGroup) {
            closeCurrentGroup()
        }

        // Round increment is checked against the target index before it becomes active.
        if (incrementRound) {
            checkAndIncrementAmrap(index)
        }

        activeIndex = index

        setCurrent()
    }

    fun goToNext() {
        if (canLog()) {
            // Posting true then null fires the logger once without replaying it to later
            // observers.
            showLoggerLiveData.value = true
            showLoggerLiveData.value = null
        } else jumpToNext(true)
    }

    /**
     * Ticks once per second; onTick reports whole seconds left, rounding down, e.g. 4500 ms shows
     * 4.
     */
    inner class PreDurationCounter(millis: Long) : CountDownTimer(millis, 1000) {
        override fun onTick(milisUntilFinish: Long) {
            preDurationTimerLiveData.value = (milisUntilFinish / 1000).toInt()
        }

        override fun onFinish() {
            // Cleared before the main duration starts so a later skip cannot cancel a finished
            // timer.
            preDurationCounter = null
            isPreDurationComplete = true
            preDurationTimerLiveData.value = null
            pauseListener.postValue(pauseListener.value)
            setDurationCounter()
        }
    }
}
