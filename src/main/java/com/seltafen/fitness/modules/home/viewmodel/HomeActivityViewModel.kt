/*
 * Holds the state shared by the home activity and its tabs. At construction it wires up the base
 * scope, dialogs and toasts, and counts chat badges from the local chat store. For a known trainer
 * id it also starts collectors that keep the trainer's tabs, dashboard data, reminder configs,
 * services and staff streaming. The user's plan arrives through planLiveData; each load calls
 * onPlanLoaded, which sets the plan state, picks the first current day, and rebuilds the sticky
 * notice and the calendar. Calendar selection, week loading and the callback all go through
 * currentDayIndex, and service booking state lives in the BookingVmDelegate behind
 * IBookingVmDelegate.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.modules.booking.BookingVmDelegate
import com.seltafen.fitness.modules.booking.IBookingVmDelegate
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.groupClasses.getServiceCells
import com.seltafen.fitness.modules.home.ICalendarVMCallback
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.getDayState
import com.seltafen.fitness.modules.home.interstitial.InterstitialCell
import com.seltafen.fitness.modules.home.model.StickyNotificationModel
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.GCDetailWrap
import com.seltafen.repository.components.GroupChatsWrap
import com.seltafen.repository.components.GroupPartOfWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.ExploreRepository
import com.seltafen.repository.core.GCDetailRepository
import com.seltafen.repository.core.GroupChatsRepository
import com.seltafen.repository.core.PackRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.isSubscriptionOverdue
import com.seltafen.repository.data.planEndDate
import com.seltafen.repository.data.pageableDuration
import com.seltafen.repository.db.dao.UnreadNotificationDao
import com.seltafen.repository.db.entities.GroupChat
import com.seltafen.repository.db.entities.UserChat
import com.seltafen.repository.model.explorehome.ExploreCatalogByIdRequest
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.platform.data.domain.reminders.IReminderCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDDashStuffRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.util.StickyNotificationType
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import unnamed.FDCalendarDay
import unnamed.FDCalendarWeek
import unnamed.HomeTab
import unnamed.WorkoutDayState

/**
 * Shared by the home activity and its tabs: the trainer's tabs, the user's active plan and its
 * calendar, the dashboard switch, chat badges, the sticky plan notice and service booking.
 */
class HomeActivityViewModel(
    val application: Application,
    private val appPref: AppPreference,
    private val unreadNotificationDao: UnreadNotificationDao,
    private val scheduleRepository: ScheduleRepository,
    private val bookingApi: BookingApi
) : BaseScopeViewModel(application), IBookingVmDelegate by BookingVmDelegate(application, appPref, bookingApi) {

    /** The user profile document that holds the chat's last-seen state. */
    val roomId: String = appPref.userId.orEmpty()
    /**
     * Empty when no Firebase user is signed in at construction; it is read once and not updated
     * afterwards.
     */
    val userId: String = FirebaseAuth.getInstance().currentUser?.uid.orEmpty()

    var didShowAutoSwitcher = false
    var readCount = 0L
    var unreadCount = 0L
    /**
     * Set each time a plan document loads, from the current user's plan state; it stays null until
     * then.
     */
    var currPlanState: PlanState? = null
    /**
     * The selected plan day, -1 until a plan with pageable days loads or a day is requested.
     * onPlanLoaded only sets it while it is negative, so later plan updates keep the user's
     * selection.
     */
    var currentDayIndex = -1
    /**
     * The calendar week holding currentDayIndex, updated by publishCalendar; it stays -1 while no
     * day is selected.
     */
    var calendarToScrollPosition = -1
    /**
     * These two flags gate the catalog fetches by id. Once one is true, its fetch method returns
     * early; this class sets them but never clears them.
     */
    var fetchingCatalog = false
    var fetchingChallengeCatalog = false
    /**
     * Maps program and challenge ids to titles, filled by fetchCatalog; entries are only added or
     * overwritten here, never removed.
     */
    val masterNameMap = HashMap<String, String>()
    private var weekDayText: String? = null
    /**
     * Set by registerCallback and dropped in onDestroy; requestCalendarDay notifies it only while
     * it is set.
     */
    private var calendarCallback: ICalendarVMCallback? = null
    /**
     * True after removeStickyNotification(true) until a call with false; while it is true,
     * refreshStickyNotification posts nothing.
     */
    private var stickyDismissed = false
    /**
     * While this is true, checkForProgramSelector posts show false; this class only reads it.
     */
    var programSelectorOffered = false

    /**
     * The getter is renamed on the JVM so that it does not clash with the isDashboardEnabled()
     * method below.
     */
    @get:JvmName("dashboardEnabled")
    var isDashboardEnabled = true

    fun isDashboardEnabled(): Boolean = isDashboardEnabled

    private val _homeTabsLiveData = MutableLiveData<List<HomeTab>>()
    val homeTabsLiveData: LiveData<List<HomeTab>> = _homeTabsLiveData

    private val _logoutLiveData = MutableLiveData<Resource<Boolean>>()
    val logoutLiveData: LiveData<Resource<Boolean>> = _logoutLiveData

    /**
     * Mirrors the DAO's unread notification count as a Long; a null count from the source stays
     * null.
     */
    val chatMessageReadCountLiveData: LiveData<Long?> = MediatorLiveData<Long?>().apply {
        addSource(unreadNotificationDao.getUnreadCount()) { value = it?.toLong() }
    }

    /**
     * Recomputed from ChatRepository whenever the local chat store changes; the emitted map itself
     * is ignored.
     */
    private val _chatUnreadCountLiveData = MediatorLiveData<Int>()
    val chatUnreadCountLiveData: LiveData<Int> = _chatUnreadCountLiveData

    private val _fitBitTackerConnectedLiveData = MutableLiveData<Boolean>()
    val fitBitTackerConnectedLiveData: LiveData<Boolean> = _fitBitTackerConnectedLiveData

    val mStickyNotificationLive = MutableLiveData<Event<Pair<Boolean, StickyNotificationModel?>>>()
    val mShowProgramSelectorLive = MutableLiveData<Event<Pair<Boolean, Boolean>>>()

    private val _planStateLiveData = MutableLiveData<PlanState>()
    val planStateLiveData: LiveData<PlanState> = _planStateLiveData

    private val _onUserUpdate = MutableLiveData<Boolean>()
    val onUserUpdate: LiveData<Boolean> = _onUserUpdate

    private val _interstitials = MutableLiveData<InterstitialCell?>()
    val interstitials: LiveData<InterstitialCell?> = _interstitials

    val isCheckInHeaderCardClickable = MutableLiveData(false)

    private val _appForceUpdate = MutableLiveData<Boolean>()
    val appForceUpdate: LiveData<Boolean> = _appForceUpdate

    private val _calendarLiveData = MediatorLiveData<List<FDCalendarWeek>>()
    val calendarLiveData: LiveData<List<FDCalendarWeek>> = _calendarLiveData

    /**
     * Starts true to match isDashboardEnabled; toggleDashboard keeps the two in step.
     */
    private val _dashboardSwitchLD = MutableLiveData(true)
    val dashboardSwitchLD: LiveData<Boolean> = _dashboardSwitchLD

    private val _packLiveData = MediatorLiveData<DataState<Boolean>>()
    val packLiveData: LiveData<DataState<Boolean>> = _packLiveData

    private val _lastSeenLiveData = MutableLiveData<DocumentSnapshot>()
    val lastSeenLiveData: LiveData<DocumentSnapshot> = _lastSeenLiveData

    private val _activeGroupLiveData = MutableLiveData<String?>()
    val activeGroupLiveData: LiveData<String?> = _activeGroupLiveData

    /**
     * These shared flows have no replay. A value emitted while nothing collects is lost, and emit
     * suspends until the active collectors take the value.
     */
    private val _flowOpenStaffPicker = MutableSharedFlow<Boolean>()
    val flowOpenStaffPicker: SharedFlow<Boolean> = _flowOpenStaffPicker.asSharedFlow()

    private val _flowLaunchService = MutableSharedFlow<String>()
    val flowLaunchService: SharedFlow<String> = _flowLaunchService.asSharedFlow()

    private val _loaderFlow = MutableSharedFlow<Boolean>()
    val loaderFlow: SharedFlow<Boolean> = _loaderFlow.asSharedFlow()

    private val _flowCommandStateRefresh = MutableSharedFlow<String>()
    val flowCommandStateRefresh: SharedFlow<String> = _flowCommandStateRefresh.asSharedFlow()

    /**
     * The active plan of the signed-in user, loaded from the plan their profile names. A profile
     * without a plan gives a successful resource with no plan.
     */
    val planLiveData: LiveData<Resource<PlanDataResource>> =
        UserRepository.getCurrent().switchMap { userResource ->
            _onUserUpdate.value = userResource.isSuccessful()
            // switchMap drops the previous plan source on each user emission, so only the plan
            // named by the latest profile is observed. _onUserUpdate, set just before, records
            // whether that user load succeeded.
            val path = userResource.data()?.activePlanReference()
            if (path.isNullOrBlank()) MutableLiveData(Resource.success(PlanDataResource(null)))
            else PlanRepository.get(path).switchMap { planResource ->
                onPlanLoaded(planResource.data())
                // onPlanLoaded has already run for this emission, failed ones included. A failed
                // resource without its own exception reports a generic No plan exception.
                MutableLiveData(
                    if (planResource.isSuccessful()) Resource.success(PlanDataResource(planResource.data()?.plan))
                    else Resource.error(planResource.error() ?: Exception("No plan"))
                )
            }
        }

    /**
     * Falls back to a LiveData with no value when the repository returns null.
     */
    val upcomingBookingListLiveData: LiveData<Resource<List<BookingWrap>>> =
        BookingRepository.getCurrentUserBookings() ?: MutableLiveData()

    val isChatModeHidden: Boolean
        get() = TrainerRepository.getTrainer()?.isChatModeGroupOnly() == true

    val privateUnreadCount: Int
        get() = ChatRepository.calculatePrivateBadgeCount()

    /** The plan length in days that the user bought, for the plan notices. */
    val durationToShow: Int
        get() = PlanRepository.getPreferredPlanDuration() ?: 0

    /**
     * viewModelScope is handed to the base class before the launches below.
     */
    init {
        setScope(viewModelScope)
        setDialogFlow(_flowDialog)
        setLoadDataLd(loadDataLD)
        setShowToastLd(showToast)
        _chatUnreadCountLiveData.addSource(ChatRepository.chatLocalDbLiveData) {
            _chatUnreadCountLiveData.value = ChatRepository.calculateTotalBadgeCount()
        }
        val cid = appPref.trainerId
        // With no trainer id, none of the trainer collectors start, so the home tabs never get a
        // value.
        if (cid.isNotBlank()) {
            launch {
                // Each trainer update replaces the whole tab list; a null trainer posts an empty
                // list.
                Repo.get<IFDTrainerRepo>().connectTrainer(cid).collect { trainer ->
                    _homeTabsLiveData.postValue(trainer?.tabs().orEmpty())
                }
            }
            // These collectors discard their values; collecting keeps each repository stream
            // active until viewModelScope is cancelled.
            launch { Repo.get<IFDDashStuffRepo>().connectDashStuff(cid).collect { } }
            // The reminder settings in force (ReminderManager) are read from these documents
            launch { Repo.get<IReminderCompanyConfigRepo>().connectReminderCompanyConfigWrap(cid).collect { } }
            // Unlike the others, this stream is keyed by the stored user id rather than the
            // trainer id.
            launch { Repo.get<IReminderUserConfigRepo>().connectReminderUserConfigWrap(appPref.userId.orEmpty()).collect { } }
            launch { Repo.get<IFDServiceRepo>().connectServices(cid).collect { } }
            launch { Repo.get<IFDStaffRepo>().connectAllStaffs(cid).collect { } }
        }
    }

    /**
     * The plan state comes from the current user, not from the plan; it is stored even when null
     * but only posted when present.
     */
    private fun onPlanLoaded(planWrap: PlanWrap?) {
        val state = UserRepository.getCurrentUser()?.planState()
        currPlanState = state
        state?.let { _planStateLiveData.value = it }
        // Without a plan body nothing else runs: no day index, sticky notice or calendar update.
        val plan = planWrap?.plan ?: return
        val duration = pageableDuration(plan)
        // Example: a todayIndex of 40 in a 30-day plan clamps to 29, and a negative todayIndex
        // clamps to 0; an index already chosen is kept.
        if (currentDayIndex < 0 && duration > 0) currentDayIndex = planWrap.todayIndex.coerceIn(0, duration - 1)
        refreshStickyNotification()
        publishCalendar()
    }

    /**
     * Success is posted with setValue straight after the Firebase sign-out, so this must be called
     * on the main thread.
     */
    fun logout() {
        FirebaseAuth.getInstance().signOut()
        _logoutLiveData.value = Resource.success(true)
    }

    /**
     * Drops the calendar callback so that this shared view model keeps no reference to the
     * destroyed screen.
     */
    fun onDestroy() {
        calendarCallback = null
    }

    /** Group memberships are followed by [observeGroupChats]; there is no separate stream. */
    fun observePartOfGroups(): LiveData<Resource<GroupPartOfWrap?>>? = null

    fun observeGroupChats(): LiveData<List<GroupChatsWrap>> = GroupChatsRepository.groupChatsLiveData

    fun observeChatMessages(): LiveData<MutableMap<GroupChat, MutableList<UserChat>?>> = ChatRepository.chatLocalDbLiveData

    fun observeGroupClasses(): LiveData<Resource<List<GCDetailWrap>>>? = GCDetailRepository.getGroupClasses()

    /**
     * False both when the group chat list has no value yet and when it is empty.
     */
    fun hasGroups(): Boolean = GroupChatsRepository.groupChatsLiveData.value.isNullOrEmpty().not()

    fun getTotalChatCount(): Long = ChatRepository.calculateTotalBadgeCount().toLong()

    /**
     * The chat tab opens on the given group, or on the trainer's private chat when none is given.
     */
    fun setSelectedGroupChat(groupId: String? = null) {
        // The chosen id is stored in preferences as well as posted.
        val id = groupId ?: appPref.trainerId
        appPref.selectedGroupChat = id
        _activeGroupLiveData.value = id
    }

    fun clearActiveGroup() {
        _activeGroupLiveData.value = null
    }

    /**
     * Deletes every stored unread notification in a coroutine.
     */
    fun markReadChatNotifications() = launch {
        unreadNotificationDao.deleteAllNotifications()
    }

    fun updateLastSeen(snapshot: DocumentSnapshot?) {
        // Missing or non-existent snapshots are ignored, so the last existing snapshot stays
        // posted.
        snapshot?.takeIf { it.exists() }?.let { _lastSeenLiveData.value = it }
    }

    fun toggleDashboard() {
        // The flag and its LiveData change together, through setValue, so this must run on the
        // main thread.
        isDashboardEnabled = !isDashboardEnabled
        _dashboardSwitchLD.value = isDashboardEnabled
        // Back on the dashboard the pages return to today.
        if (isDashboardEnabled) PlanRepository.getActivePlan()?.let { plan ->
            val duration = pageableDuration(plan.plan)
            // Example: in a 28-day plan, a todayIndex of 35 becomes day 27; a plan with no
            // pageable days requests nothing.
            if (duration > 0) requestCalendarDay(plan.todayIndex.coerceIn(0, duration - 1))
        }
    }

    fun updateWeekDayText(text: String) {
        weekDayText = text
    }

    /**
     * Offers the program selector when the user has a plan with no program scheduled yet, until HomeActivity
     * has started it once this launch ([programSelectorOffered]).
     */
    fun checkForProgramSelector(checkPlan: Boolean, isWelcome: Boolean = false) {
        val user = UserRepository.getCurrentUser() ?: return
        val plan = PlanRepository.getActivePlan()
        // Every condition must hold: not yet offered, asked for by the caller, an active plan on
        // both the user and the repository, no active schedule masters, and explore enabled.
        val show = !programSelectorOffered && checkPlan && user.hasActivePlan() && plan != null &&
                plan.getActiveMasters(com.seltafen.repository.data.ExploreEntryType.SCHEDULES).isNullOrEmpty() &&
                user.isExploreEnabled()
        // The result is posted even when false, with isWelcome passed through unchanged; with no
        // current user, nothing is posted.
        mShowProgramSelectorLive.value = Event(Pair(show, isWelcome))
    }

    /**
     * The Fitbit sign-in redirect carries the authorization code; the tracker counts as connected
     * once its token is stored for the user.
     */
    fun fetchFitBitTokenAndSave(code: String) = launch {
        // Posts true only when the code is non-blank and FitBitApiManager reports a connection.
        _fitBitTackerConnectedLiveData.postValue(code.isNotBlank() && FitBitApiManager.isConnected())
    }

    /**
     * The sub type of the explore tab that shows the given explore type, or null.
     */
    fun getTabForType(type: String): String? =
        homeTabsLiveData.value?.firstOrNull { it.type == HomeTabType.Explore && it.subType == type }?.subType

    fun registerCallback(callback: ICalendarVMCallback) {
        calendarCallback = callback
    }

    /**
     * Selects a plan day: the calendar shows its week with the day selected, and the pages move
     * to it.
     */
    fun requestCalendarDay(index: Int) {
        // Storing the index before publishCalendar makes the rebuilt weeks mark it as selected and
        // updates calendarToScrollPosition.
        currentDayIndex = index
        val weeks = publishCalendar()
        // The callback only hears of days inside the published weeks; an index outside them, or no
        // active plan, selects nothing.
        weeks.flatMap { it.weekDays }.firstOrNull { it.index == index }?.let {
            calendarCallback?.onCalendarDaySelected(it)
        }
    }

    /**
     * Loads the plan weeks of the calendar week at the position, so its days show their workout
     * state.
     */
    fun requestCalendarWeek(position: Int) {
        val plan = PlanRepository.getActivePlanWrap() ?: return
        val offset = UserRepository.getCurrentUser()?.getHomeWeekdayStartOffsetValue() ?: 0
        // Example with offset 2: position 1 covers plan days 5 to 11, so week slots 0 and 1 are
        // loaded; position 0 covers -2 to 4, which clamps to slot 0 only.
        val first = position * 7 - offset
        listOf(first, first + 6).map { it.coerceAtLeast(0) / 7 }.distinct().forEach { slot ->
            val weekId = plan.plan.weeks?.getOrNull(slot)?.takeIf { it.isNotBlank() } ?: return@forEach
            val path = plan.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId)
            val source = WeekRepository.get(path)
            // Removing the source first avoids adding it twice, which MediatorLiveData rejects by
            // throwing when the observer differs; each successful week load then rebuilds the
            // calendar.
            _calendarLiveData.removeSource(source)
            // With post = false, publishCalendar delivers through postValue rather than setValue.
            _calendarLiveData.addSource(source) { if (it.isSuccessful) publishCalendar(post = false) }
        }
    }

    /**
     * Weeks of the calendar over the plan's pageable days. A week holds seven days and starts at
     * the user's weekday offset before the plan week, so its first days may lie before the plan.
     */
    private fun publishCalendar(post: Boolean = true): List<FDCalendarWeek> {
        // With no active plan or no start date, nothing is posted and an empty list is returned.
        val planWrap = PlanRepository.getActivePlanWrap() ?: return emptyList()
        val start = planWrap.plan.planStartDate ?: return emptyList()
        val duration = pageableDuration(planWrap.plan)
        val offset = UserRepository.getCurrentUser()?.getHomeWeekdayStartOffsetValue() ?: 0
        val todayId = DateHelper.getTodayId()
        // todayIndex is used only to flag whether today falls inside the plan's pageable days.
        val todayIndex = DateHelper.getDaysDifference(Date(), start)
        // Example: a 30-day plan with offset 2 needs (30 + 2 + 6) / 7 = 5 weeks, and week 0 starts
        // at index -2.
        val weekCount = (duration + offset + 6) / 7
        val weeks = (0 until weekCount).map { week ->
            val days = (0 until 7).map { weekday ->
                val index = week * 7 + weekday - offset
                val date = DateHelper.addDaysToDate(start, index)
                // Days outside 0 until duration are shown but disabled and always have no workout;
                // only enabled days look up their plan week.
                val enabled = index in 0 until duration
                // Today is found by matching day ids rather than indexes, so it is also marked on
                // a padding day outside the plan.
                FDCalendarDay(
                    index, date.time, enabled, index == currentDayIndex,
                    DateHelper.getDayId(date) == todayId,
                    if (enabled) dayState(planWrap, index) else WorkoutDayState.NO_WORKOUT
                )
            }
            // Each week records whether it holds today and whether today lies within the pageable
            // plan days; the second flag is the same for every week.
            FDCalendarWeek(days, days.any { it.isToday }, todayIndex in 0 until duration)
        }
        // Example: a currentDayIndex of 12 with offset 2 scrolls to week (12 + 2) / 7 = 2.
        if (currentDayIndex >= 0) calendarToScrollPosition = (currentDayIndex + offset) / 7
        // post = true sets the value at once on the main thread; false posts it for later
        // delivery.
        if (post) _calendarLiveData.value = weeks else _calendarLiveData.postValue(weeks)
        return weeks
    }

    private fun dayState(planWrap: PlanWrap, index: Int): WorkoutDayState {
        // The day maps to plan week index / 7 and weekday index % 7, counted from the plan start
        // rather than from the calendar week; for example, index 9 reads day 2 of week slot 1.
        val weekId = planWrap.plan.weeks?.getOrNull(index / 7) ?: return WorkoutDayState.NO_WORKOUT
        val path = planWrap.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId)
        // The current value of WeekRepository.get is read without waiting; a week with no value
        // yet gives no workout.
        val day = WeekRepository.get(path).value?.data()?.week?.days?.getOrNull(index % 7)
            ?: return WorkoutDayState.NO_WORKOUT
        val dayId = planWrap.plan.planStartDate?.let { DateHelper.getDayId(DateHelper.addDaysToDate(it, index)) }
        return day.getDayState(appPref.userId.orEmpty(), dayId)
    }

    /**
     * The plan notice over the tabs, when the trainer enables it and the user has not closed it:
     * an expired plan, a one-time plan ending within the alert days, or a subscription that is
     * overdue or cancelled and ending within them.
     */
    private fun refreshStickyNotification() {
        // A notice the user dismissed, or a trainer flag that is not enabled, returns without
        // posting, so a notice already showing stays.
        if (stickyDismissed || TrainerRepository.getTrainer()?.isPlanStickyNotificationEnable() != true) return
        val user = UserRepository.getCurrentUser() ?: return
        val plan = PlanRepository.getActivePlan()?.plan ?: return
        // Three days is the alert window when the trainer sets none.
        val alertDays = TrainerRepository.getTrainer()?.trainer?.appConfig?.alert_days_before_expiry ?: 3
        // daysToExpiry compares the plan end date with today, both as yyyyMMdd strings.
        val daysToExpiry = DateHelper.getDaysDifference(plan.planEndDate(), DateHelper.getCurrentDate("yyyyMMdd"), "yyyyMMdd")
        // Branches are tried in order, so an expired or grace plan always wins over the
        // subscription checks, and an overdue subscription wins over an expiring one.
        val model = when {
            user.planState() == PlanState.Expired || user.planState() == PlanState.InGrace ->
                StickyNotificationModel(StickyNotificationType.PLAN_EXPIRED)
            user.isActiveSubscription() && plan.isSubscriptionOverdue(user.user) ->
                StickyNotificationModel(StickyNotificationType.PLAN_SUB_OVERDUE)
            // With the default window, a daysToExpiry of 2 shows the expiring notice and a
            // daysToExpiry of 4 shows none.
            user.isActiveSubscription() && daysToExpiry <= alertDays ->
                StickyNotificationModel(StickyNotificationType.PLAN_SUB_EXPIRING, daysToExpiry)
            !user.isActiveSubscription() && user.planState() == PlanState.Activated && daysToExpiry <= alertDays ->
                StickyNotificationModel(StickyNotificationType.PLAN_EXPIRING, daysToExpiry)
            else -> null
        }
        // A null model posts a hidden state, so the notice disappears when no case matches.
        mStickyNotificationLive.value = Event(Pair(model != null, model))
    }

    fun hideStickyNotification() {
        // Hides without setting stickyDismissed, so the next plan load can show the notice again.
        mStickyNotificationLive.value = Event(Pair(false, null))
    }

    fun removeStickyNotification(byUser: Boolean) {
        // Passing false clears an earlier dismissal as well as hiding the notice.
        stickyDismissed = byUser
        hideStickyNotification()
    }

    fun getPlanReference(): String? = UserRepository.getCurrentUser()?.activePlanReference()

    /**
     * True when every id already has a name in the catalog of programs and challenges.
     */
    fun validateAllProgramAvailability(ids: List<String>): Boolean = ids.all { masterNameMap.containsKey(it) }

    fun fetchScheduleCatalogById(ids: List<String>) {
        if (fetchingCatalog || ids.isEmpty()) return
        fetchingCatalog = true
        fetchCatalog(ExploreCatalogByIdRequest(appPref.trainerId, schedules = ids))
    }

    fun fetchChallengeCatalogById(ids: List<String>) {
        if (fetchingChallengeCatalog || ids.isEmpty()) return
        fetchingChallengeCatalog = true
        fetchCatalog(ExploreCatalogByIdRequest(appPref.trainerId, challenges = ids))
    }

    private fun fetchCatalog(request: ExploreCatalogByIdRequest) = launch {
        // A cached ID token is used because forceRefresh is false; without a signed-in user or a
        // token, the fetch ends without a request.
        val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token ?: return@launch
        // A thrown call becomes null, so a failure leaves the map unchanged and emits nothing.
        val response = runCatching { scheduleRepository.getCatalogByIds(token, request).await() }.getOrNull()
        response?.body()?.let { catalog ->
            catalog.schedules.forEach { masterNameMap[it.id.orEmpty()] = it.title.orEmpty() }
            catalog.challenges.forEach { masterNameMap[it.id.orEmpty()] = it.title.orEmpty() }
            // The request's toString is emitted to tell collectors that the names changed; emit
            // waits for any active collectors.
            _flowCommandStateRefresh.emit(request.toString())
        }
    }

    /**
     * Posts whether the trainer has packs the user can buy.
     */
    fun getPackLiveData() {
        // Without a pack list source, the answer is no packs at once.
        val packs = PackRepository.getPackList() ?: run {
            _packLiveData.value = DataState.Success(false)
            return
        }
        // Removing before adding keeps repeated calls from stacking or clashing observers on the
        // same source.
        _packLiveData.removeSource(packs)
        _packLiveData.addSource(packs) {
            // True only when the latest pack data is non-empty; null data counts as no packs.
            _packLiveData.value = DataState.Success(it.data().isNullOrEmpty().not())
        }
    }

    fun servicesCells(): List<ServiceMetaCell> =
        getServiceCells(application, appPref.trainerId, DesignType.TextBelowImage)

    /**
     * Legacy services book with the user's trainer straight from the slot picker; the others open
     * their detail screen.
     */
    fun initServiceBooking(cell: ServiceMetaCell) = viewModelScope.launch {
        // A blank trainer id ends the coroutine with no booking started.
        val cid = appPref.trainerId.takeIf { it.isNotBlank() } ?: return@launch
        if (cell.isLegacy) {
            // An unknown legacy service stops here, before the delegate's service, staff or slot
            // picker is touched.
            val service = Repo.get<com.seltafen.repository.platform.data.domain.services.IFDServiceRepo>()
                .getService(cid, cell.id) ?: return@launch
            setService(service)
            // The staff is the user's own trainer id, which may be null.
            setStaff(UserRepository.getCurrentUser()?.trainerId)
            launchSlotPicker()
        } else {
            _flowLaunchService.emit(cell.id)
        }
    }

    /**
     * An intro call with the only intro trainer opens the slot picker; with several the staff
     * picker comes first.
     */
    fun initIntroBooking() = viewModelScope.launch {
        val trainers = introCallTrainers
        // Exactly one intro trainer skips the staff picker; zero or several trainers emit the
        // picker request.
        if (trainers.size == 1) onStaffSelect(trainers.first())
        else _flowOpenStaffPicker.emit(true)
    }

    fun onStaffSelect(staffId: String) {
        setStaff(staffId)
        launchSlotPicker()
    }

    fun setSelectedSlot(location: com.seltafen.fitness.modules.groupClasses.LocationPickerCell, slot: com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell) {
        setLocation(location)
        setSlot(slot)
    }

    fun getServicePackList(): List<String> {
        // Both pack getters return an empty list without a trainer id, without a chosen service
        // with a non-blank id, or when no company access config is found.
        val cid = appPref.trainerId.takeIf { it.isNotBlank() } ?: return emptyList()
        val serviceId = getService()?.id?.takeIf { it.isNotBlank() } ?: return emptyList()
        return Repo.get<com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo>()
            .getAccessCompanyConfig(cid)?.getPackList(serviceId, com.seltafen.repository.platform.data.domain.pack.ServiceType.Services).orEmpty()
    }

    fun getServiceExceptPackList(): List<String> {
        val cid = appPref.trainerId.takeIf { it.isNotBlank() } ?: return emptyList()
        val serviceId = getService()?.id?.takeIf { it.isNotBlank() } ?: return emptyList()
        return Repo.get<com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo>()
            .getAccessCompanyConfig(cid)?.getExceptPackList(serviceId, com.seltafen.repository.platform.data.domain.pack.ServiceType.Services).orEmpty()
    }

    /**
     * These getters read the service held by the booking delegate, so they reflect the last
     * setService call.
     */
    fun getServiceId() = getService()?.id

    fun getServiceMode(): String? = getService()?.state?.mode

    fun getServiceTitle(): String? = getService()?.state?.title
}
