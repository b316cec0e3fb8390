/*
 * Timer task that, on each run, computes the seconds left until bookingCal and posts a
 * NonCancellableCountdownRunnable to the UI thread while the fragment has an activity. Without an
 * activity it cancels itself. Separately, once the remaining time is within the configured join
 * threshold, it cancels and posts a NonCancellableJoinRunnable with the fragment's booking.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import com.seltafen.repository.core.ConfigRepository

import java.util.Calendar
import java.util.TimerTask

class NonCancellableBookingTimerTask(
    private val bookingCal: Calendar,
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding,
) : TimerTask() {
    override fun run() {

        // Integer division truncates toward zero; the value turns negative once the booking time
        // has passed.
        val currentTimeInSeconds = (bookingCal.timeInMillis - Calendar.getInstance().timeInMillis) / 1000

        if (fragment.activity != null) {
            fragment.activity?.runOnUiThread(
                NonCancellableCountdownRunnable(binding, currentTimeInSeconds)
            )
        } else {
            this@NonCancellableBookingTimerTask.cancel()
            fragment.booking?.let {
                fragment.activity?.runOnUiThread(NonCancellableExpiredRunnable(fragment, it))
            }
        }

        // Join threshold in minutes, 5 when not configured
        val timeThreshold =
            ConfigRepository.appConfig?.videoInfo?.join_threshold ?: 5
        // E.g. a threshold of 5 gives 300 s, so at 299 s left the task stops and posts the join
        // runnable; this check runs even after the branch above.
        if (currentTimeInSeconds <= (timeThreshold * 60)) {
            this@NonCancellableBookingTimerTask.cancel()
            fragment.booking?.let {
                fragment.activity?.runOnUiThread(NonCancellableJoinRunnable(fragment, it))
            }
        }
    }
}
