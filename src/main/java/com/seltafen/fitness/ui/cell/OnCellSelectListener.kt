/*
 * Callbacks that receive the cell behind a selected or updated row.
 */
package com.seltafen.fitness.ui.cell

interface OnCellSelectListener {
    fun onCellSelected(cell: Cell)
}

interface OnCellUpdateListener {
    fun onCellUpdated(cell: Cell)
}
