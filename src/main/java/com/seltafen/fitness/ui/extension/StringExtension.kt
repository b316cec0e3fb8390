/*
 * Converts server strings into dates and picks locale-specific text, using DateHelper for parsing
 * and the device default locale for lookup.
 */
package com.seltafen.fitness.ui.extension

import com.seltafen.fitness.support.helper.DateHelper

import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * If both patterns throw, the calendar keeps its initial value, so the current time is returned
 * instead of an error.
 */
fun String.convertISODate(): Date {

    val calendar: Calendar = Calendar.getInstance()

    // a trailing 'Z' is replaced by an explicit offset before parsing
    try {
        val modified = this.replace(Regex("Z$"), "-0000")
        calendar.timeInMillis = DateHelper.parse("yyyy-MM-dd'T'HH:mm:ss.SSSZ", modified).time
    } catch (e: Exception) {
        // fall back to the format without milliseconds
        try {
            calendar.timeInMillis = DateHelper.parse("yyyy-MM-dd'T'HH:mm:ssZ", this.replace(Regex("Z$"), "-0000")).time
        } catch (e: Exception) {
        }
    }

    return calendar.time
}

fun String.convertISOZoneDate(): Date {
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = DateHelper.getDate(this, "yyyy-MM-dd'T'HH:mm:ssZ").time
    return calendar.time
}

/**
 * Looks up the default locale's language code, such as "de", and falls back to the receiver when
 * the map is null or lacks that key.
 */
fun String.localized(locales: Map<String, String>?): String {
    val language = Locale.getDefault().language
    return if (locales != null) {
        locales.get(language)?.let {
            return@let it
        } ?: run {
            this
        }
    } else {
        this
    }
}
