/*
 * Waits until the current time is later than completedCal, then cancels itself and posts
 * StartedBookingRunnable to the fragment's UI thread. Ticks before that moment do nothing.
 */
package com.seltafen.fitness.groupClasses.fragments

import com.seltafen.repository.data.Booking
import java.util.Calendar
import java.util.TimerTask

class StartedBookingTimerTask(
    private val completedCal: Calendar,
    private val fragment: GroupClassDetailFragment,
    private val booking: Booking
) :
    TimerTask() {

    override fun run() {
        val calNow = Calendar.getInstance()
        // after is strict, so a tick that lands exactly on completedCal waits for the next one.
        if (calNow.after(completedCal)) {
            cancel()
            fragment.activity?.runOnUiThread(
                StartedBookingRunnable(
                    fragment,
                    booking
                )
            )
        }
    }
}
