/*
 * Told when a cast session starts and when it ends.
 */
package com.seltafen.fitness.ui.workout.delegates

interface IWebVideoCastCallback {
    fun onWVCSessionStart()
    fun onWVCSessionEnd()
}
