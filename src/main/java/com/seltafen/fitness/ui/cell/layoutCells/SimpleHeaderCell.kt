/*
 * Immutable header cell data with nullable texts; data class equality compares every field,
 * including key.
 */
package com.seltafen.fitness.ui.cell.layoutCells

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell

/**
 * color and textSize are resource ids, not raw values, and their annotations let lint flag other
 * ints.
 */
data class SimpleHeaderCell(
    val key: String? = null,
    val title: CharSequence? = null,
    val subTitle: CharSequence? = null,
    val ctaText: CharSequence? = null,
    val showSeparator: Boolean = false,
    @ColorRes val color: Int = R.color.theme_background_primary,
    @DimenRes val textSize: Int = R.dimen.font_15
) : Cell
