/*
 * Collects the day's Health Connect updates and passes nulls through to the collector.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.trackers.HealthConnectApi

suspend fun connectHealthConnect(dayId: String, model: HomeFragmentViewModel) {
    HealthConnectApi.connectFlow(dayId).collect(HealthConnectCollector(model))
}
