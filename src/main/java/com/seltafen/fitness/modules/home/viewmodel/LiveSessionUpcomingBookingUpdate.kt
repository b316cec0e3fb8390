/*
 * When invoked, posts the resource's booking list to the view model's upcoming-bookings live data
 * as a success state, removing group-class bookings when oneToOneBookingOnly is set.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.DataState
import com.seltafen.repository.components.BookingWrap

internal class LiveSessionUpcomingBookingUpdate(
    private val viewModel: LiveSessionUpcomingViewModel,
    private val resource: Resource<List<BookingWrap>>
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored, and the flag is read at call time, not at construction.
     */
    override fun invoke(p1: Boolean) {
        viewModel._upcomingBookingLiveData.postValue(
            DataState.Success(
                if (viewModel.oneToOneBookingOnly.not())
                    resource.data()
                else
                    resource.data()?.filter {
                        it.booking.provider != "group-classes"
                    }
            )
        )
    }
}
