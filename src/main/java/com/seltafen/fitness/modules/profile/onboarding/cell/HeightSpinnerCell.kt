package com.seltafen.fitness.modules.profile.onboarding.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * A height in feet and inches for the body fat calculator.
 */
data class HeightSpinnerCell(
    val label: String,
    var selectedFeet: Int,
    var selectedInches: Int,
    val tip: String? = null
) : Cell
