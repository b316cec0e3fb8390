package com.seltafen.fitness.ui.workout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.chromecast.ChromeCastStatus
import com.seltafen.fitness.chromecast.VideoPlayerTarget
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IRDPlayerCallback
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.Media
import com.seltafen.repository.data.Workout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Pausing and resuming the workout counters, cast and playback state, stream resolution,
// alternate exercise switching, and connection and playback availability checks.
// Members used here but declared elsewhere in the class:
//   fun isBGMusicEnabled(): Boolean
//   fun getActiveCell(): BaseExCell?
//   private fun pauseEmom()
//   private fun resumeEmom()
//   private fun pauseAmrap()
//   private fun resumeAmrap()
//   private fun setCurrent()
//   private fun resetCurrent()
//   fun startPreDurationCounter()
//   fun startDurationCounter()
//   private fun hasCompletedThreshold(cell: ExerciseCell): Boolean
//   fun isRDPlaybackRunning(): Boolean
//   fun registerCallback(callback: IRDPlayerCallback)
//   fun startRemotePlaybackSession(wrap: PlaybackSessionWrap): LiveData<PlaybackSessionWrap>
class LiveWorkoutViewModel : BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {
    internal val stateCells = arrayListOf<BaseExCell>()
    private val exerciseReloadLiveData = MutableLiveData<Cell>()
    private val startCueSpeechLiveData = MutableLiveData<Int>()

    private val pauseListener = MutableLiveData<Boolean>()
    private val chronometerPauseListener = MutableLiveData<Boolean>()
    private val requestRemotePlaybackLiveData = MutableLiveData<Boolean>()
    private val requestWebVideoCastLiveData = MutableLiveData<Boolean>()
    private val requestChromecastLiveData = MutableLiveData<Boolean>()

    //chromecast
    private var firstCastStreamMedia: ChromecastPlayableVideo? = null
    private var secondCastStreamMedia: ChromecastPlayableVideo? = null

    private val singleStreamLiveData = MutableLiveData<ResolvedMediaModel>()

    private var preDurationCounter: PreDurationCounter? = null

    private var durationCounter: DurationCounter? = null

    private var restCounter: RestCounter? = null

    private var lastPreExerciseCountTillFinish = 0

    private var lastExerciseCountTillFinish = 0

    private var lastRestCountTillFinish = 0

    private var isPreDurationComplete = false

    private var lastEmomCountTillFinish = 0

    private var totalActiveTimeElapsed = 0

    private var isInfoShown = false

    private fun pauseCounters() {
        // An index past the last cell means the workout has ended; nothing to pause.
        if (activeIndex >= stateCells.size)return
        val currentCell = stateCells[activeIndex]
        if (currentCell is RestCell) {
            restCounter?.cancel()
        }
        if (currentCell is ExerciseCell && currentCell.isPrimaryDuration()) {
            // Clearing the pending cue speech stops a countdown announcement from firing while
            // paused.
            startCueSpeechLiveData.value = null
            resetUtteranceLD()
            preDurationCounter?.cancel()
            durationCounter?.cancel()
        }

        pauseAmrap()
        pauseEmom()
    }

    private fun resumeCounters() {
        if (activeIndex >= stateCells.size)return
        val currentCell = stateCells[activeIndex]
        if (currentCell is RestCell) {
            // Rest restarts from the remaining seconds, e.g. 12 left gives a 12000 ms counter
            // ticking every 1000 ms; other counters are cancelled first so only one runs.
            preDurationCounter?.cancel()
            durationCounter?.cancel()
            restCounter?.cancel()
            restCounter = RestCounter(lastRestCountTillFinish * 1000L, 1000)
            restCounter?.start()
        }
        if (currentCell is ExerciseCell) {
            if (currentCell.isPrimaryDuration()) {
                // Resumes whichever phase was interrupted: the pre-duration countdown if it had
                // time left, otherwise the main duration; with both at zero nothing restarts.
                if (lastPreExerciseCountTillFinish > 0)
                    startPreDurationCounter()
                else if (lastExerciseCountTillFinish > 0)
                    startDurationCounter()
            }
            if (currentCell.isAmrap()) {
                resumeAmrap()
            }
            // EMOM resumes only while it has time remaining.
            if (currentCell.isEmom() && lastEmomCountTillFinish > 0) {
                resumeEmom()
            }
        }
    }

    fun requestPause(onlyExercise: Boolean = false) {
        // Remembered so requestResume can clear it; an info-only pause during rest changes nothing
        // else.
        isInfoShown = onlyExercise
        if (onlyExercise && getActiveCell() is RestCell)
            return
        pauseCounters()
        pauseListener.postValue(true)
        // An info-only pause leaves the chronometer running.
        if (!onlyExercise) {
            chronometerPauseListener.postValue(true)
        }
    }

    fun requestResume() {
        isInfoShown = false
        // In advance mode, unless the workout is a single video, counters and the pause state are
        // not resumed here, but the chronometer always is.
        if (workout?.isSingleVideo == true || !advanceModePref) {
            resumeCounters()
            pauseListener.postValue(false)
        }
        chronometerPauseListener.postValue(false)
    }

    fun canLog(): Boolean {
        if (logRepWeight) {
            val cell = getActiveCell() as? ExerciseCell ?: return false
            // Logging stamps the end time first, so the threshold check sees the time spent so
            // far.
            cell.endTime = System.currentTimeMillis()
            if (!hasCompletedThreshold(cell))
                return false
            // Duration exercises log only after the pre-duration countdown, and not on per-side
            // index 1.
            if (cell.isPrimaryDuration() && (!isPreDurationComplete || cell.perSideIndex == 1))
                return false
            // A duration exercise needs a secondary tracker to log; other exercises pass once past
            // the threshold.
            return (!cell.isPrimaryDuration() || cell.exTrackerSecondary != null)
        }
        return false
    }

    fun setActiveTimeElapsed(secs: Int) {
        this.totalActiveTimeElapsed = secs
    }

    //chromecast

    private var mCastStatus: ChromeCastStatus? = null
    private val mCastStatusLive = MutableLiveData<Event<ChromeCastStatus>>()
    private var mCastSessionId : String? = null

    fun getMCastStatusLive(): MutableLiveData<Event<ChromeCastStatus>> {
        return mCastStatusLive
    }

    private var mPlayerTarget: VideoPlayerTarget? = null
    private val mPlayerTargetLive = MutableLiveData<VideoPlayerTarget>()

    fun getMPlayerTargetLive(): MutableLiveData<VideoPlayerTarget> {
        return mPlayerTargetLive
    }

    fun setPlayerTarget(target: VideoPlayerTarget) {
        this.mPlayerTarget = target
        mPlayerTargetLive.postValue(target)
    }

    fun getPlayerTarget() = this.mPlayerTarget

    fun setCastStatus(status: ChromeCastStatus, session: String) {
        mCastStatus = status
        mCastSessionId = session
        mCastStatusLive.postValue(Event(status))
    }

    fun getWorkoutPlaceholder() = workout?.thumbnail

    fun getCastSupportedTypes(): List<String> {
        // Plain video is always castable; Vimeo only when the trainer has the feature on.
        val data = mutableListOf(MediaEnums.VIDEO.value)
        TrainerRepository.trainer?.trainer?.features?.run {
            if (vimeo == true) data.add(MediaEnums.VIMEO.value)
        }
        return data
    }

    suspend fun getChromecastPlayableVideo(): String {
        if (isBGMusicEnabled()) {
           // Background music on plays the first media, off plays the BG-off media; an unresolved
           // stream yields an empty string rather than null.
           return firstCastStreamMedia?.getResolvedUrl() ?: ""
        }
        return secondCastStreamMedia?.getResolvedUrl() ?: ""
    }

    /**
     * Starts from media[0]; the BG-off media is resolved after it, nested in its callback, so
     * resolveUrls runs once with both results. Without media[0], only the BG-off media is
     * resolved, as the second stream. Returns null when neither exists.
     */
    fun initStreams(workout: Workout): Unit? =
        workout.media?.getOrNull(0)?.let {
            val secondMedia = workout.mediaBGOff
            it.resolveUrlWorkout { firstResolved, firstUrl ->
                if (secondMedia != null) {
                    secondMedia.resolveUrlWorkout { secondResolved, secondUrl ->
                        resolveUrls(this, it, secondMedia, ResolvedMediaModel(firstResolved, firstUrl),
                            ResolvedMediaModel(secondResolved, secondUrl))
                    }
                } else {
                    resolveUrls(this, it, null, ResolvedMediaModel(firstResolved, firstUrl), null)
                }
            }
        }
            ?: workout.mediaBGOff?.let {
                it.resolveUrlWorkout { t, media ->
                    resolveUrls(this, null, it, null, ResolvedMediaModel(t, media))
                }
            }


    fun getAlternateExercises(exCell: ExerciseCell, alternates: (List<WorkoutDetailCardExerciseCell>) -> Unit) {
        launch(Dispatchers.Main) {
            alternates(fetchAlternates(exCell))
        }
    }

    fun switchToAlternate(exRef: String) {
        getActiveCell()?.let { item ->
            if (item is ExerciseCell) {
                switchToAlt(this,exRef,item)
            } else if (item is RestCell) {
                // During rest the switch targets the next cell, only if it is an exercise.
                stateCells.getOrNull(activeIndex + 1)?.let {
                    if (it is ExerciseCell) {
                        switchToAlt(this,exRef,it)
                    }
                }
            }
        }
        // Runs even when no cell was switched, undoing the pause taken while alternates were
        // shown.
        requestResume()
    }

    private val mConnectionLive = MutableLiveData<Event<Boolean>>()

    fun getMConnectionLive(): MutableLiveData<Event<Boolean>> = mConnectionLive

    override fun onConnectedToNetwork() {
        super.onConnectedToNetwork()
        // Posts the current connectivity as an Event on both connect and disconnect.
        mConnectionLive.postValue(Event(isConnected))
    }

    override fun onDisconnectedFromNetwork() {
        super.onDisconnectedFromNetwork()
        mConnectionLive.postValue(Event(isConnected))
    }

    //web video cast
    fun isWebVideCastEnabled(): Boolean {
        return TrainerRepository.trainer?.trainer?.workoutConfig?.wvc == true
    }


    //rd
    fun isRDPlaybackSupported(): Boolean {
        // Requires an rd_playback value and web video cast off, so the two never both apply;
        // isRDPlaybackEnabled skips the wvc check.
        return (TrainerRepository.trainer?.trainer?.features?.rd_playback.isNullOrBlank().not()
                && TrainerRepository.trainer?.trainer?.workoutConfig?.wvc != true)
    }

    fun isRDPlaybackEnabled(): Boolean {
        return (TrainerRepository.trainer?.trainer?.features?.rd_playback.isNullOrBlank().not())
    }

    override fun startRemotePlayback(id: String, url: String, seekPos: Long, rdCallback: IRDPlayerCallback): LiveData<PlaybackSessionWrap>  {
        registerCallback(rdCallback)
        // The callback is registered before the session starts so early callbacks are not lost.
        return startRemotePlaybackSession(PlaybackSessionWrap.make(id, workout?.nameLocalized ?: "", url, seekPos))
    }

    override fun isRDRunning(): Boolean {
        return isRDPlaybackRunning()
    }

    fun requestDesktopPlayback() {
        // Set with value, so this must be called on the main thread.
        requestRemotePlaybackLiveData.value = true
    }

    fun requestChromecastPlayback() {
        requestChromecastLiveData.value = true
    }

    fun requestWebVideoCast() {
        requestWebVideoCastLiveData.value = true
    }


    companion object {
        // Uses a single stream when only one url is resolved or the first one is a YouTube or GIF source;
        // otherwise both streams are prepared.
        private fun resolveUrls(
            model: LiveWorkoutViewModel,
            firstMedia: Media?,
            secondMedia: Media?,
            firstResolved: ResolvedMediaModel?,
            secondResolved: ResolvedMediaModel?
        ) {
            when {
                // Both urls resolved: a YouTube or GIF first url falls back to a single stream,
                // anything else prepares both cast streams and posts no single stream.
                firstResolved?.tokenizedUrl.isNullOrEmpty().not() && secondResolved?.tokenizedUrl.isNullOrEmpty().not() -> {
                    if (!(firstResolved?.tokenizedUrl?.contains(MediaEnums.YOUTUBE.value) == true) &&
                            !(firstResolved?.tokenizedUrl?.endsWith(".gif") == true)
                    ) {
                        // Only this branch assigns the cast streams inside a coroutine, so they
                        // may still be null for a caller reading them right after this returns.
                        model.launch {
                            model.firstCastStreamMedia = ChromecastPlayableVideo(firstMedia, firstResolved?.tokenizedUrl)
                            model.secondCastStreamMedia = ChromecastPlayableVideo(secondMedia, secondResolved?.tokenizedUrl)
                        }
                    } else {
                        model.singleStreamLiveData.postValue(firstResolved)
                        model.firstCastStreamMedia = ChromecastPlayableVideo(firstMedia, firstResolved?.tokenizedUrl)
                    }
                }
                firstResolved?.tokenizedUrl.isNullOrEmpty().not() -> {
                    model.singleStreamLiveData.postValue(firstResolved)
                    model.firstCastStreamMedia = ChromecastPlayableVideo(firstMedia, firstResolved?.tokenizedUrl ?: "")
                }

                secondResolved?.tokenizedUrl.isNullOrEmpty().not() -> {
                    model.singleStreamLiveData.postValue(secondResolved)
                    // The second url is stored as firstCastStreamMedia, so
                    // getChromecastPlayableVideo with background music enabled still finds it when
                    // only the BG-off media resolved.
                    model.firstCastStreamMedia = ChromecastPlayableVideo(firstMedia, secondResolved?.tokenizedUrl ?: "")
                }
            }
        }

        private fun switchToAlt(model: LiveWorkoutViewModel, exRef: String, cell: ExerciseCell) {
            // Every not yet completed cell of the same exercise in the same group is switched too,
            // so later sets and sides use the alternate as well; completed cells keep the exercise
            // already logged.
            model.stateCells.filterIsInstance<ExerciseCell>()
                    .filter { other -> other.groupIndex == cell.groupIndex && other.exercise.refPath == cell.exercise.refPath && !other.isComplete() }
                    .forEach {
                        it.switchAlt(exRef)
                    }

            cell.switchAlt(exRef)
            // Reset before set so the current exercise state is rebuilt from the switched cell.
            model.resetCurrent()
            model.setCurrent()
            model.exerciseReloadLiveData.value = cell
        }
    }
}
