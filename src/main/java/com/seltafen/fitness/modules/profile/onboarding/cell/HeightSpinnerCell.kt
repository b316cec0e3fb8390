package com.seltafen.fitness.modules.profile.onboarding.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * A height in feet and inches for the body fat calculator.
 */
data class HeightSpinnerCell(
    val label: String,
    var selectedValue1: Int,
    var selectedValue2: Int,
    val tip: String? = null
) : Cell
