/*
 * Option cell whose section type is fixed to ProgressCTA and whose intra-section order is always
 * 1.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

data class ProgressCTACardCell(
    val prominent: Boolean,
    val sectionOrder: Int,
) : DashboardOptionCell(prominent, SectionType.ProgressCTA.type, sectionOrder, 1)
