/*
 * Input filter that accepts an edit only if the whole resulting text is still a plain decimal
 * within the allowed digit counts.
 */
package com.seltafen.fitness.ui.views

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets a field hold a number with at most [digitsBeforeDecimal] digits before the decimal point
 * and [digitsAfterDecimal] after it.
 */
class DecimalDigitsInputFilter(private val digitsBeforeDecimal: Int, private val digitsAfterDecimal: Int) : InputFilter {
    /**
     * Both parts may be empty and the separator may be a dot or a comma, so "", "12." and ",5" all
     * match. With limits 3 and 2, "123.45" passes and "1234" fails.
     */
    private val pattern = Regex("^\\d{0,$digitsBeforeDecimal}([.,]\\d{0,$digitsAfterDecimal})?$")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Splices the incoming piece into the current text in place of the replaced range, so the
        // whole proposed value is checked, not just the typed characters.
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // Returning null keeps the edit as typed; returning an empty string drops it and leaves
        // the field unchanged.
        return if (pattern.matches(result)) null else ""
    }
}
