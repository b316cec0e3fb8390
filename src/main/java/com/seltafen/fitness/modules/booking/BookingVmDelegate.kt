/*
 * Collects a user's booking choices (service, staff, location, slot) and runs three coroutine jobs
 * on them: loading availability into a location-to-day-to-slot map, booking a slot, and
 * rescheduling an existing booking. The host must call setScope first, because each launch method
 * returns null without a scope; the loader LiveData, toast LiveData and dialog flow are optional
 * sinks that are written through safe calls. A null service means an intro call and is sent to the
 * server as "intro". Results reach the UI through toasts, the dialog flow, flowOpenSlotPicker,
 * flowLaunchPurchase and locationToSlotsMap, which launchSlotPicker fills before it signals the
 * picker.
 */
package com.seltafen.fitness.modules.booking

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.formatDuration
import com.seltafen.fitness.ui.R
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.DropInRate
import com.seltafen.repository.data.GCMode
import com.seltafen.repository.data.ServiceDropIn
import com.seltafen.repository.data.planEndDateCal
import com.seltafen.repository.model.videocall.BookVideoCallRequest
import com.seltafen.repository.model.videocall.CheckAvailabilityRequest
import com.seltafen.repository.model.videocall.DayAvailability
import com.seltafen.repository.model.videocall.RescheduleVideoCallRequest
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.location.IFDLocationRepo
import com.seltafen.repository.platform.data.domain.services.FDServiceWrap
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.message
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Booking functionality implementation of IBookingVmDelegate.
 */
class BookingVmDelegate(
    private val app: Application,
    private val prefs: AppPreference,
    private val servicesApi: BookingApi
): IBookingVmDelegate {

    /**
     * The owning coroutine scope; launchSlotPicker, bookService and rescheduleBooking return null
     * without launching when it is unset.
     */
    private var scope: CoroutineScope? = null
    /**
     * Loader sink, posted true when a job starts and false on the exit paths shown; when null,
     * loader updates are dropped.
     */
    private var loadDataLD: MutableLiveData<Boolean>? = null
    /**
     * Toast sink for validation and API errors; posts are skipped when this is null.
     */
    private var showToast: MutableLiveData<String>? = null
    /**
     * Dialog sink for the no-locations error and the booking-success message; emit suspends the
     * job until the flow accepts the value.
     */
    private var flowDialog: MutableSharedFlow<FDDialogCell>? = null

    override fun setScope(coroutineScope: CoroutineScope) { this.scope = coroutineScope }
    override fun setLoadDataLd(ld: MutableLiveData<Boolean>) { this.loadDataLD = ld }
    override fun setShowToastLd(ld: MutableLiveData<String>?) { this.showToast = ld }
    override fun setDialogFlow(flow: MutableSharedFlow<FDDialogCell>?) { this.flowDialog = flow }

    /**
     * Selection state read by serviceDropInRate and by the launch methods at the moment they run,
     * so later setter calls change what a running job may pick up.
     */
    private var service: FDServiceWrap? = null
    private var selectedStaffId: String? = null
    private var selectedLocation: LocationPickerCell? = null
    private var selectedSlot: GroupClassSlotCell? = null

    override fun setService(service: FDServiceWrap?) { this.service = service }
    override fun setStaff(sId: String?) { this.selectedStaffId = sId }
    override fun setLocation(locCell: LocationPickerCell?) { this.selectedLocation = locCell }
    override fun setSlot(slotCell: GroupClassSlotCell?) { this.selectedSlot = slotCell }

    override fun getService(): FDServiceWrap? = service
    override fun getStaffId(): String? = selectedStaffId
    override fun getLocation(): LocationPickerCell? = selectedLocation
    override fun getSlot(): GroupClassSlotCell? = selectedSlot

    /**
     * Empty when the trainer, its features or the intro trainer list is missing.
     */
    override val introCallTrainers: List<String>
        get() = TrainerRepository.getTrainer()?.trainer?.features?.introCallTrainers.orEmpty()

    /**
     * Null until launchSlotPicker succeeds; each successful load replaces it as a whole, and the
     * getter returns a fresh empty map until then.
     */
    private var slotsMap: LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>>? = null
    override val locationToSlotsMap get() = slotsMap ?: linkedMapOf()

    /**
     * No replay buffer, so an emission while nothing collects is lost rather than delivered later.
     */
    private val _flowOpenSlotPicker = MutableSharedFlow<Boolean>()
    override val flowOpenSlotPicker: SharedFlow<Boolean> = _flowOpenSlotPicker.asSharedFlow()

    /**
     * Emits true when booking or rescheduling fails with server status_code 4001.
     */
    private val _flowLaunchPurchase = MutableSharedFlow<Boolean>()
    override val flowLaunchPurchase: SharedFlow<Boolean> = _flowLaunchPurchase.asSharedFlow()

    /**
     * A StateFlow, so emitting the status it already holds reaches no collector.
     */
    private val _flowBookingStatus = MutableStateFlow<String?>(null)
    override val flowBookingStatus: StateFlow<String?> = _flowBookingStatus.asStateFlow()

    override suspend fun emitBookingStatus(status: String?) {
        _flowBookingStatus.update { status }
    }

    /**
     * Builds a drop-in request only when the rate is enabled and every selection is present. For
     * example, a blank slot time or a missing slot duration gives null even with a valid service,
     * staff and location. The mode may be null.
     */
    override val serviceDropInRate: ServiceDropIn?
        get() {
            val dropInRate = service?.state?.dropInRate ?: return null
            if (!dropInRate.enabled) return null
            val serviceId = service?.id?.takeIf { it.isNotBlank() } ?: return null
            val staffId = this.selectedStaffId?.takeIf { it.isNotBlank() } ?: return null
            val locationId = this.selectedLocation?.id?.takeIf { it.isNotBlank() } ?: return null
            val slotTime = this.selectedSlot?.time?.takeIf { it.isNotBlank() } ?: return null
            val duration = this.selectedSlot?.duration ?: return null
            val mode = service?.state?.mode
            return ServiceDropIn(
                serviceId, staffId, locationId, slotTime, duration, mode,
                DropInRate(dropInRate.currency, true, dropInRate.price)
            )
        }

    /**
     * Reads the cached Firebase ID token (false skips a forced refresh) and the stored trainer id;
     * on either gap it posts a toast and returns null, and the caller clears the loader.
     */
    private suspend fun validatedApiKeys(): Pair<String, String>? {
        val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)
            ?.await()?.token ?: run {
            showToast?.postValue("No Token found")
            return null
        }
        val trainerId = prefs.trainerId.takeIf { it.isNotBlank() }
            ?: run { showToast?.postValue("No cid found"); return null }
        return token to trainerId
    }

    override fun launchSlotPicker(): Job? {
        val scp = scope ?: return null
        return scp.launch {
            loadDataLD?.postValue(true)
            val (token, cid) = validatedApiKeys() ?: run {
                loadDataLD?.postValue(false); return@launch
            }
            val service = getService()
            val isIntro = service == null
            val staffId = selectedStaffId
            // The query window runs from effectiveStartDate to effectiveEndDate, both written in
            // UTC.
            val startDate =
                DateHelper.format(effectiveStartDate(), "yyyy-MM-dd'T'HH:mm:ssZ", TimeZone.getTimeZone("UTC"))
            val endDate =
                DateHelper.format(effectiveEndDate(), "yyyy-MM-dd'T'HH:mm:ssZ", TimeZone.getTimeZone("UTC"))
            val serviceId = if (isIntro) "intro" else service?.id

            val response = servicesApi.getAvailabilityForDatesAsync(
                token,
                CheckAvailabilityRequest(cid, startDate, endDate, null, staffId, "user", serviceId, null)
            ).await()

            val res = response.body()
            if (!response.isSuccessful) {
                // The toast text prefers the parsed error body, then the body message, then the
                // HTTP reason phrase, with the status code appended, for example "Not found :
                // 404".
                val apiError =
                    response.errorBody()?.let { message(it) }?.takeIf { it.isNotBlank() }
                loadDataLD?.postValue(false)
                showToast?.postValue("${apiError ?: res?.message ?: response.message()} : ${response.code()}")
                return@launch
            }
            if (res?.success != true) {
                loadDataLD?.postValue(false)
                showToast?.postValue(res?.message ?: "Api Failed"); return@launch
            }
            val data = res.data
            // An empty list shows the server message, or the localized no-slots text when that
            // message is blank.
            if (data.isEmpty()) {
                loadDataLD?.postValue(false)
                showToast?.postValue(
                    res.message?.takeIf { it.isNotBlank() } ?: app.keyToString(
                        "noSlotsAvaiableMessage",
                        R.string.noSlotsAvaiableMessage
                    )
                )
                return@launch
            }

            val locations = Repo.get<IFDLocationRepo>().getAllLocation(cid).orEmpty()
            // Intro calls are filtered to the single location id "app"; otherwise the service's
            // own location list is used, which may be null.
            val locationFilter = if (isIntro) listOf("app") else service?.state?.locations
            // Offline services must name at least one location; if they don't, a dialog is shown
            // instead of the picker. The loader is cleared on this path.
            if (service?.state?.mode == GCMode.OFFLINE.value
                && locationFilter.isNullOrEmpty()
            ) {
                loadDataLD?.postValue(false)
                flowDialog?.emit(
                    FDDialogCell(
                        "There are no locations for this service!",
                        app.keyToString("done", R.string.done),
                        "availabilityFailed",
                        app.keyToString("errorTitle", R.string.errorTitle)
                    )
                ); return@launch
            }

            // Filtering by the list is skipped when the list is empty or starts with "all"; in
            // that case only slots at locations marked offline survive the filter.
            val filterLocation = !locationFilter.isNullOrEmpty() && locationFilter.firstOrNull() != "all"
            // Slots tagged "all" are set apart here; slots with a null or empty location id are
            // dropped by the next filter.
            val allLocationItems = data.filter { it.locationId == "all" }
            val locationItems = data.filter { it.locationId != "all" && !it.locationId.isNullOrEmpty() }
                .toMutableList()
            // Slots published for "all" locations are duplicated for every known location
            locations.forEach { location ->
                locationItems.addAll(allLocationItems.map { it.copy(locationId = location.id) })
            }

            // For example, with filter ["loc1"], a slot at loc2 is dropped; with filter ["all"], a
            // slot at a location that is not offline is dropped.
            val filtered = locationItems
                .filter { item ->
                    if (!filterLocation) {
                        // The not-null assertion on locationFilter below is reached only when
                        // filterLocation is true, which requires a non-empty list.
                        locations.find { it.id == item.locationId }?.isOffline() == true
                    } else locationFilter!!.any { it == item.locationId }
                }

            // Groups the slots by location cell, keeping the order in which each location first
            // appears in the filtered list.
            val regrouped = filtered
                .fold(linkedMapOf<LocationPickerCell, MutableList<DayAvailability>>()) { acc, item ->
                    val loc = locations.find { it.id == item.locationId }
                    // A location id missing from the repository yields a cell with an empty name
                    // that is not offline.
                    val cell = LocationPickerCell(item.locationId ?: "", loc?.getLocationName() ?: "", loc?.isOffline() == true)
                    acc.getOrPut(cell) { mutableListOf() }.add(item)
                    acc
                }
                .map { (key, value) ->
                    key to value
                        .fold(linkedMapOf<GroupClassSlotCell, MutableList<GroupClassSlotCell>>()) { acc, item ->
                            item.localize()
                            // item.localize() runs before the day and time fields are read. Day
                            // cells are matched by id through a linear search, so slots sharing a
                            // dayId land in one day cell, and each slot becomes a cell whose label
                            // and id are both its dayTime.
                            val dateCell = acc.keys.find { it.id == item.dayId }
                                ?: GroupClassSlotCell(item.day, item.dayId)
                            acc.getOrPut(dateCell) { mutableListOf() }
                                .add(GroupClassSlotCell(item.dayTime, item.dayTime, duration = item.slot_duration))
                            acc
                        }
                        .map { (k, v) -> k.apply { slotList = v } }
                }

            // Drops cells with blank ids and orders the rest by the cell's location property
            // before storing the map.
            slotsMap = regrouped
                .filter { it.first.id.isNotBlank() }
                .sortedBy { it.first.location }
                .toMap(linkedMapOf())

            loadDataLD?.postValue(false)
            // Sent only after slotsMap is replaced, so a collector that opens the picker reads the
            // new map.
            _flowOpenSlotPicker.emit(true)
        }
    }

    override fun bookService(): Job? {
        val scp = scope ?: return null
        // Unlike the other two jobs, this one runs on Dispatchers.IO.
        return scp.launch(Dispatchers.IO) {
            loadDataLD?.postValue(true)
            val selectedTime = selectedSlot?.time?.takeIf { it.isNotBlank() } ?: run {
                loadDataLD?.postValue(false); showToast?.postValue("Slot not selected"); return@launch
            }
            // Slot times are held as "yyyyMMddHHmm" text and re-sent as a UTC timestamp.
            val date = DateHelper.toDate(selectedTime, "yyyyMMddHHmm")
            val dateString = DateHelper.format(date, "yyyy-MM-dd'T'HH:mm:ssZ", TimeZone.getTimeZone("UTC"))
            val (token, cid) = validatedApiKeys() ?: run {
                loadDataLD?.postValue(false); return@launch
            }
            val service = getService()
            val isIntro = service == null
            // The staff and location checks run only after a token and trainer id were found.
            val staffId = selectedStaffId ?: run {
                loadDataLD?.postValue(false); showToast?.postValue("Staff Not found"); return@launch
            }
            val locationId = selectedLocation?.id?.takeIf { it.isNotBlank() } ?: run {
                loadDataLD?.postValue(false); showToast?.postValue("Improper location"); return@launch
            }

            val request = BookVideoCallRequest(cid, dateString, staffId, if (isIntro) "intro" else service?.id, locationId)
            // The picker is told to close before the request, so it stays closed even if booking
            // then fails.
            _flowOpenSlotPicker.emit(false)
            val responseFd = servicesApi.bookVideoCallSessionAsync(token, request)
            val response = responseFd.await()
            val res = response.body()
            if (!response.isSuccessful) {
                loadDataLD?.postValue(false)
                showToast?.postValue("${res?.message ?: response.message()} : ${response.code()}")
                return@launch
            }
            if (res?.success != true) {
                loadDataLD?.postValue(false)
                // Status 4001 sends the user to purchase instead of showing a toast.
                if (res?.status_code != 4001) {
                    showToast?.postValue(res?.message ?: "Api Failed")
                } else _flowLaunchPurchase.emit(true)
                return@launch
            }
            loadDataLD?.postValue(false)
            // Intro calls fall back to 15 minutes; a service without a duration gives 0, which
            // leaves the duration text empty in the message.
            val duration = if (isIntro) {
                TrainerRepository.getTrainer()?.trainer?.features?.introCallDuration ?: 15
            } else service?.state?.duration ?: 0
            flowDialog?.emit(FDDialogCell(
                app.keyToString("callBookedMessage", R.string.callBookedMessage,
                    if (duration == 0) "" else formatDuration(duration),
                    DateHelper.format(date, "hh:mm a"),
                    DateHelper.format(date, "EEE, dd MMM yyyy")),
                app.keyToString("done", R.string.done),
                "bookingSuccess",
                app.keyToString("callBooked", R.string.callBooked)
            ))
        }
    }

    /**
     * Moves booking bId from oldSlot to the selected slot. It checks only the slot and the API
     * keys, not staff or location, and shows the same success dialog as bookService.
     */
    override fun rescheduleBooking(bId: String, oldSlot: Date): Job? {
        val scp = scope ?: return null
        return scp.launch {
            loadDataLD?.postValue(true)
            val selectedTime = selectedSlot?.time?.takeIf { it.isNotBlank() } ?: run {
                loadDataLD?.postValue(false); showToast?.postValue("Slot not selected"); return@launch
            }
            val service = getService()
            val isIntro = service == null
            val date = DateHelper.toDate(selectedTime, "yyyyMMddHHmm")
            val dateString = DateHelper.format(date, "yyyy-MM-dd'T'HH:mm:ssZ", TimeZone.getTimeZone("UTC"))
            // The old slot is sent in the same UTC format as the new one.
            val oldSlotString = DateHelper.format(oldSlot, "yyyy-MM-dd'T'HH:mm:ssZ", TimeZone.getTimeZone("UTC"))
            val (token, cid) = validatedApiKeys() ?: run {
                loadDataLD?.postValue(false); return@launch
            }
            val request = RescheduleVideoCallRequest(cid, bId, oldSlotString, dateString)
            _flowOpenSlotPicker.emit(false)
            val responseFd = servicesApi.rescheduleBookingAsync(token, request)
            val response = responseFd.await()
            val res = response.body()
            if (!response.isSuccessful) {
                loadDataLD?.postValue(false)
                showToast?.postValue("${res?.message ?: response.message()} : ${response.code()}")
                return@launch
            }
            if (res?.success != true) {
                loadDataLD?.postValue(false)
                if (res?.status_code != 4001) {
                    showToast?.postValue(res?.message ?: "Api Failed")
                } else _flowLaunchPurchase.emit(true)
                return@launch
            }
            loadDataLD?.postValue(false)
            val duration = if (isIntro) {
                TrainerRepository.getTrainer()?.trainer?.features?.introCallDuration ?: 15
            } else service?.state?.duration ?: 0
            flowDialog?.emit(FDDialogCell(
                app.keyToString("callBookedMessage", R.string.callBookedMessage,
                    if (duration == 0) "" else formatDuration(duration),
                    DateHelper.format(date, "hh:mm a"),
                    DateHelper.format(date, "EEE, dd MMM yyyy")),
                app.keyToString("done", R.string.done),
                "bookingSuccess",
                app.keyToString("callBooked", R.string.callBooked)
            ))
        }
    }

    /**
     * Now plus the trainer's book_by minutes, but never before the active plan's start. For
     * example, at 10:00 with book_by 60 and a plan starting tomorrow, the result is the plan
     * start.
     */
    private fun effectiveStartDate(): Date {
        val cal = Calendar.getInstance()
        TrainerRepository.getTrainer()?.trainer?.videoSchedulingConf?.book_by?.let {
            CalendarExtension.addField(cal, Calendar.MINUTE, it)
        }
        PlanRepository.getActivePlan()?.plan?.planStartDate?.let { planStart ->
            cal.time = maxOf(cal.time, planStart)
        }
        return cal.time
    }

    /**
     * Now plus the trainer's publish window in days, moved to the end of that day, then capped by
     * the end of the plan's last day. For example, a 14-day window with a plan ending in 5 days
     * ends at the close of day 5.
     */
    private fun effectiveEndDate(): Date {
        val cal = Calendar.getInstance()
        TrainerRepository.getTrainer()?.let {
            CalendarExtension.markDayEnd(CalendarExtension.addField(cal, Calendar.DATE, it.getVideoSchedulePublishTill()))
        }
        PlanRepository.getActivePlan()?.plan?.planEndDateCal()?.let { CalendarExtension.markDayEnd(it) }?.let { endDate ->
            cal.time = minOf(cal.time, endDate.time)
        }
        // Never earlier than the start, so an expired plan gives a window with equal ends;
        // effectiveStartDate is read again here, so the clock is sampled a second time.
        return maxOf(effectiveStartDate(), cal.time)
    }
}
