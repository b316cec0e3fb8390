/*
 * Timing helpers for the upcoming-session screen. Factory functions build the timer tasks for a
 * booking's start, its cancellable window and its non-cancellable window. Small runnables either
 * redraw a countdown label or have the fragment work out the booking's state again. countdownText
 * formats the seconds the countdown runnables show.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme.Style
import com.seltafen.fitness.theme.setContent
import com.seltafen.repository.components.BookingWrap
import java.util.Calendar
import java.util.Locale
import com.seltafen.fitness.R as AppR

internal fun startingBookingTask(
    bookingCal: Calendar, fragment: LiveSessionUpcomingFragment, binding: FragmentLiveSessionUpcomingBinding
) = StartingBookingTimerTask(bookingCal, fragment, binding)

internal fun nonCancellableBookingTask(
    bookingCal: Calendar, fragment: LiveSessionUpcomingFragment, binding: FragmentLiveSessionUpcomingBinding
) = NonCancellableBookingTimerTask(bookingCal, fragment, binding)

/**
 * Unlike the other factories, the cancellable task is given the cancel-by minutes instead of the
 * binding.
 */
internal fun cancellableBookingTask(
    bookingCal: Calendar, cancelByValueMins: Int, fragment: LiveSessionUpcomingFragment
) = CancellableBookingTimerTask(bookingCal, cancelByValueMins, fragment)

/** Seconds as h:mm:ss, or mm:ss under an hour; a passed time shows as zero. */
internal fun countdownText(seconds: Long): String {
    // Negative input is clamped first. For example, 3725 seconds gives h 1, m 2, s 5 and shows
    // 1:02:05, while 59 shows 00:59.
    val left = seconds.coerceAtLeast(0)
    val h = left / 3600
    val m = left % 3600 / 60
    val s = left % 60
    // Locale.ROOT keeps the digits ASCII whatever the device language is.
    return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
    else String.format(Locale.ROOT, "%02d:%02d", m, s)
}

/** The booking's state is worked out again from the current time. */
internal open class BookingStateRunnable(
    private val fragment: LiveSessionUpcomingFragment,
    private val booking: BookingWrap
) : Runnable {
    override fun run() {
        // A null binding means the view is gone, so the runnable does nothing rather than touch
        // destroyed views.
        if (fragment._binding != null) fragment.onBookingResponse(booking)
    }
}

/**
 * These subclasses add no behaviour of their own; they only give each timer event its own type.
 */
internal class CancellableBookingRunnable(fragment: LiveSessionUpcomingFragment, booking: BookingWrap) :
    BookingStateRunnable(fragment, booking)

internal class NonCancellableExpiredRunnable(fragment: LiveSessionUpcomingFragment, booking: BookingWrap) :
    BookingStateRunnable(fragment, booking)

internal class NonCancellableJoinRunnable(fragment: LiveSessionUpcomingFragment, booking: BookingWrap) :
    BookingStateRunnable(fragment, booking)

internal class StartingBookingRunnable(fragment: LiveSessionUpcomingFragment, booking: BookingWrap) :
    BookingStateRunnable(fragment, booking)

internal class NonCancellableCountdownRunnable(
    private val binding: FragmentLiveSessionUpcomingBinding,
    private val seconds: Long
) : Runnable {
    override fun run() {
        // The seconds are fixed when the runnable is built, so every tick of the countdown needs a
        // new runnable.
        binding.tvStartInValue.setContent(
            TextContent(countdownText(seconds), Font.number.lg, Colors.fg.primary(Style.Dark))
        )
    }
}

internal class StartingCountdownRunnable(
    private val binding: FragmentLiveSessionUpcomingBinding,
    private val fragment: LiveSessionUpcomingFragment,
    private val seconds: Long
) : Runnable {
    override fun run() {
        // With no context the fragment is detached, and the label is left as it was.
        val label = fragment.context?.keyToString("startsInText", AppR.string.startsInText) ?: return
        binding.tvJoinSessionInfo.setContent(
            TextContent("$label ${countdownText(seconds)}", Font.body.regular.font, Colors.fg.dark(Style.Dark))
        )
    }
}
