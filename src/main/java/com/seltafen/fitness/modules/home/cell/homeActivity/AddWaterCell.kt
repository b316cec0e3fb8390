package com.seltafen.fitness.modules.home.cell.homeActivity

import com.seltafen.fitness.ui.cell.Cell

/**
 * One input row of the add water form.
 */
data class AddWaterCell(
    val key: String,
    var value: String?,
    val unit: String,
    var showError: Boolean = false
) : Cell
