/*
 * Republishes the view model on each emission while Health Connect is its connected tracker. The
 * emitted value, even null, goes unused.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.util.FitnessTracker

import kotlinx.coroutines.flow.FlowCollector

class HealthConnectCollector(private val model: HomeFragmentViewModel)
    : FlowCollector<DayActivityWrap?> {
    override suspend fun emit(value: DayActivityWrap?) {
        if (model.connectedTracker == FitnessTracker.HEALTH_CONNECT) {
            model.publish()
        }
    }
}
