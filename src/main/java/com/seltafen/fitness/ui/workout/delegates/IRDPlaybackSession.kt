/*
 * Implementers keep the session in stateLiveData and report its position and state. The request
 * methods ask the remote player to act, and results come back through the registered
 * IRDPlayerCallback. startRemotePlayback registers that callback before starting, so the first
 * events are not missed, and builds the session from the id, the video url and the start position.
 */
package com.seltafen.fitness.ui.workout.delegates

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.data.PlaybackSessionState

/**
 * A workout video played on the trainer's desktop player, steered through a shared session document.
 */
interface IRDPlaybackSession {
    val stateLiveData: MutableLiveData<PlaybackSessionWrap?>
    val rDCurrentPosition: Long
    val rDCurrentState: PlaybackSessionState?

    fun startRemotePlaybackSession(wrap: PlaybackSessionWrap): LiveData<PlaybackSessionWrap?>?
    fun isRDPlaybackRunning(): Boolean
    fun requestRDSessionPlay()
    fun requestRDSessionPause()
    fun requestRDSessionSeek(pos: Long)
    fun registerCallback(callback: IRDPlayerCallback)
    fun requestRDOnPause()
    fun requestRDOnResume()
    fun endRemotePlaybackSession(disconnectWeb: Boolean = true)

    fun startRemotePlayback(id: String, url: String, seekPos: Long, rdCallback: IRDPlayerCallback): LiveData<PlaybackSessionWrap?>? {
        registerCallback(rdCallback)
        return startRemotePlaybackSession(PlaybackSessionWrap.make(id, "", url, seekPos))
    }

    fun isRDRunning(): Boolean = isRDPlaybackRunning()
}
