/*
 * Carries display data for one activity card, always filed under the Activity section type, so
 * only its two order values position it.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.util.ActivityViewType

/**
 * Goal, value and completePercentage are stored as given, and nothing here derives one from
 * another.
 */
data class ActivityCardCell(
    val sectionOrder: Int,
    val intraSectionOrder : Int,
    val type: ActivityViewType,
    val title: String,
    val goal: Float,
    val value: Float,
    val aspect: Float,
    val minHeight: Int,
    val showProgress: Boolean,
    val completePercentage: Float,
    val showIcon: Boolean,
) : DashboardCell(SectionType.Activity.type, sectionOrder, intraSectionOrder)
