/*
 * Builds a value-then-label string in which only the label is restyled, such as a number followed
 * by a smaller unit.
 */
package com.seltafen.fitness.ui.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView

/** [value] followed by [label], the label in [labelColor] at [labelSize] times the text size. */
fun TextView.getRepsWeightSpannableString(value: String, label: String, labelColor: Int, labelSize: Float): SpannableString {
    val text = SpannableString(value + label)
    // Both spans run from the end of value to the end of the text. For value "12" and label "kg",
    // only characters 2 to 4 are styled, and EXCLUSIVE_EXCLUSIVE leaves text inserted at either
    // edge unstyled.
    text.setSpan(ForegroundColorSpan(labelColor), value.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.setSpan(RelativeSizeSpan(labelSize), value.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}
