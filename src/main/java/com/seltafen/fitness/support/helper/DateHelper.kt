/*
 * Date utilities in which every call builds its own SimpleDateFormat. Parsing and formatting
 * default to an English locale and the device time zone unless a method passes another, and
 * several format overloads differ only in argument order yet pick a different locale. Day counts
 * first move both dates to local midnight and compare those.
 */
package com.seltafen.fitness.support.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date parsing, formatting and day arithmetic. Day ids are local dates in the form yyyyMMdd.
 */
object DateHelper {

    private const val DAY_ID = "yyyyMMdd"

    /**
     * SimpleDateFormat is lenient by default, so an out-of-range value such as month 13 rolls into
     * the next year instead of failing; the English default keeps digits and month names fixed
     * whatever the device language.
     */
    private fun formatter(pattern: String, locale: Locale = Locale.ENGLISH, timeZone: TimeZone? = null) =
        SimpleDateFormat(pattern, locale).apply { timeZone?.let { this.timeZone = it } }

    /** Parses [value] with [pattern]; a value that does not match throws a ParseException. */
    fun parse(pattern: String, value: String?): Date = formatter(pattern).parse(value ?: "")!!

    fun getCurrentDate(pattern: String): String = formatter(pattern).format(Date())

    fun getToday(): Date = setToMidnight(Date())

    /** The date of [value] in [pattern], or today when the value does not parse. */
    fun getDate(value: String, pattern: String): Date =
        runCatching { parse(pattern, value) }.getOrElse { getToday() }

    /** Today moved [days] days forward ([forward]) or back, formatted with [pattern]. */
    fun getDate(forward: Boolean, days: Int, pattern: String): String =
        formatter(pattern).format(addDaysToDate(Date(), if (forward) days else -days))

    /** Whole calendar days from [second] to [first]; positive when [first] is later. */
    fun getDaysDifference(first: Date, second: Date): Int {
        val start = setToMidnight(second).time
        val end = setToMidnight(first).time
        // Rounding absorbs days that a clock change makes 23 or 25 hours long: 23 hours over 24 is
        // about 0.96 and still counts as one day.
        return Math.round((end - start) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }

    /** Whole days from [second] to [first], both read with [pattern]; 0 when either is missing. */
    fun getDaysDifference(first: String?, second: String?, pattern: String): Int {
        if (first.isNullOrBlank() || second.isNullOrBlank()) return 0
        // A value that fails to parse also gives 0, the same as a missing one.
        return runCatching { getDaysDifference(parse(pattern, first), parse(pattern, second)) }.getOrDefault(0)
    }

    /**
     * The pattern-first overloads format in English or in the given locale; the date-first
     * overload uses the device locale, and the one with a zone uses English.
     */
    fun format(pattern: String, date: Date?): String? = date?.let { formatter(pattern).format(it) }

    fun format(pattern: String, date: Date?, locale: Locale): String? =
        date?.let { formatter(pattern, locale).format(it) }

    fun format(date: Date, pattern: String): String = formatter(pattern, Locale.getDefault()).format(date)

    fun format(date: Date, pattern: String, timeZone: TimeZone): String =
        formatter(pattern, Locale.ENGLISH, timeZone).format(date)

    /** Rewrites [value] from the [from] pattern to the [to] pattern; null when it does not parse. */
    fun formatDate(from: String, to: String, value: String?): String? {
        if (value.isNullOrBlank()) return null
        // The source is read in English and the result written in the device locale, so month
        // names can change language.
        return runCatching { formatter(to, Locale.getDefault()).format(parse(from, value)) }.getOrNull()
    }

    /**
     * Formats rather than parses; a null date gives an empty string, while the overload below
     * returns null for text that does not parse.
     */
    fun parseDate(date: Date?, pattern: String): String = date?.let { formatter(pattern).format(it) } ?: ""

    fun parseDate(value: String?, pattern: String): Date? =
        value?.let { runCatching { parse(pattern, it) }.getOrNull() }

    /** Reads [value] in [pattern] as a UTC time. */
    fun getUTCDate(value: String?, pattern: String): Date =
        formatter(pattern, Locale.ENGLISH, TimeZone.getTimeZone("UTC")).parse(value ?: "")!!

    fun convertToUTCDate(value: String?, pattern: String): Date = getUTCDate(value, pattern)

    /**
     * Writes the date as local wall-clock text and reads that text as UTC, so the instant moves by
     * the zone offset and loses whatever the pattern leaves out: 10:00 in a UTC+2 zone becomes
     * 10:00 UTC, which is 12:00 locally.
     */
    fun convertToUTCDate(value: Date, pattern: String): Date = getUTCDate(formatter(pattern).format(value), pattern)

    /** Formats the local time [value] in [pattern] as the same instant in UTC. */
    fun convertToUTCString(value: String, pattern: String): String =
        formatter(pattern, Locale.ENGLISH, TimeZone.getTimeZone("UTC")).format(parse(pattern, value))

    /** The UTC time [date] as local time in [pattern]. */
    fun utcToLocale(date: Date?, pattern: String): String {
        // A null date means now; the UTC round trip keeps the instant but drops anything the
        // pattern does not show before the local formatting.
        val utc = formatter(pattern, Locale.ENGLISH, TimeZone.getTimeZone("UTC")).format(date ?: Date())
        return formatter(pattern).format(getUTCDate(utc, pattern))
    }

    fun toDate(value: String?, pattern: String): Date = parse(pattern, value)

    fun getISODateString(date: Date): String =
        formatter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH, TimeZone.getTimeZone("UTC")).format(date)

    /**
     * Compares day ids, so the check follows the device time zone.
     */
    fun isToday(timeInMillis: Long): Boolean = getDayId(Date(timeInMillis)) == getTodayId()

    /**
     * Each calendar's fields are read in its own time zone.
     */
    fun isDateSame(first: Calendar, second: Calendar): Boolean =
        first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
                first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)

    fun isDateSame(first: Date, second: Date): Boolean = getDayId(first) == getDayId(second)

    /** True when [date] is within [start]..[end] by day, the bounds given as [pattern] strings. */
    fun isDateBetween(date: Date?, start: String?, end: String?, pattern: String): Boolean {
        date ?: return false
        val startDate = parseDate(start, pattern) ?: return false
        val endDate = parseDate(end, pattern) ?: return false
        val day = setToMidnight(date)
        // Both bounds are inclusive and every date is taken at midnight, so the time of day never
        // matters; a missing or unparsable date or bound gives false.
        return !day.before(setToMidnight(startDate)) && !day.after(setToMidnight(endDate))
    }

    fun isDateBetween(date: String?, start: String?, end: String?, pattern: String): Boolean =
        isDateBetween(parseDate(date, pattern), start, end, pattern)

    /** True when the day id [date] lies before today, i.e. today is after it. */
    fun isDateAfter(date: String?): Boolean {
        if (date.isNullOrBlank()) return false
        // Only the first eight characters are read, so longer ids with a time part work; today's
        // own id gives false because both midnights are equal.
        val day = parseDate(date.take(8), DAY_ID) ?: return false
        return getToday().after(day)
    }

    fun setToMidnight(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    fun setToMidnight(calendar: Calendar): Calendar = calendar.apply { time = setToMidnight(time) }

    fun getTodayId(): String = getDayId(Date())

    fun getDayId(date: Date): String = formatter(DAY_ID).format(date)

    fun getDayId(timeInMillis: Long): String = getDayId(Date(timeInMillis))

    fun addDaysToDate(date: Date, days: Int): Date = Calendar.getInstance().apply {
        time = date
        add(Calendar.DATE, days)
    }.time

    /** The date [days] days after the day id [dayId]. */
    fun addDays(dayId: String, days: Int): Date = addDaysToDate(getDate(dayId, DAY_ID), days)

    /** The first [days] day ids from the day id [start] on. */
    fun getDays(start: String, days: Int): List<String> {
        val first = parseDate(start, DAY_ID) ?: return emptyList()
        // A count of zero or less yields an empty list.
        return (0 until days).map { getDayId(addDaysToDate(first, it)) }
    }

    /** Every day id from [from] to [to], both included. */
    fun getDatesBetweenDates(from: String, to: String): List<String> {
        val start = parseDate(from, DAY_ID) ?: return emptyList()
        val end = parseDate(to, DAY_ID) ?: return emptyList()
        // An end before the start makes the range 0..-1, which is empty; equal ids give a single
        // entry.
        return (0..getDaysDifference(end, start)).map { getDayId(addDaysToDate(start, it)) }
    }

    /** The day id [dayId] as [today] or [yesterday] where it is one of them, else as a date. */
    fun getFormattedDate(dayId: String?, today: String, yesterday: String): String {
        val date = parseDate(dayId, DAY_ID) ?: return ""
        // Counted from now back to the date, so a future day gives a negative count and falls to
        // the formatted branch, written in the device locale.
        return when (getDaysDifference(Date(), date)) {
            0 -> today
            1 -> yesterday
            else -> format(date, "dd MMM yyyy")
        }
    }

    /** The date part of an ISO date-time ("2024-01-31T10:00:00Z" gives "31 Jan 2024"). */
    fun parseAndTruncateFullDate(value: String?): String? =
        value?.takeIf { it.length >= 10 }?.let { formatDate("yyyy-MM-dd", "dd MMM yyyy", it.take(10)) }

    /** The Calendar day constant of a day name ("Monday", "mon"), or [default]. */
    fun dayFromStringToInt(day: String, default: Int): Int =
        when (day.trim().lowercase(Locale.ROOT).take(3)) {
            "sun" -> Calendar.SUNDAY
            "mon" -> Calendar.MONDAY
            "tue" -> Calendar.TUESDAY
            "wed" -> Calendar.WEDNESDAY
            "thu" -> Calendar.THURSDAY
            "fri" -> Calendar.FRIDAY
            "sat" -> Calendar.SATURDAY
            else -> default
        }
}
