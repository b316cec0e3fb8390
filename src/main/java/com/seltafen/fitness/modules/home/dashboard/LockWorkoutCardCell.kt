/*
 * Describes a workout card with a title, optional subtitle, icon flag and sizing values, filed
 * under the Workouts section type.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

/**
 * iSectionOrder is passed to DashboardCell as the intra-section order.
 */
data class LockWorkoutCardCell(
    val sectionOrder: Int,
    val iSectionOrder: Int,
    val title: String,
    val subtitle: String?,
    val showIcon: Boolean,
    val aspect: Float,
    val minHeight: Int
) : DashboardCell(SectionType.Workouts.type, sectionOrder, iSectionOrder)
