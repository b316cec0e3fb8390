/*
 * Builds the cell list for a service detail screen and keeps booking state (service, staff, slot,
 * location) in the `BookingVmDelegate` it delegates to. `load` fetches the service, adds a header
 * cell, then either preselects a single staff member or adds a sorted trainer section, and
 * publishes the result through `flowServiceDetailCells`. The intent handlers move the user on to
 * the slot picker and then to booking. The `init` block hands the delegate its scope and UI flows,
 * so delegate work relies on the constructor having run.
 */
package com.seltafen.fitness.modules.groupClasses

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.modules.booking.BookingVmDelegate
import com.seltafen.fitness.modules.booking.IBookingVmDelegate
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.GCMode
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.pack.ServiceType
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ServicesViewModel(
    val app: Application,
    val prefs: AppPreference,
    private val servicesApi: BookingApi
) : BaseScopeViewModel(app), IBookingVmDelegate by BookingVmDelegate(app, prefs, servicesApi) {

    /**
     * Starts as an empty list; `load` sets it to null when no staff is found, so collectors must
     * tell null (no staff) apart from empty (not loaded yet).
     */
    private val _flowServiceDetailCells = MutableStateFlow<List<Cell>?>(emptyList())
    val flowServiceDetailCells = _flowServiceDetailCells.asStateFlow()

    /**
     * Passes this view model's coroutine scope, dialog flow, loading flow and toast flow to the
     * delegate, so its booking work reports through this view model's UI channels.
     */
    init {
        setScope(viewModelScope)
        setDialogFlow(_flowDialog)
        setLoadDataLd(loadDataLD)
        setShowToastLd(showToast)
    }

    fun load(id: String): Job {
        return viewModelScope.launch {
            // A missing or blank trainer id ends the coroutine without emitting, so the flow keeps
            // its previous value; the later `return@launch` guards behave the same way.
            val trainerId = prefs.trainerId?.takeUnless { it.isNullOrBlank() } ?: return@launch
            val cells = ArrayList<Cell>()

            val service = Repo.get<IFDServiceRepo>().getService(trainerId, id) ?: return@launch
            setService(service)
            setService(service)

            // header
            val state = this@ServicesViewModel.getService()?.state ?: return@launch
            // The price falls back to 0.0 without a drop-in rate. The currency stays null unless
            // drop-in display is allowed, the rate is enabled and the currency is not blank. A
            // null trainer counts as allowed, because `null != false` is true.
            val dropInPrice = state.dropInRate?.price ?: 0.0
            val dropInCurrencyCode = if (TrainerRepository.trainer?.showServicesDropIn() != false) {
                state.dropInRate?.takeIf {
                    it.enabled
                }?.currency?.takeUnless { it.isNullOrBlank() }
            } else {
                null
            }
            val assignedTrainerId =
                UserRepository.currentUser?.user?.trainer_id?.takeUnless { it.isNullOrBlank() }
            val trainerObj = TrainerRepository.trainer ?: return@launch
            // The duration is multiplied by 60, so 45 becomes 2700. A null mode is passed as "",
            // which `gcModeName` turns into an empty label.
            cells.add(
                ServiceMetaCell(
                    DesignType.FullCard,
                    id,
                    state.title,
                    state.description,
                    isLegacy = service.isLegacy(),
                    state.thumbnail,
                    state.duration * 60,
                    dropInPrice.toFloat(),
                    dropInCurrencyCode,
                    gcModeName(state.mode ?: ""),
                )
            )

            //trainers
            val staffs = if (!trainerObj.trainersEnabled()) {
                // With trainers disabled, the list holds at most the current user's own staff
                // record. Otherwise, an explicit trainer list is fetched directly, and an empty
                // list or one containing "all" falls back to every staff member whose role is
                // trainer.
                UserRepository.currentUser?.trainerId?.let { Repo.get<IFDStaffRepo>().getStaff(it) }?.let { listOf(it) }
            } else {
                if (state.trainers.isNotEmpty() && !state.trainers.contains("all")) {
                    Repo.get<IFDStaffRepo>().getStaffs(state.trainers)
                } else {
                    Repo.get<IFDStaffRepo>().getAllStaff(trainerId).orEmpty().filter {
                        it.isRoleTrainer(trainerId)
                    }
                }
            }

            if (staffs.isNullOrEmpty()) {
                _flowServiceDetailCells.update { null }
                return@launch
            }
            // When trainers are disabled and exactly one staff member is found, no trainer section
            // is shown. That staff member is preselected and the booking status becomes the
            // book-call label.
            if (staffs.size == 1 && !trainerObj.trainersEnabled()) {
                emitBookingStatus(keyToString(app, "bookCall", R.string.bookCall))
                setStaff(staffs.first().id)
            } else {
                val sortedTrainer = staffs.mapIndexed { index, it ->
                    val staff = it.state.meta[trainerId]
                    ServiceTrainerCell(
                        it.id,
                        staff?.name?.takeUnless { it.isBlank() } ?: it.state.name,
                        staff?.image,
                        staff?.about,
                        emptyList(),
                        it.id == assignedTrainerId,
                        index == staffs.lastIndex
                    )
                }.sortedWith(
                    compareBy<ServiceTrainerCell> { !it.isAssignedTrainer }
                        .thenBy { it.name.lowercase() }
                )
                cells.add(
                    ServiceTrainerHeaderCell(
                        keyToString(
                            app,
                            "trainerDetailSectionTitle",
                            R.string.trainerDetailSectionTitle,
                        )
                    )
                )
                cells.addAll(sortedTrainer)
                // A null booking status is emitted when the user must pick a trainer from the
                // list.
                emitBookingStatus(null)
            }

            _flowServiceDetailCells.update {
                cells
            }
        }
    }

    /**
     * Any mode other than the three `GCMode` values maps to an empty string.
     */
    private fun gcModeName(gcMode: String): String {
        return when (gcMode) {
            GCMode.ONLINE.value -> {
                keyToString(app, "gcModeOnline", R.string.gcModeOnline)
            }

            GCMode.OFFLINE.value -> {
                keyToString(app, "gcModeInPerson", R.string.gcModeInPerson)
            }

            GCMode.HYBRID.value -> {
                keyToString(app, "gcModeHybrid", R.string.gcModeHybrid)
            }

            else -> ""
        }
    }

    fun onServicePrimaryIntent() {
        launchSlotPicker()
    }

    fun onSlotPickerPrimaryIntent() {
        bookService()
    }

    /**
     * The staff member is stored before the picker opens, so the picker runs with the chosen
     * trainer.
     */
    fun onTrainerSelected(cell: ServiceTrainerCell) {
        setStaff(cell.id)
        launchSlotPicker()
    }

    fun getServiceId(): String? {
        return getService()?.id
    }

    fun getServiceMode(): String? {
        return getService()?.state?.mode
    }

    fun getServiceTitle(): String? {
        return getService()?.state?.title
    }

    /**
     * Each missing or blank input ends in an empty list rather than null. `getExceptPackList`
     * follows the same path and differs only in the config method it calls.
     */
    fun getPackList(): List<String> {
        val trainerId = prefs.trainerId?.takeUnless { it.isNullOrBlank() } ?: return emptyList()
        val serviceId = getService()?.id?.takeUnless { it.isNullOrBlank() } ?: return emptyList()
        val accessCompanyConfig =
            Repo.get<IAccessCompanyConfigRepo>().getAccessCompanyConfig(trainerId) ?: return emptyList()
        return accessCompanyConfig.getPackList(serviceId, ServiceType.Services) ?: emptyList()
    }

    fun getExceptPackList(): List<String> {
        val trainerId = prefs.trainerId?.takeUnless { it.isNullOrBlank() } ?: return emptyList()
        val serviceId = getService()?.id?.takeUnless { it.isNullOrBlank() } ?: return emptyList()
        val accessCompanyConfig =
            Repo.get<IAccessCompanyConfigRepo>().getAccessCompanyConfig(trainerId) ?: return emptyList()
        return accessCompanyConfig.getExceptPackList(serviceId, ServiceType.Services) ?: emptyList()
    }

    /**
     * Stores the chosen location first and then the slot in the delegate, ahead of
     * `onSlotPickerPrimaryIntent` booking the service.
     */
    fun setSelectedSlot(location: LocationPickerCell, slot: GroupClassSlotCell) {
        setLocation(location)
        setSlot(slot)
    }
}
