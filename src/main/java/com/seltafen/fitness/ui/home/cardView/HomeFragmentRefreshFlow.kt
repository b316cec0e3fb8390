package com.seltafen.fitness.ui.home.cardView

// Never returns normally; the shared flow is collected until the coroutine is cancelled.
internal suspend fun HomeFragment.collectRefreshFlow() {
    // Each emission from the shared refresh command flow may refresh the home view model.
    sharedViewModel.flowCommandStateRefresh.collect(HomeFragmentRefreshCollector(this))
}
