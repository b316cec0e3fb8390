/*
 * A timer task that waits until the booking start falls within the cancel-by window, then stops
 * itself and posts CancellableBookingRunnable to the fragment's UI thread.
 */
package com.seltafen.fitness.groupClasses.fragments

import com.seltafen.repository.data.Booking
import java.util.Calendar
import java.util.TimerTask

class CancellableBookingTimerTask(
    private val bookingCal: Calendar,
    private val cancelByValueMins: Int,
    private val fragment: GroupClassDetailFragment,
    private val booking: Booking
) : TimerTask() {

    override fun run() {
        val calNow = Calendar.getInstance()
        // Whole seconds, truncated. With cancelByValueMins 30 it fires once 1800 or fewer seconds
        // remain, including after the start has passed.
        val diffSec = (bookingCal.timeInMillis - calNow.timeInMillis) / 1000
        // Stop once the cancellation window has closed
        if (diffSec <= cancelByValueMins.times(60)) {
            cancel()
            // If the fragment has no activity, nothing is posted, but the task is already
            // cancelled.
            fragment.activity?.runOnUiThread(
                CancellableBookingRunnable(
                    fragment,
                    booking
                )
            )
        }
    }
}
