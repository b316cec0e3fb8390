/*
 * Orders bookings latest first by swapping the arguments to compareValues, so null times sort
 * last.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.components.BookingWrap

class BookingTimeDescendingComparator : Comparator<BookingWrap> {
    override fun compare(a: BookingWrap, b: BookingWrap) = compareValues(b.booking.time, a.booking.time)
}
