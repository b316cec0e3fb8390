package com.seltafen.fitness.modules.profile.onboarding.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * The last tile of a question that takes the user's own answer; selected while it is being typed in.
 */
data class TileAddCell(var selected: Boolean = false) : Cell
