/*
 * Water card cell for the dashboard, holding consumed and total amounts, progress settings and
 * sizing, filed under the Activity section type.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

/**
 * total is nullable, so a card may have no target amount.
 */
data class WaterCardCell(
    val sectionOrder: Int,
    val interSectionOrder: Int,
    val title: String,
    val consumed: Double,
    val total: Double?,
    val showIcon: Boolean,
    val aspect: Float,
    val minHeight: Int,
    val showProgress: Boolean,
    val completePercentage: Float
) : DashboardCell(SectionType.Activity.type, sectionOrder, interSectionOrder)
