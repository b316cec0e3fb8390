/*
 * Republishes the view model's state for each day activity value, but only while Google Fit is the
 * connected tracker.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.util.FitnessTracker
import kotlinx.coroutines.flow.FlowCollector

internal class GoogleFitDayCollector(private val viewModel: HomeFragmentViewModel) :
    FlowCollector<DayActivityWrap> {
    override suspend fun emit(value: DayActivityWrap) {
        if (viewModel.connectedTracker == FitnessTracker.GOOGLE_FIT) {
            viewModel.publish()
        }
    }
}
