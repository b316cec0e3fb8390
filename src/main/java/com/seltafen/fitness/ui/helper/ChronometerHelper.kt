package com.seltafen.fitness.ui.helper

import android.os.SystemClock
import android.widget.Chronometer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs a chronometer that can pause and go on from where it stopped, and start from an offset; as a
 * lifecycle observer it stops while its screen is away.
 */
class ChronometerHelper(private val chronometer: Chronometer) : DefaultLifecycleObserver {

    private var elapsedWhenPaused = 0L
    private var running = false
    private var pausedByLifecycle = false

    /** Starts the count at [offsetMillis] already passed. */
    fun setInitialOffset(offsetMillis: Long) {
        elapsedWhenPaused = offsetMillis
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

    val completedTimeInSec: Long
        get() = (if (running) SystemClock.elapsedRealtime() - chronometer.base else elapsedWhenPaused) / 1000

    override fun onResume(owner: LifecycleOwner) {
        if (pausedByLifecycle) {
            pausedByLifecycle = false
            startChronometer()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        pausedByLifecycle = running
        pauseChronometer()
    }
}
