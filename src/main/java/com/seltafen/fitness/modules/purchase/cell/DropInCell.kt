package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * A single paid visit offered on top of the plan list: its title, description and price.
 */
data class DropInCell(
    val titleId: String,
    val descriptionId: String,
    val currency: String,
    val amount: Double
) : Cell
