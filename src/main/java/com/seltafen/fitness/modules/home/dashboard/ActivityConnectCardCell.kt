/*
 * Describes the Activity connect card, whose intra-section order is fixed to the ActivityConnect
 * ordinal, so callers choose only its section order.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

data class ActivityConnectCardCell(
    val sectionOrder: Int,
    val title: String,
    val desc: String?
) : DashboardCell(SectionType.Activity.type, sectionOrder, DashboardSubSection.Activity.ActivityConnect.ordinal)
