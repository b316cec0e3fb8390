package com.seltafen.fitness.modules.profile.onboarding.cell

import com.seltafen.fitness.modules.profile.onboarding.model.layoutModels.TileAddModel
import com.seltafen.fitness.ui.cell.Cell

/**
 * An option tile; buttonClicked marks the chosen ones.
 */
data class TileCell(
    val tileAddData: TileAddModel,
    var buttonClicked: Boolean,
    var isOption: Boolean = false
) : Cell
