/*
 * Places a master on the calendar by adding its start day count to a start timestamp. It then
 * converts between day indexes and dates, and checks whether today is still inside the end date
 * plus grace days.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.addDays
import com.seltafen.fitness.support.helper.date
import java.util.Date

data class DatedMasterInfo(val master: MasterInfo, private val startDateInMs: Long) {
    /**
     * master.start counts days, and 86400000 is the number of milliseconds in a day.
     */
    val date: Long = startDateInMs + (master.start * 86400000L)
    val duration = if (!master.isOpen()) master.duration else null
    /**
     * The end date is inclusive, so a duration of 1 ends on the start date itself.
     */
    fun endDate() = duration?.let { addDays(date(date), (duration - 1)) }
    /**
     * Open masters have no duration, so there is no end date and this returns
     * false.
     */
    fun inGrace(): Boolean {
        if (endDate() == null) return false
        return (endDate()?.let { addDays(it, master.endGrace ?: 0) })!!.compareTo(
            DateHelper.setToMidnight(
                Date()
            )
        ) >= 0
    }

    fun indexForDate(refDate: Date): Int? {
        val ms = refDate.time
        return if (ms < date) null else master.offset + DateHelper.getDaysDifference(
            Date(ms),
            Date(date)
        )
    }

    /**
     * Index master.offset maps to the start date, and each later index maps one day further on.
     */
    fun dateForIndex(dayIndex: Int): Date? {
        // Indexes below offset have no date, just as indexForDate returns null for times before
        // the start date.
        if (dayIndex < master.offset) return null
        return DateHelper.addDaysToDate(Date(date), dayIndex - master.offset)
    }
}
