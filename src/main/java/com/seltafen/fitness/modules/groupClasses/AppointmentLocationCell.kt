/*
 * Cell carrying an optional booking ID, trainer name, thumbnail and location.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class AppointmentLocationCell(val bookingId: String?, val trainerName: String, val trainerThumbnail: String, val location: String) : Cell {
}
