/*
 * Immutable Cell value that carries only a booking id string.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class StateTwilioCell(val bookingId: String): Cell
