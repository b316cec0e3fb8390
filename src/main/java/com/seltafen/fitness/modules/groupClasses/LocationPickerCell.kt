/*
 * Holds one picker location row; isLast is declared in the class body, so it is left out of
 * data-class equality and copy.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class LocationPickerCell(val id: String, val location: String, val isOffline: Boolean) : Cell {
    var isLast: Boolean = false
}
