/*
 * Backs a screen of the user's upcoming live sessions. It turns repository booking data into
 * LiveData and list cells, works out each booking's status from its time, and decides how the user
 * joins a session. Repository LiveData is attached as a source of a MediatorLiveData, so results
 * arrive through observer callbacks rather than return values. parseUpcomingData and
 * getBookingStatus read staff, trainer and config data straight from the repositories without
 * waiting. Joining either ends in a one-shot command flow that the screen collects to launch a
 * call, or records attendance, opens a link or shows an address for offline bookings. Every
 * IBookingVmDelegate override forwards to one BookingVmDelegate, which the init block wires to
 * this view model's scope, dialog flow, loading LiveData and toast LiveData.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.modules.booking.BookingVmDelegate
import com.seltafen.fitness.modules.booking.IBookingVmDelegate
import com.seltafen.fitness.modules.groupClasses.AppointmentLocationCell
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.groupClasses.State100msCell
import com.seltafen.fitness.modules.groupClasses.StateTwilioCell
import com.seltafen.fitness.modules.groupClasses.UpcomingClassDateCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellMode
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellType
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.CalendarExtension.addField
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.StaffWrap
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Booking
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.data.ServiceDropIn
import com.seltafen.repository.model.livesession.RoomTokenRequest
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.booking.IFDBookingRepo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.location.IFDLocationRepo
import com.seltafen.repository.platform.data.domain.services.FDServiceWrap
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await
import java.util.Calendar
import java.util.Date

class LiveSessionUpcomingViewModel(
    val app: Application,
    val appPreference: AppPreference,
    val bookingApi: BookingApi
) : BaseScopeViewModel(app), IBookingVmDelegate {
    /**
     * Every IBookingVmDelegate override below forwards to this instance. It is declared above the
     * init block because property initializers and init blocks run in source order, so the
     * forwarding setters called from init need it to exist already.
     */
    private val bookingVmDelegate = BookingVmDelegate(app, appPreference, bookingApi)
    /**
     * These StateFlows start empty, or null for the location, until something writes them. A new
     * collector receives only the latest value.
     */
    val _flowTitle = MutableStateFlow("")
    val flowTitle: StateFlow<String> = _flowTitle.asStateFlow()
    val _flowThumbnail = MutableStateFlow("")
    val flowThumbnail: StateFlow<String> = _flowThumbnail.asStateFlow()
    val _flowAppointmentLocation = MutableStateFlow<AppointmentLocationCell?>(null)
    val flowAppointmentLocation: StateFlow<AppointmentLocationCell?> =
        _flowAppointmentLocation.asStateFlow()
    /**
     * The command flows are MutableSharedFlow with no replay and no buffer. emit suspends until
     * every current collector has taken the value, and a value emitted while nothing collects is
     * dropped, so the screen must be collecting before a join or location action starts.
     */
    private val _flowCommandLaunch100ms = MutableSharedFlow<State100msCell>()
    val flowCommandLaunch100ms: SharedFlow<State100msCell> = _flowCommandLaunch100ms.asSharedFlow()
    private val _flowCommandLaunchTwilio = MutableSharedFlow<StateTwilioCell>()
    val flowCommandLaunchTwilio: SharedFlow<StateTwilioCell> =
        _flowCommandLaunchTwilio.asSharedFlow()
    private val _flowCommandShowAddressDialog = MutableSharedFlow<String>()
    val flowCommandShowAddressDialog: SharedFlow<String> =
        _flowCommandShowAddressDialog.asSharedFlow()
    private val _flowCommandLaunchExternalLink = MutableSharedFlow<String>()
    val flowCommandLaunchExternalLink: SharedFlow<String> =
        _flowCommandLaunchExternalLink.asSharedFlow()


    /**
     * Holds the single booking chosen by getBookingHistory. It is created lazily and exposed
     * read-only through bookingLiveData.
     */
    private val _bookingLiveData by lazy {
        MediatorLiveData<DataState<BookingWrap?>>()
    }
    val bookingLiveData: LiveData<DataState<BookingWrap?>> by lazy {
        _bookingLiveData
    }

    /**
     * getUpcomingBooking posts a failure state here directly; on success the update goes through
     * LiveSessionUpcomingBookingUpdate.
     */
    val _upcomingBookingLiveData by lazy {
        MediatorLiveData<DataState<List<BookingWrap>?>>()
    }
    val upcomingBookingLiveData: LiveData<DataState<List<BookingWrap>?>> by lazy {
        _upcomingBookingLiveData
    }

    /**
     * Acts as the mediator for staff lookups in fetchStaffData; nothing in this class posts a
     * value to it directly.
     */
    private val _staffList by lazy {
        MediatorLiveData<Resource<List<StaffWrap>?>>()
    }

    val staffList: LiveData<Resource<List<StaffWrap>?>> by lazy {
        _staffList
    }

    /**
     * Replaced with a fresh copy of the bookings on each successful upcoming-booking emission, and
     * empty when the repository data is null.
     */
    var bookingList: List<BookingWrap> = mutableListOf()

    var oneToOneBookingOnly: Boolean = false

    /**
     * Chooses what getBookingHistory reports: a set id looks up that booking, and null falls back
     * to the latest upcoming booking. It is read on every emission, not once.
     */
    var bookingId: String? = null
    /**
     * Supplies the small aspect ratio given to every AppointmentSessionDashCell built in
     * parseUpcomingData.
     */
    private val dashboardConfig = DashboardConfig(true);

    /**
     * Hands this view model's scope, dialog flow, loading LiveData and toast LiveData to the
     * booking delegate through the forwarding setters, so the delegate has them before any booking
     * call is made.
     */
    init {
        setScope(viewModelScope)
        setDialogFlow(_flowDialog)
        setLoadDataLd(loadDataLD)
        setShowToastLd(showToast)
    }

    /**
     * The repository LiveData acts only as a trigger. On success the observer ignores the emitted
     * list, re-reads the chosen booking from BookingRepository, starts loadService for it and
     * posts it, possibly null when nothing matches. removeSource before addSource stops repeated
     * calls from stacking observers, and from failing, since MediatorLiveData rejects the same
     * source added again with a different observer.
     */
    fun getBookingHistory() {
        BookingRepository.getCurrentUserBookings()?.let { data ->
            _bookingLiveData.removeSource(data)
            _bookingLiveData.addSource(data) {
                if (it.isSuccessful()) {
                    val bookings = if (bookingId != null) BookingRepository.getBookingById(
                        bookingId!!
                    ) else BookingRepository.getLatestUpcomingBooking()
                    loadService(bookings)
                    _bookingLiveData.postValue(DataState.Success(bookings))
                } else {
                    _bookingLiveData.postValue(it.error().toFailureDataState())
                }
            }
        }
    }

    /**
     * Wraps loadServiceCoroutine so the LiveData observer, which cannot suspend, can run it. A new
     * coroutine starts on each successful emission.
     */
    private fun loadService(data: BookingWrap?) = viewModelScope.launch {
        loadServiceCoroutine(data)
    }

    /**
     * On success the trainer ids go into a set, so duplicates and null ids are dropped, and a
     * staff fetch for them starts. The booking list is then cached, and the update is invoked once
     * right away with false. fetchStaffData invokes it again with its own flag.
     */
    fun getUpcomingBooking() {
        BookingRepository.getCurrentUserBookings()?.let { data ->
            _upcomingBookingLiveData.removeSource(data)
            _upcomingBookingLiveData.addSource(data) { resource ->
                if (resource.isSuccessful()) {
                    val staffIds = mutableSetOf<String>()
                    resource.data()?.forEach { appt -> appt.booking.trainer_id?.let { staffIds.add(it)} }
                    fetchStaffData(staffIds, LiveSessionUpcomingBookingUpdate(this, resource))
                    bookingList = resource.data()?.toMutableList() ?: mutableListOf()
                    LiveSessionUpcomingBookingUpdate(this, resource)(false)
                } else {
                    _upcomingBookingLiveData.postValue(resource.error().toFailureDataState())
                }
            }
        }
    }

    /**
     * Builds the list cells from the bookings whose end, including buffer, is still ahead, in
     * ascending time order and with cancelled ones removed. A date header cell comes before the
     * first booking of each day. Example: bookings at 09:00 and 18:00 on one day and 10:00 the
     * next give header, cell, cell, header, cell.
     */
    fun parseUpcomingData(bookingList: List<BookingWrap>): List<Cell> {
        val upcomingAppointments: MutableList<Cell> = ArrayList()

        // Holds the last header's formatted day. A header is added only when a booking's day
        // string differs, which relies on the list being in ascending time order.
        var previousDate = ""
        // ensure descending order here
        val descendingBookingList =
            bookingList.sortedByDescending { it.booking.time }

        // Only show currently active and above bookings
        val upcomingBookings = mutableListOf<BookingWrap>()
        // The end is the start plus duration plus end_buffer, with end_buffer 10 minutes by
        // default. Example: a 30-minute booking at 10:00 stays listed until 10:40. A null duration
        // adds nothing, so the booking drops once it starts, and a null time is treated as now.
        descendingBookingList.forEach {
            val time = Calendar.getInstance()
            // add duration and end buffer
            time.time = it.booking.time?.toDate() ?: time.time
            val endTimeInterval =
                it.booking.duration?.let { duration ->
                    duration + (ConfigRepository.getAppConfig()
                        ?.videoInfo?.end_buffer ?: 10)
                } ?: 0
            time.addField(Calendar.MINUTE, endTimeInterval)
            if (time.time.after(Date())) {
                upcomingBookings.add(it)
            }
        }

        // ensure ascending order here
        val ascendingBookingList =
            upcomingBookings.sortedBy { it.booking.time }

        // Drop cancelled bookings
        val filteredBookingList = ascendingBookingList.filter {
            it.booking.status != BookingStatus.CANCELLED.value
        }

        // index counts positions in the filtered list, so index 0 flags the header of the earliest
        // remaining booking. Bookings with a null time produce no cells.
        filteredBookingList.forEachIndexed { index, appt ->
            val curDate = appt.booking.time
            var myDate: String? = null
            if (curDate != null) {
                val date = curDate.toDate()
                // The booking time goes through DateHelper.utcToLocale and back through a
                // yyyyMMddHHmm string before the day label is formatted, so headers are keyed on
                // that converted value.
                val originalDate = DateHelper.utcToLocale(date, "yyyyMMddHHmm")
                val parsedDate =
                    DateHelper.parse("yyyyMMddHHmm", originalDate)

                myDate = parsedDate.let {
                    DateHelper.format(
                        it,
                        "dd MMM \u2022 EEE"
                    )
                }

                if (previousDate != myDate) {
                    previousDate = myDate.toString()
                    upcomingAppointments.add(
                        UpcomingClassDateCell(
                            curDate.toDate().time,
                            index == 0
                        )
                    )
                }

                // Group-class and service bookings take the name, meta and image from the staff
                // member on the booking. Other bookings show no staff name and take meta from the
                // current user's trainer_id. In both cases meta is the entry keyed by
                // appPreference.getTrainerId().
                val  isGroupBooking = appt.booking.provider == "group-classes"
                val staffName = if (isGroupBooking || appt.booking.isServiceBooking) {
                    StaffRepository.getStaffFromLocalList(appt.booking.trainer_id)?.staff?.name ?: ""
                } else ""

                val meta = if (isGroupBooking || appt.booking.isServiceBooking) {
                    StaffRepository.getStaffFromLocalList(appt.booking.trainer_id)?.staff?.meta?.get(appPreference.getTrainerId()) }
                else {
                    val trainer = UserRepository.getCurrentUser()
                    val trainerId = trainer?.user?.trainer_id
                    StaffRepository.getStaffFromLocalList(trainerId)?.staff?.meta?.get(appPreference.getTrainerId())
                }

                // For other bookings the image falls back from meta to the trainer's profile image
                // and then to an empty string; for group and service bookings it can stay null.
                val trainerImage = if (isGroupBooking || appt.booking.isServiceBooking) {
                    StaffRepository.getStaffFromLocalList(appt.booking.trainer_id)?.staff?.meta?.get(appPreference.getTrainerId())?.image
                }
                else {
                    meta?.image ?: (TrainerRepository.getTrainer()?.trainer
                        ?.profile?.image) ?: ("")
                }

                upcomingAppointments.add(
                    AppointmentSessionDashCell(
                        sectionOrder = 0,
                        iSectionOrder = 1,
                        bookingId = appt.id,
                        time = appt.booking.time?.toDate()?.time ?: 0L,
                        title = "",
                        subTitle = appt.booking.title.takeIf {
                            // A null or blank booking title falls back to the videoCallTitle text.
                            !it.isNullOrBlank()
                        } ?: app.keyToString("videoCallTitle", R.string.videoCallTitle),
                        duration = appt.booking.duration ?: 0,
                        trainerProfile = trainerImage,
                        staffName = staffName,
                        staffId = appt.booking.trainer_id,
                        mode = appt.booking.mode,
                        classId = appt.booking.classId ?: "",
                        instanceId = appt.booking.instanceId ?: "",
                        provider = appt.booking.provider ?: "",
                        status = getBookingStatus(appt.booking),
                        cellMode = AppointmentCellMode.NoTimeAndImage,
                        cellType = AppointmentCellType.GcInstances,
                        aspectRatio = dashboardConfig.getSmallAspect().toFloat(),
                        totalItemCount = bookingList.size,
                        cellIndex = index
                    )
                )
            }
        }
        return upcomingAppointments
    }

    /**
     * Each threshold is the appointment time shifted by configured minutes. Waitlisted bookings
     * skip the time checks; otherwise the checks run from the latest threshold to the earliest,
     * and the first one passed wins. Example with defaults cancel_by 15, join_threshold 5 and
     * end_buffer 10 for a 30-minute booking at 10:00: CANCELLABLE up to 09:45, then
     * NON_CANCELLABLE, STARTING after 09:55, STARTED after 10:00, COMPLETED after 10:30 and
     * COMPLETED_WITH_BUFFER after 10:40.
     */
    fun getBookingStatus(data: Booking): AppointmentStatus {
        val appt = data.time
        appt?.toDate()?.let { apptDate ->

            val trainer = TrainerRepository.getTrainer()
            val cancelBefore = trainer?.trainer?.videoSchedulingConf?.cancel_by ?: 15
            val cl = Calendar.getInstance()
            cl.let {
                it.time = DateHelper.convertToUTCDate(apptDate, "yyyyMMddHHmm")
            }
            val cancelTs = Calendar.getInstance().let {
                it.time = DateHelper.convertToUTCDate(apptDate, "yyyyMMddHHmm")
                it.addField(Calendar.MINUTE, -cancelBefore)
                it
            }

            val startingTs = Calendar.getInstance().let { it ->
                it.time = DateHelper.convertToUTCDate(apptDate, "yyyyMMddHHmm")
                val currentVal =
                    ConfigRepository.getAppConfig()?.videoInfo?.join_threshold ?: 5
                it.addField(Calendar.MINUTE, -currentVal)
                it
            }

            val completeTs = Calendar.getInstance()
            completeTs.let {
                it.time = DateHelper.convertToUTCDate(apptDate, "yyyyMMddHHmm")
                it.addField(Calendar.MINUTE, data.duration ?: 0)
            }

            val graceCompleteTs = Calendar.getInstance().let {
                it.time = DateHelper.convertToUTCDate(apptDate, "yyyyMMddHHmm")
                // With a null duration both completion times equal the start, so a booking is
                // reported COMPLETED_WITH_BUFFER as soon as its start has passed.
                val graceMinutes = data.duration?.let { duration ->
                    duration + (ConfigRepository.getAppConfig()?.videoInfo?.end_buffer ?: 10)
                } ?: 0
                it.addField(Calendar.MINUTE, graceMinutes)
                it
            }
            val now = Calendar.getInstance()

            return if (data.status == BookingStatus.WAITING.value)
                AppointmentStatus.WAITLISTED
            else if (now.after(graceCompleteTs))
                AppointmentStatus.COMPLETED_WITH_BUFFER
            else if (now.after(completeTs))
                AppointmentStatus.COMPLETED
            else if (now.after(cl))
                AppointmentStatus.STARTED
            else if (now.after(startingTs))
                AppointmentStatus.STARTING
            else if (now.after(cancelTs))
                AppointmentStatus.NON_CANCELLABLE
            else
                AppointmentStatus.CANCELLABLE


        }
        // Reached only when the booking has no time.
        return AppointmentStatus.NONE
    }

    /**
     * An empty id set calls block(false) at once without touching the repository. Otherwise block
     * gets the success flag on every emission of the staff source, which can happen more than
     * once.
     */
    private fun fetchStaffData(staffIds: Set<String>, block: (Boolean) -> Unit) {
        if (staffIds.isEmpty()) {
            block.invoke(false)
            return
        }
        val staffData = StaffRepository.getStaffListByIds(staffIds.toList())
        _staffList.removeSource(staffData)
        _staffList.addSource(staffData) {
            block.invoke(it.isSuccessful())
        }
    }


    /**
     * Returns false when the booking is not in the repository.
     */
    fun isBookingOffline(bookingId: String): Boolean {
        val booking = BookingRepository.getBookingById(bookingId) ?: return false;
        return booking.isOffline();
    }

    /**
     * Does nothing for bookings that connect in app. Otherwise it opens the first non-blank of the
     * location's gmap and url as an external link, and shows the location name in an address
     * dialog only when both are blank. A missing trainer id, location id or location ends with
     * nothing emitted.
     */
    fun onOfflineLocation(bookingId: String) = viewModelScope.launch {
        if (connectInApp(bookingId)) return@launch;
        val booking = BookingRepository.getBookingById(bookingId) ?: return@launch
        val tId = appPreference.getTrainerId()?.takeIf { it.isNotBlank() } ?: return@launch;
        val locId = booking.booking.location_offline
            ?.takeIf { it.isNotBlank() } ?: return@launch
        val location = Repo.get<IFDLocationRepo>().getLocation(
            tId,
            locId
        ) ?: return@launch;
        location.state.gmap?.takeIf { it.isNotBlank() }?.let {
            _flowCommandLaunchExternalLink.emit(it); return@launch;
        }
        location.state.url?.takeIf { it.isNotBlank() }?.let {
            _flowCommandLaunchExternalLink.emit(it); return@launch;
        }
        location.getLocationName()?.takeIf { it.isNotBlank() }?.let {
            _flowCommandShowAddressDialog.emit(it); return@launch;
        }
    }

    /**
     * A booking is joined in app when its service is null or blank, is intro or starts with
     * vidcall, or when location_online is app. Example: service vidcall30 gives true whatever the
     * location. A booking not found locally gives false.
     */
    fun connectInApp(bookingId: String): Boolean {
        val booking = BookingRepository.getBookingById(bookingId) ?: return false;
        return booking.booking.service.let { it.isNullOrBlank() || it == "intro" || it.startsWith("vidcall") } || booking.booking.location_online == "app"
    }

    /**
     * In-app bookings go to connectProvider, which starts its own coroutine. Any other booking
     * must be offline and a trainer id must be stored; attendance is then recorded from now to now
     * plus the duration, 15 minutes when unset. Example: joining a 45-minute session at 14:00
     * stores 14:00 to 14:45.
     */
    fun initJoin(bookingId: String) = viewModelScope.launch {
        if (connectInApp(bookingId)) {
            connectProvider(bookingId)
            return@launch
        }
        val booking = BookingRepository.getBookingById(bookingId)
        if (booking == null) {
            showToast.postValue("Booking not found!"); return@launch
        }
        if (!booking.isOffline()) {
            showToast.postValue("Invalid Offline Booking!"); return@launch
        }
        val staffId = appPreference.getTrainerId()?.takeIf { it.isNotBlank() }
        if (staffId == null) {
            showToast.postValue("Trainer not found!"); return@launch
        }

        val attended = Date()
        val duration = booking.booking.duration ?: 15
        val end = Calendar.getInstance().let {
            it.addField(Calendar.MINUTE, duration)
            it
        }.time
        Repo.get<IFDBookingRepo>().updateClientTs(
            staffId, bookingId, attended, end
        )
        val msg =
            app.keyToString("attendanceMarkedMessage", R.string.attendanceMarkedMessage)
        showToast.postValue(msg)
    }


    /**
     * The checks run in order: connectivity, then booking, then provider, so none of those
     * failures shows the loading indicator. One provider value emits StateTwilioCell right away
     * with no token request. Only the value matched for State100msCell goes on to fetch a room
     * token, and any other value is rejected.
     */
    private fun connectProvider(bookingId: String) = viewModelScope.launch {
        if (!isConnected()) {
            val msg = app.keyToString(
                "callCouldNotStartMessage",
                R.string.callCouldNotStartMessage
            )
            showToast.postValue(msg)
            return@launch
        }
        val booking = BookingRepository.getBookingById(bookingId)?.booking ?: run {
            showToast.postValue("Provider not found"); return@launch
        }
        val provider = booking.provider?.takeIf { it.isNotBlank() } ?: run {
            showToast.postValue("Provider not found"); return@launch
        }

        if (provider == "twilio") {
            _flowCommandLaunchTwilio.emit(StateTwilioCell(bookingId))
            return@launch
        } else if (provider != "100ms") {
            showToast.postValue("Unknown Provider"); return@launch;
        }

        // Each early return from here resets loadDataLD to false. The reset after the response
        // comes before its checks, so the error toasts below appear with loading already off.
        loadDataLD.postValue(true)
        // getIdToken(false) returns the cached Firebase ID token while it is still valid instead
        // of forcing a refresh. That token authorizes the room-token request.
        val tokenTask = FirebaseAuth.getInstance().currentUser?.getIdToken(false)
            ?: run { loadDataLD.postValue(false); showToast.postValue("No Token found"); return@launch }
        val token = tokenTask.await()?.token ?: run {
            loadDataLD.postValue(false)
            showToast.postValue("No Token found"); return@launch
        }
        val trainerId =
            appPreference.getTrainerId()?.takeIf { it.isNotBlank() } ?: run {
                loadDataLD.postValue(false)
                return@launch
            }
        val body = RoomTokenRequest(
            staffId = trainerId, bookingId = bookingId
        )
        val response = bookingApi.getRoomToken(token, body).await()
        val data = response.body()
        loadDataLD.postValue(false)

        // An HTTP failure shows the body's message, or else the HTTP message, followed by the
        // status code, for example "Forbidden : 403". An HTTP success still fails when the body's
        // success flag is not true.
        if (!response.isSuccessful) {
            showToast.postValue("${data?.message ?: response.message()} : ${response.code()}"); return@launch
        } else if (data?.success != true) {
            showToast.postValue(data?.message ?: "Api Failed"); return@launch
        }
        // Both the room code and the room token must be non-blank. The user's first name falls
        // back to N/A.
        val roomName = data.data.roomCode?.takeIf { it.isNotBlank() } ?: run {
            showToast.postValue("RoomName not found"); return@launch
        }
        val tokenKey = data.data.token?.takeIf { it.isNotBlank() } ?: run {
            showToast.postValue("RoomToken not found"); return@launch
        }
        val name =
            UserRepository.getCurrentUser()?.getFirstName() ?: "N/A"
        _flowCommandLaunch100ms.emit(State100msCell(roomName, tokenKey, name))
    }

    /**
     * Every IBookingVmDelegate override from here down forwards to bookingVmDelegate without
     * adding behaviour, so the chosen service, location, slot and staff are all kept in the
     * delegate.
     */
    override fun launchSlotPicker(): Job? {
        return bookingVmDelegate.launchSlotPicker()
    }

    override fun bookService(): Job? {
        return bookingVmDelegate.bookService()
    }

    override fun rescheduleBooking(bId: String, oldSlot: Date) =
        bookingVmDelegate.rescheduleBooking(
            bId,
            oldSlot
        )

    override fun getStaffId(): String? = bookingVmDelegate.getStaffId()
    override val flowLaunchPurchase: SharedFlow<Boolean>
        get() = bookingVmDelegate.flowLaunchPurchase
    override val flowBookingStatus: StateFlow<String?>
        get() = bookingVmDelegate.flowBookingStatus
    override val flowOpenSlotPicker: SharedFlow<Boolean>
        get() = bookingVmDelegate.flowOpenSlotPicker
    override val serviceDropInRate: ServiceDropIn?
        get() = bookingVmDelegate.serviceDropInRate
    override val introCallTrainers: List<String>
        get() = bookingVmDelegate.introCallTrainers
    override val locationToSlotsMap: LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>>
        get() = bookingVmDelegate.locationToSlotsMap

    override suspend fun emitBookingStatus(status: String?) {
        bookingVmDelegate.emitBookingStatus(status)
    }

    override fun getService(): FDServiceWrap? = bookingVmDelegate.getService()
    override fun setService(service: FDServiceWrap?) {
            bookingVmDelegate.setService(service)
        }
    override fun getLocation(): LocationPickerCell? = bookingVmDelegate.getLocation()
    override fun setLocation(locCell: LocationPickerCell?) {
            bookingVmDelegate.setLocation(locCell)
        }
    override fun getSlot(): GroupClassSlotCell? = bookingVmDelegate.getSlot()
    override fun setSlot(slotCell: GroupClassSlotCell?) {
            bookingVmDelegate.setSlot(slotCell)
        }

    override fun setStaff(sId: String?) {
        bookingVmDelegate.setStaff(sId)
    }

    /**
     * Called from init with viewModelScope.
     */
    override fun setScope(coroutineScope: CoroutineScope) {
        bookingVmDelegate.setScope(coroutineScope)
    }

    override fun setLoadDataLd(ld: MutableLiveData<Boolean>) {
        bookingVmDelegate.setLoadDataLd(ld)
    }

    override fun setShowToastLd(ld: MutableLiveData<String>?) {
        bookingVmDelegate.setShowToastLd(ld)
    }

    override fun setDialogFlow(flow: MutableSharedFlow<FDDialogCell>?) {
        bookingVmDelegate.setDialogFlow(flow)
    }

    /**
     * Stores a picked location and slot together in the delegate, location first.
     */
    fun setSelectedSlot(location: LocationPickerCell, slot: GroupClassSlotCell) {
        setLocation(location)
        setSlot(slot)
    }

    /**
     * These wrappers launch the suspend work in viewModelScope so a UI caller can start it and
     * cancel it through the returned Job. The work is also cancelled when the view model is
     * cleared.
     */
    fun rescheduleAvailability(bookingId: String) = viewModelScope.launch {
        rescheduleAvailabilityCoroutine(
            bookingId
        )
    }

    fun initReschedule(bookingId: String) = viewModelScope.launch {
        initRescheduleCoroutine(
            bookingId
        )
    }
}
