package com.seltafen.fitness.ui.workout

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.chromecast.ChromeCastStatus
import com.seltafen.fitness.chromecast.VideoPlayerTarget
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.fitness.ui.workout.delegates.RDPlaybackSessionImpl
import com.seltafen.fitness.ui.workout.delegates.WebVideoCastSessionImpl
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.ProgramListRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.math.roundToInt

class LiveWorkoutViewModel(app: Application, val appPreference: AppPreference) :
    BaseWorkoutViewModel(app, appPreference),
    IRDPlaybackSession by RDPlaybackSessionImpl(),
    IWebVideoCastSession by WebVideoCastSessionImpl() {
    private val weekWrapLiveData = MutableLiveData<WeekWrap?>()
    private val exerciseObserver = ExerciseObserver()
    private val vimeoConfigLiveData = MutableLiveData<Resource<VimeoConfig>>()
    val stateCells = ArrayList<BaseExCell>()

    var preDurationCounter: PreDurationCounter? = null
    var durationCounter: DurationCounter? = null
    var restCounter: RestCounter? = null
    var pauseCounter: PauseCounter? = null
    var amrapCounter: AmrapCounter? = null
    var emomCounter: EmomCounter? = null
    var firstCastStreamMedia: ChromecastPlayableVideo? = null
    var secondCastStreamMedia: ChromecastPlayableVideo? = null

    fun setUp(workoutPassableBundle: WorkoutPassableBundle) {
        setMWorkoutPassableBundle(workoutPassableBundle)
        setDayId(getMWorkoutPassableBundle().dayId)
        // A pause is requested before any day data or cells are set up.
        requestPause()
        val workout = getMWorkoutPassableBundle().baseWorkout
        if (workout != null) {
            initDayWise(workout)
            // The check is on != true, so a null result from isSingleVideo() also builds state
            // cells.
            if (workout.isSingleVideo() != true) {
                makeStateCells(workout)
            }
        }
    }

    override fun onDayWiseSynced() {
        activeIndexLiveData.postValue(activeIndex)
        postList()
    }

    private fun makeStateCells(workout: Workout) {
        stateCells.clear()
        // Each exercise reference adds its repository LiveData as a source. Calling this twice
        // with the same source LiveData and observer is accepted by MediatorLiveData, but any
        // change in the list refresh comes from postList.
        workout.getWOGroups()?.forEachIndexed groupForEach@{ groupIndex, woGroup ->
            woGroup.getExerciseMetaList()?.forEach { meta ->
                meta.getRefPath()?.let {
                    // Observe each exercise referenced by the workout
                    exercisesMediatorLiveData.addSource(
                        if (workout.getId() != null)
                            ExerciseRepository.get(it, workout.getId() ?: "")
                        else
                            ExerciseRepository.get(it), exerciseObserver
                    )
                }
            }
            stateCells.addAll(makeGroupCells(groupIndex, woGroup))
        }
        // The exercise-info source is added after every exercise source. Its observer only fills
        // the cache and does not refresh the list.
        exercisesMediatorLiveData.addSource(
            AppInfoRepository.observeExerciseInfo() as LiveData<Resource<ExerciseInfoWrap>>,
            exerciseInfoObserver
        )
        postList()
    }

    inner class ExerciseObserver : Observer<Resource<ExerciseWrap?>> {
        override fun onChanged(value: Resource<ExerciseWrap?>) {
            postList()
        }
    }

    val exercisesMediatorLiveData = MediatorLiveData<Resource<ExerciseWrap?>>()

    val stateCellsLiveData = MutableLiveData<List<Cell>>()
    val advanceModeCellsLiveData = MutableLiveData<List<Cell>>()

    val exerciseReloadLiveData = MutableLiveData<Cell>()
    val durationTimerLiveData = MutableLiveData<Int>()
    val preDurationTimerLiveData = MutableLiveData<Int>()
    val startCueSpeechLiveData = MutableLiveData<Int?>(null)
    val restTimerLiveData = MutableLiveData<Int>()
    val amrapTimerLiveData = MutableLiveData<Int>()
    val emomTimerLiveData = MutableLiveData<Int>()
    val showLoggerLiveData = MutableLiveData<Boolean>()
    val upcomingCellLiveData = MutableLiveData<Cell>()
    val activeIndexLiveData = MutableLiveData<Int>()
    val pauseListener = MutableLiveData<Boolean>()
    val chronometerPauseListener = MutableLiveData<Boolean>()
    val pickerMode = MutableLiveData<Boolean>()
    val immersiveMode = MutableLiveData<Boolean>()
    val advanceMode = MutableLiveData<Boolean>(getAdvanceModePref())
    val unfinishedExerciseLiveData = MutableLiveData<Boolean>()

    // Pauses the stream when app goes into background
    val delayedPauseLiveData = MutableLiveData<Boolean>()
    val chronometerUpdate = MutableLiveData<Boolean>()
    val countDownAboutToFinish = MutableLiveData<Boolean>()
    val requestRemotePlaybackLiveData = MutableLiveData<Boolean>(false)
    val requestWebVideoCastLiveData = MutableLiveData<Boolean>(false)
    val requestChromecastLiveData = MutableLiveData<Boolean>(false)
    val requestExerciseGraphLiveData = MutableLiveData<Int>(-1)
    var lastExerciseCountTillFinish: Int = 0
    var lastPreExerciseCountTillFinish = -1
    var lastRestCountTillFinish: Int = 0
    var lastAmrapCountTillFinish = -1
    var lastEmomCountTillFinish = -1
    var isInfoShown: Boolean = false
    var isLooping: Boolean = false
    var isAppInBackground: Boolean? = false
    var isPreDurationComplete: Boolean = true

    /**
     * All counter should ding only once per instance
     * Explicit call to play() will start the media player, not multiple counter finish call
     */
    val dingMap = mutableMapOf(
        "duration" to false,
        "preDuration" to false,
        "emom" to false,
        "rest" to false
    )

    inner class PauseCounter(millis: Long, interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            // Each tick of the background timer keeps the in-background flag set. Only onFinish
            // posts the delayed pause.
            isAppInBackground = true
        }

        override fun onFinish() {
            isAppInBackground = true
            delayedPauseLiveData.postValue(true)
        }
    }

    inner class PreDurationCounter(val millis: Long, val interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            // Reading .value!! here relies on this LiveData being created with an initial false;
            // setting it to null would make every tick throw. While remote playback is requested,
            // ticks do nothing, so no cue, count or ding comes from this counter.
            if (!requestRemotePlaybackLiveData.value!!) {
                // The remaining millis are rounded to whole seconds, so several ticks can map to
                // the same count: with a 100 ms interval, 1450 ms and 1360 ms both give 1. 500 ms
                // rounds up to 1, while 499 ms rounds down to 0.
                val count: Int = (millisUntilFinished / 1000f).roundToInt()

                //speak the countdown of the upcoming exercise in the background
                if (shouldStartCountdown(count, Companion.DEFAULT_CUE_COUNT)) {
                    startCueSpeechLiveData.postValue(count)
                }
                // Only a change of second updates the pre-duration display. A repeated second is
                // written to restTimerLiveData instead, so observers of the rest timer also see
                // pre-duration counts.
                if (lastPreExerciseCountTillFinish != count) {
                    // Reaching zero on a tick does its own finish work here: it plays the ding and
                    // requests a pause. This does not set the "preDuration" flag in dingMap, so
                    // onFinish can play the ding a second time.
                    if (count == 0) {
                        isPreDurationComplete = true
                        preDurationTimerLiveData.value = 0
                        if (!requestWebVideoCastLiveData.value!!)
                            dingAudioPlayer?.play()
                        requestPause()
                    } else {
                        preDurationTimerLiveData.value = count
                    }
                    lastPreExerciseCountTillFinish = count
                } else {
                    restTimerLiveData.value = count
                }
            }
        }

        override fun onFinish() {
            // onFinish resets the last-seen count and republishes zero. It is safe to run even
            // after a tick already handled zero, because the ding itself is gated by dingMap.
            lastPreExerciseCountTillFinish = 0
            preDurationTimerLiveData.value = 0
            isPreDurationComplete = true
            // The dingMap flag is set before playing, so later finish calls on this model stay
            // silent. The flag is never cleared in this class.
            if (!dingMap["preDuration"]!!) {
                dingMap["preDuration"] = true
                if (!requestWebVideoCastLiveData.value!!)
                    dingAudioPlayer?.play()
            }
            requestPause()
        }
    }

    inner class DurationCounter(val millis: Long, val interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            val count: Int = (millisUntilFinished / 1000f).roundToInt()

            // At zero the tick only publishes 0 and requests a pause. It never sets
            // lastExerciseCountTillFinish, which stays at the last non-zero value until onFinish
            // resets it.
            if (count == 0) {
                durationTimerLiveData.value = 0
                requestPause()
                // The last second on timer is for sound play thats delayed on device. so let timer run 1 more second and dont run exercise logic
                return
            }

            // Writing only on a change of second keeps observers from receiving the same count on
            // every 100 ms style tick.
            if (lastExerciseCountTillFinish != count) {
                durationTimerLiveData.value = count
                lastExerciseCountTillFinish = count
            }
        }

        override fun onFinish() {
            lastExerciseCountTillFinish = 0
            durationTimerLiveData.value = 0
            if (!dingMap["duration"]!!) {
                dingMap["duration"] = true
                if (!requestWebVideoCastLiveData.value!!)
                    dingAudioPlayer?.play()
            }
            requestPause()
        }
    }

    inner class RestCounter(val millis: Long, val interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            // The chronometer refresh is posted on every tick, not once per second, unless the
            // native player is saved.
            if(!this@LiveWorkoutViewModel.isNativePlayerSaved) {
                chronometerUpdate.postValue(true)
            }
            val count: Int = (millisUntilFinished / 1000f).roundToInt()

            //speak the countdown of the upcoming exercise in the background
            if (shouldStartCountdown(count, Companion.DEFAULT_CUE_COUNT)) {
                startCueSpeechLiveData.postValue(count)
            }

            // Zero is treated as a normal change here. A zero tick pauses and is then recorded, so
            // a second zero tick does nothing until onFinish.
            if (lastRestCountTillFinish != count) {
                if (count == 0) {
                    restTimerLiveData.value = 0
                    requestPause()
                } else {
                    restTimerLiveData.value = count
                }
                lastRestCountTillFinish = count
            }
        }

        override fun onFinish() {
            lastRestCountTillFinish = 0
            restTimerLiveData.value = 0
            if (!dingMap["rest"]!!) {
                dingMap["rest"] = true
                if (!requestWebVideoCastLiveData.value!!)
                    dingAudioPlayer?.play()
            }
            requestPause()
        }
    }

    inner class AmrapCounter(millis: Long, interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            // AMRAP has no de-duplication, cue, pause or ding. Every tick republishes the rounded
            // count, even when the second has not changed.
            val count: Int = (millisUntilFinished / 1000f).roundToInt()
            lastAmrapCountTillFinish = count
            amrapTimerLiveData.value = count
        }

        override fun onFinish() {
            lastAmrapCountTillFinish = 0
            amrapTimerLiveData.value = 0
        }
    }

    inner class EmomCounter(val millis: Long, val interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            if(!this@LiveWorkoutViewModel.isNativePlayerSaved) {
                chronometerUpdate.postValue(true)
            }
            val count: Int = (millisUntilFinished / 1000f).roundToInt()

            // A zero count returns before the last-seen value is updated. Repeated zero ticks each
            // publish 0 and request a pause again.
            if (count == 0) {
                emomTimerLiveData.value = 0
                requestPause()
                // The last second on timer is for sound play thats delayed on device. so let timer run 1 more second and dont run exercise logic
                return
            } else if (lastEmomCountTillFinish == count) {
                // to prevent updating the recyclerview cell again and again for same value of count
                return
            }

            lastEmomCountTillFinish = count
            emomTimerLiveData.value = count
        }

        override fun onFinish() {
            lastEmomCountTillFinish = 0
            emomTimerLiveData.value = 0
            if (!dingMap["emom"]!!) {
                dingMap["emom"] = true
                if (!requestWebVideoCastLiveData.value!!)
                    dingAudioPlayer?.play()
            }
            requestPause()
        }
    }

    private val COUNTER_DELAY_IN_MILLIS: Long = 100L

    /**
     * This runs on GlobalScope, so it is not cancelled when this ViewModel is cleared. Any
     * exception from initDayWise or the repository call is returned as an error Resource rather
     * than thrown to the awaiting caller.
     */
    fun getWorkoutById(workoutId: String) = GlobalScope.async {
        try {
            // The placeholder Workout built here carries only the id and a zero value. initDayWise
            // is called with it before the details request.
            initDayWise(Workout(null, workoutId, 0.0))
            return@async ProgramListRepository.getWorkoutDetails(workoutId)
        } catch (e: Exception) {
            return@async Resource.error<WeekWrap>(null, e)
        }
    }

    private val exerciseInfoObserver = Observer<Resource<ExerciseInfoWrap>> { resource ->
        if (resource.isSuccessful()) {
            val body = resource.data()
            // The cached copy is written only once, on the first successful emission, while no
            // copy exists. Later emissions leave the existing cache alone. The data map is copied
            // into a new mutable map.
            if (AppInfoRepository.getCachedExerciseInfoCopy() == null) {
                body?.let {
                    AppInfoRepository.setCachedExerciseInfoCopy(
                        ExerciseInfoWrap(
                            it.getId(),
                            it.getRemotePath(),
                            it.getData().toMutableMap()
                        )
                    )
                }
            }
        }
    }

    val singleStreamLiveData: MutableLiveData<ResolvedMediaModel> = MutableLiveData()
    val multipleStreamLiveData = MutableLiveData<Pair<ResolvedMediaModel, ResolvedMediaModel>>()

    inner class AdaptiveObserver : Observer<ArrayList<ResolvedMediaModel>> {
        override fun onChanged(value: ArrayList<ResolvedMediaModel>) {
            // This reads index 2 with no size check. A list with fewer than three entries throws
            // IndexOutOfBoundsException on the main thread.
            singleStreamLiveData.value =
                value[2]
        }
    }

    init {
        pickerMode.postValue(getStartsInListMode())
    }

    var isNativePlayerSaved :Boolean = false

    var totalActiveTimeElapsed = 0
    var headerHeight: Int = 0
    var counterShown = false

    /// Chromecast region starts

    var mCastStatus: ChromeCastStatus = ChromeCastStatus.LOCAL
    var mCastSessionId: String? = null
    val mCastStatusLive: MutableLiveData<Event<ChromeCastStatus>> = MutableLiveData()
    var mPlayerTarget: VideoPlayerTarget = VideoPlayerTarget.LOCAL
    val mPlayerTargetLive: MutableLiveData<VideoPlayerTarget> = MutableLiveData()
    var noVideo: Boolean = false
    val mConnectionLive = MutableLiveData<Event<Boolean>>(Event(isConnected()))

    /// Chromecast region end

}
