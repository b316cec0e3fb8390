/*
 * Forwards each Boolean from the staff picker flow, with the binding captured at construction, to
 * the fragment's onStaffPicker handler.
 */
package com.seltafen.fitness.intro.fragments

import com.seltafen.fitness.databinding.FragmentIntroBinding

import kotlinx.coroutines.flow.FlowCollector

internal class StaffPickerCollector(
    private val fragment: IntroFragment,
    private val binding: FragmentIntroBinding
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.onStaffPicker(binding, value)
    }
}
