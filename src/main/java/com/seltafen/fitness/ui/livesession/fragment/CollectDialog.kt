/*
 * Suspends while collecting the view model's dialog flow, showing each dialog through
 * DialogCollector.
 */
package com.seltafen.fitness.ui.livesession.fragment

suspend fun LiveSessionUpcomingFragment.collectDialog() {
    viewModel.flowDialog.collect(DialogCollector(this))
}
