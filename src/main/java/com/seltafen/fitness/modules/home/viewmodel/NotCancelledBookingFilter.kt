/*
 * Filter predicate that keeps every booking whose status is anything other than the cancelled
 * value.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.data.BookingStatus

object NotCancelledBookingFilter : (BookingWrap) -> Boolean {
    override fun invoke(it: BookingWrap) = it.booking.status !=
            BookingStatus.CANCELLED.value
}
