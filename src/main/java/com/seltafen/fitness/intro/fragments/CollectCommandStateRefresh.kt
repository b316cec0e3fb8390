package com.seltafen.fitness.intro.fragments

// Collects refresh commands from the home view model; never returns.
internal suspend fun collectCommandStateRefresh(fragment: IntroFragment) {
    // Suspends for as long as the flow emits; cancel the calling coroutine to stop collecting.
    fragment.homeViewModel.flowCommandStateRefresh.collect(CommandStateRefreshCollector(fragment))
}
