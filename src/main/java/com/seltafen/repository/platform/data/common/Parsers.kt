/*
 * Each reader switches on the runtime type of the value and falls back to default. The receiver
 * forms just call the plain ones, and @JvmName keeps their JVM names apart.
 */
package com.seltafen.repository.platform.data.common

/*
 * Lenient readers for Firestore field values: numbers arrive as Long or Double, and older
 * documents hold some numbers and flags as strings. A value of another kind gives the default.
 */

fun stringify(any: Any?, default: String? = null): String? = when (any) {
    is String -> any
    is Number, is Boolean -> any.toString()
    else -> default
}

/**
 * A string goes through Double first, so "3.9" gives 3 (truncated) and " 12 " gives 12. A Double
 * 3.9 also truncates to 3.
 */
fun intify(any: Any?, default: Int? = null): Int? = when (any) {
    is Number -> any.toInt()
    is String -> any.trim().toDoubleOrNull()?.toInt() ?: default
    else -> default
}

/**
 * Like intify, a string in exponent form works too, e.g. "1.7e3" gives 1700.
 */
fun longify(any: Any?, default: Long? = null): Long? = when (any) {
    is Number -> any.toLong()
    is String -> any.trim().toDoubleOrNull()?.toLong() ?: default
    else -> default
}

fun doublify(any: Any?, default: Double? = null): Double? = when (any) {
    is Number -> any.toDouble()
    is String -> any.trim().toDoubleOrNull() ?: default
    else -> default
}

fun floatify(any: Any?, default: Float? = null): Float? = when (any) {
    is Number -> any.toFloat()
    is String -> any.trim().toFloatOrNull() ?: default
    else -> default
}

/**
 * A string must read exactly true or false after trimming and lowercasing, so "TRUE" gives true
 * and "yes" gives default. Any nonzero whole number is true, but 0.5 truncates to 0 and reads
 * false.
 */
fun boolify(any: Any?, default: Boolean? = null): Boolean? = when (any) {
    is Boolean -> any
    is String -> any.trim().lowercase().toBooleanStrictOrNull() ?: default
    is Number -> any.toInt() != 0
    else -> default
}

@JvmName("stringifyReceiver")
fun Any?.stringify(default: String?): String? = stringify(this, default)

@JvmName("intifyReceiver")
fun Any?.intify(default: Int?): Int? = intify(this, default)

@JvmName("longifyReceiver")
fun Any?.longify(default: Long?): Long? = longify(this, default)

@JvmName("doublifyReceiver")
fun Any?.doublify(default: Double?): Double? = doublify(this, default)

@JvmName("floatifyReceiver")
fun Any?.floatify(default: Float?): Float? = floatify(this, default)

@JvmName("boolifyReceiver")
fun Any?.boolify(default: Boolean?): Boolean? = boolify(this, default)
