/*
 * Flow collector that forwards each Boolean from the slot picker flow, with the binding given at
 * construction, to the fragment's onSlotPicker.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

import kotlinx.coroutines.flow.FlowCollector

internal class SlotPickerCollector(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.onSlotPicker(binding, value)
    }
}
