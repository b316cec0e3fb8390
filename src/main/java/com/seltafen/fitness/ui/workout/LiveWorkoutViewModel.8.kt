package com.seltafen.fitness.ui.workout

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.ExerciseTrackerCell
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.platform.data.domain.TrackerInputType

class LiveWorkoutViewModel: BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {

	internal val stateCells = ArrayList<BaseExCell>()

	var durationCounter: DurationCounter? = null
	private var pauseCounter: PauseCounter? = null
	private val durationTimerLiveData = MutableLiveData<Int>()
	private val preDurationTimerLiveData = MutableLiveData<Int>()
	private val startCueSpeechLiveData = MutableLiveData<Int>()
	private var lastExerciseCountTillFinish: Int = 0
	private var lastRestCountTillFinish: Int = 0
	private var isPreDurationComplete = false

	private val chronometerPauseListener = MutableLiveData<Boolean>()
	private val chronometerUpdate = MutableLiveData<Boolean>()

	private var lastPreExerciseCountTillFinish: Int = 0
	private var lastAmrapCountTillFinish: Int = 0
	private var lastEmomCountTillFinish: Int = 0
	var isAppInBackground : Boolean? = null

	private val dingMap: MutableMap<String, Boolean> = HashMap()
	private val COUNTER_DELAY_IN_MILLIS = 0L


	fun saveTrackers(trackerPrimaryCell: ExerciseTrackerCell?, trackerSecondaryCell: ExerciseTrackerCell?) {
		val cell = (activeCell as? ExerciseCell) ?: return
		// Log key is the exercise path plus the group index, plus the repeat index only when it is
		// above zero, so the first repeat shares the plain group key.
		val id = cell.exerciseWrap?.remotePath + ":group" + cell.groupIndex + if (cell.exerciseRepeatIndex > 0) (":" + cell.exerciseRepeatIndex) else ""
		val logs = WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.apply {
			if (log == null) {
				log = HashMap()
			}
		}?.log
		val list = logs?.get(id) ?: ArrayList()
		val totalSets = if (cell.isAmrap()) cell.currentSet else cell.group.sets() ?: 0
		// Pads the log list with blank entries up to the current set, so the entry for set N is at
		// index N-1 even if earlier sets were never saved; when the list is already long enough,
		// nothing is added.
		val diff = cell.currentSet - list.size
		for (i in 0 until diff) {
			list.add(WorkoutLog(ref_type = ExTracker.getLogTrackerKey(cell.exMeta())))
		}
		list.getOrNull(cell.currentSet - 1)?.apply {
			val exTracker1 = cell.exTrackerPrimary
			val type1 = trackerPrimaryCell?.trackerInputType
			// Duration trackers store total seconds: 2 minutes and 30 seconds are saved as 2 * 60
			// + 30 = 150.0.
			var value1 = if (trackerPrimaryCell != null && type1 is TrackerInputType.Duration) {
				(trackerPrimaryCell.selectedValue * 60 + (trackerPrimaryCell.selectedSubValue ?: 0)).toDouble()
			} else if (trackerPrimaryCell != null && type1 is TrackerInputType.Decimal) {
				// Decimal trackers join the whole and fractional parts with the tracker's
				// separator, then parse the result with the locale; a missing fractional part
				// becomes 0.
				val doubleString = "${trackerPrimaryCell.selectedValue}${type1.separator}${trackerPrimaryCell.selectedSubValue ?: 0}"
				exTracker1.toServerValue?.invoke(doubleString.localeDouble()) ?: doubleString.localeDouble()
			} else {
				trackerPrimaryCell?.selectedValue?.toDouble() ?: 0.0
			}

			val exTracker2 = cell.exTrackerSecondary
			val type2 = trackerSecondaryCell?.trackerInputType
			var value2 = if (trackerSecondaryCell != null && type2 is TrackerInputType.Duration) {
				(trackerSecondaryCell.selectedValue * 60 + (trackerSecondaryCell.selectedSubValue ?: 0)).toDouble()
			} else if (trackerSecondaryCell != null && type2 is TrackerInputType.Decimal) {
				val doubleString = "${trackerSecondaryCell.selectedValue}${type2.separator}${trackerSecondaryCell.selectedSubValue ?: 0}"
				exTracker2?.toServerValue?.invoke(doubleString.localeDouble()) ?: doubleString.localeDouble()
			} else {
				trackerSecondaryCell?.selectedValue?.toDouble() ?: 0.0
			}

			this.value1 = value1
			this.value2 = value2
			this.ref_type = ExTracker.getLogTrackerKey(cell.exMeta())
			this.eid = cell.exWrap()?.id
			this.name = cell.exWrap()?.exDetail?.nameLocalized
			// The list is written back under the key only after the set entry is filled in, so the
			// padding entries reach the shared log map along with it.
			logs?.put(id, list)
		}
	}

	fun completedPercentage(): Int {
		return WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.run {
			// Integer division truncates, so 2 of 3 completed gives 66; there is no guard for a
			// zero exCount.
			completed * 100 / exCount
		}?:0
	}

	private fun unfinishedExerciseIndex(): Int {
		// Completed exercises are skipped; the first unfinished one returns its own index, or, for
		// AMRAP, the index of the first cell in its group, so an AMRAP always restarts at the
		// start of its group.
		stateCells.filterIsInstance<ExerciseCell>().forEach {
			if (it.exerciseLog?.completed == true) {
				return@forEach
			} else if (it.isAmrap()) {
				return stateCells.indexOf(stateCells.first { itr -> itr is ExerciseCell && itr.group == it.group })
			}
			return stateCells.indexOf(it)
		}
		return -1
	}

	private fun nextUnfinishedExerciseIndexOf(cell: ExerciseCell): Int {
		(stateCells.indexOf(cell) + 1).let {
			// Scans only the cells after the given one; if none is unfinished, or the given cell
			// is last or not in the list, the result is 0 and never -1.
			for(i in it .. stateCells.lastIndex) {
				val nextExercise = stateCells[i]
				if (nextExercise is ExerciseCell && nextExercise.exerciseLog?.completed != true) {
					return if (nextExercise.isAmrap()) {
						stateCells.indexOf(stateCells.first { it is ExerciseCell && it.group == nextExercise.group })
					} else {
						i
					}
				} else if (i == stateCells.lastIndex) {
					return 0
				}
			}
		}
		return 0
	}

	fun requestComplete() {
		markComplete()
		workoutFinishLiveData.postValue(true)
	}

	private fun getExerciseLogHistory(id: String, meta: ExerciseMeta, name: String): ExerciseHistoryCell? {
		val trackerId = id + ":" + ExTracker.getLogTrackerKey(meta)
		val exerciseInfo = AppInfoRepository.getCachedExerciseInfoCopy()?.data?.get(trackerId) ?: return null
		val notes = AppInfoRepository.getLatestExerciseInfoCopy()?.data?.get(trackerId)?.notes ?: exerciseInfo.notes
		return ExerciseHistoryCell(trackerId, name, exerciseInfo, notes)
	}

	fun getExerciseLogHistory(): ExerciseHistoryCell? {
		val cell = (activeCell as? ExerciseCell) ?: return null
		// A missing exercise id becomes the string "null" through toString, and a missing name
		// becomes "--".
		return getExerciseLogHistory(cell.exerciseWrap?.id.toString(), cell.exMeta(), cell.exerciseWrap?.exDetail?.nameLocalized?.trim()?.toString()?:"--")
	}

	fun getNextExerciseLogHistory(): ExerciseHistoryCell? {
		val cell = (nextExerciseCell as? ExerciseCell) ?: return null
		return getExerciseLogHistory(cell.exerciseWrap?.id.toString(), cell.exMeta(), cell.exerciseWrap?.exDetail?.nameLocalized?.trim()?.toString()?:"--")
	}

	fun getExerciseHistory(cellIndex: Int): ExerciseHistoryCell? {
		val cell = (stateCells.getOrNull(cellIndex) as? ExerciseCell) ?: return null
		return getExerciseLogHistory(cell.exerciseWrap?.id.toString(), cell.exMeta(), cell.exerciseWrap?.exDetail?.nameLocalized?.trim()?.toString()?:"--")
	}

	private fun setPreDurationCounter() {
		lastPreExerciseCountTillFinish = exerciseStartDelay
		preDurationTimerLiveData.value = lastPreExerciseCountTillFinish
		isPreDurationComplete = false
		if (speechAssistance) {
			dump("startCueSpeechLiveData : pre duration start")
			startCueSpeechLiveData.value = 1
		}
		else {
			startPreDurationCounter()
		}
	}

	fun startPreDurationCounter() {
		// The zero delay still posts the work to the main looper, so it runs after the current
		// message and not inline.
		Handler(Looper.getMainLooper()).postDelayed({
			if(!advanceModePref){
				startCueSpeechLiveData.value = null
				dump("startCueSpeechLiveData : pre duration end")
				resumePrepTimer()
			}
		}, COUNTER_DELAY_IN_MILLIS)
	}

	private fun setDurationCounter(switchSides: Boolean = false) {
		durationTimerLiveData.value = lastExerciseCountTillFinish
		lastPreExerciseCountTillFinish = 0
		if (!switchSides) {
			chronometerUpdate.value = true
			// A value of -1 marks EMOM or AMRAP as not running; EMOM is checked first, so AMRAP
			// resumes only when EMOM is inactive.
			if(lastEmomCountTillFinish != -1) {
				resumeEmom()
			} else if (lastAmrapCountTillFinish != -1) {
				resumeAmrap()
			}
		}
		durationCounter?.cancel()
		if (speechAssistance) {
			dump("startCueSpeechLiveData : duration start")
			when {
				switchSides -> {
					startCueSpeechLiveData.value = 2
				}
				// With speech on and a prep countdown already run, the start cue is skipped and
				// the counter starts at once.
				prepTime && exerciseStartDelay > 0 -> {
					startDurationCounter()
				}
				else -> {
					startCueSpeechLiveData.value = 1
				}
			}
		}
		else startDurationCounter()
	}

	fun startDurationCounter() {
		dingMap["duration"] = false
		Handler(Looper.getMainLooper()).postDelayed({
			startCueSpeechLiveData.value = null
			dump("startCueSpeechLiveData : duration end")
			if(!advanceModePref) {
				durationCounter?.cancel()
				// The counter is rebuilt from the seconds left, so a resumed exercise continues
				// from lastExerciseCountTillFinish and does not restart.
				durationCounter = DurationCounter(lastExerciseCountTillFinish * 1000L, 1000L)
				durationCounter?.start()
			}
		}, COUNTER_DELAY_IN_MILLIS)
	}

	fun utteranceState(isSpeaking: Boolean?) {
		// A null state leaves the EMOM and AMRAP timers as they are.
		if (isSpeaking == null) return
		if (lastEmomCountTillFinish != -1) {
			if (isSpeaking)
				pauseEmom()
			else
				resumeEmom()
		} else if (lastAmrapCountTillFinish != -1) {
			if (isSpeaking)
				pauseAmrap()
			else
				resumeAmrap()
		}
	}

	inner class PauseCounter(totalTime: Long, interval: Long) : CountDownTimer(totalTime, interval) {

		override fun onTick(millisUntilFinished: Long) {
			isAppInBackground = true
		}

		override fun onFinish() {
			isAppInBackground = true
			delayedPauseLiveData.postValue(true)
		}
	}

	fun requestDelayedPause() {
		isAppInBackground = true
		val active = activeCell
		when {
			// Timed exercises and rests pause at once only when their countdown has reached zero;
			// while it is still running, nothing is paused here.
			active is ExerciseCell && active.isPrimaryDuration() || active is RestCell -> {
				if (active is ExerciseCell && lastExerciseCountTillFinish == 0 || active is RestCell && lastRestCountTillFinish == 0) {
					cancelDelayedPause()
					requestPause()
				}
			}
			else -> {
				pauseCounter?.cancel()
				// A configured threshold is used only when above 2 seconds; otherwise the delay
				// falls back to 90 * 60 = 5400 seconds.
				val interval = TrainerRepository.trainer?.trainer?.workoutConfig?.exerciseThreshold.let {
					if (it != null && it > 2) it else 90 * 60
				}
				// The delayed pause is posted only on finish; each tick just keeps the background
				// flag set.
				pauseCounter = PauseCounter(interval * 1000L, 1000)
				pauseCounter?.start()
			}
		}
	}

	fun cancelDelayedPause() {
		isAppInBackground = false
		pauseCounter?.cancel()
	}

	fun showPausedState() = chronometerPauseListener.value == true

	fun showThumbnail() = TrainerRepository.trainer?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true
}
