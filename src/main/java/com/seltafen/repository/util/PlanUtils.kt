/*
 * Derives plan-based values: the last date a grocery list can reach, and a body-part target scaled
 * by a percentage.
 */
package com.seltafen.repository.util

import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.data.Plan
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * The last day (yyyyMMdd) that the plan's scheduled weeks cover, which is as far as a grocery list
 * can be made; null without a start date or weeks.
 */
fun Plan.getGroceryPlanEndDate(): String? {
    val start = planStartDate ?: return null
    // An empty or missing weeks list gives null, rather than an end date before the start.
    val weekCount = weeks?.size?.takeIf { it > 0 } ?: return null
    val calendar = Calendar.getInstance().apply {
        time = start
        // Seven days per week minus one, since the start day itself counts: a Monday start with
        // two weeks lands on the Sunday 13 days later.
        add(Calendar.DAY_OF_YEAR, weekCount * 7 - 1)
    }
    return DateHelper.parseDate(calendar.time, "yyyyMMdd")
}

/**
 * The scale value is a percentage of the original value: 80 turns 10 into 8. Never below zero.
 */
fun Int.toBodyPartTargetValueByThreshold(originalValue: Int): Int =
    (originalValue * this / 100.0).roundToInt().coerceAtLeast(0)
