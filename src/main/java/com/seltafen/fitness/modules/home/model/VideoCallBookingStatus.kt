/*
 * The booking status of a video call slot, with its lowercase stored string.
 */
package com.seltafen.fitness.modules.home.model

enum class VideoCallBookingStatus(val value: String) {
    AVAILABLE("available"),
    BOOKED("booked")
}
