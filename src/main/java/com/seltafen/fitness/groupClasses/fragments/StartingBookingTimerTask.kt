/*
 * A countdown timer task for a booking that has not yet started. Each tick posts
 * StartingBookingRunnable with the seconds left, which updates the fragment's binding. Once that
 * count reaches zero or less, the task stops itself and also posts StartingBookingEndRunnable.
 */
package com.seltafen.fitness.groupClasses.fragments

import com.seltafen.fitness.databinding.FragmentGroupClassDetailsBinding
import com.seltafen.repository.data.Booking
import java.util.Calendar
import java.util.TimerTask

class StartingBookingTimerTask(
    private val bookingCal: Calendar,
    private val fragment: GroupClassDetailFragment,
    private val binding: FragmentGroupClassDetailsBinding,
    private val booking: Booking
) :
    TimerTask() {

    override fun run() {
        val calNow = Calendar.getInstance()
        // Integer division truncates toward zero, so 900 ms left gives 0 and ends the countdown on
        // that tick.
        val diffSec = (bookingCal.timeInMillis - calNow.timeInMillis) / 1000
        // Update the countdown every tick, then switch state once the class starts
        fragment.activity?.runOnUiThread(
            StartingBookingRunnable(
                fragment,
                binding,
                diffSec
            )
        )
        // On the final tick, the zero or negative countdown update is posted first and the end
        // runnable after it.
        if (diffSec <= 0) {
            cancel()
            fragment.activity?.runOnUiThread(
                StartingBookingEndRunnable(fragment, booking)
            )
        }
    }
}
