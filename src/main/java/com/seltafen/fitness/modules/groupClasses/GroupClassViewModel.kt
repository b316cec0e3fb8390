/*
 * Drives the group class screens. It loads classes, class details, locations, instances and the
 * user's bookings from repositories and turns them into cell lists for the UI. Repository LiveData
 * is bridged through private MediatorLiveData, and staff records are fetched before cells that
 * show staff names or images are posted. The shared lists `groupClassesList` and `bookingList` are
 * rewritten by the loaders and read again by `publish`, `parseGcInstanceData`,
 * `parseUpcomingInstance` and the timer, so bookings must be loaded before slot or upcoming cells
 * can show booking states. Booking actions go either to Firebase callable functions or, when the
 * trainer has MindBody enabled, to `mindBodyRepository`.
 */
package com.seltafen.fitness.modules.groupClasses

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.modules.booking.BookingVmDelegate
import com.seltafen.fitness.modules.booking.IBookingVmDelegate
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellMode
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellType
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.modules.home.dashboard.DashRailCell
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.modules.home.getAppointmentStatus
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.api.repository.MindBodyRepository
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.GCDetailWrap
import com.seltafen.repository.components.GCInstanceWrap
import com.seltafen.repository.components.GCLocationWrap
import com.seltafen.repository.components.StaffWrap
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.GCDetailRepository
import com.seltafen.repository.core.GCInstanceRepository
import com.seltafen.repository.core.GCLocationRepository
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Booking
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.data.GCMode
import com.seltafen.repository.model.mindbody.MindBodyBookClassResponse
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.pack.AccessCompanyConfig
import com.seltafen.repository.platform.data.domain.pack.AccessConfig
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.pack.ServiceType
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.platform.data.domain.trainer.FDTrainerWrap
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.prefs.AppPreference
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Members of IBookingVmDelegate are forwarded to a BookingVmDelegate built from the same
 * application, preferences and booking API, so calls such as `setService`, `setSlot` or
 * `launchSlotPicker` below act on that delegate.
 */
class GroupClassViewModel(
    val app: Application,
    val appPreference: AppPreference,
    private val mindBodyRepository: MindBodyRepository,
    private val bookingApi: BookingApi
) : BaseScopeViewModel(app),
    IBookingVmDelegate by BookingVmDelegate(app, appPreference, bookingApi) {

    /**
     * Class detail that `createCell` renders; filled from the local cache or from the remote
     * result in `fetchGroupClassById`.
     */
    var gcDetailWrap: GCDetailWrap? = null
    /**
     * Set by `getGCLocationById` for any location whose mode is not offline;
     * `getOnlineLocationUrl` uses its URL as the last non-empty fallback.
     */
    var gcLocationWrapOnline: GCLocationWrap? = null
    /**
     * Set by `getGCLocationById` for offline locations; once set, `createCell` shows it directly
     * instead of requesting the location again.
     */
    var gcLocationWrapOffline: GCLocationWrap? = null
    /**
     * Maximum number of upcoming instances requested from GCInstanceRepository on the non-MindBody
     * path.
     */
    private val UPCOMING_INSTANCE_LIMIT = 50
    /**
     * Firebase Functions client bound to the default app; used for the register, remove and
     * attendance callables.
     */
    private var functions = Firebase.functions(Firebase.app)


    /**
     * Each public LiveData returns the same lazily created private MediatorLiveData, so observers
     * and the loader methods below share one instance.
     */
    val groupClassesLiveData: LiveData<DataState<List<Cell>>> by lazy { _groupClassesLiveData }
    private val _groupClassesLiveData by lazy { MediatorLiveData<DataState<List<Cell>>>() }
    /**
     * Exposed as MutableLiveData, so outside code can also set values on the same mediator that
     * `fetchGroupClassById` posts to.
     */
    val groupClassesByIdLiveData: MutableLiveData<DataState<GCDetailWrap>> by lazy { _groupClassesByIdLiveData }
    private val _groupClassesByIdLiveData by lazy { MediatorLiveData<DataState<GCDetailWrap>>() }
    val gcLocationLiveData: LiveData<DataState<GCLocationWrap>> by lazy { _gcLocationLiveData }
    private val _gcLocationLiveData by lazy { MediatorLiveData<DataState<GCLocationWrap>>() }
    /**
     * Receives both repository instances and MindBody instances for a single class, depending on
     * which path `getGCInstancesList` takes.
     */
    val gcInstanceLiveData: MutableLiveData<DataState<List<GCInstanceWrap>>> by lazy { _gcInstanceLiveData }
    private val _gcInstanceLiveData by lazy { MediatorLiveData<DataState<List<GCInstanceWrap>>>() }
    /**
     * Receives the upcoming instance list from the repository source wired in `init` and from the
     * MindBody path when `classId` is null.
     */
    val gcUpcomingInstanceLiveData: LiveData<DataState<List<GCInstanceWrap>>> by lazy { _gcUpcomingInstanceLiveData }
    private val _gcUpcomingInstanceLiveData by lazy { MediatorLiveData<DataState<List<GCInstanceWrap>>>() }
    /**
     * Used only as a mediator that keeps staff repository sources active; `fetchStaffData`
     * registers sources on it but never sets its value.
     */
    val staffList: LiveData<Resource<List<StaffWrap>>> by lazy { _staffList }
    private val _staffList by lazy { MediatorLiveData<Resource<List<StaffWrap>>>() }
    val bookingLiveData: LiveData<DataState<List<BookingWrap>>> by lazy { _bookingLiveData }
    private val _bookingLiveData by lazy { MediatorLiveData<DataState<List<BookingWrap>>>() }
    /**
     * The three MindBody responses are wrapped in Event so one result can be consumed once by the
     * screen.
     */
    private val _mindBodyBookingResponse by lazy {
        MutableLiveData<Event<DataState<MindBodyBookClassResponse>>>()
    }
    val mindBodyBookingResponse: LiveData<Event<DataState<MindBodyBookClassResponse>>> by lazy {
        _mindBodyBookingResponse
    }
    private val _mindBodyCancelBookingResponse by lazy {
        MutableLiveData<Event<DataState<MindBodyBookClassResponse>>>()
    }
    val mindBodyCancelBookingResponse: LiveData<Event<DataState<MindBodyBookClassResponse>>> by lazy {
        _mindBodyCancelBookingResponse
    }
    private val _mindBodyMarkAttendanceResponse by lazy {
        MutableLiveData<Event<DataState<MindBodyBookClassResponse>>>()
    }
    val mindBodyMarkAttendanceResponse: LiveData<Event<DataState<MindBodyBookClassResponse>>> by lazy {
        _mindBodyMarkAttendanceResponse
    }

    /**
     * Uses the default SharedFlow settings with no replay, so an id emitted by
     * `initServiceBooking` while nothing is collecting is not delivered later.
     */
    private val _flowLaunchService: MutableSharedFlow<String> = MutableSharedFlow()
    val flowLaunchService: SharedFlow<String> = _flowLaunchService.asSharedFlow()

    var selectedGCInstanceLiveData = MutableLiveData<GroupClassSlotCell>()
    var refreshBackScreen = MutableLiveData<Boolean>(false)
    var showLoader = MutableLiveData<Boolean>(false)
    /**
     * Latest access company config for the current trainer id, posted by the collector in `init`
     * and read by `getGroupClassPack`.
     */
    private val accessLiveData = MutableLiveData<AccessCompanyConfig>()
    /**
     * Raw class records from the repository; `parseGroupClasses` maps them into
     * `groupClassesList`.
     */
    var groupClassWrapList: List<GCDetailWrap> = ArrayList()
    /**
     * Class cells that `publish` appends; whether it is empty also decides the services layout and
     * the error cell.
     */
    var groupClassesList: MutableList<GroupClassCell> = ArrayList()
    var gcInstancesList: List<GCInstanceWrap> = ArrayList()
    /**
     * Upcoming, non-cancelled bookings sorted by start time, written only by `prepareBookingList`;
     * slot, upcoming and timer code look bookings up here by instance or booking id.
     */
    var bookingList: List<BookingWrap> = ArrayList()
    /**
     * MindBody fetches append to this list, while the repository source in `init` replaces its
     * contents on each emission.
     */
    var gcUpcomingInstancesList: MutableList<GCInstanceWrap> = ArrayList()
    val gcCardsLiveData = MutableLiveData<List<Cell>>()
    /**
     * Local dashboard sizing (columns and aspects) used for the booking rail and appointment
     * cells.
     */
    private val dashboardConfig = DashboardConfig(true)
    /**
     * Detail screen cells; `createCell` clears and refills this same list on every rebuild.
     */
    var mCellList: MutableList<Cell> = ArrayList()
    val mCellListLive: MutableLiveData<Event<List<Cell>>> = MutableLiveData()

    /**
     * Grows by the number of instances each MindBody upcoming fetch returns and becomes -1 once a
     * fetch returns none; for example fetches of 20 and 15 give 35.
     */
    var mindbodyOffset: Int = 0
    /**
     * Staff shown on the detail screen; `createCell` fills it after a staff fetch and then reuses
     * it on later rebuilds.
     */
    var staffWrap: StaffWrap? = null


    init {
        // The base class must receive the scope and flows before anything below calls `launch`.
        setScope(viewModelScope)
        setDialogFlow(_flowDialog)
        setLoadDataLd(loadDataLD)
        setShowToastLd(showToast)

        launch {
            // Collects for as long as the view model scope is active, so the pack lookups follow
            // config changes for the current trainer id.
            Repo.get<IAccessCompanyConfigRepo>()
                .connectAccessCompanyConfigWrap(appPreference.trainerId)
                .collect {
                    // A null emission posts null, which makes `getGroupClassPack` return null.
                    accessLiveData.postValue(it?.state)
                }
        }

        _gcUpcomingInstanceLiveData.run {
            // MediatorLiveData rejects adding a source that is already registered with a different
            // observer, so the source is removed before being added again.
            removeSource(GCInstanceRepository.gcUpcomingList)
            addSource(GCInstanceRepository.gcUpcomingList) {
                if (it.isSuccessful) {
                    // Each emission replaces the upcoming instances, so the value the repository
                    // still holds from an earlier screen is not added to the fresh one.
                    gcUpcomingInstancesList.clear()
                    it.data()?.toList()?.forEach {
                        gcUpcomingInstancesList.add(it)
                    }
                    // A set keeps each non-empty trainer id once, so the staff request has no
                    // duplicates.
                    val staffIdList = mutableSetOf<String>()
                    gcUpcomingInstancesList.forEach {
                        it.gcInstance.trainer_id?.run {
                            if (isNotEmpty()) {
                                staffIdList.add(this)
                            }
                        }
                    }
                    // The success state is posted only after staff data is requested and returned,
                    // so cells reading StaffRepository's local list can find names and images;
                    // with no trainer ids it is posted at once.
                    fetchStaffData(staffIdList) {
                        _gcUpcomingInstanceLiveData.postValue(DataState.Success(gcUpcomingInstancesList))
                    }

                } else {
                    // `toFailureDataState` comes from outside this class and turns the repository
                    // error into a failure state.
                    _gcUpcomingInstanceLiveData.postValue(toFailureDataState(it.error()))
                }
            }
        }
    }

    val mPurchaseStatusLive = MutableLiveData<Boolean>()

    var timerLiveData = MutableLiveData<Boolean>(false)


    /**
     * Posts false when there is no current user, otherwise that user's explore-purchase flag.
     */
    fun onUserUpdated() {
        mPurchaseStatusLive.postValue(
            UserRepository.currentUser?.let { user ->
                user.showExplorePurchase()
            } ?: false
        )
    }


    /**
     * Reads the cached config value rather than the repository, so it returns null until the
     * `init` collector's first post has been delivered.
     */
    fun getGroupClassPack(classId: String?): AccessConfig? {
        return accessLiveData.value?.classes?.get(classId)
    }

    /**
     * Reads the repository synchronously; an absent config for the trainer id gives an empty list.
     */
    fun getPackList(classId: String?): List<String> {
        return Repo.get<IAccessCompanyConfigRepo>()
            .getAccessCompanyConfig(appPreference.trainerId)
            ?.getPackList(classId, ServiceType.GroupClasses) ?: listOf()
    }

    fun getExceptPackList(classId: String?): List<String> {
        return Repo.get<IAccessCompanyConfigRepo>()
            .getAccessCompanyConfig(appPreference.trainerId)
            ?.getExceptPackList(classId, ServiceType.GroupClasses) ?: listOf()
    }

    //Service
    fun getServicePackList(): List<String> {
        // A blank trainer id or a missing or blank selected service id returns an empty list
        // before the repository is queried.
        val cid = appPreference.trainerId.ifBlank { null } ?: return listOf()
        val serviceId = getService()?.id?.ifBlank { null } ?: return listOf()
        return Repo.get<IAccessCompanyConfigRepo>()
            .getAccessCompanyConfig(cid)
            ?.getPackList(serviceId, ServiceType.Services) ?: listOf()
    }

    fun getServiceExceptPackList(): List<String> {
        val cid = appPreference.trainerId.ifBlank { null } ?: return listOf()
        val serviceId = getService()?.id?.ifBlank { null } ?: return listOf()
        return Repo.get<IAccessCompanyConfigRepo>()
            .getAccessCompanyConfig(cid)
            ?.getExceptPackList(serviceId, ServiceType.Services) ?: listOf()
    }

    /**
     * These three accessors return null when the delegate has no service selected.
     */
    fun getServiceId() = getService()?.id
    fun getServiceMode() = getService()?.state?.mode
    fun getServiceTitle() = getService()?.state?.title

    /**
     * Rebuilds the whole landing list from `groupClassesList`, `bookingList` and the service cells
     * in a fixed order: upcoming header, bookings title and rail, services, class list, then an
     * error cell when there are neither classes nor services. It is called again after every data
     * change, so the posted list always reflects the latest lists.
     */
    fun publish() {

        val cellList = mutableListOf<Cell>()

        //Checkpoint ---------- GC Landing Upcoming
        if (groupClassesList.isNotEmpty()) {
            cellList.add(
                GcUpcomingClassesCell(
                    title = app.keyToString("gcUpcomingClassesTitle", R.string.gcUpcomingClassesTitle),
                    icon = R.drawable.ic_gc_calendar,
                    nextIcon = R.drawable.ic_more
                )
            )
        }
        //Checkpoint ---------- GC Landing My bookings
        if (bookingList.isNotEmpty()) {

            cellList.add(
                SectionTitleDashCell(
                    sectionType = SectionType.GCLandingMyBookings.type,
                    sectionOrder = 0,
                    title = app.keyToString("gcBookingTitle", R.string.gcBookingTitle),
                    showArrow = true
                )
            )

            cellList.add(
                GcBookingHorizontalCell(
                    sectionType = SectionType.GCLandingMyBookings.type,
                    sectionOrder = 0,
                    cols = dashboardConfig.bannerColumns.toFloat(),
                    aspect = dashboardConfig.bannerAspect.toFloat(),
                    cells = bookingList.mapIndexed { index, bookingWrap ->
                        val cid = appPreference.trainerId.ifBlank { null }
                        val serviceId = bookingWrap.booking.service?.ifBlank { null }
                        val service = if (cid != null && serviceId != null) {
                            Repo.get<IFDServiceRepo>().getService(cid, serviceId)
                        } else {
                            null
                        }
                        // Title falls back in order: service title, booking title, then the
                        // localized video call string, skipping blank values.
                        AppointmentSessionDashCell(
                            0,
                            1,
                            bookingWrap.id,
                            bookingWrap.booking.time?.toDate()?.time ?: 0L,
                            "",
                            service?.state?.title?.ifBlank { null }
                                ?: bookingWrap.booking.title?.ifBlank { null }
                                ?: app.keyToString("videoCallTitle", R.string.videoCallTitle),
                            bookingWrap.booking.duration ?: 0,
                            if (bookingWrap.booking.provider != "group-classes" && !bookingWrap.booking.isServiceBooking) {
                                (StaffRepository.getStaffFromLocalList(UserRepository.currentUser?.user?.trainer_id)?.staff?.meta?.get(
                                    appPreference.trainerId
                                )?.image
                                    ?: TrainerRepository.trainer?.trainer?.profile?.image) ?: ""
                            } else {
                                // Group-class and service bookings show the booked staff member's
                                // company-specific image, which stays null if that staff is not in
                                // the local list yet.
                                StaffRepository.getStaffFromLocalList(bookingWrap.booking.trainer_id)?.staff?.meta?.get(
                                    appPreference.trainerId
                                )?.image

                            },
                            if (bookingWrap.booking.provider != "group-classes" && !bookingWrap.booking.isServiceBooking) {
                                ""
                            } else {
                                // Blank when the staff record is not loaded yet; `getMyGCBooking`
                                // publishes again after its staff fetch so the name can appear.
                                StaffRepository.getStaffFromLocalList(bookingWrap.booking.trainer_id)?.staff?.name
                                    .orEmpty()
                            },
                            bookingWrap.booking.trainer_id,
                            bookingWrap.booking.mode,
                            bookingWrap.booking.classId.orEmpty(),
                            bookingWrap.booking.instanceId.orEmpty(),
                            bookingWrap.booking.provider.orEmpty(),
                            bookingWrap.booking.getAppointmentStatus(true),
                            cellMode = AppointmentCellMode.TimeAndImage,
                            cellType = AppointmentCellType.GcLanding,
                            aspectRatio = dashboardConfig.smallAspect.toFloat(),
                            totalItemCount = bookingList.size,
                            cellIndex = index,
                        )
                    }
                )
            )
        }

        //Checkpoint ---------- GC Services
        val serviceCellList = getServiceCells(
            app,
            cid = appPreference.trainerId,
            designType = if (groupClassesList.isEmpty()) {
                // Without classes the services are the main content, so they use the full card
                // design.
                DesignType.FullCard
            } else {
                // With classes present, services are rendered as smaller cards inside a rail.
                DesignType.TextBelowImage
            }
        )

        if (serviceCellList.isNotEmpty()) {
            cellList.add(
                SectionTitleDashCell(
                    sectionType = SectionType.Services.type,
                    sectionOrder = 3,
                    title = app.keyToString("gymServicesTitle", R.string.gymServicesTitle),
                    showArrow = true
                )
            )
            //When only one service we show in small view
            if (serviceCellList.size == 1 && groupClassesList.isEmpty()) {
                // A single service with no classes switches to the side-image layout, sized from
                // the trainer's dashboard config or defaults of aspect 1 and minimum height 110.
                val trainer: FDTrainerWrap? = Repo.get<IFDTrainerRepo>()
                    .getTrainer(appPreference.trainerId)
                val state = trainer?.state
                // This local value shadows the `dashboardConfig` field for the rest of this block.
                val dashboardConfig = state?.dashboardConfigToday
                (serviceCellList.first() as ServiceMetaCell).apply {
                    this.designType = DesignType.TextSideImage
                    this.aspect = dashboardConfig?.smallAspect?.toFloat() ?: 1f
                    this.minHeight = dashboardConfig?.smallMinHeight?.toInt() ?: 110
                }
            }

            // Without classes the service cells are added one by one; otherwise they are grouped
            // into a single horizontal rail.
            if (groupClassesList.isEmpty()) {
                cellList.addAll(serviceCellList)
            } else {
                cellList.add(
                    DashRailCell("", 0, 1.92f, 1.5f, serviceCellList)
                )
            }
        }

        //Checkpoint ---------- GC List
        if (groupClassesList.isNotEmpty()) {
            cellList.add(
                SectionTitleDashCell(
                    sectionType = SectionType.GCLandingDetailItems.type,
                    sectionOrder = 3,
                    title = app.keyToString("gcListTitle", R.string.gcListTitle),
                )
            )
            groupClassesList.forEach {
                cellList.add(it)
            }
        }

        // The error cell appears only when both the class list and the service list are empty,
        // regardless of bookings.
        if (groupClassesList.isEmpty() && serviceCellList.isEmpty()) {
            cellList.add(
                GroupClassErrorCell(
                    title = app.keyToString("gcNoDataFoundErrorTitle", R.string.gcNoDataFoundErrorTitle),
                    desc = app.keyToString("gcNoDataFoundErrorDesc", R.string.gcNoDataFoundErrorDesc),
                )
            )
        }

        // Posted, so observers receive it on the main thread, and if several publishes happen
        // before delivery only the last list arrives.
        gcCardsLiveData.postValue(cellList)

    }



    /**
     * A null repository source leaves state untouched. On failure the landing list is still
     * published from the existing lists so bookings and services remain visible.
     */
    fun getGroupClasses() {
        GCDetailRepository.getGroupClasses()?.run {
            _groupClassesLiveData.removeSource(this)
            _groupClassesLiveData.addSource(this) {
                if (it.isSuccessful) {
                    groupClassWrapList = it.data()?.toMutableList() ?: mutableListOf()
                    updateGroupClassData()

                } else {
                    publish()
                    _groupClassesLiveData.postValue(toFailureDataState(it.error()))
                }
            }
        }
    }

    /**
     * An empty class list clears the class cells and publishes right away; otherwise staff for
     * each class's first trainer is loaded before the cells are built.
     */
    private fun updateGroupClassData() {
        if (groupClassWrapList.isEmpty()) {
            _groupClassesLiveData.postValue(DataState.Success(emptyList()))
            groupClassesList.clear()
            publish()
            return
        }
        val staffIdList = mutableSetOf<String>()

        groupClassWrapList.forEach {
            // Only the first trainer of each class is fetched, because the class cell shows one
            // trainer.
            it.groupClass.trainer_ids?.getOrNull(0)?.run {
                staffIdList.add(this)
            }
        }
        fetchStaffData(staffIdList) {
            _groupClassesLiveData.postValue(DataState.Success(parseGroupClasses()))
        }
    }

    /**
     * Runs `block` synchronously with false when there are no ids. Otherwise the repository's
     * LiveData is registered on the main dispatcher, because MediatorLiveData sources must be
     * added on the main thread, and `block` runs with true on every emission of that source, so
     * callers' follow-up work can repeat when staff data changes.
     */
    private fun fetchStaffData(staffIdList: Set<String>, block: (didAPICall: Boolean) -> Unit) {
        if (staffIdList.isEmpty()) {
            return block(false)
        }
        StaffRepository.getStaffListByIds(staffIdList.toList()).run {
            launch(context = Dispatchers.Main) {
                _staffList.removeSource(this@run)
                _staffList.addSource(this@run) {
                    block(true)
                }
            }

        }
    }

    /**
     * Besides returning the cells, this replaces `groupClassesList` and republishes the landing
     * list. Only the final class gets `lastInSection`; with three classes, index 2 is flagged.
     */
    private fun parseGroupClasses(): List<GroupClassCell> {
        val cellList = mutableListOf<GroupClassCell>()

        groupClassWrapList.forEachIndexed { index, it ->
            cellList.add(
                GroupClassCell(
                    classId = it.id,
                    title = it.groupClass.title,
                    type = it.groupClass.type,
                    mode = it.groupClass.mode,
                    thumbnail = it.groupClass.thumbnail,
                    duration = it.groupClass.duration,
                    trainerIdList = it.groupClass.trainer_ids,
                    aspect = 1.5f,
                    isLocked = false,
                    lastInSection = index == groupClassWrapList.lastIndex,
                )
            )
        }

        groupClassesList = cellList.toMutableList()
        publish()
        return groupClassesList
    }


    /**
     * Uses the locally cached detail when present and builds cells at once; otherwise it
     * subscribes to the remote detail and builds cells when it arrives.
     */
    fun fetchGroupClassById(classId: String) {
        gcDetailWrap = GCDetailRepository.getLocalGCDetailsById(classId)
        if (gcDetailWrap == null) {
            GCDetailRepository.getGCDetailsById(classId)?.run {
                _groupClassesByIdLiveData.removeSource(this)
                _groupClassesByIdLiveData.addSource(this) {
                    if (it.isSuccessful) {
                        // A successful result is assumed to carry data; a null body would throw
                        // here.
                        _groupClassesByIdLiveData.postValue(DataState.Success(it.data()!!))
                        gcDetailWrap = it.data()
                        createCell()
                    } else {
                        _groupClassesByIdLiveData.postValue(toFailureDataState(it.error()))
                    }
                }
            }
        } else {
            createCell()
        }
    }

    /**
     * Rebuilds the detail cells in order: banner, title, staff (only when trainers are enabled),
     * info, location, description and steps. Staff and location may still be loading, so their
     * callbacks call this method again, and each run starts from an empty list.
     */
    private fun createCell() {
        mCellList.clear()
        gcDetailWrap?.groupClass?.apply {
            mCellList.run {
                add(GcDetailImageBannerCell(thumbnail))
                add(GcDetailTitleCell(title))
                if (TrainerRepository.trainer?.trainersEnabled() == true) {
                    // A cached staff record adds the staff cell with the company-specific name and
                    // image, falling back to the plain name; with no cached staff, the class
                    // trainers are fetched instead.
                    staffWrap?.staff?.run { add(GcDetailStaffCell(meta?.get(appPreference.trainerId)?.name ?: name, meta?.get(appPreference.trainerId)?.image)) } ?: trainer_ids?.run {
                        fetchStaffData(toSet()) {
                            staffWrap = StaffRepository.getStaffFromLocalList(trainer_ids?.getOrNull(0))
                            // Rebuilds only when the first trainer was found; otherwise a rebuild
                            // would find no staff and start another fetch.
                            if (staffWrap?.staff != null) createCell()
                        }
                    }
                }
                add(
                    GcDetailInfoCell(
                        mode = mode,
                        type = type,
                        subtype = sub_type,
                        workout_type = workout_type,
                        duration = duration,
                        intensity = intensity,
                        body_parts = body_parts,
                        equipments = equipments,
                        hideStaff = !(TrainerRepository.trainer?.trainersEnabled() == true)
                    )
                )
                // With a cached offline location the cell is added directly. Otherwise the offline
                // location id, or failing that the first listed location, is requested, and the
                // result triggers a rebuild through `getGCLocationById`.
                gcLocationWrapOffline?.gcLocation?.apply {
                    add(GcDetailLocationCell(gcLocationWrapOffline?.id, mode, title, studio_name, gmap, address))
                } ?: location_offline?.run {
                    getGCLocationById(this)
                } ?: locations?.getOrNull(0)?.run {
                    getGCLocationById(this)
                }
                description?.run {
                    if (isNotEmpty()) {
                        add(GcDetailDescCell(this))
                    }
                }
                steps?.run {
                    if (isNotEmpty()) {
                        add(
                            GcDetailStepsCell(
                                app.keyToString("gcAdditionalDetailsTitle", R.string.gcAdditionalDetailsTitle),
                                this
                            )
                        )
                    }
                }
            }

        }
        // Wraps the same list instance that later calls clear and refill.
        mCellListLive.postValue(Event(mCellList))
    }

    /**
     * Every successful result is posted. Offline locations are also cached and trigger a detail
     * rebuild; all other modes are kept only for online URL lookup.
     */
    fun getGCLocationById(locationId: String) {
        GCLocationRepository.getGCLocationById(locationId)?.run {
            _gcLocationLiveData.removeSource(this)
            _gcLocationLiveData.addSource(this) {
                if (it.isSuccessful) {
                    // A successful result is assumed to carry data; a null body would throw here.
                    _gcLocationLiveData.postValue(DataState.Success(it.data()!!))
                    if (it.data()?.gcLocation?.mode == GCMode.OFFLINE.value) {
                        gcLocationWrapOffline = it.data()
                        createCell()
                    } else {
                        gcLocationWrapOnline = it.data()
                    }
                } else {
                    _gcLocationLiveData.postValue(toFailureDataState(it.error()))
                }
            }
        }
    }

    /**
     * With MindBody enabled, a Firebase ID token (not force-refreshed) is fetched first, and
     * nothing happens if there is no signed-in user or the token request fails. Otherwise
     * repository state is cleared before subscribing to this class's instances.
     */
    fun getGCInstancesList(classId: String?) {
        if (TrainerRepository.trainer?.isMindBodyEnabled() == true) {
            FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
                it.token?.run {
                    getMindBodyInstanceList(this, classId)
                }
            }
        } else {
            GCInstanceRepository.clear()
            GCInstanceRepository.getGCInstancesList(classId)?.run {
                _gcInstanceLiveData.removeSource(this)
                _gcInstanceLiveData.addSource(this) {
                    if (it.isSuccessful) {
                        gcInstancesList = it.data()?.toMutableList() ?: mutableListOf()
                        // The list is assigned before posting so readers of `gcInstancesList` see
                        // the same data observers receive.
                        _gcInstanceLiveData.postValue(DataState.Success(it.data()!!))
                    } else {
                        _gcInstanceLiveData.postValue(toFailureDataState(it.error()))
                    }
                }
            }
        }
    }

    /**
     * A null `classId` means the upcoming list: results are appended and the offset updated. A
     * class id replaces `gcInstancesList` instead. Either way, instances start from today's date
     * in yyyyMMdd form.
     */
    private fun getMindBodyInstanceList(token: String, classId: String?) {
        launch {
            when (val result = safeCall {
                mindBodyRepository.getInstanceListAsync(
                    token,
                    appPreference.trainerId,
                    classId,
                    DateHelper.getCurrentDate("yyyyMMdd")
                )
            }) {
                is Result.Success -> {
                    if (classId == null) {
                        val instanceListResponse = result.body
                        if (instanceListResponse?.instances.isNullOrEmpty()) {
                            // An empty or missing response sets the offset to -1 instead of adding
                            // zero.
                            mindbodyOffset = -1
                        } else {
                            mindbodyOffset += instanceListResponse?.instances?.size ?: 0
                        }
                        // Appends to whatever the list already holds, since this path does not
                        // clear it first.
                        gcUpcomingInstancesList.apply {
                            addAll(instanceListResponse?.instances?.map {
                                // Instances without an id get an empty string as their wrap id.
                                GCInstanceWrap(it.id ?: "", "", it)
                            }?.toMutableList() ?: mutableListOf())
                        }
                        _gcUpcomingInstanceLiveData.postValue(DataState.Success(gcUpcomingInstancesList))
                    } else {
                        val instanceListResponse = result.body
                        gcInstancesList = instanceListResponse?.instances?.map {
                            GCInstanceWrap(it.id ?: "", "", it)
                        }?.toMutableList() ?: mutableListOf()
                        _gcInstanceLiveData.postValue(DataState.Success(gcInstancesList))
                    }
                }
                is Result.Failure -> {
                    // Failures go to the same LiveData that a success for this kind of request
                    // would have used.
                    if (classId == null) {
                        _gcUpcomingInstanceLiveData.postValue(toFailureDataState(result))
                    } else {
                        _gcInstanceLiveData.postValue(toFailureDataState(result))
                    }
                }
            }
        }
    }

    /**
     * Only the repository path clears the list here. Its results arrive through the upcoming
     * source wired in `init`, not through a return value.
     */
    fun getUpcomingInstancesList() {
        if (TrainerRepository.trainer?.isMindBodyEnabled() == true) {
            FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
                it.token?.run {
                    getMindBodyInstanceList(this, null)
                }
            }
        } else {
            gcUpcomingInstancesList.clear()
            GCInstanceRepository.getUpcomingInstancesList(
                UPCOMING_INSTANCE_LIMIT
            )
        }
    }

    /**
     * Groups instances into day sections for the selected mode, and each slot carries the user's
     * booking state when a booking exists for that instance in that mode. Returns one header cell
     * per day holding that day's slots.
     */
    fun parseGcInstanceData(dataList: List<GCInstanceWrap>?, selectedMode: String): MutableList<GroupClassSlotCell> {
        val cellList = mutableListOf<GroupClassSlotCell>()
        // Declared as HashMap but created with linkedMapOf, so days keep the order in which they
        // first appear in `dataList`.
        val cellHashMap: HashMap<String, MutableList<GroupClassSlotCell>> = linkedMapOf()
        // Each instance time is parsed with the yyyyMMddHHmm pattern and formatted as a "dd MMM
        // yyyy EEEE" label that keys the day group.
        dataList?.forEach { it ->
            val key =
                DateHelper.format(DateHelper.getUTCDate(it.gcInstance.time, "yyyyMMddHHmm"), "dd MMM yyyy EEEE")

            // Slots and buffer come from the selected mode's fields; a mode that is neither online
            // nor offline gets 0 for both.
            val slots: Int
            val buffer: Int
            if (selectedMode == GCMode.ONLINE.value) {
                slots = it.gcInstance.slots_online ?: 0
                buffer = it.gcInstance.buffer_online ?: 0
            } else if (selectedMode == GCMode.OFFLINE.value) {
                slots = it.gcInstance.slots_offline ?: 0
                buffer = it.gcInstance.buffer_offline ?: 0
            } else {
                slots = 0
                buffer = 0
            }

            // Matches a booking by instance id; it only counts when its mode equals the selected
            // mode.
            val wrap = bookingList.firstOrNull { item ->
                item.booking.instanceId == it.id
            }
            val appStatus = wrap?.takeIf { _wrap ->
                _wrap.booking.mode == selectedMode
            }?.let { _wrap ->
                _wrap.booking.getAppointmentStatus()
            } ?: run {
                // A copy with the selected mode is used for the status so the shared instance
                // object is not changed.
                it.gcInstance.copy().also { temp ->
                    temp.mode = selectedMode
                }.getAppointmentStatus()
            }

            val cell = GroupClassSlotCell(
                it.gcInstance.time,
                it.id,
                selectedMode,
                slots,
                buffer,
                false,
                true,
                users = it.gcInstance.users,
                bookingStatus = wrap?.takeIf { _wrap ->
                    _wrap.booking.mode == selectedMode
                }?.booking?.status,
                status = appStatus
            )

            // Same-day instances are appended to the existing group; a new day starts a new list.
            if (cellHashMap.containsKey(key)) {
                cellHashMap[key]?.add(cell)
            } else {
                cellHashMap[key] = mutableListOf(cell)
            }
        }
        // SECTION
        cellHashMap.entries.forEach { entry ->
            val list = entry.value.sortedBy { it.time }
            // Slots within a day are sorted by time before flagging the last. For input 09:00 then
            // 07:00 on one day, the list becomes 07:00, 09:00 and 09:00 gets `isLast`.
            list.forEachIndexed { index, cell ->
                cell.apply {
                    isLast = index == ((entry.value).size - 1)
                }
            }
            cellList.add(
                GroupClassSlotCell(
                    entry.key, slotList = list
                )
            )
        }
        return cellList
    }

    /**
     * Posts the prepared list immediately (which also publishes), then publishes again once staff
     * for the bookings' trainers is loaded, so staff images and names can resolve.
     */
    fun getMyGCBooking() {
        BookingRepository.currentUserBookings?.run {
            _bookingLiveData.removeSource(this)
            _bookingLiveData.addSource(this) {
                if (it.isSuccessful) {
                    val staffIdList = mutableSetOf<String>()
                    it.data()?.forEach {
                        it.booking.trainer_id?.run {
                            if (isNotEmpty()) {
                                staffIdList.add(this)
                            }
                        }
                    }
                    _bookingLiveData.postValue(DataState.Success(prepareBookingList(it.data())))
                    fetchStaffData(staffIdList) {
                        publish()
                    }
                } else {
                    _bookingLiveData.postValue(toFailureDataState(it.error()))
                }
            }
        }
    }

    /**
     * Keeps bookings whose end time is still in the future. End time is start plus duration plus
     * the configured end buffer, defaulting to 10 minutes; for example 10:00 with 45 minutes stays
     * until 10:55. A null duration adds nothing. The result is sorted by start time with cancelled
     * bookings removed, then statuses are rewritten and `bookingList` is replaced and published.
     */
    private fun prepareBookingList(data: List<BookingWrap>?): List<BookingWrap> {
        data?.sortedByDescending { it.booking.time?.toDate() }?.let { list ->
            mutableListOf<BookingWrap>().apply {
                list.forEach {
                    val calendar = Calendar.getInstance().apply {
                        // A booking without a time keeps the calendar at the current moment.
                        it.booking.time?.toDate()?.let {
                            time = it
                        }
                    }
                    CalendarExtension.addField(
                        calendar,
                        Calendar.MINUTE,
                        (it.booking.duration?.plus((ConfigRepository.appConfig?.videoInfo?.end_buffer)
                            ?: 10)) ?: 0
                    )
                    if (calendar.time.after(Date())) {
                        add(it)
                    }
                }
            }.sortedBy { it.booking.time?.toDate() }
                .filter { it.booking.status != BookingStatus.CANCELLED.value }
        }?.run {
            // Booked entries whose start has passed become completed when both client and trainer
            // time flags are set, otherwise missed; future bookings stay booked. Other statuses
            // are kept, and null becomes empty.
            var status: String
            forEach {
                status = it.booking.status ?: ""
                if (it.booking.status?.equals(BookingStatus.BOOKED.value) == true) {
                    status = if (it.booking.time?.toDate()?.before(Date()) == true) {
                        if (it.booking.clientTime && it.booking.trainerTime) {
                            BookingStatus.COMPLETED.value
                        } else {
                            BookingStatus.MISSED.value
                        }
                    } else {
                        BookingStatus.BOOKED.value
                    }
                }
                // Writes onto the booking objects themselves, so any other holder of these wraps
                // sees the new status.
                it.booking.status = status
            }
            this.toMutableList().also { bookingList = it }.also { publish() }
        } ?: let {
            // A null input still replaces `bookingList` with an empty list and republishes.
            mutableListOf<BookingWrap>().also { bookingList = it }.also { publish() }
        }
        return bookingList
    }

    /**
     * Inserts a date header whenever the day label differs from the previous instance's label, so
     * the input must be ordered by time for each day to get a single header. Only the first header
     * gets a border.
     */
    fun parseUpcomingInstance(dataList: List<GCInstanceWrap>?): MutableList<Cell> {
        val cellList = mutableListOf<Cell>()
        var tempDate = ""
        dataList?.forEachIndexed { index, it ->
            val date = DateHelper.getUTCDate(it.gcInstance.time, "yyyyMMddHHmm")
            // The "dd MMM • EEEE" label is also passed to the cell, where it is used to group
            // cells into sections.
            val currentDate = DateHelper.format(DateHelper.getUTCDate(it.gcInstance.time, "yyyyMMddHHmm"), "dd MMM \u2022 EEEE")
            if (tempDate != currentDate) {
                tempDate = currentDate
                cellList.add(
                    UpcomingClassDateCell(
                        date = date.time, addBorder = index == 0
                    )
                )
            }
            // A booking matched by instance id supplies the booking id, mode, provider and status;
            // without one the instance's own values are used.
            val wrap = bookingList.firstOrNull { item ->
                item.booking.instanceId == it.id
            }
            val cell = AppointmentSessionDashCell(
                0,
                1,
                wrap?.id ?: "",
                date.time,
                "",
                it.gcInstance.title
                    ?.ifBlank { app.keyToString("videoCallTitle", R.string.videoCallTitle) }
                    ?: app.keyToString("videoCallTitle", R.string.videoCallTitle),
                it.gcInstance.duration ?: 0,
                if (wrap != null && wrap.booking.provider != "group-classes") {
                    TrainerRepository.trainer?.trainer?.profile?.image
                } else {
                    StaffRepository.getStaffFromLocalList(it.gcInstance.trainer_id)?.staff?.meta?.get(
                        appPreference.trainerId
                    )?.image

                },
                if (wrap != null && wrap.booking.provider != "group-classes") {
                    ""
                } else {
                    StaffRepository.getStaffFromLocalList(it.gcInstance.trainer_id)?.staff?.name.orEmpty()
                },
                it.gcInstance.trainer_id,
                wrap?.booking?.mode,
                wrap?.booking?.classId ?: it.gcInstance.class_id ?: "",
                it.id,
                wrap?.booking?.provider ?: "",
                wrap?.booking?.getAppointmentStatus() ?: it.gcInstance.getAppointmentStatus(),
                it.gcInstance.mode,
                wrap?.booking?.trainerTime ?: false,
                wrap?.booking?.clientTime ?: false,
                it.gcInstance.slots_offline ?: 0,
                it.gcInstance.slots_online ?: 0,
                it.gcInstance.buffer_offline ?: 0,
                it.gcInstance.buffer_online ?: 0,
                AppointmentCellMode.NoTimeAndImage,
                AppointmentCellType.GcInstances,
                dashboardConfig.smallAspect.toFloat(),
                0,
                index,
                currentDate
            )
            cellList.add(cell)
        }
        // Within each day label the last appointment cell is marked as the section end; for cells
        // dated Mon, Mon, Tue, the second Monday and the Tuesday cell are marked.
        val tempCell = cellList.filterIsInstance<AppointmentSessionDashCell>()
        tempCell.groupBy { it.date }
            .forEach { (_, u) ->
                u.lastOrNull()?.let {
                    it.isSectionLastItem = true
                }
            }

        return cellList
    }

    /**
     * Sends the registration to the `groupClassRegisterUser` callable and maps its result data to
     * a HashMap. If the call fails, reading `task.result` rethrows, so the returned Task fails as
     * well.
     */
    fun bookClass(instanceId: String, mode: String): Task<HashMap<String, Any>> {

        val activePack = UserRepository.currentUser?.getActivePackId()
        val isCustomPurchase = UserRepository.currentUser?.isCustomPurchase()

        // The uid is the part after the first colon when present, else the whole id: "a:42" gives
        // "42" and "42" gives "42".
        val data = hashMapOf(
            "cid" to appPreference.trainerId,
            "instanceId" to instanceId,
            "uid" to (appPreference.userId?.split(":")?.getOrNull(1) ?: appPreference.userId ?: ""),
            "mode" to mode,
            "status" to "active",
            "purchasesJWT" to UserRepository.currentUser?.user?.purchasesJWT,
        )
        // An active pack id takes precedence; the "custom" pack id is sent only when there is none
        // and the custom purchase flag equals 1.
        if (!activePack.isNullOrEmpty()) {
            data["packId"] = activePack
        } else if (isCustomPurchase == 1) {
            data["packId"] = "custom"
        }

        return functions
            .getHttpsCallable("groupClassRegisterUser")
            .call(data)
            .continueWith { task ->
                val result = task.result?.data as HashMap<String, Any>
                result
            }
    }

    /**
     * Does nothing when there is no signed-in user or the token request fails; the result is
     * posted as a one-time Event.
     */
    fun bookMindBodyClass(instanceId: String, mode: String) {
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
            it.token?.let { token ->
                launch {
                    when (val result = safeCall {
                        mindBodyRepository.bookClassAsync(token, appPreference.trainerId, instanceId, mode)
                    }) {
                        is Result.Success -> _mindBodyBookingResponse.postValue(Event(DataState.Success(result.body!!)))
                        is Result.Failure -> _mindBodyBookingResponse.postValue(Event(toFailureDataState(result)))
                    }
                }
            }
        }
    }

    /**
     * Uses the same cid and uid rules as `bookClass`, without mode or pack fields.
     */
    fun cancelClassBooking(instanceId: String): Task<HashMap<String, String>> {
        val data = hashMapOf(
            "cid" to appPreference.trainerId,
            "instanceId" to instanceId,
            "uid" to (appPreference.userId?.split(":")?.getOrNull(1) ?: appPreference.userId ?: ""),
        )

        return functions
            .getHttpsCallable("groupClassRemoveUser")
            .call(data)
            .continueWith { task ->
                val result = task.result?.data as HashMap<String, String>
                result
            }
    }

    /**
     * Mirrors `bookMindBodyClass`, posting to the cancel response LiveData.
     */
    fun cancelMindBodyClassBooking(instanceId: String) {
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
            it.token?.let { token ->
                launch {
                    when (val result = safeCall {
                        mindBodyRepository.cancelClassBookingAsync(token, appPreference.trainerId, instanceId)
                    }) {
                        is Result.Success -> _mindBodyCancelBookingResponse.postValue(Event(DataState.Success(result.body!!)))
                        is Result.Failure -> _mindBodyCancelBookingResponse.postValue(Event(toFailureDataState(result)))
                    }
                }
            }
        }
    }

    /**
     * Uses the same cid and uid rules as `bookClass` and calls the attendance callable.
     */
    fun markAttendance(instanceId: String): Task<HashMap<String, Any>> {
        val data = hashMapOf(
            "cid" to appPreference.trainerId,
            "instanceId" to instanceId,
            "uid" to (appPreference.userId?.split(":")?.getOrNull(1) ?: appPreference.userId ?: ""),
        )
        return functions
            .getHttpsCallable("groupClassMarkAttendance")
            .call(data).continueWith { task ->
                val result = task.result?.data as HashMap<String, Any>
                result
            }
    }

    /**
     * Mirrors the other MindBody actions; `mode` is passed through unchanged, including null.
     */
    fun markAttendanceMindBodyClass(instanceId: String, mode: String?) {
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
            it.token?.let { token ->
                launch {
                    when (val result = safeCall {
                        mindBodyRepository.markAttendanceAsync(token, appPreference.trainerId, instanceId, mode)
                    }) {
                        is Result.Success -> _mindBodyMarkAttendanceResponse.postValue(Event(DataState.Success(result.body!!)))
                        is Result.Failure -> _mindBodyMarkAttendanceResponse.postValue(Event(toFailureDataState(result)))
                    }
                }
            }
        }
    }

    /**
     * The timer runs on its own background thread, which is why every update from it uses
     * postValue.
     */
    private var timer: Timer? = null
    /**
     * Cancels any running timer first, then ticks every 1000 ms starting immediately. Each tick
     * refreshes the booking rail's statuses and countdowns in place.
     */
    fun startTimer() {
        timer?.run {
            cancel()
            timerLiveData.postValue(false)
        }
        timer = Timer()
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                (gcCardsLiveData.value?.find { it is GcBookingHorizontalCell } as? GcBookingHorizontalCell)?.run {
                    // Statuses are recomputed from `bookingList` by booking id; a booking no
                    // longer in the list becomes NONE.
                    val updatedCells = cells?.mapNotNull {
                        if (it is AppointmentSessionDashCell) {
                            val bookingWrap = bookingList.find { wrap ->
                                wrap.id == it.bookingId
                            }
                            it.status = bookingWrap?.booking?.getAppointmentStatus(true)
                                ?: AppointmentStatus.NONE

                            val bookingDate = Calendar.getInstance().apply {
                                time = Date(it.time)
                            }

                            // Milliseconds until the start time; this becomes negative once the
                            // booking has begun.
                            val diffInMillis = bookingDate.timeInMillis - Calendar.getInstance().timeInMillis

                            // Integer division truncates toward zero, so 90,500 ms gives 90
                            // seconds.
                            val seconds = (diffInMillis / 1000).toInt()
                            it.timerValue = getMinuteSecond(seconds)
                            it
                        } else {
                            null
                        }
                    }?.filter {
                        // Cells whose status is completed with buffer are dropped from the rail.
                        it.status != AppointmentStatus.COMPLETED_WITH_BUFFER
                    }
                    updatedCells?.forEach {
                        // Counts are rewritten after filtering; for example, if one of three cells
                        // is dropped, both remaining cells get 2.
                        it.totalItemCount = updatedCells.size
                    }
                    // Replaces the rail cell's list inside the already posted list, so observers
                    // see the change only through the `timerLiveData` signal.
                    cells = updatedCells
                }
                timerLiveData.postValue(true)
            }
        }, 0, 1000)
    }


    fun cancelTimer() {
        // The timer reference is kept; a later `startTimer` cancels it again, which has no further
        // effect on an already cancelled Timer.
        timer?.cancel()
        timerLiveData.postValue(false)
    }


    /**
     * Picks the first non-empty value in order: booking url, booking custom link, then the cached
     * online location URL, or empty when none is available.
     */
    fun getOnlineLocationUrl(bookingCell: Booking?): String {
        return bookingCell?.url.takeIf { !it.isNullOrEmpty() }
            ?: bookingCell?.custom_link.takeIf { !it.isNullOrEmpty() }
            ?: gcLocationWrapOnline?.gcLocation?.url
            ?: ""
    }

    /**
     * Location is set before the slot on the booking delegate.
     */
    fun setSelectedSlot(location: LocationPickerCell, slot: GroupClassSlotCell) {
        setLocation(location)
        setSlot(slot)
    }

    /**
     * A blank trainer id only logs and stops. Legacy services must exist in the repository; the
     * service and the user's trainer as staff are then set before the slot picker opens. Other
     * services are handed to the UI by emitting their id on `flowLaunchService`.
     */
    fun initServiceBooking(cell: ServiceMetaCell) = viewModelScope.launch {
        //Check if cid is present
        val cid = appPreference.trainerId.ifBlank {
            "Cid not found".dump()
            return@launch
        }
        if (cell.isLegacy) {
            //Fetch from repo and return if not found
            val serviceWrap = Repo.get<IFDServiceRepo>().getService(cid, cell.id) ?: let {
                "${cell.id} service not found".dump()
                return@launch
            }
            //Set service
            setService(serviceWrap)
            //Set staff
            setStaff(UserRepository.currentUser?.trainerId)
            //launch service booking builder
            launchSlotPicker()
        } else {
            // `emit` suspends until current collectors receive the id, and it is dropped if there
            // are none.
            _flowLaunchService.emit(cell.id)
        }
    }
}
