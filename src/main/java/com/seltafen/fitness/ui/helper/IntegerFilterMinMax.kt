package com.seltafen.fitness.ui.helper

import android.text.InputFilter
import android.text.Spanned

/** Lets a field hold only whole numbers from [min] to [max]; an empty field is allowed. */
class IntegerFilterMinMax(private val min: Int, private val max: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val value = result.toIntOrNull() ?: return ""
        return if (value <= max && (value >= min || result.length < min.toString().length)) null else ""
    }
}
