/*
 * Holds the text, icon flag and sizing values for one dashboard cell filed under the workouts
 * section.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

/**
 * Both order values go unchanged to DashboardCell, and the section type is always Workouts.
 */
data class NoWorkoutCardCell(
    val sectionOrder: Int,
    val iSectionOrder: Int,
    val title: String,
    val subtitle: String?,
    val showIcon: Boolean,
    val aspect: Float,
    val minHeight: Int
): DashboardCell(SectionType.Workouts.type, sectionOrder, iSectionOrder)
