/*
 * A callback that receives the calendar day the user selected.
 */
package com.seltafen.fitness.modules.home

import unnamed.FDCalendarDay

interface ICalendarVMCallback {
    fun onCalendarDaySelected(day: FDCalendarDay)
}
