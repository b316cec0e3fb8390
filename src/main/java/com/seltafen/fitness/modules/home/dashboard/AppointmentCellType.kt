/*
 * The screens and orientations an appointment cell can be drawn for.
 */
package com.seltafen.fitness.modules.home.dashboard

enum class AppointmentCellType {
    Dashboard_Horizontal,
    Dashboard_Vertical,
    GcInstances,
    GcLanding
}
