/*
 * Turns a duration stored in days into a localised plural string, choosing the unit from a
 * DurationType value string.
 */
package com.seltafen.fitness.leaderboard

import android.content.Context
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.utils.DurationType

/**
 * Weeks and months use integer division by 7 and 30, so 14 days gives 2 weeks and 360 days gives
 * 12 months, shown as 1 year; under 30 days the month branch yields 0 and takes the year form.
 */
fun getDurationString(context: Context, durationValue: Int, durationType: String) : String {
    val durationString = if(durationType == DurationType.DAYS.value) {
        val days = context.resources.getQuantityString(R.plurals.day_data_plurals, durationValue, durationValue.toString())
        days
    } else if (durationType == DurationType.WEEK.value) {
        val week = context.resources.getQuantityString(R.plurals.week_data_plurals, durationValue / 7, (durationValue / 7).toString())
        week
    } else if (durationType == DurationType.MONTH.value) {
        val months = durationValue / 30
        // Whole years are shown in years, anything else in months
        val value = if (months.mod(12) == 0) {
            context.resources.getQuantityString(R.plurals.year_data_plurals, months / 12, (months / 12).toString())
        } else {
            context.resources.getQuantityString(R.plurals.month_data_plurals, months, months.toString())
        }
        value
    } else {
        // Unrecognised types just append the type string to the number.
        durationValue.toString() + durationType
    }
    return durationString
}
