/*
 * Prepares the slot picker for rescheduling a booking. It loads the booking, requires a stored
 * trainer id, loads the named service unless it is "intro", then sets service and staff and
 * launches the picker. Each failed check posts a toast and stops.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo

internal suspend fun LiveSessionUpcomingViewModel.rescheduleAvailabilityCoroutine(bookingId: String) {
    val bookingWrap = BookingRepository.getBookingById(bookingId)
    
    if (bookingWrap == null) {
        showToast.postValue("Booking not found!")
        return
    }
    val trainerId = appPreference.getTrainerId().takeIf { !it.isNullOrBlank() } 
    if (trainerId == null) {
        showToast.postValue("Trainer not found!")
        return
    }
    val serviceId = bookingWrap.booking.service.takeIf { !it.isNullOrBlank() }
    if (serviceId == "intro") {
        setStaff(bookingWrap.booking.trainer_id)
        launchSlotPicker()
        return
    }
    val serviceWrap = serviceId?.let { Repo.get<IFDServiceRepo>().getOrLoadService(trainerId, it) }
    // A booking with no service goes on with a null service; only a failed lookup of a named
    // service stops here.
    if (serviceId != null && serviceWrap == null) {
        showToast.postValue("Service could not be fetched!")
        return
    }
    setService(serviceWrap)
    setStaff(bookingWrap.booking.trainer_id)
    launchSlotPicker()
}
