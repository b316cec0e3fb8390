/*
 * Counts down on the main looper with one Runnable that reposts itself every second. At the end it
 * pops itself off the back stack and calls the start method of whichever known fragment hosts it.
 */
package com.seltafen.fitness.ui.workout

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltafen.fitness.R

/**
 * The get-ready countdown over a live workout; when it reaches zero it closes and starts the
 * workout of the screen it covers.
 */
class TimerOverlayFragment : Fragment(R.layout.fragment_timer_overlay) {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = COUNT_FROM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val counter = view.requireViewById<TextView>(R.id.tvTimerCount)
        val tick = object : Runnable {
            override fun run() {
                // Starting at 3, the ticks show 3, 2 and 1 one second apart, and the workout
                // starts on the fourth tick, three seconds after the first.
                if (remaining == 0) {
                    startWorkout()
                    return
                }
                counter.text = remaining.toString()
                remaining--
                handler.postDelayed(this, 1000)
            }
        }
        tick.run()
    }

    private fun startWorkout() {
        parentFragmentManager.popBackStack()
        when (val parent = parentFragment) {
            is LiveWorkoutFragment -> parent.startWorkout()
            is LiveCardioFragment -> parent.startCardio()
            is SingleVideoFragment -> parent.startWorkout()
        }
    }

    override fun onDestroyView() {
        // Removing pending ticks stops a countdown that outlived its view from starting the
        // workout.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        private const val COUNT_FROM = 3

        fun instance() = TimerOverlayFragment()
    }
}
