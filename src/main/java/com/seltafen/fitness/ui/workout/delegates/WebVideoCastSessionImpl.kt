/*
 * Tracks the session with one flag and one replaceable callback. Starting always notifies, even
 * when already running. Ending notifies only from a running session, so repeated ends report once.
 */
package com.seltafen.fitness.ui.workout.delegates

class WebVideoCastSessionImpl : IWebVideoCastSession {

    private var callback: IWebVideoCastCallback? = null
    private var running = false

    override fun registerWVCCallback(callback: IWebVideoCastCallback) {
        this.callback = callback
    }

    override fun initWVCSession() {
        running = true
        callback?.onWVCSessionStart()
    }

    override fun endWVCSession() {
        if (!running) return
        running = false
        callback?.onWVCSessionEnd()
    }

    override fun isWebVideoCastRunning(): Boolean = running
}
