package com.seltafen.fitness.ui.helper

import android.os.SystemClock
import android.widget.Chronometer

/**
 * Runs a chronometer that can pause and go on from where it stopped, and start from an offset.
 */
class ChronometerHelper(private val chronometer: Chronometer) {

    private var elapsedWhenPaused = 0L
    private var running = false

    /** Starts the count at [seconds] already passed. */
    fun setInitialOffset(seconds: Long) {
        elapsedWhenPaused = seconds * 1000
        chronometer.base = SystemClock.elapsedRealtime() - elapsedWhenPaused
    }

    fun startChronometer() {
        if (running) return
        chronometer.base = SystemClock.elapsedRealtime() - elapsedWhenPaused
        chronometer.start()
        running = true
    }

    fun pauseChronometer() {
        if (!running) return
        elapsedWhenPaused = SystemClock.elapsedRealtime() - chronometer.base
        chronometer.stop()
        running = false
    }
}
