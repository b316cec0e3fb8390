package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.PackWrap

/**
 * A pack on the plan list with its price options; the tag is hidden when the pack stands alone.
 */
data class PlanPurchaseCell(
    val packWrap: PackWrap,
    var planOptions: List<PlanOptionsCell>?,
    val hideRank: Boolean = false,
    var showTag: Boolean = true,
    var fillWidth: Boolean? = null
) : Cell
