package com.seltafen.fitness.modules.progress.viewmodel

/** A page of the stats pager: its title and the days (yyyyMMdd) it covers. */
data class StatsTabModel(val title: String, val startDate: String, val endDate: String)
