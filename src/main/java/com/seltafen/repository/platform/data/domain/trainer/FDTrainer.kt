/*
 * Parses the company document into home tabs, theme and two dashboard configs, and wraps the
 * result with shortcuts to tabs and theme.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import unnamed.HomeTab

/**
 * The trainer's app setup from the company document: home tabs, theme, and the dashboards of the
 * day and of the schedule.
 */
data class FDTrainer(
    val tabs: List<HomeTab>,
    val theme: ThemeConfig?,
    val dashboardConfigToday: DashboardConfig?,
    val dashboardConfigSchedule: DashboardConfig?
) {
    companion object {
        /**
         * The theme cast checks only that the value is a map, not the types of its keys; a value
         * that is not a map gives a null theme.
         */
        @Suppress("UNCHECKED_CAST")
        fun parse(map: Map<String, Any>?): FDTrainer = FDTrainer(
            tabs = (map?.get("tabs") as? List<*>)?.mapNotNull { HomeTab.parse(it) } ?: emptyList(),
            theme = (map?.get("theme") as? Map<String, Any?>)?.let { ThemeConfig(it) },
            dashboardConfigToday = (map?.get("dashboard") as? Map<*, *>)?.let { DashboardConfig(true, it) },
            dashboardConfigSchedule = (map?.get("schedule_dashboard") as? Map<*, *>)?.let { DashboardConfig(false, it) }
        )
    }
}

class FDTrainerWrap(override val id: String, override val path: String, override val state: FDTrainer) :
    StateWrap<FDTrainer> {
    fun tabs(): List<HomeTab> = state.tabs

    fun theme(): ThemeConfig? = state.theme
}
