/*
 * Holds the data for one editable input row: its label, current text, hint, unit, storage key,
 * keyboard input type and display flags, shared through the Cell interface. The secondary
 * constructor maps a shorter argument list onto the primary one, turning a null unit or unitKey
 * into an empty string and leaving every other field at its default.
 */
package com.seltafen.fitness.ui.genericCells

import android.text.InputType
import com.seltafen.fitness.ui.cell.Cell

/**
 * As a data class, equals, hashCode and copy use every constructor property, including the mutable
 * ones, so changing value or showError also changes equality and the hash.
 */
data class UserInputCell(
    var key: String? = "",
    var value: String? = "",
    var valueHint: String? = "",
    var unitNotation: String = "",
    var unitKey: String = "",
    val firestoreKey: String = "",
    val textInputType: Int = InputType.TYPE_CLASS_TEXT,
    var etEnabled: Boolean = true,
    val enableFullBottomBorder: Boolean? = null,
    var showError: Boolean = false,
    val priority: Long? = 0,
    var bottomBorder: Boolean = true,
    val hideSeparator: Boolean = false,
    val isLastElement: Boolean = false,
    var isCellVisible: Boolean = true,
    var isOptional: Boolean? = true,
    val isCalculateValueButtonVisible: Boolean = false,
    val numberOfDecimals: Int = 2,
    val numberBeforeDecimals: Int = 8,
    var keyTitle: String? = null,
    var allowTextChangeEvent: Boolean = true,
    val clearDrawable: Boolean = false,
    val imeOptions: Int = 0,
    val maxLines: Int? = null,
    val tip: String? = null
) : Cell {
    /** The profile and body-fat rows: a [title] with its [unit], stored under [fireStoreKey]. */
    constructor(
        title: String?,
        value: String?,
        hint: String?,
        unit: String?,
        unitKey: String? = null,
        fireStoreKey: String = "",
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        editable: Boolean = true,
        tip: String? = null
    ) : this(
        key = title, value = value, valueHint = hint, unitNotation = unit.orEmpty(), unitKey = unitKey.orEmpty(),
        firestoreKey = fireStoreKey, textInputType = inputType, etEnabled = editable, tip = tip
    )
}
