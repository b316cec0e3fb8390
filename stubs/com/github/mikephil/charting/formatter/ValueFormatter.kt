// Part of the stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry reached
// here serves: turns a drawn value into its label.
package com.github.mikephil.charting.formatter

abstract class ValueFormatter {
    /**
     * The library returns String.valueOf(value), so 5 comes out as 5.0 there.
     */
    open fun getFormattedValue(value: Float): String =
        if (value % 1f == 0f) value.toInt().toString() else "%.1f".format(value)
}
