/*
 * Turns numbers into display strings: one rounds a double to one decimal and formats it for the
 * default locale, the other shortens counts of 1000 or more with a "k" suffix.
 */
package com.seltafen.fitness.support.utils

import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.toDecimalOrIntString
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import java.util.NavigableMap
import java.util.TreeMap

object NumberFormatter {
    private val suffixes: NavigableMap<Long, String> = TreeMap()

    init {
        suffixes[1_000L] = "k"
    }

    fun formatNumber(number: Double): String {
        return try {
            // The "0.#" pattern keeps at most one decimal, so 1234.56 becomes "1234.6". That
            // string is then parsed back and reformatted with locale grouping; any exception
            // yields "".
            val df = DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.getDefault()))
            val formattedString = df.format(number)
            return NumberFormat.getNumberInstance(Locale.getDefault())
                .format(formattedString.localeDouble())
        } catch (e: Exception) {
            ""
        }
    }

    fun formatActivityReadable(value: Long): String {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatActivityReadable(Long.MIN_VALUE + 1)
        if (value < 0) return "-" + formatActivityReadable(-value)
        if (value < 1000) return value.toString() //deal with easy case

        // floorEntry is non-null here because value is at least 1000, the smallest key.
        val e: Map.Entry<Long, String> = suffixes.floorEntry(value)
        val divideBy = e.key
        val suffix = e.value
        // Example: 1234 / 100.0 gives 12.34. The substring below keeps "12.", dropping the extra
        // digits, so one decimal remains after dividing by ten. If parsing throws, truncated stays
        // unchanged.
        var truncated = value / (divideBy!! / 10.0)
        //the number part of the output times 10

        try {
            truncated = truncated.toString().substring(
                0,
                truncated.toString().indexOf(".") + 1
            ).localeDouble()
        } catch (e: Exception) {

        }

        val hasDecimal =
            truncated < 100 && truncated / 10.0 != (truncated / 10).toDouble()
        return if (hasDecimal) (truncated / 10.0).toString() + suffix else ((truncated / 10).toDecimalOrIntString()) + suffix
    }
}
