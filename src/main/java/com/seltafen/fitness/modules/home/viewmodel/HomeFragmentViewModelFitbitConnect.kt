/*
 * Republishes the view model's state on each Fitbit day activity update, but only while Fitbit is
 * the connected tracker.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.util.FitnessTracker

internal suspend fun HomeFragmentViewModel.connectDayActivity(
    dayId: String
) {
    FitBitApiManager.connectFlow(dayId)
        .collect {
            if (connectedTracker == FitnessTracker.FITBIT) {
                publish()
            }
        }
}
