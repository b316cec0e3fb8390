package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * The facts of a detail screen shown together as one row of circles.
 */
class DetailImageMetaListCell(val list: List<DetailImageMetaCell>) : Cell
