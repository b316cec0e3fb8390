/*
 * Decides whether one dated entry of a master is hidden, either through its hidden date or by
 * lying too many weeks past the current day when the master limits how far ahead it shows.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.extension.inferWeeks
import com.seltafen.fitness.support.helper.DateHelper

data class DateMasterInfo(val id: String, val info: MasterInfo, val dayIndex: Int, val slot:String,val restricted:String? = null,val hidden: String? = null){
    fun isHidden(currentDayIndex: Int): Boolean {

        if (DateHelper.isDateAfter(hidden)) return true

        if (info.futureVisibleDays!=null){
            val pr = info.start - info.offset
            val cdr = info.start + (dayIndex-info.offset)
            val prw = (currentDayIndex - pr).inferWeeks()
            // cdr minus pr reduces to dayIndex, so dw counts the entry's weeks from the same base
            // that prw uses.
            val dw = (cdr - pr).inferWeeks()
            // Integer division: a futureVisibleDays of 14 allows two extra weeks, while 10 allows
            // only one.
            if (dw > prw + (info.futureVisibleDays ?: 7) / 7) return true
        }
        return false
    }


}
