/*
 * Works out the custom grocery range from a start day, a number of weeks and the last day the plan
 * allows.
 */
package com.seltafen.fitness.modules.grocery.viewmodel

import android.app.Application
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.prefs.AppPreference

/** The custom range dialog's rule: a range of whole weeks from a start day, ending no later than the plan allows. */
class GroceryRangeDialogViewModel(val app: Application, val appPreference: AppPreference) : BaseViewModel(app) {

    /** From [startDate] ("yyyyMMdd") over [weeks] weeks, cut at [lastDate]; null when the start is after it. */
    fun rangeFor(startDate: String, weeks: Int, lastDate: Int): Pair<String, String>? {
        // A start that is not an integer gives null.
        val start = startDate.toIntOrNull() ?: return null
        // Days compare as yyyyMMdd integers, whose numeric order matches calendar order.
        if (start > lastDate) return null
        // The end is start plus weeks*7-1 days, so the start day counts as the first of the range;
        // for example, two weeks add 13 days.
        val end = DateHelper.getDayId(DateHelper.addDays(startDate, weeks * 7 - 1)).toInt()
        // An end past lastDate is cut back to lastDate.
        return Pair(startDate, minOf(end, lastDate).toString())
    }
}
