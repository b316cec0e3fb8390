package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.OrderedCell

/**
 * The connect-to-trainer card: messaging, and booking a video call when the trainer offers intro
 * calls.
 */
class IntroConnectCell(
    order: Int,
    val showVideoCall: Boolean
) : OrderedCell(order)
