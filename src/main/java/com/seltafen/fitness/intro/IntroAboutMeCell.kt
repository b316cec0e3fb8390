package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.OrderedCell

/**
 * The trainer's about-me card: name, about text and picture.
 */
class IntroAboutMeCell(
    order: Int,
    val name: String?,
    val about: String?,
    val image: String?
) : OrderedCell(order)
