package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * Title of a later row of a cardio card; isHiit tells whether more rows follow it.
 */
data class CardioCardFooterCell(
    val footerText: String,
    val isHiit: Boolean
) : Cell
