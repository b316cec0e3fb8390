/*
 * Holds one reminder's settings with its plan fields, and works out whether today falls inside an
 * activated plan. isPlanActive gets an inclusive end date from planEndDate, then compares day ids
 * as strings.
 */
package com.seltafen.repository.platform.data.domain.reminders

import com.seltafen.fitness.support.helper.addDays
import com.seltafen.fitness.support.helper.dayId
import com.seltafen.repository.data.PlanState

data class Reminder(
    val type: ReminderType,
    val preference: FDReminderPreference,
    val userConfig: FDReminderConfig,
    val companyConfig: FDReminderConfig?,
    val schedule: Map<String, Any>? = null,
    val stringTemplate: FDReminderStrings? = null,
    val stringMode: String = "none",
    val planStartDate: String = "",
    val planDuration: Int = 0,
    val planSubsDuration: Int = 0,
    val planState: String = "",
    val lastCheckInDate: String = "",
    val exclusion: ReminderExclusion? = null
) {
    // Last day of the plan, inclusive; the subscription duration wins over the plan duration when set.
    fun planEndDate(): String? {
        // With neither duration positive there is no end date, so isPlanActive returns false.
        if (planDuration <= 0 && planSubsDuration <= 0) return null
        if (planStartDate.isBlank()) return null
        val days = if (planSubsDuration != 0) planSubsDuration else planDuration
        // Subtracting one keeps the end inclusive: a 30-day plan adds 29 days to the start. A
        // blank result counts as no end date.
        return addDays(planStartDate, days - 1)?.takeIf { it.isNotBlank() }
    }

    fun isPlanActive(): Boolean {
        val todayId = dayId(System.currentTimeMillis())
        val endDate = planEndDate() ?: return false
        // The bounds are compared as strings, and the plan state must also equal the Activated
        // value.
        return todayId >= planStartDate && todayId <= endDate &&
                planState == PlanState.Activated.value
    }
}
