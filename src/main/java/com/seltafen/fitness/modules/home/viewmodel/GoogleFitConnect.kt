/*
 * Streams the day's Google Fit data into a collector bound to the view model, dropping null
 * emissions first.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.trackers.GoogleFitApi
import kotlinx.coroutines.flow.filterNotNull

suspend fun connectGoogleFit(dayId: String, model: HomeFragmentViewModel) {
    GoogleFitApi.connectFlow(dayId).filterNotNull().collect(GoogleFitDayCollector(model))
}
