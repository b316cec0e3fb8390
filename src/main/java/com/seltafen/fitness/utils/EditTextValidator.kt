/*
 * Validates the cells of a list adapter before a form is saved. Each function walks every item,
 * marks failing cells with showError, and returns true only when no cell was flagged.
 * checkEmptyInput covers water, text, spinner and height cells and refreshes each flagged row as
 * it goes. checkNonZeroValues rewrites water values in place and rejects those not above zero,
 * while checkNullInput checks spinner and enabled text cells and refreshes the whole list once.
 * These functions only ever set showError to true and never clear it.
 */
package com.seltafen.fitness.utils

import android.content.Context

import com.seltafen.fitness.R
import com.seltafen.fitness.modules.home.cell.homeActivity.AddWaterCell
import com.seltafen.fitness.modules.profile.cell.HeightSpinnerCell
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * Common Validator class for editText
 */
object EditTextValidator {
    /**
     * Only AddWaterCells with exactly this key get the numeric check in checkEmptyInput.
     */
    private var WATER_INTAKE = "Water Intake"

    fun checkEmptyInput(
        rvAdapter: ListDelegationAdapter<List<Cell>>,
    ): Boolean {
        // Set when any cell fails; the loop still continues, so every invalid cell is flagged, not
        // only the first.
        var isInputAdded = false
        for (i in 0 until rvAdapter.items.size) {
            if (rvAdapter.items[i] is AddWaterCell) {
                // A null value turns into the string "null", which is not empty, so it reaches the
                // inner checks. There a Water Intake cell reads it as 0.0 and is flagged, while
                // cells with other keys pass.
                if ((rvAdapter.items[i] as AddWaterCell).value.toString().trim()
                        .isNotEmpty()
                ) {
                    // A Water Intake value that localeDouble reads as 0.0 or less is flagged;
                    // cells with other keys skip this numeric check.
                    if ((rvAdapter.items[i] as AddWaterCell).key == WATER_INTAKE && ((rvAdapter.items[i] as AddWaterCell).value?.localeDouble() ?: 0.0) <= 0.0) {
                        (rvAdapter.items[i] as AddWaterCell).showError = true
                        rvAdapter.notifyItemChanged(i)
                        isInputAdded = true
                    } else if ((rvAdapter.items[i] as AddWaterCell).key == WATER_INTAKE && (rvAdapter.items[i] as AddWaterCell).value?.isEmpty() == true) {
                        (rvAdapter.items[i] as AddWaterCell).showError = true
                        rvAdapter.notifyItemChanged(i)
                        isInputAdded = true
                    }
                } else {
                    (rvAdapter.items[i] as AddWaterCell).showError = true
                    rvAdapter.notifyItemChanged(i)
                    isInputAdded = true
                }
            } else if (rvAdapter.items[i] is UserInputCell) {
                // A null, empty or whitespace-only text value flags the cell.
                if (((rvAdapter.items[i] as UserInputCell).value.isNullOrBlank() || (rvAdapter.items[i] as UserInputCell).value.toString().trim()
                        .isEmpty())
                ) {
                    (rvAdapter.items[i] as UserInputCell).showError = true
                    rvAdapter.notifyItemChanged(i)
                    isInputAdded = true
                }
            } else if (rvAdapter.items[i] is UserInputCellSpinner) {
                // A spinner cell counts as missing only when its text is shown (textVisibility)
                // and that text is blank.
                if ((rvAdapter.items[i] as UserInputCellSpinner).let {
                        it.spinnerTextValue.trim().isEmpty() && it.textVisibility
                    }) {
                    (rvAdapter.items[i] as UserInputCellSpinner).showError = true
                    rvAdapter.notifyItemChanged(i)
                    isInputAdded = true
                }
            }else if (rvAdapter.items[i] is HeightSpinnerCell){
                // Zero feet and zero inches means no height was chosen; any nonzero part passes,
                // e.g. 5 ft 0 in or 0 ft 7 in.
                if ((rvAdapter.items[i] as HeightSpinnerCell).let {
                        it.selectedFeet == 0 && it.selectedInches == 0
                    }){
                    (rvAdapter.items[i] as HeightSpinnerCell).showError = true
                    rvAdapter.notifyItemChanged(i)
                    isInputAdded = true
                }
            }
        }
        // Inverted, so true means no cell was flagged and the form may proceed.
        return !isInputAdded
    }

    /**
     * Rewrites each water value, read with the device's decimal separator or a dot, to plain US
     * format, e.g. "1,500" in a US locale becomes "1500.0", before checking
     * it is above zero. Returns false if any value is zero or negative.
     */
    fun checkNonZeroValues(
            rvAdapter: ListDelegationAdapter<List<Cell>>,
    ): Boolean {
        var zeroValue = false
        for (i in 0 until rvAdapter.items.size) {
            // A value that is not a number reads as 0 and is flagged; values have already passed
            // checkEmptyInput.
            if (rvAdapter.items[i] is AddWaterCell) {
                (rvAdapter.items[i] as AddWaterCell).value =
                        (rvAdapter.items[i] as AddWaterCell).value.toString().localeDouble().toString()

                // Every AddWaterCell is rewritten, whatever its key. The rewritten value stays in
                // the cell even when the cell is flagged, and zero or negative amounts are flagged
                // and refreshed.
                if (((rvAdapter.items[i] as AddWaterCell).value?.toDoubleOrNull() ?: 0.0) <= 0.0) {
                    (rvAdapter.items[i] as AddWaterCell).showError = true
                    rvAdapter.notifyItemChanged(i)
                    zeroValue = true
                }
            }
        }
        return !zeroValue
    }

    fun checkNullInput(
            context: Context,
            rvAdapter: ListDelegationAdapter<List<Cell>>,
    ): Boolean {
        // Unlike checkEmptyInput, rows are not refreshed one by one here; the refresh happens once
        // after the loop.
        var isInputAdded = false
        for (i in 0 until rvAdapter.items.size) {
            // Spinner cells follow the same visible-and-blank rule as checkEmptyInput. Text cells
            // are checked only when enabled and when their key differs from the size string, so
            // disabled fields and the size field may stay empty.
            if (rvAdapter.items[i] is UserInputCellSpinner) {
                if ((rvAdapter.items[i] as UserInputCellSpinner).let {
                        it.spinnerTextValue.trim().isEmpty() && it.textVisibility
                    }
                ) {
                    (rvAdapter.items[i] as UserInputCellSpinner).showError =
                        true
                    isInputAdded = true
                }
            } else if (rvAdapter.items[i] is UserInputCell &&
                (rvAdapter.items[i] as UserInputCell).etEnabled &&
                (rvAdapter.items[i] as UserInputCell).key != context.getString(
                    R.string.size
                ) &&
                ((rvAdapter.items[i] as UserInputCell).value.isNullOrBlank() || (rvAdapter.items[i] as UserInputCell).value.toString().trim()
                    .isEmpty())
            ) {
                (rvAdapter.items[i] as UserInputCell).showError = true

                isInputAdded = true
            }
        }
        // One range refresh over all rows redraws every flagged cell, and the list is left
        // untouched when nothing failed.
        if (isInputAdded) {
            rvAdapter.notifyItemRangeChanged(0, rvAdapter.itemCount)
        }
        return !isInputAdded
    }
}
