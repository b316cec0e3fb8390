/*
 * Date helpers over Long milliseconds, Date and Calendar, mostly forwarding to DateHelper; day ids
 * are the yyyyMMdd strings DateHelper produces. One function of each extension-and-plain pair
 * carries a JvmName because both would otherwise compile to the same JVM signature. Midnights and
 * weekdays are taken in the device time zone.
 */
package com.seltafen.fitness.support.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The local midnight of the day of [ms], as a calendar. */
@JvmName("startCalendarOf")
fun startCalendar(ms: Long): Calendar = Calendar.getInstance().apply {
    timeInMillis = ms
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun Long.startCalendar(): Calendar = startCalendar(this)

/** The local midnight of the day of this time, in ms. */
fun Long.start(): Long = startCalendar(this).timeInMillis

/**
 * Reads the clock on each call, so the value changes at midnight.
 */
fun startOfDayCal(): Calendar = startCalendar(System.currentTimeMillis())

/** Today's local midnight in ms. */
fun startOfDay(): Long = startOfDayCal().timeInMillis

@JvmName("dateOf")
fun date(ms: Long): Date = Date(ms)

fun Long.date(): Date = Date(this)

fun dayId(ms: Long): String = DateHelper.getDayId(Date(ms))

@JvmName("dayIdOf")
fun dayId(date: Date): String = DateHelper.getDayId(date)

fun Date.dayId(): String = DateHelper.getDayId(this)

fun Calendar.dayId(): String = DateHelper.getDayId(time)

fun todayId(): String = DateHelper.getTodayId()

/** The date of the day id; null when it is not one. */
fun String.toDate(): Date? = DateHelper.parseDate(this, "yyyyMMdd")

/**
 * Calendar.add steps by calendar days, so across a clock change the time of day stays the same.
 */
fun Date.addDays(days: Int): Date = DateHelper.addDaysToDate(this, days)

fun Date.subtractDays(days: Int): Date = DateHelper.addDaysToDate(this, -days)

@JvmName("addDaysTo")
fun addDays(date: Date?, days: Int): Date? = date?.addDays(days)

/** The day id [days] days after the day id [dayId]; null without a day id. */
fun addDays(dayId: String?, days: Int): String? =
    dayId?.let { DateHelper.parseDate(it, "yyyyMMdd")?.let { date -> DateHelper.getDayId(DateHelper.addDaysToDate(date, days)) } ?: "" }

/** The Calendar day-of-week constant of this date. */
fun Date.weekDay(): Int = Calendar.getInstance().apply { time = this@weekDay }.get(Calendar.DAY_OF_WEEK)

/**
 * The given day of the next month (the last day when the month is shorter); without a day, the
 * same day of the next month.
 */
fun Date.nextMonth(dayOfMonth: Int?): Date = Calendar.getInstance().apply {
    time = this@nextMonth
    set(Calendar.DAY_OF_MONTH, 1)
    // The day is capped at the new month's length, so asking for the 31st in a 30-day month gives
    // the 30th; the time of day is kept.
    add(Calendar.MONTH, 1)
    val day = dayOfMonth ?: Calendar.getInstance().apply { time = this@nextMonth }.get(Calendar.DAY_OF_MONTH)
    set(Calendar.DAY_OF_MONTH, minOf(day, getActualMaximum(Calendar.DAY_OF_MONTH)))
}.time

/** Minutes since the midnight of this calendar's day. */
fun Calendar.minutesPassed(): Int = get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)

/** Moves back to the named weekday ("Monday", "mon"), or stays when it is that day. */
fun Calendar.previousDayOfWeek(day: String) {
    // An unknown name falls back to the current weekday, so the loop ends at once and the calendar
    // stays put; otherwise it steps at most six days.
    val target = DateHelper.dayFromStringToInt(day, get(Calendar.DAY_OF_WEEK))
    while (get(Calendar.DAY_OF_WEEK) != target) add(Calendar.DATE, -1)
}

/** Moves forward to the named weekday, or stays when it is that day. */
fun Calendar.nextDayOfWeek(day: String) {
    val target = DateHelper.dayFromStringToInt(day, get(Calendar.DAY_OF_WEEK))
    while (get(Calendar.DAY_OF_WEEK) != target) add(Calendar.DATE, 1)
}

/**
 * A new formatter per call, in the device locale, so no SimpleDateFormat instance is shared
 * between threads.
 */
fun Long.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(this))

fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)
