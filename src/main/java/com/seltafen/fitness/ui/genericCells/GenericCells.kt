package com.seltafen.fitness.ui.genericCells

import com.seltafen.fitness.ui.cell.Cell

/** A full-width button row with [title]. */
data class BaseButtonCell(val title: String) : Cell

/** A row showing [title] and its [value], with a separator below unless [showSeparator] is off. */
data class ListDisplayCell(val title: String, val value: String, val showSeparator: Boolean = true) : Cell

/** The space between input rows; [showBorder] draws the line under it. */
data class UserInputSeparatorCell(val showBorder: Boolean) : Cell

/**
 * An input row whose value is picked from [entries]: [value] is the picked entry ([initValue] the
 * one it started with), [firestoreKey] names the stored field. [spinnerTextValue] is what the row
 * shows while [textVisibility] lets it be typed, and [showError] marks it as missing.
 */
data class UserInputCellSpinner(
    val key: String,
    val entries: List<String>,
    var value: String? = null,
    val firestoreKey: String = "",
    val editable: Boolean = true,
    val title: String? = null,
    val initValue: String? = null,
    var spinnerTextValue: String = "",
    var textVisibility: Boolean = false,
    var showError: Boolean = false
) : Cell
