/*
 * Two raw status strings kept as constants, not as an enum.
 */
package com.seltafen.repository.data

/**
 * Booking states a session can still be in after it was booked.
 */
object BookingsStatus {
    const val process = "process"
    const val completed = "completed"
}
