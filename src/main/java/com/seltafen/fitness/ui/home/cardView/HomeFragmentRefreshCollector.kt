/*
 * Flow collector that asks the fragment's view model to refresh for each non-empty string.
 */
package com.seltafen.fitness.ui.home.cardView

import kotlinx.coroutines.flow.FlowCollector

internal class HomeFragmentRefreshCollector(private val fragment: HomeFragment) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Empty strings are skipped and never refresh.
        if (value.isNotEmpty()) {
            fragment.viewModel.refresh()
        }
    }
}
