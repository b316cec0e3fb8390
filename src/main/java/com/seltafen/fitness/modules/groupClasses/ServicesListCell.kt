/*
 * Groups a list of cells into one cell, so a list can appear as a single item.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class ServicesListCell(val items: List<Cell>) : Cell
