package com.seltafen.fitness.ui.workout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.WorkoutSetType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LiveWorkoutViewModel(
) : BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {

    private var preDurationCounter: PreDurationCounter? = null
    private var emomCounter: EmomCounter? = null

    // Extra Cells to show Exercise based on current state.
    private val stateCells = arrayListOf<BaseExCell>()
    private val advanceModeCellsLiveData: MutableLiveData<List<Cell>> = MutableLiveData()

    //region Timer livedatas
    private val emomTimerLiveData = MutableLiveData<Int>()
    private val unfinishedExerciseLiveData = MutableLiveData<Boolean>()
    private var lastPreExerciseCountTillFinish: Int = 0
    private var lastAmrapCountTillFinish: Int = 0
    private var lastEmomCountTillFinish: Int = 0
    //endregion

    //region state/default variables
    private val dingMap = hashMapOf<String, Boolean>()
    //endregion

    //region Jump to screens
    fun jumpIndex(dstCell: ExerciseCell): Int {
        val activeCell = activeCell
        if (activeCell == dstCell) return -1

        val cellsInCurrentGroup = stateCells.filter { cell ->
            val currentActiveCells = if (activeCell?.woGroup == dstCell.woGroup) {
                // Keeps only cells of the active set when the target is in the active group;
                // otherwise only set 1 of the target group, so a jump into another group always
                // lands on its first set.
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
                // The early return exits jumpIndex with the nested result; -1 only when no
                // matching exercise cell exists.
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
    //endregion

    private fun checkAndIncrementAmrap(i: Int) {
        // Moving to another group from or into an AMRAP resets the AMRAP counter; jumping back to the
        // first cell of the same group counts a new round.
        val activeCell = activeCell ?: return
        val destinationCell = stateCells.getOrNull(i) ?: return

        if (!activeCell.isAmrap() && !destinationCell.isAmrap()) return

        if (destinationCell.woGroup == activeCell.woGroup) {
            val activeIndex = stateCells.indexOfFirst { it.woGroup == activeCell.woGroup }
            // Only a jump to the first cell of the group counts as a new round; moving forward
            // inside the same AMRAP leaves the counters unchanged.
            if (activeIndex != i) return

            stateCells.filterIsInstance<ExerciseCell>()
                .forEach { if (it.group == destinationCell.woGroup) it.currentSet++ }
        } else {
            // Sets -1, which is below any threshold in canExitAmrap, so leaving the group allows
            // exit at once.
            lastAmrapCountTillFinish = -1
        }
    }

    fun jumpToUnfinishedExercise(saveCurrent: Boolean) {
        val unfinishedExIndex = unfinishedExerciseIndex()
        if (unfinishedExIndex > -1) {
            jumpToIndex(unfinishedExIndex, saveCurrent = saveCurrent)
        }
    }

    fun jumpToNextUnfinishedExerciseOf(cell: ExerciseCell, saveCurrent: Boolean): Job =
        viewModelScope.launch {
            val activeCell = activeCell ?: return@launch
            syncState()

            // Non-AMRAP groups always advance; an AMRAP or EMOM group advances only once the
            // remaining count drops under the threshold, otherwise it cycles back to its first
            // cell.
            if (!activeCell.isAmrap() || canExitAmrap(activeCell.woGroup)) {
                val index = nextUnfinishedExerciseIndexOf(cell)
                if (index > -1) {
                    // Prefers landing on the rest cell that comes right before the unfinished
                    // exercise, so the rest is not skipped.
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
                    // Relies on cell being in stateCells; if indexOf returns -1 this jumps to
                    // index 0.
                    jumpToIndex(stateCells.indexOf(cell) + 1, saveCurrent = saveCurrent)
                }
            }
        }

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

    private fun enterAmrap(cell: BaseExCell, saveCurrent: Boolean) {
        // Throws if no cell shares the group; the caller passes the active cell, which is in
        // stateCells.
        val enterCell = stateCells.first {
            it.woGroup == cell.woGroup
        }
        jumpToIndex(stateCells.indexOf(enterCell), saveCurrent = saveCurrent)
    }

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

    private fun getExerciseCellByLog(key: String): ExerciseCell? {
        // Splits into exactly two parts; a key without ':' makes the destructuring throw. Example:
        // "abc:group2" gives exKey "abc" and group index 2.
        val (exKey, groupRepetation) = key.split(':')
        val groupIndex =
            groupRepetation.replace("group", "").toSafeInt(-1)
        if (groupIndex == -1) return null
        val list = stateCells.filterIsInstance<ExerciseCell>()
            .filter {
                it.exerciseWrap?.remotePath == exKey
            }
            .distinctBy { it.woGroup }

        // Index counts distinct groups that contain this exercise, in list order, so "group0" is
        // the first group where it appears, not stateCells group 0.
        return list.getOrNull(groupIndex) as? ExerciseCell
    }

    fun canJump(toCell: BaseExCell): Boolean {
        // Throws if there is no active cell or it is not a BaseExCell.
        val activeCell = activeCell as BaseExCell
        return if (activeCell.isAmrap() || toCell.isAmrap()) {
            if (activeCell.isAmrap()) {
                // Inside one AMRAP only the next cell, or wrapping from the last cell to the
                // first, is allowed, so rounds cannot be skipped.
                if (toCell.isAmrap() && activeCell.woGroup == toCell.woGroup) {
                    //Allow jump only to next Amrap item.
                    (stateCells.indexOf(activeCell) + 1 == stateCells.indexOf(toCell))
                            || (isLastInGroup(activeCell) &&
                            isFirstInGroup(toCell))
                } else {
                    if (activeCell.woGroup == toCell.woGroup) {
                        true
                    } else {
                        // Leaving an AMRAP, or entering one from outside, is only allowed at the
                        // first cell of the target group.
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

    fun validateAndComplete() {
        // Any unfinished exercise blocks completion and asks the UI to prompt instead.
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
        // Advance mode runs no prep countdown.
        if (advanceModePref) return

        preDurationCounter?.cancel()
        // Resets the ding flag so the restarted countdown can ding again.
        dingMap["preDuration"] = false
        preDurationCounter =
            PreDurationCounter(lastPreExerciseCountTillFinish * 1000L, 1000L)
        preDurationCounter?.start()
    }

    private fun pauseEmom() {
        emomCounter?.cancel()
    }

    private fun stopEmom() {
        lastEmomCountTillFinish = -1
        // -1 tells observers the EMOM timer has no value; setValue requires the main thread.
        emomTimerLiveData.value = -1
        emomCounter?.cancel()
    }
}
