package com.seltafen.fitness.modules.progress

/** Texts shared by the progress screens. */
object ProgressUtils {

    /** The time between the first and the latest log, e.g. "in 12 days". */
    fun getProgressionDayDurationValue(days: Int): String =
        if (days == 1) "in 1 day" else "in $days days"
}
