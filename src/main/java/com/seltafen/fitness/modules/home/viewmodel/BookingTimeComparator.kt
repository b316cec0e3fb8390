/*
 * Orders bookings earliest first by time, and compareValues sorts null times before all others.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.components.BookingWrap

class BookingTimeComparator : Comparator<BookingWrap> {
    override fun compare(o1: BookingWrap, o2: BookingWrap) = compareValues(o1.booking.time, o2.booking.time)
}
