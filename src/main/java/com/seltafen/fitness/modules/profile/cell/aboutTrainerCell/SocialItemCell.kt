/*
 * A trainer's social link row, drawn with a separator by default.
 */
package com.seltafen.fitness.modules.profile.cell.aboutTrainerCell

import com.seltafen.fitness.ui.cell.Cell

data class SocialItemCell(val name: String, val link: String, val withSeparator: Boolean = true) : Cell
