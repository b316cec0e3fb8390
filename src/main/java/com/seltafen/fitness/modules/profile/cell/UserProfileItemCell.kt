package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * One entry of the profile list; a tap reports its section.
 */
data class UserProfileItemCell(val title: String, val section: Int) : Cell
