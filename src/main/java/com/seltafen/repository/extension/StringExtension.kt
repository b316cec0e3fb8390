/*
 * Extensions on String for parsing ISO-8601 timestamps, picking a value by the device language,
 * hashing text to MD5 hex, building hashed file names, capitalizing and collapsing line breaks.
 */
package com.seltafen.repository.extension

import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.FileUtils
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Tries the millisecond pattern first, then the seconds-only one, each with a trailing Z rewritten
 * as the -0000 offset; if both fail, the result is the current time Calendar.getInstance started
 * with.
 */
fun String.convertISODate(): Date {
    val calendar = Calendar.getInstance()
    try {
        val input = Regex("Z$").replace(this, "-0000")
        calendar.time = DateHelper.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", input)
    } catch (e: Exception) {
        try {
            calendar.time = DateHelper.parse("yyyy-MM-dd'T'HH:mm:ssZ", Regex("Z$").replace(this, "-0000"))
        } catch (e2: Exception) {
            // ignore
        }
    }
    return calendar.time
}

fun String.convertISOZoneDate(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = DateHelper.getDate(this, "yyyy-MM-dd'T'HH:mm:ssZ")
    return calendar.time
}

/**
 * This method will check nearest language and returns that string otherwise returns original string
 * @param locales is the map which contains localized language with locales
 */
fun String.localized(locales: Map<String, String>?): String {
    return this.let { baseString ->
        val nearestLanguage = Locale.getDefault().language
        // Matches only the language code of the default locale, such as "de", so region variants
        // share one entry; a null map or missing key returns the receiver.
        locales?.get(nearestLanguage)?.let { localeString -> localeString } ?: baseString
    }
}

/**
 * This method will check nearest language and returns that value otherwise returns original value
 * @param locales is the map which contains localized values with locales
 */
fun <T> T.localized(locales: Map<String, T>?): T {
    return this.let { baseString ->
        val nearestLanguage = Locale.getDefault().language
        locales?.get(nearestLanguage)?.let { localeString -> localeString } ?: baseString
    }
}

@Throws(NoSuchAlgorithmException::class)
fun String.md5String(): String {
    val md = MessageDigest.getInstance("MD5")
    val bytes = md.digest(toByteArray())
    val bi = BigInteger(1, bytes)
    // BigInteger drops leading zero bytes, so padding restores all 32 hex digits of the 128-bit
    // digest.
    return bi.toString(16).padStart(32, '0')
}

fun String.md5FileString(extension: String? = null, extraString: String? = null): String {
    val extensionString = extension ?: FileUtils.getExtentionName(this)
    val md = MessageDigest.getInstance("MD5")
    // Appending extraString before hashing lets one path yield different names, while the
    // extension stays readable after the dot.
    val bytes = md.digest((this + (extraString ?: "")).toByteArray())
    val bi = BigInteger(1, bytes)
    return "${bi.toString(16).padStart(32, '0')}.$extensionString"
}

fun String.capitalize(): String =
    if (isNotEmpty()) {
        val firstChar = this[0]
        (if (firstChar.isLowerCase()) firstChar.titlecase(Locale.getDefault()) else firstChar.toString()) + substring(
            1
        )
    } else {
        this
    }

fun String.trimSpaceAndEmptyLines(): String {
    // Each newline together with the whitespace around it becomes one space, so "a \n\n b" becomes
    // "a b".
    return replace("\\s*\\n\\s*".toRegex(), " ")
}
