/*
 * Booking states as stored in a booking's status string.
 */
package com.seltafen.repository.data

enum class BookingStatus(val value: String) {
    BOOKED("booked"),
    WAITING("waiting"),
    CANCELLED("cancelled"),
    COMPLETED("completed"),
    MISSED("missed")
}
