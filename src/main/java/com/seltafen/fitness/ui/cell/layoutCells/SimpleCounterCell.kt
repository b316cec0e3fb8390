/*
 * Cell holding an optional title, integer bounds, a mutable count and a colour resource.
 */
package com.seltafen.fitness.ui.cell.layoutCells

import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell

/**
 * With only a key given, value starts at minValue, 0, inside 0..10.
 */
data class SimpleCounterCell(
        val key: String,
        val title: CharSequence? = null,
        val minValue: Int = 0,
        val maxValue: Int = 10,
        var value: Int = minValue,
        val color: Int = R.color.white
) : Cell
