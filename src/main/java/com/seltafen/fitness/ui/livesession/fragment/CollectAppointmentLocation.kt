/*
 * Suspends while collecting the view model's appointment location flow, passing each value through
 * AppointmentLocationCollector to this fragment.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

suspend fun LiveSessionUpcomingFragment.collectAppointmentLocation(binding: FragmentLiveSessionUpcomingBinding) {
    viewModel.flowAppointmentLocation.collect(AppointmentLocationCollector(this, binding))
}
