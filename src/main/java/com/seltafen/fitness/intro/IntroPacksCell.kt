package com.seltafen.fitness.intro

import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.ui.cell.OrderedCell

/**
 * The horizontal rail of plan packs.
 */
class IntroPacksCell(
    order: Int,
    val packs: List<PlanPurchaseCell>
) : OrderedCell(order)
