/*
 * Holds a header image URL plus back and play flags, both false by default.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

data class PlanHeaderImageCell(
    var imageUrl: String,
    var canGoBack : Boolean = false,
    val showPlayOption: Boolean = false
): Cell
