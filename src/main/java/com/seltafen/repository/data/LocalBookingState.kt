/*
 * Booking states kept only as enum names, with no stored string value.
 */
package com.seltafen.repository.data

/**
 * Where an upcoming booking stands against its cancel-by, start and end times.
 */
enum class LocalBookingState {
    CANCELLABLE,
    NON_CANCELLABLE,
    STARTING,
    STARTED,
    COMPLETED
}
