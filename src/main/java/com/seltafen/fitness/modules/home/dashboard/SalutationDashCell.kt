/*
 * Dashboard greeting cell carrying a name and optional detail.
 */
package com.seltafen.fitness.modules.home.dashboard

import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType

/**
 * Third base argument is fixed at 0.
 */
data class SalutationDashCell(
        val sectionOrder: Int,
        val name: String,
        val detail: String?
) : DashboardCell(SectionType.Salutation.type, sectionOrder, 0)
