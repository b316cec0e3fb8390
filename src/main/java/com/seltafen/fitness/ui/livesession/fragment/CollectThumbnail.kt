/*
 * Suspends while collecting the view model's thumbnail flow, handing each value to a
 * ThumbnailCollector with this fragment and binding.
 */
package com.seltafen.fitness.ui.livesession.fragment

import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding

suspend fun LiveSessionUpcomingFragment.collectThumbnail(binding: FragmentLiveSessionUpcomingBinding) {
    viewModel.flowThumbnail.collect(ThumbnailCollector(this, binding))
}
