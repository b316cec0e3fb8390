/*
 * Holds a rest card's text, icon flag and sizing values as a dashboard cell under the Workouts
 * section type.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

data class RestCardCell(
    val sectionOrder: Int,
    val iSectionOrder: Int,
    val title: String,
    val subtitle: String?,
    val showIcon: Boolean,
    val aspect: Float,
    val minHeight: Int,
    val sourceSlot: String?
) : DashboardCell(SectionType.Workouts.type, sectionOrder, iSectionOrder)
