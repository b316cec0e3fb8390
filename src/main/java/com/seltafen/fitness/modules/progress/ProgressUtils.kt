/*
 * Builds texts and comparisons for the progress screens: day and time durations in English, and a
 * measurement's first and latest values across dates.
 */
package com.seltafen.fitness.modules.progress

import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import com.seltafen.fitness.support.extension.localeDouble

/** Texts shared by the progress screens. */
object ProgressUtils {

    /** The time between the first and the latest log, e.g. "in 12 days". */
    fun getProgressionDayDurationValue(days: Int): String =
        if (days == 1) "in 1 day" else "in $days days"

    /** A duration given in seconds, e.g. 3900 gives "1 hr 5 mins", or "1h 5m" when short. */
    fun getTimeString(seconds: Int, isShort: Boolean): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val parts = ArrayList<String>()
        if (hours > 0) parts.add(if (isShort) "${hours}h" else if (hours == 1) "1 hr" else "$hours hrs")
        // Minutes show when nonzero or when there are no hours, so 0 gives "0 mins" and 3600 gives
        // "1 hr". Leftover seconds are dropped.
        if (minutes > 0 || hours == 0) parts.add(if (isShort) "${minutes}m" else if (minutes == 1) "1 min" else "$minutes mins")
        return parts.joinToString(" ")
    }

    /**
     * The measurement of [comparison] with its first logged value as value1 and its latest as
     * value2, over [dates] sorted oldest first; days without the measurement are skipped.
     */
    fun getMeasurementObject(
        dates: List<String>,
        comparison: ComparisonValueModel,
        measurements: Map<String, Map<String, Any>>
    ): ComparisonValueModel {
        // Values are read by the comparison's firestoreKey, turned to text and parsed by
        // localeDouble. Days where the key is missing or the parse gives null are skipped.
        val values = dates.mapNotNull { measurements[it]?.get(comparison.firestoreKey)?.toString()?.localeDouble() }
        return comparison.copy(value1 = values.firstOrNull(), value2 = values.lastOrNull())
    }
}
