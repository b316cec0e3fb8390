/*
 * Header cell data with an isInfoEnabled flag that defaults to true, while showSeparator defaults
 * to false.
 */
package com.seltafen.fitness.ui.cell.layoutCells

import androidx.annotation.ColorRes
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell

/**
 * color stores a color resource id, not an ARGB value.
 */
data class SimpleHeaderInfoCell(
    val key: String? = null,
    val title: CharSequence? = null,
    val subTitle: CharSequence? = null,
    val isInfoEnabled: Boolean = true,
    val showSeparator: Boolean = false,
    @ColorRes val color: Int = R.color.theme_background_primary,
) : Cell
