/*
 * Carries a program's progress figures as a dashboard cell and turns its optional start and end
 * timestamps into date text lazily.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.fitness.support.helper.DateHelper
import java.util.Date

/**
 * Generated equals, hashCode and copy use only constructor values, not the lazy date strings
 * below.
 */
data class ProgramProgressCell(
    val sectionType: String,
    val sectionOrder: Int,
    val designType: DesignType,
    val id: String,
    val slot: String,
    val name: String,
    val startDateInMs: Long?,
    val endDateInMs: Long?,
    val totalDays: Int,
    val currentDay: Int,
    val totalWorkouts: Int,
    val completedCals: Int,
    val completedDurationInSecs: Int,
    val completedWorkout: Int,
    val percentage: Float,
    val challengeId: String? = null,
    val iSectionOrder: Int
) : DashboardCell(sectionType, sectionOrder, iSectionOrder) {
    /**
     * Null when startDateInMs is null; otherwise computed once, then cached.
     */
    val startDate by lazy {
        startDateInMs?.let {
            DateHelper.format(Date(it), "dd MMM yyyy")
        }
    }

    val endDate by lazy {
        endDateInMs?.let {
            DateHelper.format(Date(it), "dd MMM yyyy")
        }
    }
}
