/*
 * Forwards each appointment location cell from a flow, including null, to the fragment's
 * setUpAppointmentLocation together with the binding given at construction.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import com.seltafen.fitness.modules.groupClasses.AppointmentLocationCell

import kotlinx.coroutines.flow.FlowCollector

internal class AppointmentLocationCollector(
    private val fragment: LiveSessionUpcomingFragment,
    private val binding: FragmentLiveSessionUpcomingBinding,
) : FlowCollector<AppointmentLocationCell?> {
    /**
     * A null value is passed on unchanged rather than skipped.
     */
    override suspend fun emit(value: AppointmentLocationCell?) {
        fragment.setUpAppointmentLocation(binding, value)
    }
}
