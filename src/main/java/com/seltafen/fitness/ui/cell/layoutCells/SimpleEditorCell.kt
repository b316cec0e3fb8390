/*
 * Cell whose label, value, hint, line limits and flags are all mutable.
 */
package com.seltafen.fitness.ui.cell.layoutCells

import com.seltafen.fitness.ui.cell.Cell

/**
 * String fields and isOptional accept null but default to empty strings or true; lines default 1
 * to 10.
 */
data class SimpleEditorCell(
        var key: String? = "",
        var label: String? = "",
        var value: String? = "",
        var valueHint: String? = "",
        var minLines: Int = 1,
        var maxLines: Int = 10,
        val hideSeparator: Boolean = false,
        var showError: Boolean = false,
        var bottomBorder :Boolean = true,
        var isOptional: Boolean? = true
) : Cell
