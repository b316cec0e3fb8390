package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * A quote shown between explore entries.
 */
class ExploreQuoteCell(val quote: String) : Cell

/**
 * A skip row at the end of a list of entries to choose from.
 */
class ExploreSkipCell(val text: String) : Cell
