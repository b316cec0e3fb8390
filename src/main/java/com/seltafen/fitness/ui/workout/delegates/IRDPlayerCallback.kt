/*
 * Events a remote playback session reports to whoever registered for them, from start through
 * progress to the end.
 */
package com.seltafen.fitness.ui.workout.delegates

interface IRDPlayerCallback {
    fun onRDSessionStart()
    fun onRDSessionReady()
    fun onRDSessionPlay()
    fun onRDSessionPause()
    fun onRDSessionProgress(pos: Long)
    fun onRDSessionLoading()
    fun onRDSessionError()
    fun onRDSessionEnd(complete: Boolean)
}
