package com.seltafen.fitness.modules.profile.cell.unitsystem

import com.seltafen.fitness.ui.cell.Cell

/** The unit picker of one measurement type: (shown text, system key) options and the selected one. */
data class UnitValueSpinnerCell(
    val title: String,
    val values: List<Pair<String, String>>,
    var selectedPosition: Int,
    val type: String
) : Cell
