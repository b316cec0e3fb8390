/*
 * Mirrors a remote playback session held in a repository: it turns the session's state changes
 * into player callbacks and sends local play, pause and seek requests back.
 * startRemotePlaybackSession subscribes to the repository and passes each successful emission to
 * onStateUpdate. onStateUpdate fires the callback for that state, reports progress, stores the
 * state in localState and stateLiveData, and ends the session on a web disconnect or on done. The
 * request methods change the stored wrap in place and send it back, so their callbacks only fire
 * when the next remote update arrives. A one-second timer ends the session on the main thread when
 * remote updates stop for longer than the configured timeout.
 */
package com.seltafen.fitness.ui.workout.delegates

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.seltafen.fitness.support.utils.dump
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.core.SessionsExtRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.PlaybackSessionState
import com.seltafen.repository.data.Seek
import com.google.firebase.Timestamp
import java.util.Timer
import java.util.TimerTask

class RDPlaybackSessionImpl(var callback: IRDPlayerCallback? = null) : IRDPlaybackSession {

    override val stateLiveData = MutableLiveData<PlaybackSessionWrap?>()

    private var timer: Timer? = null


    /**
     * Builds the task the timer runs every second on its own thread; it does nothing until the
     * first remote update sets lastStateUpdateTime.
     */
    private fun getSessionTimerTask(): TimerTask {
        return object : TimerTask() {
            override fun run() {
                // Check last updated time and exit session if no new input
                lastStateUpdateTime?.let {
                    // The timeout is desktopTimeoutInterval seconds, or 30 when unset, converted
                    // to milliseconds; with 30, the session ends once more than 30000 ms pass
                    // without an update.
                    if (System.currentTimeMillis() - it > (TrainerRepository.trainer?.trainer?.appConfig?.desktopTimeoutInterval
                            ?: 30) * 1000
                    ) {
                        // The end step is posted to the main looper because it sets LiveData
                        // values, which must happen on the main thread.
                        val mainHandler = Handler(Looper.getMainLooper())
                        mainHandler.post { endRemotePlaybackSession(disconnectWeb = false) }
                    }
                }
            }
        }
    }

    private var localState: PlaybackSessionWrap? = null
    private var seekRequestPending: Boolean = false

    private var lastStateUpdateTime: Long? = null

    override fun startRemotePlaybackSession(wrap: PlaybackSessionWrap): LiveData<PlaybackSessionWrap?>? {
        localState = wrap
        if (timer == null) {
            timer = Timer().apply {
                scheduleAtFixedRate(getSessionTimerTask(), 1000, 1000)
            }
        }

        callback?.onRDSessionStart()

        // Each repository result goes to onStateUpdate, and a failed result passes null, which
        // onStateUpdate ignores; the LiveData handed out is always stateLiveData.
        return SessionsExtRepository.addAndGet(wrap).switchMap {
            if (it.isSuccessful) {
                onStateUpdate(it.data())
            } else {
                onStateUpdate(null)
            }
            stateLiveData
        }
    }

    override fun isRDPlaybackRunning(): Boolean {
        return localState != null
    }

    override val rDCurrentPosition: Long
        get() = if (seekRequestPending) {
            localState?.playbackSession?.seek?.sec ?: 0
        } else {
            localState?.playbackSession?.ts ?: 0
        }

    override val rDCurrentState: PlaybackSessionState?
        get() = localState?.state

    override fun requestRDSessionPlay() {
        localState?.let {
            it.playbackSession.state = PlaybackSessionState.PLAYING.value
            SessionsExtRepository.update(it)
        }
    }

    override fun requestRDSessionPause() {
        localState?.let {
            it.playbackSession.state = PlaybackSessionState.PAUSED.value
            SessionsExtRepository.update(it)
        }
    }

    override fun requestRDSessionSeek(pos: Long) {
        localState?.let {
            // Set before the update so that onStateUpdate holds back older remote positions;
            // progress is reported at once with the target position.
            seekRequestPending = true
            it.playbackSession.seek = Seek(Timestamp.now(), sec = pos)
            SessionsExtRepository.update(it)
            callback?.onRDSessionProgress(pos)
        }
    }

    override fun registerCallback(callback: IRDPlayerCallback) {
        this.callback = callback
    }

    override fun requestRDOnPause() {
        timer?.cancel()
        timer = null
    }

    override fun requestRDOnResume() {
        timer?.cancel()
        timer = Timer().apply {
            scheduleAtFixedRate(getSessionTimerTask(), 1000, 1000)
        }
    }

    override fun endRemotePlaybackSession(disconnectWeb: Boolean) {
        // Returns at once when stateLiveData holds no state, as after the session has already
        // ended.
        val wrap = stateLiveData.value ?: return
        if (disconnectWeb) {
            wrap.playbackSession.disconnect =
                Timestamp.now()
            SessionsExtRepository.update(wrap)
        }
        val done = localState?.playbackSession?.done == true

        localState = null
        stateLiveData.value = null
        timer?.cancel()
        timer = null
        callback?.onRDSessionEnd(done)
    }

    private fun onStateUpdate(state: PlaybackSessionWrap?) {
        if (state == null) return
        dump("RDPlayback State update: ${state.playbackSession}")

        lastStateUpdateTime = System.currentTimeMillis()

        // A web disconnect ends the session before this state is dispatched or stored.
        if (state.playbackSession.disconnect_web != null) {
            endRemotePlaybackSession()
            return
        }

        if (state.playbackSession.state == PlaybackSessionState.PLAYING.value) {
            callback?.onRDSessionPlay()
        } else if (state.playbackSession.state == PlaybackSessionState.PAUSED.value) {
            callback?.onRDSessionPause()
        } else if (state.playbackSession.state == PlaybackSessionState.READY.value) {
            callback?.onRDSessionReady()
        } else if (state.playbackSession.state == PlaybackSessionState.LOADING.value) {
            callback?.onRDSessionLoading()
        } else if (state.playbackSession.state == PlaybackSessionState.ERROR.value) {
            callback?.onRDSessionError()
        } else {
            callback?.onRDSessionLoading()
        }

        state.playbackSession.ts?.let {
            // A missing seek request time becomes -1 and a missing update time 0, so with no seek
            // at all wts < rts and progress is reported.
            val wts = state.playbackSession.seek?.rat?.toDate()?.time ?: -1
            val rts = state.playbackSession.seek?.uat?.toDate()?.time ?: 0

            // Report progress when no seek is pending, or once the seek has been applied remotely
            if (!seekRequestPending || wts <= rts) {
                callback?.onRDSessionProgress(it)
            }

            // The pending flag is cleared only when wts <= rts, matching the second clause above.
            if (wts <= rts) {
                // For example, a seek requested at rat 5000 ms stays pending while updates carry
                // uat 4000, and clears on the first update with uat 6000.
                seekRequestPending = false
            }
        }

        // Stored before the done check, so endRemotePlaybackSession finds a non-null LiveData
        // value and reads done from this state.
        localState = state
        stateLiveData.value = state

        if (state.playbackSession.done == true) {
            endRemotePlaybackSession()
        }
    }

}
