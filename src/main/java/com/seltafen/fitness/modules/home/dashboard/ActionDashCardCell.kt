/*
 * Holds one action card's data for the dashboard, positioned through DashboardCell by its section
 * type, section order and intra-section order.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardActionType

data class ActionDashCardCell(
    val sectionType: String,
    val sectionOrder: Int,
    val intraSectionOrder: Int,
    val actionType: DashboardActionType,
    val title: String,
    val desc: String?,
    val isOnboardingRequired: Boolean,
) : DashboardCell(sectionType, sectionOrder, intraSectionOrder)
