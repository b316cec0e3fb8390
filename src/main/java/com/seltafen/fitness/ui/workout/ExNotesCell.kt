/*
 * Holds a notes string as a cell for list adapters.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.ui.cell.Cell

data class ExNotesCell(val notes: String): Cell {
}
