/*
 * Replaces the field's filters rather than adding to them. Without the decimal flag,
 * digitsBeforeDecimal also caps the length, so 3 digits with a range of 0..300 accepts at most
 * three digits and nothing over 300.
 */
package com.seltafen.fitness.ui.workout

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText
import com.seltafen.fitness.ui.helper.IntegerFilterMinMax
import com.seltafen.fitness.ui.views.DecimalDigitsInputFilter

/**
 * Sets a tracker field's input type and what it accepts: with the decimal flag, numbers with up to
 * [digitsBeforeDecimal] digits before the separator and [digitsAfterDecimal] after it; otherwise
 * whole numbers within [range].
 */
fun EditText.setViewInputType(type: Int, digitsBeforeDecimal: Int, digitsAfterDecimal: Int, range: IntRange) {
    inputType = type
    filters = if (type and InputType.TYPE_NUMBER_FLAG_DECIMAL != 0) {
        arrayOf(DecimalDigitsInputFilter(digitsBeforeDecimal, digitsAfterDecimal))
    } else {
        arrayOf(IntegerFilterMinMax(range.first, range.last), InputFilter.LengthFilter(digitsBeforeDecimal))
    }
}
