/*
 * The states an appointment cell can show, from cancellable through started and completed to
 * waitlist and fully booked.
 */
package com.seltafen.fitness.modules.home.dashboard

enum class AppointmentStatus {
    NONE,
    CANCELLABLE,
    NON_CANCELLABLE,
    STARTING,
    STARTED,
    COMPLETED,
    COMPLETED_WITH_BUFFER,
    WAITLISTED,
    JOIN_WAITLIST,
    FULLY_BOOKED,
    SLOT_TEXT,
    HYBRID_MODE
}
