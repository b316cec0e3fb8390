package com.seltafen.fitness.ui.workout

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.ExerciseTrackerCell
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.support.extension.roundedValueAfterDecimal
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import com.seltafen.repository.platform.data.domain.TrackerInputType
import kotlin.math.roundToInt

// Excerpt of LiveWorkoutViewModel: this file holds the amrap counter and the
// methods that start, pause, stop and close the timers for the current cell,
// set up the next cell, and build the tracker pair for the active exercise.
// Members declared in other parts that this code uses:
//   fun getAmrapTimerLiveData(): MutableLiveData<Int>
//   fun setLastAmrapCountTillFinish(lastAmrapCountTillFinish: Int)
//   fun setPreDurationCounter(preDurationCounter: PreDurationCounter)
//   fun markComplete()
//   fun postList()
//   fun getActiveCell(): BaseExCell?
//   private fun canExitAmrap(group: WOGroup): Boolean
//   private fun isLastInGroup(cell: BaseExCell): Boolean
//   private fun getExerciseCellByLog(key: String): ExerciseCell?
//   private fun stopEmom()
//   private fun unfinishedExerciseIndex(): Int
//   private fun setPreDurationCounter()
//   private fun setDurationCounter(z: Boolean) (z has a default value)
//   private fun hasCompletedThreshold(cell: ExerciseCell): Boolean
//   inner classes DurationCounter, EmomCounter, PreDurationCounter and RestCounter
class LiveWorkoutViewModel :
    BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {

    inner class AmrapCounter constructor(millis: Long, interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds to the nearest whole second; e.g. 4,600 ms left shows 5.
            val timerValue = (millisUntilFinished / 1000f).roundToInt()
            lastAmrapCountTillFinish = timerValue
            getAmrapTimerLiveData().value = timerValue
        }

        override fun onFinish() {
            lastAmrapCountTillFinish = 0
            getAmrapTimerLiveData().value = 0
        }
    }

    private val activeIndexLiveData = MutableLiveData<Int>()
    private val unfinishedExerciseLiveData = MutableLiveData<Boolean>()

    private val stateCells = ArrayList<BaseExCell>()
    private val durationTimerLiveData = MutableLiveData<Int?>()
    private val preDurationTimerLiveData = MutableLiveData<Int?>()

    private val startCueSpeechLiveData = MutableLiveData<Int?>()
    private val restTimerLiveData = MutableLiveData<Int>()
    private val upcomingCellLiveData = MutableLiveData<Cell?>()
    private val amrapTimerLiveData = MutableLiveData<Int>()
    private val emomTimerLiveData = MutableLiveData<Int>()
    private val chronometerUpdate = MutableLiveData<Boolean>()

    private var preDurationCounter: PreDurationCounter? = null
    private var durationCounter: DurationCounter? = null
    private var restCounter: RestCounter? = null
    private var amrapCounter: AmrapCounter? = null
    private var emomCounter: EmomCounter? = null

    private var totalActiveTimeElapsed = 0
    private var lastExerciseCountTillFinish = 0
    private var lastRestCountTillFinish = 0
    private var lastAmrapCountTillFinish = 0
    private var lastEmomCountTillFinish = 0

    private val dingMap = mutableMapOf<String, Boolean>()

    private val COUNTER_DELAY_IN_MILLIS = getApp().resources.getInteger(R.integer.speech_delay)
        .toLong()


    private fun closeCurrent(saveAndClose: Boolean) {
        dump("Closing Current Exercise")

        val total = totalActiveTimeElapsed
        val currentCell = getActiveCell()
        chronometerUpdate.value = true
        currentCell?.let {
            if (it is ExerciseCell) {
                HubSpotManager.logHubSpotEvent("client_logged_exercise")
                it.endTime = System.currentTimeMillis()

                if (hasCompletedThreshold(it)) {
                    val localCopy = WorkoutDayWiseRepository.getLocalCopy()
                    if (localCopy != null && saveAndClose) {
                        val thisKey = it.logKey()
                        val dayWise = localCopy.dayWise
                        if (dayWise.log == null) dayWise.log = HashMap()
                        val logItems = dayWise.log?.get(thisKey) ?: ArrayList()

                        // Pads the log list so it holds at least currentSet entries; e.g.
                        // currentSet 3 with one stored log adds two empty logs. Zero or negative
                        // difference adds nothing.
                        val difference = it.currentSet - logItems.size
                        for (i in 0 until difference) {
                            logItems.add(
                                WorkoutLog(ref_type = ExTracker.getLogTrackerKey(it.exMeta()))
                            )
                        }

                        // Only logs not yet completed get their tracker key, id and name
                        // refreshed, so earlier completed sets keep the values they were saved
                        // with.
                        logItems.filter { loop -> !loop.completed }.forEach { item ->
                            item.ref_type =
                                ExTracker.getLogTrackerKey(it.exMeta())
                            item.eid =
                                it.exWrap()?.id
                            item.name =
                                it.exWrap()?.exDetail?.nameLocalized
                        }

                        // The log for the current set sits at index currentSet - 1 (set 1 is index
                        // 0); the padding loop above normally guarantees it exists, and the
                        // fallback object is never added to logItems.
                        val ifManualLog = if (it.currentSet - 1 in logItems.indices)
                            logItems[it.currentSet - 1]
                        else
                            WorkoutLog(ref_type = ExTracker.getLogTrackerKey(it.exMeta()))

                        ifManualLog.completed = true

                        ifManualLog.eid = it.exWrap()?.id
                        ifManualLog.name = it.exWrap()?.exDetail?.nameLocalized
                        if (isPrimaryDuration(it)) {
                            // total was read from totalActiveTimeElapsed before any work here, so
                            // this difference is the time counted since that read, not the whole
                            // exercise time.
                            ifManualLog.value1 = (totalActiveTimeElapsed - total).toDouble()
                        }

                        dayWise.log?.put(thisKey, logItems)

                        // An AMRAP exercise counts once if any of its logs is completed
                        val total = dayWise.log?.map {
                            // A log key with no matching cell, or a cell that is not AMRAP, falls
                            // back to counting its completed logs one by one.
                            getExerciseCellByLog(it.key)?.let { c ->
                                if (isAmrap(c)) {
                                    if (c.collectiveLogs?.any { item -> item.completed } == true) 1 else 0
                                } else null
                            } ?: it.value.count { l -> l.completed }
                        }?.sumOf { s ->
                            s
                        } ?: 0

                        updateCompleted(total)

                        // Runs only when a local copy exists, saveAndClose is true and the
                        // completion threshold is met; otherwise nothing is written to the
                        // day-wise log.
                        completeLater()
                    }
                }
                val side = it.exMeta().side ?: it.exWrap()?.exDetail?.side
                if (isPrimaryDuration(it)) {
                    // A per-side duration exercise that has reached its second side is reset to
                    // the first side, so the next start begins again from side 1.
                    if (it.perSideIndex == 2 && !side.isNullOrEmpty() && side != "none")
                        it.perSideIndex = 1
                }
            } else if (it is RestCell) {
                it.endTime = System.currentTimeMillis()
            }
        }
        if (currentCell != null) {
            // Per-exercise EMOM timers end with each exercise; per-set EMOM timers keep running
            // and are stopped in closeCurrentSet or closeCurrentGroup.
            if (isEmom(currentCell) && (getEmomType(currentCell) == EMOM_TYPE.PER_EX))
                stopEmom()
        }
        durationTimerLiveData.value = null
        preDurationTimerLiveData.value = null
        startCueSpeechLiveData.value = null
        resetUtteranceLD()
        // The amrap and emom counters are left running here, since they span several cells; only
        // the per-cell counters are cancelled.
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

    private fun setCurrent() {
        activeIndexLiveData.postValue(getActiveIndex())
        // An index past the last cell means the list is exhausted: the workout finishes only if no
        // exercise is left unfinished, otherwise the unfinished state is posted.
        if (getActiveIndex() >= stateCells.size) {
            if (unfinishedExerciseIndex() == -1) {
                markComplete()
                getWorkoutFinishLiveData().postValue(true)
            } else {
                unfinishedExerciseLiveData.postValue(true)
            }
            return
        }
        postList()

        val currentCell = stateCells.getOrNull(getActiveIndex())
        currentCell?.let {
            val doPreDurationCounter = getPrepTime() && getExerciseStartDelay() > 0
            val isRest = (it is RestCell)
            if (isRest) {
                (it as RestCell).startTime = System.currentTimeMillis()
                restTimerLiveData.value = it.consideredDuration()
                lastRestCountTillFinish = it.consideredDuration()
                // The rest counter starts after the speech delay and cancels any other per-cell
                // counter first, so two countdowns never tick at once.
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
                // -1 marks that no AMRAP is in progress; the group timer starts only on its first
                // exercise and only once, so later exercises in the group do not restart it.
                if (isAmrap(it) && isFirstExerciseInGroup(it) && lastAmrapCountTillFinish == -1) {
                    lastAmrapCountTillFinish = it.getAmrapDuration()
                    amrapTimerLiveData.postValue(it.getAmrapDuration())
                    Handler(Looper.getMainLooper()).postDelayed({
                        // With speech assistance on, the AMRAP timer is not started here and is
                        // left for the speech flow to resume.
                        if (!getSpeechAssistance())
                            resumeAmrap()
                    }, COUNTER_DELAY_IN_MILLIS)
                }

            }

            // As with AMRAP, -1 means no EMOM countdown is active; per-exercise EMOM skips rest
            // cells, while per-set EMOM also starts on a rest cell.
            if (isEmom(it) && lastEmomCountTillFinish == -1) {
                if (!isRest && (getEmomType(it) == EMOM_TYPE.PER_EX)) {
                    emomTimerLiveData.postValue(it.getEmomDuration())
                    lastEmomCountTillFinish = it.getEmomDuration()
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!getSpeechAssistance())
                            resumeEmom()
                    }, COUNTER_DELAY_IN_MILLIS)
                } else if (getEmomType(it) == EMOM_TYPE.PER_SET) {
                    emomTimerLiveData.postValue(it.getEmomDuration())
                    lastEmomCountTillFinish = it.getEmomDuration()
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!getSpeechAssistance())
                            resumeEmom()
                    }, COUNTER_DELAY_IN_MILLIS)
                }
            }

        }
        upcomingCellLiveData.postValue(stateCells.getOrNull(upcomingIndex()))
    }

    private fun resumeEmom() {
        // In advance mode the EMOM timer never starts; lastEmomCountTillFinish keeps its value.
        if (getAdvanceModePref()) return
        emomCounter?.cancel()
        // Clears the EMOM ding flag so the new countdown can ding again.
        dingMap["emom"] = false
        emomCounter = EmomCounter(
            lastEmomCountTillFinish * 1000L,
            1000L
        )
        emomCounter?.start()
    }

    /**
     * Cancels without touching lastAmrapCountTillFinish, so resumeAmrap continues from the last
     * ticked second.
     */
    private fun pauseAmrap() {
        amrapCounter?.cancel()
    }

    private fun stopAmrap() {
        // Setting -1 lets setCurrent start a fresh AMRAP timer for the next group.
        lastAmrapCountTillFinish = -1
        amrapTimerLiveData.value = -1
        amrapCounter?.cancel()
    }

    private fun resumeAmrap() {
        if (getAdvanceModePref()) return
        amrapCounter?.cancel()
        // Seconds are turned into milliseconds for the timer; e.g. 90 seconds left gives a 90,000
        // ms countdown ticking every second.
        amrapCounter = AmrapCounter(lastAmrapCountTillFinish * 1000L, 1000)
        amrapCounter?.start()
    }

    private fun upcomingIndex(): Int {
        // The cast throws if there is no active cell; callers run it only while a cell is active.
        val currentCell = getActiveCell() as BaseExCell
        if (isAmrap(currentCell)) {
            if (isLastInGroup(currentCell)) {
                // On the last exercise of an AMRAP group that cannot be exited yet, the upcoming
                // cell loops back to the group's first cell.
                if (!canExitAmrap(currentCell.woGroup)) {
                    return stateCells.indexOf(stateCells.first { c ->
                        c.woGroup == currentCell.woGroup
                    })
                }
            }
        }
        return getActiveIndex() + 1
    }

    /**
     * Unlike closeCurrent, this writes no log and stops no EMOM; it only rewinds side and per-cell
     * timers.
     */
    private fun resetCurrent() {

        val currentCell = getActiveCell()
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

    fun getTrackers(): Pair<ExerciseTrackerCell?, ExerciseTrackerCell?> {

        // A missing or rest cell gives no trackers.
        val activeCell = getActiveCell() as? ExerciseCell ?: return null to null

        val exWrap = activeCell.exWrap()
        val exMeta = activeCell.exMeta()
        val id = exWrap?.id

        val primary = ExTracker.getExTrackerPrimary(getApp(), exMeta)
        val secondary = ExTracker.getExTrackerSecondary(getApp(), exMeta)

        val prevValue1 = primary.getPrimaryValue(id, activeCell.currentSet, activeCell.logKey()) ?: 0.0
        // Duration values are stored in seconds and split into minutes and seconds; e.g. 135 gives
        // 2 and 15.
        val value1 = if(primary.trackerInputType is TrackerInputType.Duration) (prevValue1.toInt().div(60)) else prevValue1.toInt()
        val value2 = if(primary.trackerInputType is TrackerInputType.Duration) (prevValue1.toInt().rem(60)) else prevValue1.roundedValueAfterDecimal()
        val prevValue2 = secondary?.getSecondaryValue(id, activeCell.currentSet, activeCell.logKey())
            .ifZero { secondary?.defaultValue ?: 0.0 }

        var value3 = if(secondary?.trackerInputType is TrackerInputType.Duration) (prevValue2.toInt().div(60)) else prevValue2.toInt()
        var value4 = if(secondary?.trackerInputType is TrackerInputType.Duration) (prevValue2.toInt().rem(60)) else prevValue2.roundedValueAfterDecimal()
        if (secondary is ExTracker.Weight) {
            // For weight, a decimal part above 88 rolls over to the next whole value with a zero
            // decimal part.
            if (value4 > 88) {
                value3++
                value4 = 0
            }
        }

        // Duration primaries get no tracker cell, and a None secondary yields null too.
        val prim = if (primary !is ExTracker.Duration) ExerciseTrackerCell(
            primary.id,
            primary.notation,
            primary.unit,
            primary.trackerInputType,
            primary.hasSubValue,
            primary.valueNumberInput,
            if (primary.valueNumberInput.max < value1) primary.defaultValue.toInt() else value1,
            primary.subValueNumberInput,
            value2
        ) else null

        val sec = if (secondary != null && secondary !is ExTracker.None) ExerciseTrackerCell(
            secondary.id,
            secondary.notation,
            secondary.unit,
            secondary.trackerInputType,
            secondary.hasSubValue,
            secondary.valueNumberInput,
            if (secondary.valueNumberInput.max < value3) secondary.valueNumberInput.max else value3,
            secondary.subValueNumberInput,
            value4
        ) else null

        return prim to sec
    }

}
