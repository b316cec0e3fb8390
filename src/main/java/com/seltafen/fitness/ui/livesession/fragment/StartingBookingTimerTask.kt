/*
 * Timer task that, each run, posts a countdown update with the seconds left until bookingCal to
 * the UI thread, and once that reaches zero or below stops itself and posts a
 * StartingBookingRunnable for the fragment's booking.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

import java.util.Calendar
import java.util.TimerTask

class StartingBookingTimerTask(
    private val bookingCal: Calendar,
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding,
) : TimerTask() {
    override fun run() {
        val currentTimeInSeconds = (bookingCal.timeInMillis - Calendar.getInstance().timeInMillis) / 1000

        fragment.activity?.runOnUiThread(StartingCountdownRunnable(binding, fragment, currentTimeInSeconds))

        // E.g. 0 or -1 s left stops the task; that tick's countdown was already posted above.
        if (currentTimeInSeconds <= 0L) {
            this@StartingBookingTimerTask.cancel()
            fragment.booking?.let {
                fragment.activity?.runOnUiThread(StartingBookingRunnable(fragment, it))
            }
        }
    }
}
