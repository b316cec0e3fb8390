/*
 * Periodic timer task that stops itself and hands the fragment's booking to a
 * CancellableBookingRunnable on the UI thread once the cancel window is reached.
 */
package com.seltafen.fitness.ui.livesession.fragment

import java.util.Calendar
import java.util.TimerTask

class CancellableBookingTimerTask(
    private val bookingCal: Calendar,
    private val cancelByValueMins: Int,
    private val fragment: LiveSessionUpcomingFragment,
) : TimerTask() {
    override fun run() {
        // Whole seconds until the booking against the window in seconds; e.g. 1,500 s left with
        // cancelByValueMins 30 gives 1,500 <= 1,800, so it fires.
        val isTimeToCancel = ((bookingCal.timeInMillis - Calendar.getInstance().timeInMillis) / 1000) <= (cancelByValueMins * 60)
        if (isTimeToCancel) {
            this.cancel()
            // With no booking the task still stops but posts nothing.
            fragment.booking?.let {
                fragment.activity?.runOnUiThread(CancellableBookingRunnable(fragment, it))
            }
        }
    }
}
