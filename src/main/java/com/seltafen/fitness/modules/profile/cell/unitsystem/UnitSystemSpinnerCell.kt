package com.seltafen.fitness.modules.profile.cell.unitsystem

import com.seltafen.fitness.ui.cell.Cell

/** The unit system picker: its shown systems and the selected position. */
data class UnitSystemSpinnerCell(
    val title: String,
    val values: List<String>,
    var selectedPosition: Int
) : Cell
