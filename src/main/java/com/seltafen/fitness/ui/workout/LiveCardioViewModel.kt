/*
 * Runs a live cardio session as a list of timed cells, counting each cell down and then moving to
 * the next. setUp builds the cells from the workout bundle, and startCardio picks the starting
 * cell from the day-wise completed count. setCurrent announces the cell, publishes its state
 * through LiveData and starts a CardioCounter after a short handler delay. When a counter
 * finishes, the session either pauses (background flag set) or calls moveToNext, which records
 * progress and calls setCurrent again until the index passes the last cell.
 * lastCardioCountTillFinish holds the remaining seconds, so pause and resume can rebuild the
 * counter.
 */
package com.seltafen.fitness.ui.workout

import android.app.Application
import android.os.CountDownTimer
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.modules.workout.CardioType
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.RDPlaybackSessionImpl
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.duration
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class LiveCardioViewModel(app: Application,private val appPreference: AppPreference) :
	BaseWorkoutViewModel(app,appPreference), IRDPlaybackSession by RDPlaybackSessionImpl() {
	
	/**
	 * Delay before each scheduled counter start; the posted block cancels whatever counter is
	 * current before creating its own, so a cell change inside this window still leaves one
	 * running counter.
	 */
	private val COUNTER_DELAY_IN_MILLIS: Long = 100
	
	/**
	 * A no-argument Handler binds to the constructing thread's looper, so posted counter starts
	 * and auto-advances run there; onCleared drops all pending posts.
	 */
	private val counterHandler = Handler()
	
	init {
		// Default active index
		activeIndex = -1
	}
	
	var cardioCounter: CardioCounter? = null
	/**
	 * Remaining seconds of the running cell, updated by every onTick. Example: pausing with 42 s
	 * left makes resume build a 42000 ms counter.
	 */
	var lastCardioCountTillFinish = 0
	
	
	private val stateCells = arrayListOf<CardioCell>()
	val cardioTimerLiveData = MutableLiveData<Int>()
	val stateCellsLiveData = MutableLiveData<List<Cell>>()
	val upcomingCellLiveData = MutableLiveData<Cell>()
	val activeIndexLiveData = MutableLiveData<Int>()
	val delayedPauseLiveData = MutableLiveData<Boolean>()
	
	
	/**
	 * replay = 1 lets a collector that subscribes after a LISS counter finishes still receive the
	 * true value.
	 */
	private val _flowCompletionCTA = MutableSharedFlow<Boolean>(replay = 1)
	val flowCompletionCTA = _flowCompletionCTA.asSharedFlow()
	
	fun setUp(woBundle: WorkoutPassableBundle) {
		this.mWorkoutPassableBundle = woBundle
		mWorkoutPassableBundle.baseWorkout?.let {
			initDayWise(it)
			makeStateCells(it)
		}
	}
	
	/**
	 * For HIIT with 2 rounds and every part set, the order is warm-up, high, steady, high, steady,
	 * cool-down; null rounds count as 1. LISS gets one cell with no cardio workout, and other
	 * subtypes leave the list empty.
	 */
	private fun makeStateCells(workout: Workout) {
		
		stateCells.clear()
		
		if (workout.subType == CardioType.HIIT.value) {
			
			for (i in 0 until (workout.rounds ?: 1)) {
				workout.highIntensity?.let { highIntensityWorkout ->
					stateCells.add(
						CardioCell(
							workout,
							i,
							highIntensityWorkout,
							CardioHIITType.HIGH_INTENSITY.value
						)
					)
				}
				workout.steadyState?.let { steadyState ->
					stateCells.add(
						CardioCell(
							workout, i, steadyState, CardioHIITType.STEADY_STATE.value
						)
					)
				}
			}
			
			workout.warmUp?.let { warmUp ->
				stateCells.add(0, CardioCell(workout, 0, warmUp, CardioHIITType.WARM_UP.value))
			}
			
			workout.coolDown?.let { coolDown ->
				stateCells.add(
					stateCells.size,
					CardioCell(workout, 0, coolDown, CardioHIITType.COOL_DOWN.value)
				)
			}
			
		
			// Filtering after both edge inserts also drops a warm-up or cool-down whose duration
			// is zero or missing.
			val validStateCells = stateCells.filter { (it.cardioWorkout?.duration() ?: 0) > 0 }
			stateCells.clear()
			stateCells.addAll(validStateCells)
		}
		else if (workout.subType == CardioType.LISS.value) {
			stateCells.add(CardioCell(workout, 0, null, "", true))
		}
		
		stateCellsLiveData.postValue(stateCells)
	}
	
	override fun onDayWiseCopy() {
		super.onDayWiseCopy()
		setDayWiseState()
		
		// The exercise total is the LISS duration (1 when null), or the cell count otherwise; this
		// matches the completed values that moveToNext stores.
		if(workout?.subType == CardioType.LISS.value) {
			val duration = workout?.duration ?: 1
			updateExerciseCount(duration)
		}
		else {
			updateExerciseCount(stateCells.size)
		}
	}
	
	// State machine function
	fun startCardio() {
		if(workout?.subType == CardioType.LISS.value)
		{
			activeIndex = 0
			
			val completed = WorkoutDayWiseRepository.localCopy?.dayWise?.completed ?: 0
			
			// A LISS duration of 0 means an open-ended session counted down from
			// nonDurationDountdownValue. Example: duration 1800 with 600 completed starts a 1200 s
			// counter.
			val nonDurationValue: Int = if (workout?.duration == 0)  nonDurationDountdownValue else workout?.duration ?: 0
			lastCardioCountTillFinish = nonDurationValue
			
			if(completed > 0)
			{
				lastCardioCountTillFinish = nonDurationValue - completed
			}
			
			counterHandler.postDelayed({
				cardioCounter?.cancel()
				cardioCounter = CardioCounter(1000 * lastCardioCountTillFinish.toLong(), 1000)
				cardioCounter?.start()
			}, COUNTER_DELAY_IN_MILLIS)
			
			startWorkoutLiveData.postValue(true)
		}
		else {
			// Check Weather Remaining
			val completed = WorkoutDayWiseRepository.localCopy?.dayWise?.completed ?: 0
			// For HIIT, completed holds finished cells (moveToNext stores position + 1), so it is
			// the index of the next cell. Out-of-range values, including a fully completed list,
			// restart at 0; with no cells, setCurrent finishes at once.
			activeIndex = completed

			if (activeIndex < 0 || activeIndex >= stateCells.size) {
				activeIndex = 0
			}
				setCurrent()
		}
		pauseListener.postValue(false)
	}
	
	val pauseListener: MutableLiveData<Boolean> = MutableLiveData()
	
	fun getActiveCell(): CardioCell? = stateCells.getOrNull(activeIndex)
	
	private fun setCurrent() {
		activeIndexLiveData.postValue(activeIndex)

		lastCardioCountTillFinish = 0
		if (activeIndex >= stateCells.size) {
			// Last completed
			cardioCounter?.cancel()
			markComplete()
			workoutFinishLiveData.postValue(true)
			return
		}

		cardioCounter?.cancel()
		// Assigning value directly rather than posting requires this call to run on the main
		// thread.
		cardioTimerLiveData.value = 0
		val cell = stateCells[activeIndex]
		requestSpeech(
			buildSpeech(
				cell,
				app
			)
		)
		// Cells without a cardio workout, such as the LISS cell, fall back to the workout
		// duration, or to nonDurationDountdownValue when that is 0.
		lastCardioCountTillFinish = cell.cardioWorkout?.duration()
			?: if (workout?.duration == 0) nonDurationDountdownValue else workout?.duration ?: 0
		startWorkoutLiveData.postValue(true)
		counterHandler.postDelayed({
			cardioCounter?.cancel()
			cardioCounter =
				CardioCounter(
					1000 * lastCardioCountTillFinish.toLong(),
					1000
				)
			cardioCounter?.start()
		}, COUNTER_DELAY_IN_MILLIS)

		
		// The last cell posts null so the upcoming view clears.
		if (activeIndex < (stateCells.size - 1)) {
			upcomingCellLiveData.postValue(stateCells[activeIndex + 1])
		} else if (activeIndex == stateCells.size - 1) {
			upcomingCellLiveData.postValue(null)
		}
	}
	
	/**
	 * HIIT stores the active cell's position + 1 as completed, while LISS stores the full
	 * duration. The index then advances, and setCurrent finishes the workout once it passes the
	 * end.
	 */
	fun moveToNext() {
		
		if(workout?.subType == CardioType.HIIT.value)
		{
			getActiveCell()?.let {
				val activeCardioIndex = stateCells.indexOf(it)
				updateCompleted(activeCardioIndex + 1)
			}
		}
		else
		{
			val duration = workout?.duration ?: 1
			updateCompleted(duration)
		}
		
		activeIndex = activeIndex + 1
		setCurrent()
	}
	
	/**
	 * At index 0 this restarts the first cell; it does nothing while no cell is active.
	 */
	fun jumpToPrevious() {
		getActiveCell()?.let { _ ->
			stateCells.getOrNull((activeIndex - 1).coerceAtLeast(0))?.let {
				activeIndex = (activeIndex - 1).coerceAtLeast(0)
				setCurrent()
				startWorkoutLiveData.postValue(true)
			}
		}
	}
	
	fun requestPause() {
		pauseCounters()
		pauseListener.postValue(true)
	}
	
	fun requestResume() {
		resumeCounters()
		pauseListener.postValue(false)
	}
	
	private fun pauseCounters() {
		if (activeIndex >= stateCells.size) {
			return
		}
		cardioCounter?.cancel()
	}
	
	/**
	 * CountDownTimer cannot resume, so a new counter is built from the seconds last rounded by
	 * onTick, which can shift timing by up to half a second.
	 */
	private fun resumeCounters() {
		if (activeIndex >= stateCells.size) {
			return
		}
		cardioCounter?.cancel()
		
		cardioCounter = CardioCounter(1000 * lastCardioCountTillFinish.toLong(), 1000)
		cardioCounter?.start()
	}
	
	override fun onCleared() {
		counterHandler.removeCallbacksAndMessages(null)
		cardioCounter?.cancel()
		super.onCleared()
	}
	
	val nonDurationDountdownValue = 7200  // Calculated based on constant value of 2 hours for non duration live liss
	
	/**
	 * An open-ended LISS session (duration 0) always shows the completion prompt; every other case
	 * defers to showManualCompletion.
	 */
	fun showCompletionCTA(): Boolean {
		if(workout?.subType == "liss"){
			if(workout?.duration == 0){
				return true
			}
			
		}
		return showManualCompletion()
	}
	
	/**
	 * Read one second after a counter finishes to choose between pausing and advancing.
	 */
	var isAppInBackground: Boolean? = false
	
	/**
	 * Keeps the background flag set on every tick and signals delayedPauseLiveData when its time
	 * runs out.
	 */
	inner class PauseCounter(millis: Long, interval: Long) :
		CountDownTimer(millis, interval) {
		
		override fun onTick(millisUntilFinished: Long) {
			isAppInBackground = true
			
		}
		
		override fun onFinish() {
			isAppInBackground = true
			delayedPauseLiveData.postValue(true)
		}
	}
	
	fun requestDelayedPause()
	{
		isAppInBackground = true
	}
	
	fun cancelDelayedPause()
	{
		isAppInBackground = false
	}
	
	private fun checkDistanceAndMoveToNext()
	{
	}
	
	inner class CardioCounter(millis: Long, interval: Long) : CountDownTimer(millis, interval) {
		/**
		 * LISS emits the completion prompt at once. One second later, the session advances only if
		 * auto-scroll is on and neither the index nor the current counter has changed, so a manual
		 * skip or restart in that second is not followed by a second advance.
		 */
		override fun onFinish() {
			cardioTimerLiveData.value = 0
			val finishedIndex = activeIndex
			if(workout?.subType == CardioType.LISS.value) {
				viewModelScope.launch  { _flowCompletionCTA.emit(true)
				}
			}
			counterHandler.postDelayed({
				if(isAppInBackground == true)
				{
					requestPause()
				}
				else {
					if (autoScrollEnabled && activeIndex == finishedIndex && cardioCounter === this@CardioCounter) {
						if(workout?.subType == CardioType.LISS.value) {
							checkDistanceAndMoveToNext()
						}
						else{
							moveToNext()
						}
					}
				}
			}, 1000)
		}

		override fun onTick(millisUntilFinished: Long) {
			// Example: 41600 ms left gives 41.6, which is stored and shown as 42.
			val result = millisUntilFinished / 1000.0f
			lastCardioCountTillFinish = result.roundToInt()
			cardioTimerLiveData.value = result.roundToInt()
		}
	}
	
	class PrefViewModelFactory constructor(
		private val mApplication: Application, private val appPreference: AppPreference
	) : ViewModelProvider.Factory {
		/**
		 * Returns a new LiveCardioViewModel for any requested class; the unchecked cast holds only
		 * when callers request this type.
		 */
		override fun <T: ViewModel> create(modelClass: Class<T>): T {
			return LiveCardioViewModel (mApplication, appPreference) as T
		}
	}
	
}
