package com.seltafen.fitness.intro.fragments

import com.seltafen.fitness.databinding.FragmentIntroBinding

// Collects slot picker open requests from the home view model; never returns.
internal suspend fun collectSlotPicker(fragment: IntroFragment, binding: FragmentIntroBinding) {
    // Suspends while collecting; the binding passed here is reused for every emission.
    fragment.homeViewModel.flowOpenSlotPicker.collect(SlotPickerCollector(fragment, binding))
}
