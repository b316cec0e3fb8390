/*
 * Checks the date helpers that turn calendars and timestamps into compact year-month-day ids and
 * back. It covers start-of-day truncation, adding and subtracting days across month and year ends,
 * listing the days of a range, day differences, range membership and grouping day indexes into
 * weeks. Most cases start from one fixed parsed value, so they do not depend on the clock. The
 * today checks compare two helpers read at the same moment.
 */
package com.seltafen.fitness.support.helper

import com.seltafen.fitness.support.extension.inferWeeks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class DateHelperTest {

    /**
     * Parsed with a time of day, so the start-of-day and difference checks show that the hour and
     * minute are dropped.
     */
    private val day = DateHelper.parse("yyyyMMdd HH:mm", "20240130 17:45")

    @Test
    fun startOfDayAndDayIds() {
        val start = startCalendar(day.time)
        assertEquals(listOf(0, 0, 0), listOf(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND)))
        assertEquals("20240130", day.dayId())
        assertEquals("20240130", dayId(start.timeInMillis))
        assertEquals(DateHelper.getDayId(java.util.Date()), todayId())
        assertEquals(startOfDayCal().timeInMillis, startOfDay())
    }

    @Test
    fun addingDaysCrossesMonthsAndYears() {
        assertEquals("20240201", DateHelper.addDays("20240130", 2).dayId())
        assertEquals("20231231", addDays("20240101", -1))
        assertEquals("20240129", day.subtractDays(1).dayId())
        assertEquals(listOf("20240130", "20240131", "20240201"), DateHelper.getDatesBetweenDates("20240130", "20240201"))
        assertEquals("20240229", day.nextMonth(31).dayId())
    }

    @Test
    fun dayDifferencesIgnoreTheTimeOfDayAndUnreadableDates() {
        // The difference is the first day minus the second, so a day two days earlier gives -2
        // whatever its time of day.
        assertEquals(-2, DateHelper.getDaysDifference(day, DateHelper.parse("yyyyMMdd", "20240201")))
        assertEquals(-2, DateHelper.getDaysDifference("20240130", "20240201", "yyyyMMdd"))
        // An unparseable day gives 0 rather than throwing.
        assertEquals(0, DateHelper.getDaysDifference("not a date", "20240201", "yyyyMMdd"))
        assertTrue(DateHelper.isDateBetween(day, "20240130", "20240201", "yyyyMMdd"))
        assertFalse(DateHelper.isDateBetween(day, "20240131", "20240201", "yyyyMMdd"))
    }

    @Test
    fun inferringWeeksOfDayIndexes() {
        // Indexes 0 to 6 fall in week 0, 7 starts week 1 and 14 starts week 2, while a negative
        // index gives -1.
        assertEquals(listOf(0, 0, 1, 2, -1), listOf(0, 6, 7, 14, -1).map { it.inferWeeks() })
    }
}
