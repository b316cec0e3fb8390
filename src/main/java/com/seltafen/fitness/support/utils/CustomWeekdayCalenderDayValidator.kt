package com.seltafen.fitness.support.utils

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import com.seltafen.fitness.support.helper.DateHelper
import java.util.Calendar
import java.util.TimeZone

/**
 * Lets a date picker offer only the days from [start] to [end] that fall on one of [weekdays]
 * (Calendar day constants); the picker's days are UTC midnights.
 */
class CustomWeekdayCalenderDayValidator(
    private val startMillis: Long,
    private val endMillis: Long,
    private val weekdays: List<Int>
) : CalendarConstraints.DateValidator {

    constructor(start: Calendar, end: Calendar, weekdays: List<Int>) :
            this(dayStart(start), dayStart(end), weekdays)

    override fun isValid(date: Long): Boolean {
        if (date < startMillis || date > endMillis) return false
        val day = Calendar.getInstance(UTC).apply { timeInMillis = date }
        return day.get(Calendar.DAY_OF_WEEK) in weekdays
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(startMillis)
        dest.writeLong(endMillis)
        dest.writeIntArray(weekdays.toIntArray())
    }

    companion object {
        private val UTC = TimeZone.getTimeZone("UTC")

        private fun dayStart(calendar: Calendar): Long = Calendar.getInstance(UTC).apply {
            clear()
            set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }.timeInMillis

        /** The first day id on or after the day id [from] that falls on one of [weekdays]. */
        fun getFirstXDayOfMonth(from: String, weekdays: List<Int>): String {
            val day = Calendar.getInstance().apply { time = DateHelper.parse("yyyyMMdd", from) }
            repeat(7) {
                if (day.get(Calendar.DAY_OF_WEEK) in weekdays) return DateHelper.getDayId(day.time)
                day.add(Calendar.DATE, 1)
            }
            return from
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomWeekdayCalenderDayValidator> {
            override fun createFromParcel(source: Parcel) = CustomWeekdayCalenderDayValidator(
                source.readLong(), source.readLong(), source.createIntArray()?.toList() ?: emptyList()
            )

            override fun newArray(size: Int) = arrayOfNulls<CustomWeekdayCalenderDayValidator>(size)
        }
    }
}
