package com.seltafen.fitness.intro.fragments

// Collects dialog requests from the home view model; never returns.
internal suspend fun collectDialog(fragment: IntroFragment) {
    // Suspends while collecting; cancellation of the caller ends dialog handling.
    fragment.homeViewModel.flowDialog.collect(DialogCellCollector(fragment))
}
