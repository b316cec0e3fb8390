package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * The explainer above the plan list and the name of what led there (a class, a service).
 */
data class GCPlanListMessageCell(val introMessage: String, val message: String) : Cell
