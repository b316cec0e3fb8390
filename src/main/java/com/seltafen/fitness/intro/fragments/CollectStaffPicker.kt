package com.seltafen.fitness.intro.fragments

import com.seltafen.fitness.databinding.FragmentIntroBinding

// Collects staff picker open requests from the home view model; never returns.
internal suspend fun collectStaffPicker(fragment: IntroFragment, binding: FragmentIntroBinding) {
    // Suspends while collecting; the same binding instance serves every staff picker emission.
    fragment.homeViewModel.flowOpenStaffPicker.collect(StaffPickerCollector(fragment, binding))
}
