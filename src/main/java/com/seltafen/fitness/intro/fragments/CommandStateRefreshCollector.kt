/*
 * Reacts to refresh commands by asking the fragment's view model to reload bookings.
 */
package com.seltafen.fitness.intro.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class CommandStateRefreshCollector(private val fragment: IntroFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val length = value.length
        // An empty string triggers nothing.
        if (length > 0) {
            fragment.viewModel.refreshBookings()
        }
    }
}
