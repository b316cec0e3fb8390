/*
 * Number formatting, locale-aware parsing, rounding and small arithmetic helpers. Rounding goes
 * through a BigDecimal built from the double's decimal text, so values round as written rather
 * than by their binary form. One function of each extension-and-plain pair carries a JvmName to
 * keep their JVM signatures apart.
 */
package com.seltafen.fitness.support.extension

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

/** The value with at most [digits] decimals, trailing zeros dropped ("12.5", "12"). */
fun Double.format(digits: Int = 2, roundingMode: RoundingMode = RoundingMode.HALF_UP): String =
    BigDecimal(this.toString()).setScale(digits, roundingMode).stripTrailingZeros().toPlainString()

/**
 * Through Double.format, 2.675 gives "2.68" because the text "2.675" is rounded, and 100.0 gives
 * "100" since toPlainString avoids the "1E+2" that stripping zeros leaves; NaN or an infinity
 * throws NumberFormatException.
 */
fun format(value: Double, digits: Int = 2): String = value.format(digits)

fun Float.format(digits: Int): String = toDouble().format(digits)

/** Reads a number written with the device's decimal separator (or a dot); 0.0 when it is none. */
fun String.localeDouble(): Double {
    val text = trim()
    if (text.isEmpty()) return 0.0
    return try {
        val position = java.text.ParsePosition(0)
        val number = NumberFormat.getNumberInstance(Locale.getDefault()).parse(text, position)
        // The locale parse is kept only if it read the whole text and the text has no dot or also
        // a comma: in a German locale "12,5" gives 12.5 here, while "12.5" goes to the dot form so
        // the dot is read as a decimal point. Text neither reading accepts, such as "abc", gives
        // 0.0.
        if (number != null && position.index == text.length && ('.' !in text || ',' in text)) number.toDouble()
        else text.replace(',', '.').toDouble()
    } catch (e: NumberFormatException) {
        0.0
    }
}

@JvmName("localeDoubleOf")
fun localeDouble(value: String): Double = value.localeDouble()

/** The value with grouping separators and up to two decimals ("1,234.5"). */
fun Double.addSeparator(): String = DecimalFormat("#,##0.##").format(this)

/** A number written as digits, with grouping separators added ("12345.6" gives "12,345.6"). */
fun String.toCommaReadableString(): String =
    toDoubleOrNull()?.let { value ->
        val decimals = substringAfter('.', "").length
        // The decimal count comes from the text, so "12345.60" keeps two decimals and "12345"
        // none; text that is not a number comes back unchanged.
        NumberFormat.getNumberInstance(Locale.getDefault()).apply {
            minimumFractionDigits = decimals
            maximumFractionDigits = decimals
        }.format(value)
    } ?: this

/**
 * A number instance shows at most three decimals by default and rounds the rest.
 */
fun Number.toCommaReadableValue(): String = NumberFormat.getNumberInstance(Locale.getDefault()).format(this)

fun Int.format(): String = toCommaReadableValue()

/** "5" for 5.0, else the value with up to [digits] decimals; null without a value. */
fun toDecimalOrIntString(value: Double?, digits: Int): String? = value?.let {
    // Whole values print without a point; otherwise format may still strip to a whole number, as
    // 5.04 with one digit gives "5".
    if (it % 1.0 == 0.0) it.toLong().toString() else it.format(digits)
}

fun toDecimalOrIntString(value: Double, digits: Int): String = toDecimalOrIntString(value as Double?, digits)!!

@JvmName("toDecimalOrIntStringOf")
fun Double.toDecimalOrIntString(digits: Int = 1): String = toDecimalOrIntString(this, digits)!!

fun Double.toDoubleOrInt(): String = toDecimalOrIntString(this, 2)!!

/** Counts of 1000 and more as thousands with one decimal ("1.5K"); smaller counts as they are. */
fun Int.stringifyToThousands(): String = stringifyToThousands(this)

/**
 * 1500 gives "1.5K", 2000 gives "2K" after trailing zeros are dropped, and 999999 rounds up to
 * "1000K".
 */
@JvmName("stringifyToThousandsOf")
fun stringifyToThousands(value: Int): String =
    if (abs(value) < 1000) value.toString() else "${(value / 1000.0).format(1)}K"

/**
 * HALF_UP on the decimal text: 1.005 gives 1.01.
 */
fun Double.roundTo(digits: Int): Double = BigDecimal(this.toString()).setScale(digits, RoundingMode.HALF_UP).toDouble()

fun Double.floatRoundTo(digits: Int): Float = roundTo(digits).toFloat()

/** The first decimal digit, rounded (22.46 gives 5). */
fun Double.roundedValueAfterDecimal(): Int = ((this - floor(this)) * 10).roundToInt().coerceAtMost(9)

/** The whole week a day index falls in (0 to 6 give 0, -1 gives -1). */
fun Int.inferWeeks(): Int = Math.floorDiv(this, 7)

/**
 * A zero total returns 0.0 rather than an infinite or NaN value; 25 of 200 gives 12.5.
 */
fun percentage(part: Double, total: Double): Double = if (total == 0.0) 0.0 else part * 100 / total

fun Int.ifZero(default: Int): Int = if (this == 0) default else this

fun Double.ifZero(default: Int): Double = if (this == 0.0) default.toDouble() else this

fun Double?.ifZero(block: () -> Double): Double = if (this == null || this == 0.0) block() else this

@JvmName("ifZeroOf")
fun ifZero(value: Double?, block: () -> Double): Double = value.ifZero(block)

fun <T> T?.ifNull(block: () -> T): T = this ?: block()

/**
 * Trims first, so " 12 " gives 12; text such as "1.5" gives the default.
 */
fun String.toSafeInt(default: Int = 0): Int = trim().toIntOrNull() ?: default

fun String.toSafeLong(): Long? = trim().toLongOrNull()

/** A height in inches as whole feet and the remaining whole inches. */
fun Double?.toFeetAndInches(): Pair<Int, Int> {
    // Null counts as 0; the inches are rounded first, so 70.6 gives 71, which is 5 feet 11.
    val inches = (this ?: 0.0).roundToInt()
    return Pair(inches / 12, inches % 12)
}

/** The item of [values] nearest to [value]; [value] itself when the list is empty. */
fun closestValue(values: List<Int>, value: Int): Int = values.minByOrNull { abs(it - value) } ?: value

fun Date.getTimeInFormat(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

@JvmName("getTimeInFormatOf")
fun getTimeInFormat(date: Date, pattern: String): String = date.getTimeInFormat(pattern)
