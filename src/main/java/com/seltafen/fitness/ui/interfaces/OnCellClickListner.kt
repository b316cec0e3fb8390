/*
 * Single-method callback that receives the tapped cell.
 */
package com.seltafen.fitness.ui.interfaces

import com.seltafen.fitness.ui.cell.Cell

interface OnCellClickListner {
    fun onCellClick(cell: Cell)
}
