/*
 * Calendar helpers that change and return the same instance, so calls can be chained. Each
 * extension has a plain twin that takes the calendar as its first argument; the JvmName on the
 * extension is needed because both compile to the same JVM signature. Fields are read and set in
 * each calendar's own time zone, except where a UTC calendar or formatter is built.
 */
package com.seltafen.fitness.support.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Calendar steps that change the calendar in place and return it, usable as plain calls or, inside
 * `with(CalendarExtension)` or through imports, as extensions.
 */
object CalendarExtension {

    @JvmName("addFieldTo")
    fun Calendar.addField(field: Int, amount: Int): Calendar = apply { add(field, amount) }

    /**
     * Calendar.add adjusts smaller fields, so adding one MONTH to a 31st lands on the next month's
     * last day.
     */
    fun addField(calendar: Calendar, field: Int, amount: Int): Calendar = calendar.addField(field, amount)

    @JvmName("setFieldOf")
    fun Calendar.setField(field: Int, value: Int): Calendar = apply { set(field, value) }

    fun setField(calendar: Calendar, field: Int, value: Int): Calendar = calendar.setField(field, value)

    /** Copies the given fields of [source] into [target]. */
    fun copyFields(target: Calendar, source: Calendar, vararg fields: Int): Calendar = target.apply {
        fields.forEach { set(it, source.get(it)) }
    }

    /**
     * The Date is first read into a calendar in the default time zone, so the copied fields are
     * local ones.
     */
    fun copyFields(target: Calendar, source: Date, vararg fields: Int): Calendar =
        copyFields(target, Calendar.getInstance().apply { time = source }, *fields)

    fun markDayStart(calendar: Calendar): Calendar = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * The last millisecond of the day, so a time compared with <= against it still counts the
     * whole day.
     */
    fun markDayEnd(calendar: Calendar): Calendar = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }

    /** The UTC midnight of the calendar's local day: the form a material date picker works in. */
    @JvmName("materialCalenderMillisOf")
    fun Calendar.materialCalenderMillis(): Long = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        // clear() resets every field of the new UTC calendar, so no hour or millisecond from its
        // creation stays; year, month and day come from the source calendar in its own zone.
        clear()
        set(this@materialCalenderMillis.get(Calendar.YEAR), this@materialCalenderMillis.get(Calendar.MONTH),
            this@materialCalenderMillis.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis

    fun materialCalenderMillis(calendar: Calendar): Long = calendar.materialCalenderMillis()

    fun toISODateString(calendar: Calendar): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(calendar.time)
}
