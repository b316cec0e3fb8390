/*
 * Exposes the current workout id and the day offset into the active plan as context for events.
 * logEvent only writes the event name and its extras to the debug dump.
 */
package com.seltafen.repository.util

import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.dump
import com.seltafen.repository.core.PlanRepository

/**
 * Stand-in for the analytics service, which is not rebuilt here: events are only written to the
 * debug log.
 */
object AnalyticsUtils {
    /**
     * JvmName keeps this getter's JVM name apart from the explicit getWorkoutId function below,
     * which would otherwise clash with it.
     */
    @get:JvmName("workoutId")
    var workoutId: String? = null

    // Days from the active plan's start to today; 0 without a plan
    @get:JvmName("planDayDiff")
    val planDayDiff: Int
        get() {
            val start = PlanRepository.getActivePlan()?.plan?.startDate ?: return 0
            return DateHelper.getDaysDifference(DateHelper.getCurrentDate("yyyyMMdd"), start, "yyyyMMdd")
        }

    fun getWorkoutId(): String? = workoutId

    fun getPlanDayDiff(): Int = planDayDiff

    fun logEvent(event: String, extras: Map<String, Any?>? = null) {
        dump("Analytics $event ${extras ?: ""}")
    }
}
