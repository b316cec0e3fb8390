/*
 * Forwards each Boolean from the slot picker flow, with the binding captured at construction, to
 * the fragment's onSlotPicker handler.
 */
package com.seltafen.fitness.intro.fragments

import com.seltafen.fitness.databinding.FragmentIntroBinding

import kotlinx.coroutines.flow.FlowCollector

internal class SlotPickerCollector(
    private val fragment: IntroFragment,
    private val binding: FragmentIntroBinding
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.onSlotPicker(binding, value)
    }
}
