package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.OrderedCell

/**
 * A tappable row of the intro home (explore plans, complete onboarding, FAQ); its type says what it
 * opens.
 */
class IntroItemCell(
    order: Int,
    val type: IntroType,
    val image: String?,
    val title: String
) : OrderedCell(order)
