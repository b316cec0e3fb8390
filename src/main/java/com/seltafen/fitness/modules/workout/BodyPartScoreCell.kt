package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * One score of a body-part feedback scale: the score and what it means.
 */
data class BodyPartScoreCell(
    val value: String,
    val title: String?,
    val description: String?
) : Cell
