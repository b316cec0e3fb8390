package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * A titled list of points of a pack; numbered points are shown as steps.
 */
data class PlanBulletInfoCell(
    val title: String,
    val info: List<String>,
    val isOutsideArea: Boolean = true,
    val isNumbered: Boolean = false
) : Cell
