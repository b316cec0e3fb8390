/*
 * Runnables that act on a GroupClassDetailFragment. BookingStateRunnable and its subclasses call
 * the fragment's showBookingState again. StartingBookingRunnable writes a minutes:seconds
 * countdown label on the booking button.
 */
package com.seltafen.fitness.groupClasses.fragments

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentGroupClassDetailsBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.repository.data.Booking
import java.util.Locale

/** The booking's state is shown again from the current time. */
open class BookingStateRunnable(private val fragment: GroupClassDetailFragment) : Runnable {
    /**
     * Works out the button state again from the booking and the current time.
     */
    override fun run() = fragment.showBookingState()
}

/**
 * Runs the inherited showBookingState unchanged, as do the three subclasses below.
 */
class CancellableBookingRunnable(fragment: GroupClassDetailFragment, booking: Booking) : BookingStateRunnable(fragment)

class StartedBookingRunnable(fragment: GroupClassDetailFragment, booking: Booking) : BookingStateRunnable(fragment)

class CompletedBookingRunnable(fragment: GroupClassDetailFragment, booking: Booking) : BookingStateRunnable(fragment)

class StartingBookingEndRunnable(fragment: GroupClassDetailFragment, booking: Booking) : BookingStateRunnable(fragment)

/** The countdown to the class's start, on the booking button; e.g. "Starts in 04:05". */
class StartingBookingRunnable(
    private val fragment: GroupClassDetailFragment,
    private val binding: FragmentGroupClassDetailsBinding,
    private val seconds: Long
) : Runnable {
    override fun run() {
        // When the fragment is not attached to a context, nothing is written.
        val label = fragment.context?.keyToString("startsInText", R.string.startsInText) ?: return
        // A negative count shows as 00:00. Minutes are not capped at 59: 245 seconds gives 04:05,
        // and 3725 gives 62:05.
        val left = seconds.coerceAtLeast(0)
        binding.btnBook.setTitle("$label ${String.format(Locale.ROOT, "%02d:%02d", left / 60, left % 60)}")
    }
}
