/*
 * Fills the view model's title, thumbnail and appointment-location flows for one booking, which
 * may be null. It resolves a trainer image, the stored trainer id and, if the booking names a
 * service, that service, then updates each flow in turn. Without a stored trainer id it returns
 * before any flow changes.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.fitness.modules.groupClasses.AppointmentLocationCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.ui.R
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.location.IFDLocationRepo
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import kotlinx.coroutines.flow.update

internal suspend fun LiveSessionUpcomingViewModel.loadServiceCoroutine(data: BookingWrap?) {
    // Uses the booking's trainer_id, then the current user's; blank counts as missing, so the
    // result can be null.
    val bookingTrainerId = data?.booking?.trainer_id.takeIf { !it.isNullOrBlank() } ?: UserRepository.getCurrentUser()?.user?.trainer_id.takeIf { !it.isNullOrBlank() }
    // Tries the staff meta entry keyed by the app's trainer id, then the trainer profile image,
    // else an empty string.
    val bookingTrainerImage = StaffRepository.getStaffFromLocalList(bookingTrainerId)?.staff?.meta?.get(appPreference.getTrainerId())?.image.takeIf { !it.isNullOrBlank() } ?: TrainerRepository.getTrainer()?.trainer?.profile?.image ?: ""
    val trainerId = appPreference.getTrainerId().takeIf { !it.isNullOrBlank() } ?: return
    val serviceId = data?.booking?.service.takeIf { !it.isNullOrBlank() }
    val serviceWrap = serviceId?.let { Repo.get<IFDServiceRepo>().getOrLoadService(trainerId, it) }

    _flowTitle.update {
        // The service title comes first; without one, an "intro" booking gets the consultation
        // title and any other booking gets the video call title.
        serviceWrap?.state?.title ?: if (data?.booking?.service == "intro") {
            app.keyToString("trainerConsultationCallTitle", R.string.trainerConsultationCallTitle)
        } else {
            app.keyToString("videoCallTitle", R.string.videoCallTitle)
        }
    }

    // Legacy services always show the trainer image; others use their own thumbnail unless it is
    // blank.
    _flowThumbnail.update {
        (
                if (serviceWrap?.isLegacy() == true)
                    bookingTrainerImage
                else
                    serviceWrap?.state?.thumbnail.takeIf { !it.isNullOrBlank() } ?: bookingTrainerImage
                )
    }
    val trainersEnabled = TrainerRepository.getTrainer()?.trainersEnabled() == true
    val bookedTrainer = data?.booking?.trainer_id?.let { Repo.get<IFDStaffRepo>().getStaff(it) }?.state
    val appointmentLocation = AppointmentLocationCell(
        bookingId = data?.id,
        trainerName = if (trainersEnabled)
            bookedTrainer?.meta?.get(trainerId)?.name.takeIf { !it.isNullOrBlank() }
                ?: bookedTrainer?.name.takeIf { !it.isNullOrBlank() }
                ?: ""
        else
            "",
        trainerThumbnail = if (trainersEnabled)
            bookedTrainer?.meta?.get(trainerId)?.image ?: ""
        else
            "",
        location = data?.booking?.location_offline?.let { Repo.get<IFDLocationRepo>().getLocation(trainerId, it) }?.getLocationName().takeIf { !it.isNullOrBlank() } ?: ""
    )
    // Publishes the location cell only if trainers are enabled and it has a location or trainer
    // name; otherwise clears the flow to null.
    if (trainersEnabled && (appointmentLocation.location.isNotBlank() || appointmentLocation.trainerName.isNotBlank())) {
        _flowAppointmentLocation.update { appointmentLocation }
    } else {
        _flowAppointmentLocation.update { null }
    }
}
