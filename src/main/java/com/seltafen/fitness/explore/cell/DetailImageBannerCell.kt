/*
 * Banner cell with an optional, mutable image URL; the play option defaults off.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

class DetailImageBannerCell(
    var imageUrl: String? = null,
    val showPlayOption: Boolean = false
) : Cell
