/*
 * Top of a cardio item: its name, description and progress value.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

data class CardioHeaderCell(
    val desc: String?,
    val name: String?,
    val progress: Double
) : Cell
