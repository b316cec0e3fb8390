package com.seltafen.fitness.ui.workout

import android.app.Application
import android.os.CountDownTimer
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import com.seltafen.repository.prefs.AppPreference
import kotlin.math.roundToInt

class LiveWorkoutViewModel(app: Application, val appPreference: AppPreference) : BaseWorkoutViewModel(),
    IRDPlaybackSession, IWebVideoCastSession {

    var preDurationCounter: PreDurationCounter? = null
    var durationCounter: DurationCounter? = null
    var pauseCounter: PauseCounter? = null

    /**
     * true means app in background
     * false means app in foreground
     */
    var isAppInBackground: Boolean? = null

    /**
     *  When an overlay like exercise info bottom sheet is shown, this variable should be set
     */
    var isInfoShown = false


    inner class PreDurationCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        override fun onFinish() {
            lastPreExerciseCountTillFinish = 0

            preDurationTimerLiveData.value = 0
            // Waits one second after showing 0 before acting, so the final zero stays visible
            // before the screen pauses or moves on.
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : pre duration finished")

                // While backgrounded or behind an overlay, the workout pauses instead of jumping
                // ahead unseen. Auto-advance happens only in the foreground with autoScrollEnabled
                // set.
                if (isAppInBackground == true || isInfoShown) {
                    preDurationCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled)
                    jumpToNext(saveCurrent = true)
            }, 1000)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Any running EMOM or AMRAP timer is paused on every tick while the pre-exercise
            // countdown runs.
            pauseEmom()
            pauseAmrap()


            setPreDurationComplete(false)
            // Rounds rather than truncates. For example, 4600 ms shows as 5 and 4400 ms as 4,
            // which avoids showing one second too few.
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()
            lastPreExerciseCountTillFinish = secondsToFinish
            preDurationTimerLiveData.value = secondsToFinish


            // about to finish
            if (lastPreExerciseCountTillFinish <= aboutToFinishOffset() && dingMap["preDuration"] != true) {
                // The flag is set only when exerciseDing is on, so a countdown with dings off
                // never marks the phase as dinged.
                if (exerciseDing) {
                    dingMap["preDuration"] = true
                    countDownAboutToFinish.value = true
                }
            }
        }
    }

    inner class RestCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        override fun onFinish() {
            lastRestCountTillFinish = 0

            restTimerLiveData.value = 0
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : rest finished")

                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled)
                    jumpToNext(saveCurrent = true)
            }, 1000)
        }

        override fun onTick(millisUntilFinished: Long) {
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()
            lastRestCountTillFinish = secondsToFinish
            restTimerLiveData.value = secondsToFinish

            // about to finish
            if (lastRestCountTillFinish <= aboutToFinishOffset() && dingMap["rest"] != true) {
                if (exerciseDing) {
                    dingMap["rest"] = true
                    // postValue delivers the cue asynchronously here, while the pre-duration and
                    // duration counters set it synchronously with value.
                    countDownAboutToFinish.postValue(true)
                }
            }
        }
    }

    inner class DurationCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        override fun onFinish() {
            lastExerciseCountTillFinish = 0
            durationTimerLiveData.value = 0
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : duration finished")
                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    durationCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled) {

                    val exerciseCell = activeCell as? ExerciseCell

                    exerciseCell?.let {
                        // On the side with perSideIndex 1, the workout always advances when the
                        // duration ends, whatever the EMOM setting.
                        if (exerciseCell.perSideIndex == 1) {
                            goToNext()
                        } else if (!isEmom(exerciseCell)) {
                            goToNext()
                        } else {
                            val totalCount = exerciseCell.woGroup.exerciseMetaList?.size ?: 0
                            // Advances on a per-exercise EMOM only once the EMOM timer has also
                            // reached zero. Otherwise the EMOM counter's own finish handles the
                            // move.
                            if (getEmomType(exerciseCell) == EMOM_TYPE.PER_EX && lastEmomCountTillFinish == 0)
                                goToNext()
                            else if (getEmomType(exerciseCell) == EMOM_TYPE.PER_SET) {
                                if (exerciseCell.exerciseIndex == (totalCount - 1)) {
                                    // On the last exercise of a per-set EMOM, the group waits here
                                    // while EMOM time remains. The EmomCounter finish then moves
                                    // on.
                                    if (lastEmomCountTillFinish > 0) return@let
                                    goToNext()
                                } else {
                                    goToNext()
                                }
                            }
                        }
                    }
                }
            }, 1000)
        }

        override fun onTick(millisUntilFinished: Long) {
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()

            lastExerciseCountTillFinish = secondsToFinish
            durationTimerLiveData.value = secondsToFinish

            // about to finish
            if (lastExerciseCountTillFinish <= aboutToFinishOffset() && dingMap["duration"] != true) {
                if (exerciseDing) {
                    dingMap["duration"] = true
                    countDownAboutToFinish.value = true
                }
            }
        }
    }

    /**
     * A grace timer. If it is cancelled before it finishes, no delayed pause is requested.
     */
    inner class PauseCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        /**
         * Each tick and the finish only mark the app as backgrounded. The pause request is raised
         * once, through delayedPauseLiveData, when this countdown completes without being
         * cancelled.
         */
        override fun onTick(millisUntilFinished: Long) {
            isAppInBackground = true
        }

        override fun onFinish() {
            isAppInBackground = true
            delayedPauseLiveData.postValue(true)
        }

    }

    /**
     * Any emission, including loading or error states, rebuilds the list. The payload is ignored.
     */
    inner class ExerciseObserver : Observer<Resource<ExerciseWrap>> {
        override fun onChanged(t: Resource<ExerciseWrap>) {
            postList()
        }
    }


    inner class AmrapCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        override fun onFinish() {
            setLastAmrapCountTillFinish(0)
            amrapTimerLiveData.value = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()
            setLastAmrapCountTillFinish(secondsToFinish)
            amrapTimerLiveData.value = secondsToFinish
        }
    }

    inner class EmomCounter(duration: Long, interval: Long) :
        CountDownTimer(duration, interval) {
        override fun onFinish() {
            lastEmomCountTillFinish = 0

            emomTimerLiveData.value = 0
            android.os.Handler(Looper.getMainLooper()).postDelayed({
                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled) {
                    val exerciseCell = activeCell as? ExerciseCell
                    exerciseCell?.let {
                        // Because && binds tighter than ||, this advances when the exercise is
                        // primarily duration-based and its timer is done, or whenever the EMOM
                        // type is per-exercise.
                        if (isPrimaryDuration(exerciseCell) && lastExerciseCountTillFinish == 0 || getEmomType(
                                exerciseCell
                            ) == EMOM_TYPE.PER_EX
                        )
                            goToNext()
                    }
                    val rest = activeCell as? RestCell
                }
            }, 1000)
        }

        override fun onTick(millisUntilFinished: Long) {
            val secondsToFinish = (millisUntilFinished / 1000F).roundToInt()
            lastEmomCountTillFinish = secondsToFinish
            emomTimerLiveData.value = secondsToFinish
            if (lastEmomCountTillFinish <= aboutToFinishOffset() && dingMap["emom"] != true) {
                if (exerciseDing) {
                    dingMap["emom"] = true
                    countDownAboutToFinish.postValue(true)
                }
            }
        }
    }

    class PrefViewModelFactory(
        private val mApplication: Application,
        private val appPreference: AppPreference
    ) : ViewModelProvider.Factory {
        /**
         * The unchecked cast assumes this factory is only asked for LiveWorkoutViewModel. Any
         * other class would fail at the call site.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LiveWorkoutViewModel(mApplication, appPreference) as T
        }
    }
}
