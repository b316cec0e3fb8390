package com.seltafen.fitness.ui.cell

/**
 * One row of a list screen; the adapter delegates pick their rows by the cell's type.
 */
interface Cell
