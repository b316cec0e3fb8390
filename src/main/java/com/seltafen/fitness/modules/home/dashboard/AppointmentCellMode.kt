/*
 * The two layouts of an appointment cell, with or without time and image.
 */
package com.seltafen.fitness.modules.home.dashboard

enum class AppointmentCellMode {
    TimeAndImage,
    NoTimeAndImage
}
