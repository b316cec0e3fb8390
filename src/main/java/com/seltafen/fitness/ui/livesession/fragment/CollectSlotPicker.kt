/*
 * Suspends while collecting the view model's slot picker flow, forwarding each flag through
 * SlotPickerCollector with the binding.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

suspend fun LiveSessionUpcomingFragment.collectSlotPicker(binding: FragmentLiveSessionUpcomingBinding) {
    viewModel.flowOpenSlotPicker.collect(SlotPickerCollector(this, binding))
}
