/*
 * A single registered callback hears a session start and end; isWebVideoCastRunning tells which
 * one happened last.
 */
package com.seltafen.fitness.ui.workout.delegates

/**
 * A workout video handed to the Web Video Cast app; the session lasts until it is ended here.
 */
interface IWebVideoCastSession {
    fun registerWVCCallback(callback: IWebVideoCastCallback)
    fun initWVCSession()
    fun endWVCSession()
    fun isWebVideoCastRunning(): Boolean
}
