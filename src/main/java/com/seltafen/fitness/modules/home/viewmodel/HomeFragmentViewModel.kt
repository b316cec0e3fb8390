/*
 * Builds the home screen for one selected plan day as an ordered list of cells and posts it to
 * homeCardsLiveData. init works out where the day falls in the active plan and which week document
 * holds it, then starts the background connections. observeWeek, observeAdjacentWeek,
 * observeBookings, the recipe sources and the BMR source each store their result in fields of the
 * view model and call publish. publish reads those fields and the repository caches, asks one
 * builder per section of the trainer's dashboard config for cells, then sorts the cells by section
 * and by order inside the section. Tracker syncs for Fitbit, Google Fit and Health Connect fill
 * the tracker caches and republish, and a one-second timer updates booking countdowns inside cells
 * that are already posted.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import android.net.Uri
import android.os.RemoteException
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.firebase.firestore.DocumentReference
import com.seltafen.fitness.modules.groupClasses.GcBookingHorizontalCell
import com.seltafen.fitness.modules.groupClasses.GcBookingVerticalCell
import com.seltafen.fitness.modules.groupClasses.getServiceCells
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.home.cell.QuickActionCell
import com.seltafen.fitness.modules.home.cell.homeActivity.NutritionCell
import com.seltafen.fitness.modules.home.cell.homeActivity.SessionHomeCell
import com.seltafen.fitness.modules.home.cell.homeActivity.toWorkout
import com.seltafen.fitness.modules.home.dashboard.ActionDashCardCell
import com.seltafen.fitness.modules.home.dashboard.ActivityCardCell
import com.seltafen.fitness.modules.home.dashboard.ActivityConnectCardCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellMode
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellType
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.modules.home.dashboard.DashRailCell
import com.seltafen.fitness.modules.home.dashboard.DashboardCell
import com.seltafen.fitness.modules.home.dashboard.DashboardDetailCell
import com.seltafen.fitness.modules.home.dashboard.DashboardDividerCell
import com.seltafen.fitness.modules.home.dashboard.DashboardInlineTagCell
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.ExploreDashCell
import com.seltafen.fitness.modules.home.dashboard.FloatingCalendarDashCell
import com.seltafen.fitness.modules.home.dashboard.LockWorkoutCardCell
import com.seltafen.fitness.modules.home.dashboard.MealDashCell
import com.seltafen.fitness.modules.home.dashboard.NoWorkoutCardCell
import com.seltafen.fitness.modules.home.dashboard.NutritionCardCell
import com.seltafen.fitness.modules.home.dashboard.ProgramProgressCell
import com.seltafen.fitness.modules.home.dashboard.ProgressCTACardCell
import com.seltafen.fitness.modules.home.dashboard.QuickActionsCardCell
import com.seltafen.fitness.modules.home.dashboard.RestCardCell
import com.seltafen.fitness.modules.home.dashboard.SalutationDashCell
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.modules.home.dashboard.WaterCardCell
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.home.getAppointmentStatus
import com.seltafen.fitness.modules.home.model.NutritionModel
import com.seltafen.fitness.modules.home.model.WorkoutModel
import com.seltafen.fitness.utils.toExploreFood
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.CardioType
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.CalendarExtension.addField
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.date
import com.seltafen.fitness.support.helper.start
import com.seltafen.fitness.support.helper.startCalendar
import com.seltafen.fitness.support.helper.startOfDay
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.utils.Constants
import com.seltafen.fitness.support.utils.FDFeature
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.support.utils.camelCase
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.core.getLoadDataLD
import com.seltafen.fitness.ui.extension.convertISODate
import com.seltafen.repository.components.BaseMiscWrap
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.MicsBmrWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.StaffWrap
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.TagWrap
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.DayActivityRepository
import com.seltafen.repository.core.ExploreRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.MiscRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.BookingsStatus
import com.seltafen.repository.data.DateMasterInfo
import com.seltafen.repository.data.DatedMasterInfo
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.FitBitInfo
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodItem
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.MasterState
import com.seltafen.repository.data.Plan
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.SubscriptionStatus
import com.seltafen.repository.data.TrialStatus
import com.seltafen.repository.data.WeekTag
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutProgress
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.data.carbsPercentage
import com.seltafen.repository.data.fatPercentage
import com.seltafen.repository.data.isSubscriptionOverdue
import com.seltafen.repository.data.pageableDuration
import com.seltafen.repository.data.planEndDate
import com.seltafen.repository.data.proteinPercentage
import com.seltafen.repository.model.explorehome.ExploreChallenge
import com.seltafen.repository.model.explorehome.ExploreSchedule
import com.seltafen.repository.model.explorehome.titleLocalized
import com.seltafen.repository.model.fitbit.FitBitRefreshUserTokenRequest
import com.seltafen.repository.model.fitbit.FitBitUserActivityResponse
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateNutritionWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWaterWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWorkoutWrap
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardActionType
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardSection
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDDashStuffRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.trackers.HealthConnectApi
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.trackers.toDayActivityWrap
import com.seltafen.repository.util.ActivityViewType
import com.seltafen.repository.util.FirestoreUtils
import com.seltafen.repository.util.FitnessTracker
import java.lang.System.currentTimeMillis
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FDCalendarWeek

/**
 * One instance serves one selected day. app supplies localized strings through keyToString and
 * getString, and appPreference supplies the user id, the trainer id, the tracker flags and the
 * last sync time. Almost every builder reads the mutable fields below, so they must be set before
 * publish is called.
 */
class HomeFragmentViewModel(val app: Application, private val appPreference: AppPreference) :
    BaseScopeViewModel(app) {

    companion object {
        /**
         * The yyyyMMdd pattern that dayId uses; getExploreDashCell compares and formats explore
         * dates with it, and many other calls in this class pass the same pattern as a literal.
         */
        const val HOME_DATE_FORMAT = "yyyyMMdd"

        /**
         * addWorkoutCell uses this count of cards already built for a slot to decide whether the
         * slot has no workout, which makes the future-program card become a browse prompt.
         */
        private fun workoutCountOfSlot(list: List<Cell>, slotGroup: String): Int {
            return list.filterIsInstance<WorkoutCardCell>()
                .filter { it.sourceSlot == slotGroup }.size
        }

        /**
         * This is an extension declared in the companion so that it can read the private day
         * field. It returns false when day or its workouts are null.
         */
        private fun HomeFragmentViewModel.isRestDay(slotGroup: String): Boolean {
            return day?.workouts?.filter { it.programSlot == slotGroup }
                ?.any { it.type == "rest" } == true
        }
    }

    /**
     * One shared instance is attached to every recipe source in observeMeals. Any recipe emission,
     * failed or not, rebuilds the whole dashboard, so meal cards can pick up recipes that have
     * just been cached.
     */
    inner class RecipeObserver : Observer<Resource<FoodRecipeWrap>> {
        override fun onChanged(t: Resource<FoodRecipeWrap>) {
            publish()
        }
    }

    /**
     * The parsed form of dayId, set in init. addWorkoutCell uses it for nextScheduleStartsIn and
     * for the master info of the date, and skips both while it is null.
     */
    private var dayDate: Date? = null
    /**
     * The selected day in yyyyMMdd form. It is the key into the water, nutrition and on-demand
     * workout aggregates and the tracker caches, and it is compared as text with todayId and with
     * the from and till dates of explore entries.
     */
    private var dayId: String = ""
    /**
     * The one Timer kept by startTimer; each new start cancels the previous timer before it
     * replaces it.
     */
    private var timer: Timer? = null
    /**
     * The id of the plan week that holds the selected day, taken from plan.weeks at position
     * currentIndex / 7. It stays null when init returns before that point, and observeWeek then
     * returns null.
     */
    var weekId: String? = null
    /**
     * Set only when the user has a weekday start offset. It is the next week when the offset
     * window crosses into it and the previous week otherwise.
     */
    var weekIdAdjacent: String? = null
    private var weekWrap: WeekWrap? = null
    private var weekWrapAdjacent: WeekWrap? = null
    /**
     * Holds the recipe sources added by observeMeals. Like any MediatorLiveData, it only passes
     * emissions to recipeObserver while something observes it.
     */
    val recipesMediator = MediatorLiveData<Resource<FoodRecipeWrap>>()
    val staffList: LiveData<Resource<List<StaffWrap>>> by lazy { _staffList }
    private val _staffList: MediatorLiveData<Resource<List<StaffWrap>>> by lazy {
        MediatorLiveData<Resource<List<StaffWrap>>>()
    }
    private val _bmrLiveData: MediatorLiveData<Resource<BaseMiscWrap>> by lazy {
        MediatorLiveData<Resource<BaseMiscWrap>>()
    }
    /**
     * This is the same instance as _bmrLiveData, so its observers receive the transformed
     * resources that fetchBMRMacrosData posts.
     */
    val bmrLiveData: MediatorLiveData<Resource<BaseMiscWrap>> by lazy { _bmrLiveData }
    private var userId: String? = null
    /**
     * The plan day at index currentIndex % 7 of weekWrap. observeMeals and publish assign it again
     * each time they run, and most cell builders read it.
     */
    private var day: Day? = null
    /**
     * BMR macros stored by fetchBMRMacrosData; addNutritionCell shows micro nutrition only while
     * this is non-null.
     */
    var macros: Macros? = null
    /**
     * The screen sets this; publish adds the calendar cell only while it is non-null.
     */
    var currentCalendarWeek: FDCalendarWeek? = null
    /**
     * Becomes false in init when the selected day lies past the cutoff of the current week plus
     * the threshold weeks. The view model only writes this flag.
     */
    var showCards = true
    private val slotMax = 50
    /**
     * The cell order given to manual workout cards and to workouts whose slot is not in slotIds,
     * so they share one position within the Workouts section.
     */
    private val odWorkoutsOffset = 70
    /**
     * The bookings left after publish filters liveSessionDataResource. It is null while that
     * resource has not succeeded, which makes addLiveSessionCell return null and hides the
     * appointments section.
     */
    private var bookingWrap: List<BookingWrap>? = null
    /**
     * Read from the active plan for dayId in init and again on every publish. When true,
     * addWorkoutCell adds the auto-workout action card instead of the browse and future-program
     * logic.
     */
    private var homeScheduleCardEnabled: Boolean? = null
    internal var liveSessionDataResource: Resource<List<BookingWrap>>? = null
    /**
     * The active plan's master infos for the selected date. getWorkoutCell uses them to find
     * whether a workout's slot is hidden on the current plan day.
     */
    private var woMasters: List<DateMasterInfo>? = null
    private var themeTemplate: ThemeConfig.Template = ThemeConfig.Template.Default
    /**
     * Keyed by slot. getWorkoutCell sets an entry when it skips a workout of a hidden slot, and
     * addWorkoutCell adds a lock card for each entry that is true when the day has a non-rest
     * workout.
     */
    private var workoutsHidden: HashMap<String, Boolean> = HashMap()
    /**
     * The switchMaps in observeWeek and observeAdjacentWeek both return this LiveData, and it
     * becomes true once a week document has loaded.
     */
    internal val stateLD = MutableLiveData<Boolean>()
    /**
     * The number of days from plan start to the selected day, as computed in init, and -1 until
     * then. Dividing by 7 gives the week position and % 7 gives the day inside the week; for
     * example, index 10 is day 3 of week position 1.
     */
    private var currentIndex = -1

    /**
     * trackerSynced fires an event here after every successful tracker read.
     */
    val mTrackerRefreshedLive = MutableLiveData<Event<Boolean>>()
    /**
     * Carries a RemoteException from a Health Connect read to the screen; syncHealthConnectData
     * handles every other exception only by republishing.
     */
    val mHealthConnectRemoteExceptionLive = MutableLiveData<Event<RemoteException>>()

    /**
     * The per-day aggregate of logged nutrition, keyed by dayId. addNutritionCell and addMealsCell
     * read the totals and the per-group calories from it.
     */
    var nutritionAggregateWrap: FDAggregateNutritionWrap? = null
    /**
     * The per-day water totals; addWaterCell reads the total stored for dayId.
     */
    internal var waterAggregateWrap: FDAggregateWaterWrap? = null
    /**
     * The workout progress lookup used by getWorkoutProgress, first by the day's dailyId and then
     * by dayId.
     */
    internal var workoutAggregateWrap: FDAggregateWorkoutWrap? = null
    /**
     * Switches between dashboard mode and schedule mode. It selects dashboardConfigToday or
     * dashboardConfigSchedule, the horizontal or vertical booking rail, which bookings are
     * visible, and whether challenge and program progress cards are built.
     */
    var isDashboardEnabled = true
    /**
     * Holds the final sorted list. publish posts to it, and startTimer and validateLiveSessionTile
     * read its current value.
     */
    val homeCardsLiveData = MutableLiveData<List<Cell>>()
    private val recipeObserver = RecipeObserver()
    /**
     * Receives the playable link that getVimeoVideo resolves, either from the cache or from the
     * network.
     */
    private val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()
    /**
     * Set to true after each timer tick has updated the booking cells, and to false when the timer
     * is cancelled or replaced.
     */
    val timerLiveData = MutableLiveData(false)

    /**
     * This compares the selected dayId with todayId. todayId is computed once for each instance,
     * so it keeps the date on which it was first read.
     */
    private val isToday: Boolean
        get() = getSelectedDate() == todayId

    // Trainer's dashboard config for today or the schedule, falling back to a default one
    private val dashboardConfig: DashboardConfig
        get() {
            // The config is read again on every access, so any call can see a changed trainer
            // state. publish copies it into a local once, so every section of one pass uses the
            // same config.
            val state = Repo.get<IFDTrainerRepo>().getTrainer(appPreference.trainerId)?.state
            return if (isDashboardEnabled) {
                state?.dashboardConfigToday ?: DashboardConfig(true)
            } else {
                state?.dashboardConfigSchedule ?: DashboardConfig(false)
            }
        }

    /**
     * This must run before observeWeek, because it sets weekId, currentIndex and the day fields
     * that the builders read. It returns early, starting no flows, when there is no non-blank user
     * id, no active plan with an id, or no plan start date.
     */
    fun init(dayId: String, themeTemplate: ThemeConfig.Template) {
        this.themeTemplate = themeTemplate
        this.dayId = dayId
        val date = DateHelper.parse("yyyyMMdd", dayId)
        dayDate = date
        val activePlan = PlanRepository.getActivePlan()
        woMasters = activePlan?.getMasterInfoForDate(DateHelper.getDate(this.dayId, "yyyyMMdd"))
        homeScheduleCardEnabled = PlanRepository.getActivePlan()?.homeScheduleCardEnabled(dayId)
        // dayDate, woMasters and homeScheduleCardEnabled are already set at this point, so they
        // hold values even when there is no user.
        val userId = appPreference.userId?.takeIf { it.isNotBlank() } ?: return
        this.userId = userId

        val trainerId = appPreference.trainerId
        val activePlanCore = PlanRepository.getActivePlan()?.takeIf { it.id.isNotBlank() } ?: return
        val plan = activePlanCore.plan

        val startDate = plan.planStartDate ?: return

        val duration = pageableDuration(plan)
        // DateHelper computes this day difference between the selected date and the plan start.
        // The flows start only for an index from 0 up to the pageable duration minus one; with a
        // duration of 28, index 27 starts them and index 28 or a negative index does not.
        val todayIndex = DateHelper.getDaysDifference(date, startDate)
        this.currentIndex = todayIndex
        if (todayIndex < duration && todayIndex >= 0) {
            // The week position inside plan.weeks. Index 10 gives position 1 here and, through % 7
            // elsewhere, day 3 of that week.
            val positionId = this.currentIndex / 7
            val weeks = plan.weeks

            if (weeks.isNullOrEmpty()) {
                return
            }

            // When that position has no week id, init returns here, so weekIdAdjacent, showCards
            // and the flows are left untouched.
            weekId = plan.weeks?.getOrNull(positionId)?.takeIf { it.isNotBlank() } ?: return

            // Overlap calculation
            val offset = UserRepository.getCurrentUser()?.getHomeWeekdayStartOffsetValue() ?: 0

            // For example, with offset 2, index 12 gives nextBreakIndex 14 and weekday 0, which is
            // below 2, so the next week (position 2) is used. Index 10 gives 12 and weekday 5, so
            // the previous week (position 0) is used. At position 0, getOrNull(-1) leaves
            // weekIdAdjacent null.
            if (offset > 0) {
                val nextBreakIndex = this.currentIndex + offset
                val nextBreakWeekdayIndex = nextBreakIndex % 7

                // If next week starts within the overlap window, we should fetch the NEXT week
                // regardless of which positionId we are currently on.
                if (nextBreakWeekdayIndex < offset) {
                    weekIdAdjacent = plan.weeks?.getOrNull(positionId + 1)
                } else {
                    weekIdAdjacent = plan.weeks?.getOrNull(positionId - 1)
                }
            }

            // The active plan's own today index, clamped to 0 and shifted by the weekday offset;
            // the cutoff below is measured from it, not from the selected day.
            val realTodayIndex = max(activePlanCore.todayIndex, 0) + offset
            val weekThresholdLimit = TrainerRepository.getTrainer()?.trainer?.appConfig?.weekThresholdLimit ?: 2

            // The cutoff is the end of the offset-shifted current week plus weekThresholdLimit
            // more weeks. With offset 0, today index 3 and limit 2 it is 3 + 4 + 14 = 21, so
            // showCards stays true up to index 20, or up to the pageable duration if that is
            // smaller.
            val cutOffDaysAfterCurrentWeek =
                realTodayIndex + (7 - realTodayIndex % 7) + (weekThresholdLimit * 7) - offset
            val cutoffDays = min(cutOffDaysAfterCurrentWeek, pageableDuration(plan))
            showCards = this.currentIndex < cutoffDays

            // Each connection runs in its own coroutine, so none waits for another. Only the
            // workout aggregate connection is started on the main dispatcher.
            launch { initFlows(userId, planId = activePlanCore.id, dayId) }
            launch { connectNutritionAggregate(userId, this@HomeFragmentViewModel) }
            launch(Dispatchers.Main) { connectWorkoutAggregate(userId, this@HomeFragmentViewModel) }

            // The day-based tracker and activity sources are skipped when dayId is blank.
            if (dayId.isNotBlank()) {
                launch { connectDayActivity(dayId) }
                launch { connectGoogleFit(dayId, this@HomeFragmentViewModel) }
                launch { connectHealthConnect(dayId, this@HomeFragmentViewModel) }
            }
            launch { connectTrainerDashStuff(trainerId, this@HomeFragmentViewModel) }
            // Collecting with an empty body keeps the company config flow running for as long as
            // this coroutine lives, and discards each value.
            launch {
                Repo.get<IAccessCompanyConfigRepo>()
                    .connectAccessCompanyConfigWrap(appPreference.trainerId)
                    .collect { }
            }
        }
    }

    /**
     * This builds the week document path under the active plan and switches to the repository's
     * LiveData for it. As with any switchMap, nothing loads until the caller observes the returned
     * LiveData. It returns null when weekId is null or no document reference can be built. A
     * failed load keeps the previous weekWrap.
     */
    fun observeWeek(weekId: String? = this.weekId): LiveData<Boolean>? {
        return weekId?.let {
            FirestoreUtils.toDocRef(PlanRepository.getActivePlanWrap()?.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId))?.let { weekPath ->
                WeekRepository.get(weekPath.path).switchMap {
                    dump("CallsTrack switchMap $dayId")
                    if (it.isSuccessful) {
                        weekWrap = it.data()
                        stateLD.value = true
                        // observeMeals reads the day from weekWrap, so it must run after weekWrap
                        // is stored, and publish runs last so the rebuild sees both.
                        observeMeals()
                        publish()
                    }
                    stateLD
                }
            }
        }
    }

    /**
     * The slot ids in display order. A slot's index here places its cells within the Workouts
     * section, and a slot missing from this list gets a fallback order instead.
     */
    private val slotIds: List<String> by lazy(ActiveProgramSlotIds)

    /**
     * The id of the current date in the same form as dayId, computed once on first access and then
     * kept.
     */
    private val todayId: String by lazy {
        DateHelper.getDate(true, 0, "yyyyMMdd")
            .replace("-", "")
    }

    /**
     * This mirrors observeWeek for the neighbour week but uses postValue and does not call
     * observeMeals, so meal recipes follow only the main week. It returns null when no document
     * reference can be built.
     */
    fun observeAdjacentWeek(weekId: String) =
        FirestoreUtils.toDocRef(
            PlanRepository.getActivePlanWrap()?.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId)
        )?.let { ref ->
            WeekRepository.get(ref.path).switchMap {
                if (it.isSuccessful) {
                    weekWrapAdjacent = it.data()
                    stateLD.postValue(true)
                    publish()
                }
                stateLD
            }
        }

    /**
     * Returns null when the repository offers no bookings source. Each emission collects the
     * distinct trainer ids of the bookings and requests those staff members. Only in the staff
     * callback are the bookings stored as a success and the dashboard rebuilt. When the set of ids
     * is empty, the callback runs at once.
     */
    fun observeBookings() = BookingRepository.getCurrentUserBookings()?.let { data ->
        data.switchMap {
            val bookings = it.data()
            val trainerIds = mutableSetOf<String>()
            bookings?.mapNotNullTo(trainerIds) { wrap -> wrap.booking.trainer_id }
            fetchStaffData(trainerIds) { _ ->
                liveSessionDataResource = Resource.success(bookings.orEmpty())
                publish()
            }
            // The switchMap hands back a fresh, empty LiveData; the bookings reach the view model
            // only through the callback above.
            MutableLiveData<Resource<List<BookingWrap>>>()
        }
    }

    /**
     * Registers a recipe source for each food item of the day's first meal, so the meal cards can
     * find cached recipes. It returns without registering anything when the week has no day at
     * this index.
     */
    private fun observeMeals() {
        val realIndex = currentIndex % 7
        day = weekWrap?.week?.days?.get(realIndex) ?: return
        // Recipes are requested only when the current config has an IndividualMeals section.
        if (dashboardConfig.indexOf(SectionType.IndividualMeals) == -1) return

        // Each food item adds its own recipe ref; when it has none, it adds the ref of its first
        // alternative instead. Items with neither are skipped.
        day?.meals?.firstOrNull()?.groups?.map { group ->
            group.foodItems?.map { foodItem ->
                foodItem.ref?.let { ref ->
                    recipesMediator.addSource(FoodRecipeRepository.get(ref.path), recipeObserver)
                } ?: foodItem.alternatives?.firstOrNull()?.let { substitute ->
                    substitute.ref?.let { ref ->
                        recipesMediator.addSource(FoodRecipeRepository.get(ref.path), recipeObserver)
                    }
                }
            }
        }
    }

    /**
     * Every call launches a new coroutine on the main dispatcher, so several triggers in a row
     * each rebuild the whole list, and the value posted last is the one observers keep.
     */
    internal fun publish() = launch(Dispatchers.Main) {
        // Nothing is posted until a week has loaded, and the previously posted list stays in
        // place.
        weekWrap ?: return@launch

        val realIndex = currentIndex % 7

        // The day is read again from weekWrap on each pass, so a newly loaded week document is
        // picked up. A week without a day at this index also stops the pass.
        day = weekWrap?.week?.days?.get(realIndex) ?: return@launch
        homeScheduleCardEnabled = PlanRepository.getActivePlan()?.homeScheduleCardEnabled(dayId)

        // Bookings that are completed or in process are dropped, the rest are ordered by start
        // time ascending, and recurring bookings marked deleted are then removed. A missing or
        // failed resource sets bookingWrap to null.
        bookingWrap = if (liveSessionDataResource?.isSuccessful == true) {
            liveSessionDataResource?.data()?.asSequence()
                ?.sortedByDescending { it.booking.startTs }
                ?.filter { wrap ->
                    wrap.booking.status != BookingsStatus.completed && wrap.booking.status != BookingsStatus.process
                }?.sortedBy { it.booking.startTs }
                ?.filter { !(it.booking.isRecurring() && it.booking.isDeleted) }
                ?.toMutableList()
        } else null
        
        // Group-class bookings are hidden when the trainer has group classes disabled
        if (!bookingWrap.isNullOrEmpty() && TrainerRepository.getTrainer()?.isGroupClassEnabled() != true) {
            bookingWrap = bookingWrap?.filterNot {
                it.booking.provider == "group-classes"
            }
        }

        val cellList = mutableListOf<Cell>()
        // Prepare cells for display
        val dashboardConfig = dashboardConfig

        // Each section is built with its position in config.sections as its section index. That
        // index is the primary sort key later, so the config order decides the order on screen.
        dashboardConfig.sections.mapIndexed { index, dashboardSection ->
            when(dashboardConfig.type(dashboardSection.type)) {
                SectionType.Salutation -> addSalutationCell(index, dashboardConfig)?.apply {
                    cellList.add(this)
                }

                // The calendar cell is added only while the screen has set currentCalendarWeek.
                SectionType.Calendar -> currentCalendarWeek?.let {
                    addCalendarWeekCell(index, it)?.apply { cellList.add(this) }
                }

                SectionType.Actionables -> addActionables(index, dashboardConfig)?.let {
                    cellList.addAll(it)
                }

                SectionType.Services -> {}
                SectionType.Appointments -> addLiveSessionCell(index, dashboardSection)?.let {
                    cellList.addAll(it)
                }

                // Workout and nutrition sections are built only when their feature modules are on;
                // otherwise they add nothing and leave no gap.
                SectionType.Workouts -> {
                    if (FDFeature.workoutModule) {
                        addWorkoutCell(index, dashboardSection, dashboardConfig)?.let {
                            cellList.addAll(it)
                        }
                    }
                }
                SectionType.Nutrition -> {
                    if (FDFeature.nutritionModule) {
                        addNutritionCell(index, dashboardSection, dashboardConfig)?.let {
                            cellList.addAll(it)
                        }
                    }
                }
                // This adds the meal rail, or, when that is null, a nutrition card, unless a
                // NutritionCardCell was already added earlier in this pass. Sections are visited
                // in config order, so a Nutrition section placed after this one can still add a
                // second nutrition card.
                SectionType.IndividualMeals -> {
                    if (FDFeature.nutritionModule) {
                        addMealsCell(index, dashboardSection, dashboardConfig)?.also {
                            cellList.addAll(it)
                        } ?: run {
                            if (cellList.all { cell -> cell !is NutritionCardCell }) {
                                addNutritionCell(index, dashboardSection, dashboardConfig)?.also {
                                    cellList.addAll(it)
                                }
                            }
                        }
                    }
                }

                SectionType.ForYou -> {
                    addForU(index, dashboardSection, dashboardConfig)?.also {
                        cellList.addAll(it)
                    }
                }

                SectionType.Activity -> {
                    addActivitiesCell(index, dashboardSection, dashboardConfig)?.also {
                        cellList.addAll(it)
                    }
                }

                SectionType.Progress -> {}
                SectionType.ProgressCTA -> { addProgressCta(index)?.also { cellList.add(it) } }
                SectionType.Banners -> addBanners(index, dashboardSection, dashboardConfig)?.also { cellList.add(it) }

                // Both More section types use the same builder, and it gives its title cell the
                // MoreDynamic type in either case.
                SectionType.MoreDynamic ->
                    addMoreCells(index, dashboardSection, dashboardConfig)?.let {
                        cellList.addAll(it)
                    }
                SectionType.MoreInApp ->
                    addMoreCells(index, dashboardSection, dashboardConfig)?.let {
                        cellList.addAll(it)
                    }

                SectionType.GCLandingMyBookings -> {
                }
                SectionType.GCLandingUpcomingClass -> {
                }
                SectionType.GCLandingBookVideo -> {
                }
                SectionType.GCLandingDetailItems -> {
                }
                SectionType.GCLandingNoDetailItem -> {
                }
                SectionType.Unknown -> { }
            }
        }

        // Cells are ordered by their section's position in the dashboard config, not by the order
        // they were added, so sections that add several cells stay together, and inside a section
        // by their order there (cells of the same order keep the order they were added in).
        val result = cellList.mapNotNull { it as? DashboardCell}
            .sortedWith(compareBy<DashboardCell> { it.sectionIndex }.thenBy { it.orderInSection })

        // Only the final cell of each section gets lastInSection set; this relies on the sort
        // above keeping each section's cells together.
        result.groupBy {
            it.section
        }.values.forEach { it.lastOrNull()?.lastInSection = true }

        // The cast in the mapNotNull above drops every cell that is not a DashboardCell, so only
        // dashboard cells reach the screen. postValue delivers the list to observers on a later
        // pass of the main loop.
        homeCardsLiveData.postValue(result)
    }

    /**
     * This republishes from the stored fields only; it does not reload the week, the bookings or
     * the tracker data.
     */
    fun refresh() {
        publish()
    }

    /**
     * Returns true when the sessions have not changed. With a successful previous resource, it is
     * true only if both lists are non-null and equal; otherwise it is true only when the current
     * list is null. For example, no previous resource and an empty current list give false.
     */
    fun isPreviousSessionValue(previousData: Resource<List<BookingWrap>>?, currentData: List<BookingWrap>?): Boolean = when {
        previousData != null && previousData.isSuccessful() -> {
            previousData.data() != null && currentData != null && currentData == previousData.data()
        }
        else -> {
            currentData == null
        }
    }

    fun getDayId(): String {
        // The dailyId of the day that the last observeMeals or publish picked, or a blank string
        // before any week has loaded.
        return day?.dailyId ?: ""
    }

    /**
     * Builds the same document path that observeWeek observes; it is null before init sets weekId.
     */
    fun getWeekDocReference(): DocumentReference? {
        val weekId = weekId ?: return null
        val activePlanRef = PlanRepository.getActivePlanWrap()?.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId)
        return FirestoreUtils.toDocRef(activePlanRef)
    }

    /**
     * The day inside the week, from the same % 7 that publish and observeMeals use.
     */
    fun getDayIndex(): Int {
        return currentIndex % 7
    }

    /**
     * Despite its name, this returns the dayId text, not dayDate.
     */
    fun getDayDate(): String? {
        return dayId
    }

    /**
     * Searches the items of every section in the trainer's dash stuff for the first item with this
     * id. It returns null when the trainer has no dash stuff or no item matches.
     */
    fun getWorkoutFromDashStuff(id: String): Workout? {
        val trainerId = appPreference.trainerId
        val wrap = Repo.get<IFDDashStuffRepo>().getDashStuff(trainerId) ?: return null
        return wrap.state.dashStuff.values.flatten().find { it.id == id }?.let {
            it.toWorkout()
        }
    }

    /**
     * The same search as getWorkoutFromDashStuff; a match is converted to an explore food.
     */
    fun getFoodItemFromDashStuff(id: String): Food? {
        val trainerId = appPreference.trainerId
        val wrap = Repo.get<IFDDashStuffRepo>().getDashStuff(trainerId) ?: return null
        return wrap.state.dashStuff.values.flatten().find { it.id == id }?.let {
            it.toExploreFood()
        }
    }

    /**
     * The same search, returning the matching item without any conversion.
     */
    fun getResourceFromDashStuff(id: String): ExploreDataItemItems? {
        val trainerId = appPreference.trainerId
        val wrap = Repo.get<IFDDashStuffRepo>().getDashStuff(trainerId) ?: return null
        return wrap.state.dashStuff.values.flatten().find { it.id == id }
    }

    /**
     * Manual workouts always use the text-side-image design and sort at odWorkoutsOffset within
     * the Workouts section. They have no targets, alternates or slot, and their progress comes
     * from getWorkoutProgress like any other workout.
     */
    private fun addManualWorkoutCell(workout: Workout): Cell = dashboardConfig.run {
        WorkoutCardCell(
            DesignType.TextSideImage,
            indexOf(SectionType.Workouts),
            odWorkoutsOffset, smallAspect.toFloat(), smallMinHeight.toInt(), showsProgressBar,
            workout.id ?: "",
            workout.type,
            workout.subType,
            workout.getNameLocalized() ?: "--",
            workout.thumbnail,
            workout.duration ?: 0,
            workout.distance?.toFloat() ?: 0f,
            getWorkoutProgress(workout).toFloat(),
            emptyList(),
            null,
            workout,
            null,
            false,
            -1,
            null,
        )
    }

    /**
     * Returns an empty list when the water module is off. The odWorkoutsOffset parameter is the
     * intra-section order passed by the caller, the Water sub-section of Activity or of Nutrition,
     * and it hides the field of the same name.
     */
    private fun addWaterCell(index: Int, odWorkoutsOffset: Int, config: DashboardConfig): List<Cell> {
        val cells = arrayListOf<Cell>()
        if (FDFeature.waterModule) {
            // The user's default volume applies unless the week requires its own target
            val target = if (weekWrap?.week?.water?.required == true) {
                weekWrap?.week?.water?.value?.toDouble() ?: 0.0
            } else {
                // When the user has a "defaultWater" entry, its volume is used, or 0.0 when the
                // volume does not convert to a number. Without the entry, the week's water value
                // is used.
                UserRepository.getCurrentUser()?.user?.defaults?.get("defaultWater")?.let {
                    UserRepository.getCurrentUser()?.user?.defaults?.get("defaultWater")?.get("volume").doublify(null) ?: 0.0
                } ?: weekWrap?.week?.water?.value?.toDouble() ?: 0.0
            }
            val newVal = waterAggregateWrap?.state?.map?.get(dayId)?.total
            val progress = newVal ?: 0.0
            // The percentage of the target reached; for example, 500 of 2000 gives 25. A zero
            // target gives 0 and also turns the progress bar off.
            val progressValue = if (target > 0.0) (progress / target * 100.0) else 0.0

            cells.add(WaterCardCell(
                index, odWorkoutsOffset,
                keyToString(app,"water", com.seltafen.fitness.ui.R.string.water),
                progress, target, true, config.smallAspect.toFloat(), config.smallMinHeight.toInt(),
                config.showsProgressBar && target > 0.0, progressValue.toFloat())
            )
        }
        return cells
    }

    /**
     * Rotates the greeting by plan day: index 10 with three salutations picks 10 % 3 = 1, the
     * second one. An index outside the list, such as a negative one, falls back to the last
     * salutation, and an empty list gives a null message.
     */
    private fun addSalutationCell(index: Int, config: DashboardConfig): Cell {
        val user = UserRepository.getCurrentUser()
        val name = user?.getFirstName() ?: ""
        val list = config.salutations
        val ar = currentIndex % Math.max(1, list.size)
        val msg = if (ar in 0..list.lastIndex) list[ar] else config.salutations.lastOrNull()
        return SalutationDashCell(index, name, msg)
    }

    private fun addActionables(index: Int,config: DashboardConfig): List<Cell> {
        val cells = arrayListOf<Cell>()
        if (TrainerRepository.getTrainer()?.isPlanStickyNotificationEnable() != true) return emptyList()
        val user = UserRepository.getCurrentUser() ?: return emptyList()
        val plan = PlanRepository.getActivePlan() ?: return emptyList()
        val activePlan = user.isActiveSubscription()
        val activePlanState = user.planState()
        if (activePlanState == PlanState.Inactive) return emptyList()
        // A plan in its grace period shows only the plan-expired card, and the trial and expiry
        // checks below are skipped.
        if (activePlanState == PlanState.InGrace) {
            return cells.apply {
                add(ActionDashCardCell(
                    SectionType.Actionables.type, index, DashboardSubSection.Actionables.PlanExpired.ordinal,
                    actionType = DashboardActionType.Notification,
                    title = keyToString(app,"planExpiredTitle", com.seltafen.fitness.ui.R.string.planExpiredTitle),
                    desc = keyToString(app,"planExpiredSubTitle", com.seltafen.fitness.ui.R.string.planExpiredSubTitle),
                    isOnboardingRequired = false
                ))
            }
        }
        if (TrainerRepository.getTrainer()?.showTrialNotification() == true) {
            // Days left in a trialing purchase; the last matching purchase wins, -1 when none
            var trialDays = -1
            UserRepository.getCurrentUser()?.user?.activePurchases?.forEach {
                if (it.trialStatus == TrialStatus.TRIALING.value) {
                    it.dateExpiry?.convertISODate()?.let { date ->
                        trialDays = DateHelper.getDaysDifference(date, Date(System.currentTimeMillis().start()))
                    }
                }
            }
            // Only a positive count shows the card; a count of 1 uses the singular day string and
            // any other count the plural.
            if (trialDays > 0) {
                val subTitle = if (trialDays == 1) "$trialDays ${keyToString(app,"day", com.seltafen.fitness.ui.R.string.day)}" else "$trialDays ${keyToString(app,"days", com.seltafen.fitness.ui.R.string.days)}"
                cells.add(ActionDashCardCell(
                    SectionType.Actionables.type, index, DashboardSubSection.Actionables.TrialExpiry.ordinal,
                    actionType = DashboardActionType.Notification,
                    title = keyToString(app,"planInTrialTitle", com.seltafen.fitness.ui.R.string.planInTrialTitle, subTitle),
                    desc = keyToString(app,"planInTrialSubTitle", com.seltafen.fitness.ui.R.string.planInTrialSubTitle),
                    isOnboardingRequired = false
                ))
            }
        }

        // Subscription users get the cancelled and overdue checks, and other users get the
        // one-time expiry check. Its card is added after any trial card, so the take(1) below
        // keeps the trial card when both exist.
        if (activePlan) validateSubscriptionPlanForSticky(plan.plan, activePlanState, index)
            ?.let { cells.add(it) }
        else validateOnetimePlanForSticky(plan.plan, activePlanState, index)?.let { cells.add(it) }

        return cells.take(1) // Only one item is shown

    }

    /**
     * For a cancelled subscription, the expiring card appears once the days to the plan end fall
     * to alertDays or below; alertDays defaults to 3. A cancelled plan outside that window falls
     * through to the overdue check, which gives the overdue card or null.
     */
    private fun validateSubscriptionPlanForSticky(plan: Plan?, planState: PlanState, index: Int): Cell? {
        val cancelledStatus = UserRepository.getCurrentUser()?.user?.subscription?.status == SubscriptionStatus.Cancelled.value
        if (cancelledStatus) {
            val alertDays = TrainerRepository.getTrainer()?.trainer?.appConfig?.alert_days_before_expiry ?: 3
            val endDate = plan?.planEndDate()
            val now = DateHelper.getCurrentDate("yyyyMMdd")
            val daysToExp = DateHelper.getDaysDifference(endDate, now, "yyyyMMdd")
            if (daysToExp <= alertDays) {
                return ActionDashCardCell(
                    SectionType.Actionables.type, index, DashboardSubSection.Actionables.PlanSubExpiring.ordinal,
                    actionType = DashboardActionType.Notification,
                    title = keyToString(app,"planCancelledTitle", com.seltafen.fitness.ui.R.string.planCancelledTitle),
                    desc = keyToString(app,"planCancelledSubtitle", com.seltafen.fitness.ui.R.string.planCancelledSubtitle),
                    isOnboardingRequired = false
                )
            }
        }
        // This check also runs for subscriptions that are not cancelled; with no plan it counts as
        // not overdue.
        val isSubOverdue = plan?.isSubscriptionOverdue(UserRepository.getCurrentUser()?.user) ?: false
        if (isSubOverdue) {
            return ActionDashCardCell(
                SectionType.Actionables.type, index, DashboardSubSection.Actionables.PlanSubOverdue.ordinal,
                actionType = DashboardActionType.Notification,
                title = keyToString(app,"paymentOverdueTitle", com.seltafen.fitness.ui.R.string.paymentOverdueTitle),
                desc = keyToString(app,"paymentOverdueSubTitle", com.seltafen.fitness.ui.R.string.paymentOverdueSubTitle),
                isOnboardingRequired = false
            )
        } else return null
    }

    /**
     * Only an Activated one-time plan within alertDays of its end gets a card. With the default of
     * 3, a count of 2 uses the "expires in" text with "2", 0 uses the today text, 1 uses the
     * tomorrow text, and 4 gives null.
     */
    private fun validateOnetimePlanForSticky(plan: Plan?, planState: PlanState, index: Int): Cell? {
        if (planState != PlanState.Activated) return null
        val alertDays = TrainerRepository.getTrainer()?.trainer?.appConfig?.alert_days_before_expiry ?: 3
        val endDate = plan?.planEndDate()
        val now = DateHelper.getCurrentDate("yyyyMMdd")
        val daysToExp = DateHelper.getDaysDifference(endDate, now, "yyyyMMdd")
        if (daysToExp > alertDays) {
            return null
        }
        val dateMessage = if (daysToExp > 1) {
            app.getString(com.seltafen.fitness.ui.R.string.expiresInDays, daysToExp.toString())
        } else if (daysToExp == 0) {
            app.getString(com.seltafen.fitness.ui.R.string.expiresToday)
        } else {
            app.getString(com.seltafen.fitness.ui.R.string.expiresTomorrow)
        }
        return ActionDashCardCell(
            SectionType.Actionables.type, index, DashboardSubSection.Actionables.PlanExpiring.ordinal,
            actionType = DashboardActionType.Notification,
            title = dateMessage,
            desc = app.getString(com.seltafen.fitness.ui.R.string.expiresInSubtitle),
            isOnboardingRequired = false
        )
    }

    /**
     * The fixed "this week" title is used only when the week is current and today is under the
     * plan. Otherwise the title runs from the first to the last enabled weekday, and an end with
     * no enabled day shows "-".
     */
    private fun addCalendarWeekCell(sectionIndex: Int, calendarWeek: FDCalendarWeek
    ): Cell {
        val title = if (calendarWeek.isCurrentWeek && calendarWeek.isTodayUnderPlan ) {
            app.keyToString("thisWeekTitle", R.string.thisWeekTitle)
        } else {
            val startTimeStamp = calendarWeek.weekDays.firstOrNull { it.isEnabled }?.timeInMillis
            val endTimeStamp = calendarWeek.weekDays.lastOrNull { it.isEnabled }?.timeInMillis
            val weekTitleStartDate =
                if (startTimeStamp == null) "-" else DateHelper.format(
                    "d MMM",
                    Date(startTimeStamp)
                )
            val weekTitleEndDate =
                if (endTimeStamp == null) "-" else DateHelper.format("d MMM", Date(endTimeStamp))
            // When both formatted ends share the same month word, the start keeps only its day
            // number, so the month appears once in the title.
            if (weekTitleStartDate?.split(" ")?.lastOrNull() == weekTitleEndDate?.split(" ")
                    ?.lastOrNull()
            ) {
                "${weekTitleStartDate?.split(" ")?.firstOrNull()} - $weekTitleEndDate"
            } else {
                "$weekTitleStartDate - $weekTitleEndDate"
            }
        }
        return FloatingCalendarDashCell(sectionIndex, title, calendarWeek)
    }

    /**
     * Returns null when no bookings are loaded, and an empty list when none of them is visible, so
     * the section disappears in both cases. Otherwise it returns a title cell followed by one rail
     * that holds every visible appointment cell.
     */
    private suspend fun addLiveSessionCell(
        sectionIndex: Int,
        dashboardSection: DashboardSection
    ): List<Cell>? {
        val list = bookingWrap ?: return null

        val finalList = ArrayList<Cell>()
        val tmpList = ArrayList<AppointmentSessionDashCell>()
        list.forEach {

            // for dashboard display booking only if today
            // otherwise only bookings on the selected date
            val isBookingVisible =
                isToday && isDashboardEnabled || if (isDashboardEnabled) false else {
                    // A booking without a time is compared as if it were set to the current
                    // moment.
                    val bookingDate = Calendar.getInstance().apply { time = it.booking.time?.toDate() ?: Date() }
                    val currentCal = Calendar.getInstance().apply{time = DateHelper.getDate(getSelectedDate(), "yyyyMMdd")}
                    with(CalendarExtension) {
                        currentCal.setField(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                            .setField(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE))
                            .setField(Calendar.SECOND, Calendar.getInstance().get(Calendar.SECOND))
                    }
                    DateHelper.isDateSame(bookingDate, currentCal)
                }

            if (isBookingVisible) {
                val trainerProfile: String?
                val staffName: String
                // Group-class and service bookings show the booked staff member's name and image.
                // Other bookings show no name, and their image comes from the staff entry of the
                // user's assigned trainer, then from the trainer profile, and is otherwise blank.
                if(it.booking.provider == "group-classes" || it.booking.isServiceBooking) {
                    staffName = StaffRepository.getStaffFromLocalList(it.booking.trainer_id)?.staff?.name ?: ""
                    trainerProfile = StaffRepository.getStaffFromLocalList(it.booking.trainer_id)?.staff?.meta?.get(appPreference.trainerId)?.image
                }else{
                    trainerProfile =  StaffRepository.getStaffFromLocalList(
                        UserRepository.currentUser?.user?.trainer_id
                    )?.staff?.meta?.get(appPreference.trainerId)?.image
                        ?: TrainerRepository.trainer?.trainer?.profile?.image
                            ?: ""
                    staffName = ""
                }

                // The service is looked up only when both the trainer id and the booking's service
                // id are non-blank; otherwise serviceWrap is null.
                val serviceWrap  =
                    appPreference.trainerId
                        ?.takeIf {it.isNotBlank()}
                        ?.let {downId ->
                            it.booking.service
                                ?.takeIf { it.isNotBlank() }
                                ?.let {sId->
                                    Repo.get<IFDServiceRepo>().getOrLoadService(downId,sId)
                                }
                        }

                // The title is taken from the service title, then the booking title, then the
                // localized video call title, skipping blank values at each step.
                val bookingTitle = (serviceWrap?.state?.title ?: "")
                    .takeIf { it.isNotBlank() }
                    ?: it.booking.title?.takeIf { it.isNotBlank() } ?:  app.keyToString("videoCallTitle", R.string.videoCallTitle)

                val cell =
                    AppointmentSessionDashCell(
                        sectionIndex, 1, bookingId = it.id,
                        time = it.booking.time?.toDate()?.time ?: 0,
                        title = "",
                        subTitle = bookingTitle,
                        duration = it.booking.duration ?: 0, trainerProfile = trainerProfile,
                        staffName = staffName,
                        staffId = it.booking.trainer_id,
                        mode = it.booking.mode, classId = it.booking.classId ?: "",
                        instanceId = it.booking.instanceId ?: "", provider = it.booking.provider ?: "",
                        status = it.booking.getAppointmentStatus(true),
                        cellMode = if (isDashboardEnabled) AppointmentCellMode.TimeAndImage else AppointmentCellMode.NoTimeAndImage,
                        cellType = if (isDashboardEnabled) AppointmentCellType.Dashboard_Horizontal else AppointmentCellType.Dashboard_Vertical,
                        aspectRatio = dashboardConfig.smallAspect.toFloat(),
                        totalItemCount = list.size
                    )
                tmpList.add(cell)
            }
        }

        // The visible cells are numbered 0 to n-1 in booking order; the timer in startTimer later
        // reads the same cells through the rail.
        tmpList.forEachIndexed { index, cell ->
            cell.cellIndex = index
        }
        // Dashboard mode wraps the cells in a horizontal rail and schedule mode in a vertical one.
        // Both rails use the banner column and aspect settings and sit at the section's own index.
        if (tmpList.isNotEmpty()) {
            finalList.add(
                SectionTitleDashCell(
                    SectionType.Appointments.type,
                    sectionOrder = sectionIndex,
                    title = dashboardSection.title.takeIf { !it.isNullOrBlank() }
                        ?: app.keyToString("gcBookingTitle", R.string.gcBookingTitle)
                )
            )
            if (isDashboardEnabled) {
                finalList.add(
                    GcBookingHorizontalCell(
                        SectionType.GCLandingMyBookings.type,
                        sectionIndex, dashboardConfig.bannerColumns.toFloat(),
                        dashboardConfig.bannerAspect.toFloat(), tmpList
                    )
                )
            } else {
                finalList.add(
                    GcBookingVerticalCell(
                        SectionType.GCLandingMyBookings.type,
                        sectionIndex,
                        dashboardConfig.bannerColumns.toFloat(),
                        dashboardConfig.bannerAspect.toFloat(), tmpList
                    )
                )
            }
        }
        return finalList
    }

    /**
     * With an empty set, the callback runs at once with false. Otherwise the staff request's
     * LiveData is attached to _staffList on the main thread. The callback then runs on every
     * emission, with true when any staff came back, but only while _staffList is observed.
     */
    fun fetchStaffData(staffIdList: Set<String>, block: (hasData: Boolean) -> Unit) {
        if (staffIdList.isEmpty()) {
            block.invoke(false)
        } else {
            val staffListApi =
                    StaffRepository.getStaffListByIds(staffIdList.toList())
            // The source is removed and added again on the main dispatcher; MediatorLiveData
            // changes its sources on the main thread.
            launch(Dispatchers.Main) {
                _staffList.apply {
                    removeSource(staffListApi)
                    addSource(staffListApi, Observer { resource ->
                        block(!resource.data.isNullOrEmpty())
                    })
                }
            }
        }
    }

    /**
     * The title appears when the water or the activity module is on. Without the activity module,
     * only the title and possibly the water card are returned.
     */
    private fun addActivitiesCell(
        sectionOrder: Int,
        sectionItem: DashboardSection,
        dashboardConfig: DashboardConfig
    ): List<Cell> {
        val arrayList = ArrayList<Cell>()
        if (FDFeature.waterModule || FDFeature.activityModule) arrayList.add(
            SectionTitleDashCell(
                SectionType.Activity.type,
                sectionOrder,
                sectionItem.title?.takeIf { it.isNotBlank() } ?:
                    keyToString(app, "activity", R.string.activity)
            )
        )

        // Water appears here only when the config does not show water in ml; in that case
        // addNutritionCell shows it in the Nutrition section instead.
        if (!dashboardConfig.waterInMl) {
            addWaterCell(sectionOrder, DashboardSubSection.Activity.Water.ordinal, dashboardConfig)?.let { arrayList.addAll(it) }
        }

        if (!FDFeature.activityModule) return arrayList

        // A connected tracker has its wearable profile updated and gets one card per supported
        // activity. Without a tracker, a single connect prompt is shown.
        val fitnessTracker = TrackerManager.getConnectedTracker()
        fitnessTracker?.let {
            updateProfileAppInfo(it)
        }

        if (fitnessTracker != null) {
            val activityCells = ArrayList<ActivityCardCell>()
            // Google Fit drops flights climbed, Health Connect and Fitbit drop move minutes, and
            // any other tracker keeps every activity type.
            val activities = ActivityViewType.values().filter {
                when (fitnessTracker) {
                    FitnessTracker.GOOGLE_FIT -> {
                        //Google fit doesn't have flights climbed
                        it != ActivityViewType.FLIGHTS_CLIMBED
                    }
                    FitnessTracker.HEALTH_CONNECT,
                    FitnessTracker.FITBIT -> {
                        it != ActivityViewType.MOVE_MINUTES
                    }
                    else -> true
                }
            }
            activities.map {
                // A goal is used only when the day's activity is required. The current value comes
                // from the tracker cache for dayId and is converted to the local unit when the
                // type has a value type. Completion divides value by goal, so 5000 of 10000 steps
                // gives 50; no goal, or a goal of 0, gives 0.
                val goal = if (isActivityGoalRequired()) getActivityGoal(it) else null
                var curValue = TrackerManager.getCacheValueFromTracker(dayId, it, fitnessTracker)
                it.valueType?.let { type ->
                    curValue = curValue.toDouble().localUnit(type).toFloat()
                }
                activityCells.add(
                    ActivityCardCell(
                        sectionOrder = sectionOrder,
                        intraSectionOrder = getActivityOrder(it),
                        type = it,
                        title = getActivityTitle(it),
                        goal = goal ?: 0F,
                        value = curValue,
                        aspect = dashboardConfig.smallAspect.toFloat(),
                        minHeight = dashboardConfig.smallMinHeight.toInt(),
                        showProgress = dashboardConfig.showsProgressBar,
                        completePercentage = if (goal != null && goal > 0) (curValue / goal) * 100 else 0F,
                        true
                    )
                )
            }
            arrayList.addAll(getFilteredActivities(activityCells))
        } else {
            val message = noActivityText()

            val trainer: TrainerWrap? = TrainerRepository.trainer
            val desc = if (trainer?.isGeniusWatchEnabled() == true) {
                keyToString(app, "connectWearableHomeDescGenius", R.string.connectWearableHomeDescGenius)
            } else {
                app.getString(R.string.connectWearableHomeDesc)
            }
            arrayList.add(ActivityConnectCardCell(sectionOrder, message, desc))
        }

        // The limit is activityCount cards plus the title, plus the water card when present, with
        // minimums of 2 and 3. activityCount 2 with water keeps max(3, 4) = 4 cells, and without
        // water max(2, 3) = 3. take works on insertion order (title, water, then activities in
        // enum order), before publish sorts by intra-section order.
        if (fitnessTracker != null && dashboardConfig.activityCount > 0) {

            return if (arrayList.filterIsInstance<WaterCardCell>()
                    .isNotEmpty()
            ) arrayList.take(
                max(3, dashboardConfig.activityCount + 2)
            ) else arrayList.take(max(2, dashboardConfig.activityCount + 1))
        }

        return arrayList

    }

    /**
     * The first matching condition wins: Genius watch, then Health Connect with Fitbit, Google Fit
     * with Fitbit, Google Fit alone, then Fitbit alone. When none matches, the text is blank.
     */
    private fun noActivityText(): String {
        val trainer: TrainerWrap? = TrainerRepository.trainer

        return when {
            trainer?.isGeniusWatchEnabled() == true -> {
                keyToString(app, "connectGeniusWatchPopupTitle", R.string.connectGeniusWatchPopupTitle)
            }
            appPreference.isHealthConnectEnabled && appPreference.isFitbitEnabled -> {
                app.getString(R.string.connectWearableHomeTitle)
            }
            appPreference.isGoogleFitEnabled && appPreference.isFitbitEnabled -> {
                app.getString(R.string.connectWearableHomeTitle)
            }
            appPreference.isGoogleFitEnabled -> {
                app.getString(R.string.connectWearableHomeTitleGoogleFit)
            }
            appPreference.isGoogleFitEnabled && appPreference.isFitbitEnabled && appPreference.isHealthConnectEnabled -> {
                app.getString(R.string.connectWearableHomeTitle)
            }
            appPreference.isFitbitEnabled -> {
                app.getString(R.string.connectWearableHomeTitleFitbit)
            }
            else -> ""
        }
    }

    /**
     * The user's overrides take priority over the trainer's list. When both are missing or empty,
     * every card is kept.
     */
    private fun getFilteredActivities(activityList: List<ActivityCardCell>): List<ActivityCardCell> {
        // Retrieve current user activities; if not available, fall back to trainer app config activities
        val currentUser: UserWrap? = UserRepository.currentUser
        val userActivities: List<String> = currentUser?.user?.overrides?.activities?.takeIf { it.isNotEmpty() }
            ?: TrainerRepository.trainer?.trainer?.appConfig?.activities?.takeIf { it.isNotEmpty() }
            ?: return activityList
        // Only cards whose type key is in the list remain, and the cards keep their existing
        // order.
        return activityList.filter { activity ->
            userActivities.contains(activity.type.key)
        }
    }

    private fun getActivityTitle(value: ActivityViewType): String {
        return when (value) {
            ActivityViewType.STEPS -> app.getString(R.string.steps)
            ActivityViewType.DISTANCE_TRAVELLED -> app.getString(R.string.distance)
            ActivityViewType.FLIGHTS_CLIMBED -> app.getString(R.string.flights)
            ActivityViewType.MOVE_MINUTES -> app.getString(R.string.moveMinutes)
            ActivityViewType.ENERGY_BURNED -> app.getString(R.string.moveEnergy)
        }
    }

    private fun addProgressCta(sectionOrder: Int): ProgressCTACardCell {
        return ProgressCTACardCell(true, sectionOrder)
    }

    /**
     * Returns null for entries outside their from/till window and for challenges that the plan
     * already holds as current or next. from and till are compared with dayId as text, which
     * follows date order only when both are in yyyyMMdd form.
     */
    private fun getExploreDashCell(
        sectionType: SectionType,
        sectionOrder: Int,
        cellOrder: Int,
        designType: DesignType,
        bodyPartsWrap: TagWrap?,
        it: ExploreDataItemItems
    ): Cell? {

        //filter future entries
        if (!it.from.isNullOrBlank() && dayId < it.from!!)
            return null

        //filter expired entries
        if (!it.till.isNullOrBlank() && dayId > it.till!!)
            return null

        // The id of an entry is checked against the active plan's challenge state whatever the
        // entry type, and a missing id is checked as an empty string.
        val planWrap: PlanWrap? = PlanRepository.activePlan
        //exclude already enrolled current & next challenge
        val challengeState: MasterState? = planWrap?.challengeState(it.id.orEmpty())
        if (challengeState in listOf(MasterState.CURRENT, MasterState.NEXT))
            return null

        // When the title is shown, any countdown moves to the subtitle below. When the title is
        // hidden, the countdown, if there is one, takes its place; otherwise the title is blank.
        val titleToShow = if (it.show_title == true && !it.titleLocalized.isNullOrEmpty()) {
            it.titleLocalized
        } else {
            if (it.shows_cd == true && !it.launchDate.isNullOrBlank()) {
                val daysDiff = DateHelper.getDaysDifference(
                    it.launchDate, dayId, HOME_DATE_FORMAT
                )
                getDaysToGoString(daysDiff)
            } else {
                ""
            }
        }

        // The same countdown text as above, used only when both the title and the countdown are
        // shown.
        val subTitleToShow =
            if (it.show_title == true && !it.titleLocalized.isNullOrEmpty() && it.shows_cd == true && !it.launchDate.isNullOrBlank()) {
                val daysDiff = DateHelper.getDaysDifference(
                    it.launchDate, dayId, HOME_DATE_FORMAT
                )
                getDaysToGoString(daysDiff)
            } else null

        // Challenges hide small enrollment counts: with a threshold of 10, 7 enrolled shows 0 and
        // 12 enrolled shows 12. The threshold comes from the trainer, or from Constants when there
        // is no trainer. Other entry types show their count unchanged.
        val enrolledCount: Int? =
            if (it.type == ExploreEntryType.CHALLENGE.value) {
                (TrainerRepository.trainer?.getChallengeEnrolledThreshold() ?: Constants.MIN_ENROLLMENT_THRESHOLD).let { thresholdEnrollment ->
                    if (thresholdEnrollment <= it.enrolled ?: 0) it.enrolled else 0
                }
            } else {
                it.enrolled
            }

        // Targets show at most one body-part label, the first area that has a tag value. The start
        // date is reformatted from yyyyMMdd to a short weekday-day-month form.
        return ExploreDashCell(
            sectionType = sectionType.type,
            sectionOrder = sectionOrder,
            intraSectionOrder = cellOrder,
            designType = designType,
            id = it.id.orEmpty(),
            type = it.type.orEmpty(),
            tag = it.tagLocalized,
            title = titleToShow ?: it.titleLocalized ?: "--",
            subTitle = subTitleToShow ?: it.subTitleLocalized,
            bgUrl = it.dataThumbnail,
            duration = it.duration ?: 0,
            distance = it.distance?.toFloat() ?: 0F,
            targets = it.target_area?.let { target_area ->
                target_area.mapNotNull { bodyPartsWrap?.valueOf(it) }.take(1)
            },
            cals = it.macros?.calories?.roundToInt() ?: 0,
            startDate = DateHelper.formatDate(
                HOME_DATE_FORMAT,
                "EEE, dd MMM",
                it.launchDate
            ),
            url = it.url,
            noNav = it.nonav,
            enrolled = enrolledCount
        )
    }

    /**
     * Builds the meals rail for the current day: one card per meal group of the first meal,
     * preceded by the section title. Returns null when there is no day or no card to show.
     */
    private fun addMealsCell(
        sectionOrder: Int,
        section: DashboardSection,
        config: DashboardConfig
    ): List<DashboardCell>? {
        // The meal category tag maps each group type to its display name; a group whose type has
        // no tag gets a null category.
        val mealGroupsTags = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)
        val day = day ?: return null
        val meals = day.meals?.firstOrNull() ?: return null
        val groups = meals.groups ?: return null
        // Each group of the first meal becomes at most one card. A group is skipped when it has no
        // food items or when no item it would use has a cached recipe.
        val cells = groups.mapNotNull { group ->
            val categoryType = mealGroupsTags?.valueOf(group.type)
            // The item count includes every food item of the group, even those later skipped for
            // lacking a ref.
            val itemCount = group.foodItems?.size ?: return@mapNotNull null
            // Items without a food reference fall back to their first alternative;
            // the card cover is the first item whose cached recipe has a thumbnail.
            val firstItem = group.foodItems?.mapNotNull { item ->
                when {
                    item.ref?.path.isNullOrBlank().not() -> item
                    item.alternatives?.isNotEmpty() == true -> item.alternatives
                        ?.firstOrNull()
                        ?.let {
                            FoodItem(
                                quantity = it.quantity,
                                ref = it.ref,
                                serving_unit = it.serving_unit,
                                serving_unit_quantity = it.serving_unit_quantity
                            )
                        }
                    else -> null
                }
            }?.sortedByDescending { item ->
                val fd = FoodRecipeRepository.getCachedData(item.ref?.path.orEmpty()) ?: return@sortedByDescending 0.0
                // Items whose cached recipe has a non-empty picture come first. The sort is
                // stable, so items with equal keys keep their group order.
                val override = fd.picUrl
                val hasUsableOverride = override != null && override.isNotEmpty()
                if (hasUsableOverride) 1.0 else 0.0
            }
            // The cover item is the first one whose cached recipe has a thumbnail, or else the
            // first item. These lookups read only the cache filled through observeMeals, so cards
            // appear after the recipes load.
            val lowestCalFoodItem = firstItem?.firstNotNullOfOrNull { item ->
                FoodRecipeRepository.getCachedData(item.ref?.path.orEmpty())?.recipe?.thumbnail
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { item }
            } ?: firstItem?.firstOrNull() ?: return@mapNotNull null
            // The card's name and fallback image come from this cached recipe; without it the
            // group is skipped.
            val foodItemsWrap = FoodRecipeRepository.getCachedData(lowestCalFoodItem.ref?.path.orEmpty())
                ?: return@mapNotNull null
            // The consumed calories for this group come from the day's nutrition aggregate and are
            // rounded; when nothing is logged they are 0.
            val nutritionAggregateDay = nutritionAggregateWrap?.state?.map?.get(dayId)
            val logged = nutritionAggregateDay?.groups?.get(group.type)
            val loggedCalories = logged?.roundToInt() ?: 0
            val groupImage = meals.groupImages?.get(group.type)
            // A non-empty group image from the meal overrides the recipe picture.
            val imageUrl = if (groupImage.isNullOrEmpty()) foodItemsWrap.picUrl else groupImage ?: foodItemsWrap.picUrl
            MealDashCell(
                id = meals.id ?: "",
                title = foodItemsWrap.name,
                bgUrl = imageUrl,
                categoryId = group.type,
                categoryName = categoryType,
                totalItems = itemCount,
                cals = group.calories?.roundToInt() ?: 0,
                consumedCals = loggedCalories
            )
        }.ifEmpty { return null }

        // The title uses the section's own title when it is not blank. The cards go into one rail
        // sized by the text-below-image settings.
        val dashCells = mutableListOf<DashboardCell>()
        dashCells.add(
            SectionTitleDashCell(
                SectionType.IndividualMeals.type,
                sectionOrder,
                title = section.title?.takeIf { it.isNotBlank() } ?: app.keyToString(
                    key = "meals",
                    R.string.dashMeals
                )
            )
        )
        dashCells.add(
            DashRailCell(
                SectionType.IndividualMeals.type,
                sectionOrder,
                config.textBelowImageColumns.toFloat(),
                config.textBelowImageAspect.toFloat(),
                cells
            )
        )
        return dashCells
    }

    /**
     * Returns null when the trainer has no dash stuff under this section key or when no item
     * survives the filters. There is no title cell; the rail alone sits at the section's order.
     */
    private fun addBanners(
        sectionOrder: Int,
        section: DashboardSection,
        config: DashboardConfig
    ): DashboardCell? {
        val bodyPartsWrap = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
        // Only items that pass isValidated are kept, and each surviving item becomes a full-card
        // cell with orders 0; the rail around them carries the section order.
        val cell = Repo.get<IFDDashStuffRepo>().getDashStuff(appPreference.trainerId)?.state?.dashStuff?.get(section.key)
            ?.filter { it.isValidated() }
            ?.mapIndexedNotNull { i, item ->
                getExploreDashCell(SectionType.Banners, 0, 0, DesignType.FullCard, bodyPartsWrap, item)
            }?.ifEmpty {
                return null
            } ?: return null

        // The rail is sized by the banner column and aspect settings from the config.
        return DashRailCell(
            cols = config.bannerColumns.toFloat(),
            aspect = config.bannerAspect.toFloat(),
            cells = cell,
            sectionOrder = sectionOrder,
            sectionType = SectionType.Banners.type
        )
    }

    /**
     * Returns a title and one rail of text-below-image cells built from the dash stuff under the
     * section key. Unlike addBanners, it does not filter items with isValidated.
     */
    private fun addForU(
        sectionOrder: Int,
        section: DashboardSection,
        config: DashboardConfig
    ): List<DashboardCell>? {
        // Without a section key there is nothing to look up, so the section is omitted.
        if (section.key.isNullOrBlank()) return null
        val bodyPartsWrap = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
        val cell = Repo.get<IFDDashStuffRepo>().getDashStuff(appPreference.trainerId)?.state?.dashStuff?.get(section.key)
            ?.mapIndexedNotNull { _, item ->
                getExploreDashCell(SectionType.ForYou, 0, 0, DesignType.TextBelowImage, bodyPartsWrap, item)
            }?.ifEmpty {
                return null
            } ?: return null
        val dashCells = mutableListOf<DashboardCell>()
        dashCells.add(
            SectionTitleDashCell(
                SectionType.ForYou.type,
                sectionOrder,
                section.title?.takeIf { it.isNotBlank() } ?: app.keyToString(
                    key = "dashForYou",
                    R.string.dashForYou
                )
            )
        )
        dashCells.add(
            DashRailCell(
                SectionType.ForYou.type,
                sectionOrder,
                config.textBelowImageColumns.toFloat(),
                config.textBelowImageAspect.toFloat(),
                cell
            )
        )
        return dashCells
    }

    /**
     * Builds the title, the appointment actions, the configured in-app actions and then the dash
     * stuff items of the section key, in that order.
     */
    private fun addMoreCells(
        sectionOrder: Int,
        section: DashboardSection,
        config: DashboardConfig
    ): List<Cell>? {
        // The whole section appears only for users whose plan state is Activated.
        if (UserRepository.getCurrentUser()?.planState() != PlanState.Activated) return null
        val dashCells = mutableListOf<Cell>()
        // With a blank trainer id, the result is an empty list, not null.
        val trainerId = appPreference.trainerId?.ifBlank { null } ?: return dashCells
        val bodyPartsWrap = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)

        dashCells.add(
            SectionTitleDashCell(
                SectionType.MoreDynamic.type,
                sectionOrder,
                section.title?.ifBlank { null } ?: app.keyToString(
                    key = "moreSectionTitle",
                    R.string.moreSectionTitle
                )
            )
        )

        val quickAppActions = mutableListOf<QuickActionCell>()
        // The appointment actions hold "upcoming bookings" when publish kept any bookings, and
        // "book a call" when the trainer has service cells. The card is added only when at least
        // one of them applies.
        if (bookingWrap?.isNotEmpty() == true) {
            quickAppActions.add(
                QuickActionCell(
                    name = app.keyToString(
                        key = "gcUpcomingBookings",
                        R.string.gcUpcomingBookings
                    ),
                    icon = R.drawable.ic_upcoming_appointment,
                    viewIcon = R.drawable.ic_more,
                    type = QuickActionType.UpcomingSession,
                    true
                )
            )
        }
        if (getServiceCells(app, trainerId, DesignType.FullCard).isNotEmpty()) {
            quickAppActions.add(
                QuickActionCell(
                    name = app.keyToString(key = "bookCall", R.string.bookCall),
                    icon = R.drawable.ic_book_consultant_call,
                    viewIcon = R.drawable.ic_more,
                    type = QuickActionType.BookLiveSession,
                    true
                )
            )
        }

        if (quickAppActions.isNotEmpty()) {
            dashCells.add(
                QuickActionsCardCell(
                    sectionOrder = sectionOrder,
                    intraSectionOrder = DashboardSubSection.More.MoreAppointment.ordinal,
                    actionsList = quickAppActions
                )
            )
        }
        // The options card is always added, even when getQuickActions yields no actions.
        dashCells.add(
            QuickActionsCardCell(
                sectionOrder = sectionOrder,
                intraSectionOrder = DashboardSubSection.More.MoreOptions.ordinal,
                actionsList = getQuickActions(config)
            )
        )

        // Without a section key, only the title and the action cards are returned. Otherwise each
        // dash stuff item that passes getExploreDashCell's date and challenge filters is appended
        // as a text-side-image cell.
        if (section.key.isNullOrBlank()) return dashCells
        Repo.get<IFDDashStuffRepo>().getDashStuff(appPreference.trainerId)?.state?.dashStuff?.get(section.key)
            ?.map { item ->
                getExploreDashCell(
                    SectionType.MoreDynamic,
                    sectionOrder,
                    DashboardSubSection.More.MoreBanner.ordinal,
                    DesignType.TextSideImage,
                    bodyPartsWrap,
                    item
                )?.let { dashCells.add(it) }
            }
        return dashCells

    }

    private fun updateProfileAppInfo(selectedTracker: FitnessTracker) {
        TrackerManager.updateProfileWearables(selectedTracker)
    }

    /**
     * Always returns the title, the nutrition card and at least one NutritionCell, with water and
     * an action card added when their conditions hold.
     */
    private fun addNutritionCell(
        sectionIndex: Int,
        dashboardSection: DashboardSection,
        config: DashboardConfig
    ): List<Cell> {

        val list = mutableListOf<Cell>()

        // Auto-meal action applies only when the trainer enables macro auto:
        // shown if onboarding was skipped or is not complete yet.
        val showNutritionAction =
            if (TrainerRepository.trainer?.trainer?.appConfig?.macroAuto == true) {
                UserRepository.currentUser?.user?.onboarding_skipped == true || UserRepository.currentUser?.user?.isOnboardingComplete != true
            } else {
                false
            }

        // Macro explore enables the meal-plans action card below, and it is also the first
        // condition for showing micro nutrition.
        val macroExploreEnabled = UserRepository.currentUser?.isMacroExploreEnabled() ?: false

        // Micro nutrition also needs a trainer BMR, macros already stored by fetchBMRMacrosData,
        // and both explore and explore nutrition enabled for the user.
        val shouldShowMicroNutrition = macroExploreEnabled
                && TrainerRepository.trainer?.trainer?.bmr != null
                && macros != null && UserRepository.currentUser?.isExploreEnabled() == true
                && UserRepository.currentUser?.isExploreNutritionEnabled() == true

        // The achieved totals come from the nutrition aggregate for dayId. The target is the
        // macros of the day's first meal.
        val totalAchievedNutrition = nutritionAggregateWrap?.state?.map?.get(dayId)?.macros?.toMacros()
        val meal = day?.meals?.firstOrNull()
        val averageAchievedNutrition = meal?.macros
        list.add(SectionTitleDashCell(
            sectionType = SectionType.Nutrition.type,
            sectionOrder = sectionIndex,
            title = dashboardSection.title.takeUnless { it.isNullOrBlank() } ?: app.keyToString(
                "nutrition",
                R.string.nutrition
            )
        ))
        if (config.waterInMl) {
            list.addAll(addWaterCell(sectionIndex, DashboardSubSection.Nutrition.Water.ordinal, config))
        }
        val currentCalories = totalAchievedNutrition?.calories ?: 0.0
        val currentProtein = totalAchievedNutrition?.protein ?: 0.0
        val currentFat = totalAchievedNutrition?.fat ?: 0.0
        val currentCarbs = totalAchievedNutrition?.carbs ?: 0.0
        val avgCalories = averageAchievedNutrition?.calories ?: 0.0
        // Compliance is the logged calories as a percentage of the meal's calories; 1500 of 2000
        // gives 75, and a meal without calories gives 0.
        val compliance = if (avgCalories > 0.0) (currentCalories / avgCalories * 100.0) else 0.0
        var nutritionDesignType = if (config.largeNutrition) DesignType.FullCard else DesignType.TextSideImage
        // Without a meal thumbnail the compact design is used
        if (meal?.thumbnail.isNullOrEmpty()) {
            nutritionDesignType = DesignType.TextSideImage
        }
        // When there is no meal on an Activated plan, the auto-meal card appears if
        // showNutritionAction is true, otherwise the meal-plans card if macro explore is on;
        // otherwise no card appears.
        if (meal == null && UserRepository.currentUser?.planState() == PlanState.Activated) {
            if (showNutritionAction) {
                list.add(ActionDashCardCell(
                    SectionType.Nutrition.type,
                    sectionIndex,
                    DashboardSubSection.Nutrition.ActionCard.ordinal,
                    DashboardActionType.AutoMeal,
                    app.keyToString("getRecommendedPlanTitle", R.string.getRecommendedPlanTitle),
                    app.keyToString("getRecommendedPlanDescription", R.string.getRecommendedPlanDescription),
                    true
                ))
            } else if (macroExploreEnabled) {
                list.add(ActionDashCardCell(
                    SectionType.Nutrition.type,
                    sectionIndex,
                    DashboardSubSection.Nutrition.ActionCard.ordinal,
                    DashboardActionType.MealPlans,
                    app.keyToString("noMealPlanTitle", R.string.noMealPlanTitle),
                    app.keyToString("noMealPlanDescription", R.string.noMealPlanDescription),
                    false
                ))
            }
        }
        // The nutrition card is added even without a meal. Its progress bar needs meal macros, and
        // each macro percentage is capped at 100.
        list.add(NutritionCardCell(
            nutritionDesignType,
            sectionIndex,
            true,
            (if (nutritionDesignType == DesignType.FullCard) config.mlAspect else config.smallAspect).toFloat(),
            config.smallMinHeight.toInt(),
            averageAchievedNutrition != null && config.showsProgressBar,
            meal?.id ?: "",
            meal?.name ?: "",
            TrainerRepository.trainer?.shouldShowMealTag() == true,
            ViewUtils.optimizedImageUrl(if (meal != null) meal.thumbnail ?: "" else  ""),
            totalAchievedNutrition?.calories?.roundToInt() ?: 0,
            averageAchievedNutrition?.calories?.roundToInt(),
            false,
            completePercentage = compliance.toFloat(),
            proteinInGrams = currentProtein.toFloat(),
            fatInGrams = currentFat.toFloat(),
            carbsInGrams = currentCarbs.toFloat(),
            proteinPercent = min(100.0, totalAchievedNutrition?.proteinPercentage() ?: 0.0).toFloat(),
            fatPercent = min(100.0, totalAchievedNutrition?.fatPercentage() ?: 0.0).toFloat(),
            carbsPercent = min(100.0, totalAchievedNutrition?.carbsPercentage() ?: 0.0).toFloat()
        ))
        // One NutritionCell is added per meal of the day, or a single one with no meal. All of
        // them get the same day aggregate.
        if (!day?.meals.isNullOrEmpty()) {
            day?.meals?.let { it.map { meal ->
                list.add(NutritionCell(NutritionModel(
                    app.getString(R.string.nutrition),
                    meal,
                    nutritionAggregateWrap?.state?.map?.get(dayId)?.macros?.toMacros()
                ), TrainerRepository.trainer?.trainer?.appConfig?.showsHomeCardPattern ?: true,
                    showNutritionAction, shouldShowMicroNutrition))
            } }
        } else {
            list.add(NutritionCell(NutritionModel(
                app.getString(R.string.nutrition),
                null,
                nutritionAggregateWrap?.state?.map?.get(dayId)?.macros?.toMacros()
            ), TrainerRepository.trainer?.trainer?.appConfig?.showsHomeCardPattern ?: true,
                showNutritionAction, shouldShowMicroNutrition))
        }
        return list
    }

    // Builds the workout section of the dashboard: challenge and program cards, workout cards,
    // schedule prompts, inline tags and the dividers between slots.
    private fun addWorkoutCell(
        sectionIndex: Int,
        dashboardSection: DashboardSection,
        config: DashboardConfig,
    ): List<Cell>? {
        // Without an active plan, the whole workout section is omitted.
        val activePlan = PlanRepository.getActivePlan() ?: return null
        val cells = arrayListOf<Cell>()

        // These set the order scheme: a slot at index i in slotIds gets sectionTitleOrder + i ×
        // slotGap plus the order of its sub-section. Each slot thus gets its own block for its
        // program info, workouts, inline tag and divider, and the blocks follow the slotIds order.
        var sectionTitleOrder = DashboardSubSection.Workouts.SectionTitle.ordinal
        var slotGap = DashboardSubSection.Workouts.SlotSections.values().size

        val currentSchedules = activePlan.getActiveMasters(ExploreEntryType.SCHEDULES)
        // Both flags look at the whole day, not at a single slot.
        val hasRestDay = this.day?.workouts?.any { it.type == WorkoutType.REST.value } ?: false

        val hasNonRestWorkout = this.day?.workouts?.firstOrNull { it.type != WorkoutType.REST.value } != null

        // Progress cards stay enabled unless the trainer hides them, and also when there is no
        // trainer.
        val isProgramProgressEnabled =
            TrainerRepository.getTrainer()?.hideProgramProgressCard()?.not() ?: true

        // Only dashboard mode builds the challenge rail and the program progress cards; schedule
        // mode shows program details through DashboardDetailCell further down.
        if (isDashboardEnabled) {
            val challengeMasterInfoList = arrayListOf<DatedMasterInfo>()
            // For each challenge master, past entries still in grace, current entries that are
            // other-workout challenges and all next entries are collected, then sorted by date.
            activePlan.getActiveMasters(ExploreEntryType.CHALLENGE)?.forEach { masterLocal ->
                val graceList =
                    masterLocal.past?.filter { it.inGrace() } ?: emptyList<DatedMasterInfo>()
                val current =
                    masterLocal.current?.filter { it.master.isOtherWorkoutChallenge() }
                        ?: emptyList<DatedMasterInfo>()
                val next = masterLocal.next ?: emptyList<DatedMasterInfo>()
                challengeMasterInfoList.addAll(
                    graceList +
                            current +
                            next
                )
            }

            // The challenge title needs at least one built cell, while the rail is added whenever
            // the master list is non-empty.
            if (challengeMasterInfoList.isNotEmpty()) {
                val challengeCells = challengeMasterInfoList.sortedBy { it.date }.map { dmi ->
                    generateProgramProgressCell(
                        dmi,
                        activePlan.id,
                        sectionIndex,
                        DashboardSubSection.Workouts.ChallengeProgress.ordinal
                    )
                }.filterNotNull()
                if (challengeCells.isNotEmpty()) {
                    cells.add(
                        SectionTitleDashCell(
                            SectionType.Workouts.type,
                            sectionIndex,
                            keyToString(app, "challenge", R.string.challenge),
                            iSectionOrder = DashboardSubSection.Workouts.ChallengeSectionTitle.ordinal
                        )
                    )
                }

                cells.add(
                    DashRailCell(
                        SectionType.Workouts.type,
                        sectionIndex,
                        1.2f,
                        1.5f,
                        challengeCells
                    )
                )
            }

            // Current entries without a chmId become schedule program cards, and entries with one
            // become challenge program cards.
            currentSchedules?.forEach { master ->
                val (scheduleProgramList, challengeProgramList) =
                    (master.current ?: emptyList()).partition { it.master?.chmId == null }
                val user = UserRepository.getCurrentUser()
                // Schedule program cards are built only for users whose week tag is MASTER, when
                // progress is enabled and the day has any workout. A blank slot counts as "a", and
                // a slot not in slotIds gets the fixed order 60.
                val scheduleProgramCells =
                    if (user?.getWeekTag() == WeekTag.MASTER) {
                        if (isProgramProgressEnabled && (hasNonRestWorkout || hasRestDay)) {
                            scheduleProgramList.map { dmi ->
                                val mSlot = dmi.master.slot.takeIf { it.isNotBlank() } ?: "a"
                                val slotOrder = slotIds.indexOf(mSlot)
                                val order = if (slotOrder == -1) {
                                    99 - 39
                                } else {
                                    sectionTitleOrder + (slotOrder * (slotGap)) +
                                            DashboardSubSection.Workouts.SlotSections.SlotProgramInfo.order
                                }
                                generateProgramProgressCell(dmi, activePlan.id, sectionIndex, order)
                            }
                        } else {
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }

                // A challenge program card placed in the challenge group sets this flag, so the
                // challenge title is added at most once.
                var insertChallengeTitle = false
                val combinedChallengeProgramCells = challengeProgramList.map { dmi ->
                    val mSlot = dmi.master.slot.takeIf { it.isNotBlank() } ?: "a"
                    val isGraceCard = master.current?.firstOrNull { it == dmi }
                    val order = if (isGraceCard != null) {
                        sectionTitleOrder + (slotIds.indexOf(mSlot) * (slotGap)) +
                                DashboardSubSection.Workouts.SlotSections.SlotProgramInfo.order
                    } else {
                        insertChallengeTitle = true
                        DashboardSubSection.Workouts.ChallengeProgress.ordinal
                    }
                    generateProgramProgressCell(dmi, activePlan.id, sectionIndex, order)
                }

                // The title is found again by comparing titles with the localized "challenge"
                // text, so it is not duplicated when the challenge rail above already added it.
                if (insertChallengeTitle &&
                    cells.none {
                        it is SectionTitleDashCell && it.title == keyToString(
                            app,
                            "challenge",
                            R.string.challenge
                        )
                    }) {
                    cells.add(
                        SectionTitleDashCell(
                            SectionType.Workouts.type,
                            sectionIndex,
                            keyToString(app, "challenge", R.string.challenge),
                            iSectionOrder = DashboardSubSection.Workouts.ChallengeSectionTitle.ordinal
                        )
                    )
                }
                if (combinedChallengeProgramCells.isNotEmpty()) {
                    cells.addAll(combinedChallengeProgramCells.filterNotNull())
                }
                // The program cards are added after the challenge cards; their orders, not this
                // insertion order, decide where they appear.
                cells.addAll(scheduleProgramCells.filterNotNull())
            }

        }

        // The main workouts title sits at the SectionTitle order, and later the program info of
        // the first slot may be written onto it.
        cells.add(
            SectionTitleDashCell(
                SectionType.Workouts.type,
                sectionIndex,
                dashboardSection.title?.takeIf { it.isNotBlank() } ?: keyToString(
                    app,
                    "workouts",
                    R.string.workouts
                ),
                iSectionOrder = DashboardSubSection.Workouts.SectionTitle.ordinal,
            )
        )

        // Each workout that is not an alternate gets a card, with the workouts that name it as
        // their parent passed as alternates. Alternates never get a card of their own.
        this.day?.workouts?.forEach { workoutLocal ->
            val workoutsAlternate = this.day?.workouts?.filter { w ->
                w.isAlternateTo == workoutLocal.id
            }
            if (workoutLocal.isAlternateTo.isNullOrEmpty()) {
                val cellLocal = getWorkoutCell(workoutLocal, workoutsAlternate, cells)
                cellLocal?.let { cells.add(it) }
            }
        }

        var isAnyCustom = false

        // The on-demand workouts logged for dayId are added only when there is a non-blank user
        // id. Everything below, including the browse cards, inline tags and dividers, sits inside
        // this block too.
        appPreference.userId?.takeIf { it.isNotBlank() }?.let { userId ->
            val aggState = Repo.get<IFDAggregateODWorkoutRepo>()
                .getAggregateODWorkoutWrap(userId)?.state
            var hasCustomWorkouts = false
            val dayMap = aggState?.map
            // The day's logged entries are visited in order of their source.
            if (dayMap != null && dayId in dayMap.keys) {
                dayMap[dayId]?.entries
                    ?.sortedBy { it.value.source }
                    ?.forEach { (_, aggregateState) ->
                        val meta = aggregateState.meta ?: return@forEach
                        if (meta.type == HomeDataUtils.WorkoutTypes.MANUAL.value) {
                            // Manual entries become manual cards unless the trainer disables
                            // manual workouts; with no trainer they are shown.
                            if (TrainerRepository.getTrainer()?.isManualWorkoutEnabled() != false) {
                                cells.add(
                                    addManualWorkoutCell(
                                        Workout(
                                            id = meta.id,
                                            name = meta.title,
                                            type = meta.type,
                                            thumbnail = meta.thumbnail,
                                            refName = meta.refName,
                                            subType = meta.subType,
                                            cals = meta.cals,
                                            distance = meta.distance,
                                            duration = meta.duration,
                                            source = WorkoutSource.EXPLORE.value
                                        )
                                    )
                                )
                                hasCustomWorkouts = true
                            }
                        } else if (cells.none { cell ->
                                cell is WorkoutCardCell &&
                                        (cell.id == meta.id || cell.alts?.any { it.id == meta.id } == true)
                            }) {
                            // Any other logged workout gets a card only when no existing card or
                            // alternate already has its id. getWorkoutCell can still return null,
                            // for example for an unknown type.
                            getWorkoutCell(
                                Workout(
                                    id = meta.id,
                                    name = meta.title,
                                    type = meta.type,
                                    thumbnail = meta.thumbnail,
                                    refName = meta.refName,
                                    subType = meta.subType,
                                    distance = meta.distance,
                                    duration = meta.duration,
                                    targetArea = meta.targetArea?.toMutableList(),
                                    source = aggregateState.source ?: WorkoutSource.EXPLORE.value
                                ),
                                null,
                                cells,
                                true
                            )?.let {
                                cells.add(it)
                                hasCustomWorkouts = true
                            }
                        }
                    }
            }

            isAnyCustom = hasCustomWorkouts

            // The browse prompt for rest days needs the user setting and applies only when the
            // selected day is today.
            val enableBrowseForSlot = UserRepository.getCurrentUser()?.showWorkoutSelectIfRest() == true
            val isToday = dayId == todayId

            val shouldShowBrowse = enableBrowseForSlot && isToday
            val hasWorkoutCard = cells.any { it is WorkoutCardCell }
            // A schedule card turns this whole block into the auto-workout card with order 59, and
            // isBrowseCard becomes false. isOnboardingCompleted is true only when woAuto is on and
            // the user skipped onboarding, has not completed it, or is missing.
            val isBrowseCard = if (homeScheduleCardEnabled == true) {
                val woAuto = TrainerRepository.getTrainer()?.trainer?.appConfig?.woAuto ?: false
                val isOnboardingCompleted = if (woAuto.not()) {
                    false
                } else {
                    UserRepository.getCurrentUser()?.user?.let { user ->
                        if (user.onboarding_skipped == true) {
                            true
                        } else {
                            user.isOnboardingComplete?.not() ?: true
                        }
                    } ?: true
                }
                cells.add(
                    ActionDashCardCell(
                        SectionType.Workouts.type,
                        sectionIndex,
                        59,
                        DashboardActionType.AutoWorkout,
                        if (isOnboardingCompleted) keyToString(
                            app,
                            "autoWorkoutHomeTitle",
                            R.string.autoWorkoutHomeTitle
                        ) else keyToString(
                            app,
                            "noWorkoutProgramTitle",
                            R.string.noWorkoutProgramTitle
                        ),
                        if (isOnboardingCompleted) keyToString(
                            app,
                            "autoWorkoutHomeDescription",
                            R.string.autoWorkoutHomeDescription
                        ) else keyToString(
                            app,
                            "noWorkoutProgramDescription",
                            R.string.noWorkoutProgramDescription
                        ),
                        isOnboardingCompleted,
                    )
                )
                false
            } else {
                // The home workout card setting also applies only when the selected day is today.
                val isTodayHomeWorkoutCard =
                    UserRepository.getCurrentUser()?.showHomeWorkoutCard() == true && dayId == todayId

                var hasFutureProgramCard = false
                val schedule = currentSchedules?.firstOrNull()
                // A future-program card is considered only when none of the current schedules has
                // a current entry. It uses the first schedule's slot and the number of days until
                // that schedule starts for this date.
                if (schedule != null && currentSchedules.all { it.current == null }) {
                    val days =
                        this.dayDate?.let { activePlan.nextScheduleStartsIn(schedule.slot, it) }
                            ?: 0
                    // A slot that has no workout card and is not a rest day turns the future card
                    // into a browse prompt when the home workout card applies.
                    val isSlotWithoutWorkout =
                        workoutCountOfSlot(cells, schedule.slot) == 0 && !isRestDay(schedule.slot)
                    // A slot outside slotIds gets the fixed order 60, and a known slot gets the
                    // placeholder position of its block.
                    val order = if (slotIds.indexOf(schedule.slot) == -1) {
                        60
                    } else {
                        sectionTitleOrder + (slotIds.indexOf(schedule.slot) * (slotGap)) +
                                DashboardSubSection.Workouts.SlotSections.SlotPlaceholderInfo.order
                    }
                    // With 0 or fewer days, no future card is added and hasFutureProgramCard stays
                    // false.
                    if (days > 0) {
                        if (isTodayHomeWorkoutCard && isSlotWithoutWorkout) {
                            cells.add(
                                ActionDashCardCell(
                                    SectionType.Workouts.type,
                                    sectionIndex,
                                    order,
                                    DashboardActionType.BrowseWoFuture,
                                    keyToString(
                                        app,
                                        "programStartsInTitle",
                                        R.string.programStartsInTitle,
                                        "$days ${app.getString(R.string.days)}"
                                    ),
                                    keyToString(
                                        app,
                                        "programStartsInDescription",
                                        R.string.programStartsInDescription
                                    ),
                                    false,
                                )
                            )
                        } else {
                            cells.add(
                                ActionDashCardCell(
                                    SectionType.Workouts.type,
                                    sectionIndex,
                                    order,
                                    DashboardActionType.ProgramFuture,
                                    keyToString(
                                        app, "programStartsInTitle",
                                        R.string.programStartsInTitle, "$days ${
                                            app.getString(
                                                R.string.days
                                            )
                                        }"
                                    ),
                                    null,
                                    false,
                                )
                            )
                        }
                        hasFutureProgramCard = true
                    }
                }

                val hasExploreTab =
                    UserRepository.getCurrentUser()?.hasExploreTab(appPreference.trainerId) == true

                // Without any workout card, a rest day shows the rest browse prompt, and
                // isBrowseCard becomes true. Otherwise the day shows either a browse prompt or a
                // no-workout card, unless a future card was already added.
                if (!hasWorkoutCard) {
                    // This needs current schedules, a rest day, today with the user setting on,
                    // and an explore tab for the trainer.
                    if (currentSchedules.isNullOrEmpty().not() && hasRestDay && shouldShowBrowse && hasExploreTab) {
                        cells.add(
                            ActionDashCardCell(
                                SectionType.Workouts.type,
                                sectionIndex,
                                DashboardSubSection.Workouts.SectionTitle.ordinal,
                                DashboardActionType.BrowseWo,
                                keyToString(
                                    app,
                                    "noWorkoutBrowseTitle",
                                    R.string.noWorkoutBrowseTitle
                                ),
                                keyToString(
                                    app,
                                    "restBrowseDescription",
                                    R.string.restBrowseDescription
                                ),
                                false,
                            )
                        )

                        // A divider follows the browse card in dashboard mode, or when a workout
                        // or rest card exists.
                        if (isDashboardEnabled || cells.any { it is WorkoutCardCell || it is RestCardCell }) {
                            cells.add(DashboardDividerCell(SectionType.Workouts.type, sectionIndex, DashboardSubSection.Workouts.SectionTitle.ordinal + 1))
                        }

                        true
                    } else {
                        // A no-workout card is shown only when there is neither a future card nor
                        // a rest day.
                        if (isTodayHomeWorkoutCard && hasExploreTab && !hasRestDay) {
                            cells.add(
                                ActionDashCardCell(
                                    SectionType.Workouts.type,
                                    sectionIndex,
                                    59,
                                    DashboardActionType.BrowseWo,
                                    keyToString(
                                        app,
                                        "noWorkoutBrowseTitle",
                                        R.string.noWorkoutBrowseTitle
                                    ),
                                    keyToString(
                                        app,
                                        "noWorkoutBrowseDescription",
                                        R.string.noWorkoutBrowseDescription
                                    ),
                                    false,
                                )
                            )
                        } else if (!hasFutureProgramCard && !hasRestDay) {
                            cells.add(
                                NoWorkoutCardCell(
                                    sectionIndex,
                                    99 - 39,
                                    keyToString(app, "noWorkoutTitle", R.string.noWorkoutTitle),
                                    keyToString(
                                        app,
                                        "noWorkoutDescription",
                                        R.string.noWorkoutDescription
                                    ),
                                    true,
                                    config.smallAspect.toFloat(),
                                    config.smallMinHeight.toInt(),
                                ),
                            )
                        }
                        false
                    }
                } else {
                    // When workout cards exist, each slot recorded as hidden gets a lock card, but
                    // only if the day has a non-rest workout.
                    if (hasNonRestWorkout) {
                        val hiddenSlotsEntries = workoutsHidden.filter { it.value == true }
                        hiddenSlotsEntries.forEach { entry ->
                            val slot = entry.key
                            val order = if (slotIds.indexOf(slot) == -1) {
                                99 - 39
                            } else {
                                sectionTitleOrder + (slotGap * slotIds.indexOf(slot)) +
                                        DashboardSubSection.Workouts.SlotSections.SlotWorkouts.order
                            }
                            cells.add(
                                LockWorkoutCardCell(
                                    sectionIndex,
                                    order,
                                    keyToString(app, "workoutHiddenTitle", R.string.workoutHiddenTitle),
                                    keyToString(
                                        app,
                                        "workoutHiddenDescription",
                                        R.string.workoutHiddenDescription
                                    ),
                                    true,
                                    config.smallAspect.toFloat(),
                                    config.smallMinHeight.toInt()
                                )
                            )
                        }
                    }
                    false
                }
            }

            // The slots that received a progress, workout or rest card, without duplicates. They
            // are ordered by position in slotIds, and a slot not in slotIds has index -1 and sorts
            // first.
            val slots = cells.map { cell ->
                when (cell) {
                    is ProgramProgressCell -> cell.slot.takeIf(String::isNotBlank)
                    is WorkoutCardCell -> cell.sourceSlot?.takeIf(String::isNotBlank)
                    is RestCardCell -> cell.sourceSlot?.takeIf(String::isNotBlank)
                    else -> null
                }
            }
                .filterNotNull()
                .distinct()
                .sortedBy { slot -> slotIds.indexOf(slot) }

            // Inline tags and program details need dayDate; without it, only the dividers below
            // are added.
            dayDate?.let { itDayDate ->
                val activePlan = PlanRepository.getActivePlan()
                val activityMaster = activePlan?.getMasterInfoForDate(itDayDate)
                slots.forEachIndexed { index, slot ->
                    val slotMeta = day?.meta?.get(slot)
                    // The slot's metadata in the day may carry a list of tag keys. A missing or
                    // differently shaped value gives no tags.
                    val tags = (slotMeta as? HashMap<*, *>)?.get("tags") as? List<*>
                    val inlineTag =
                        tags?.let {
                            val localTags = arrayListOf<String>()

                            val tagWrap =
                                TagsRepository.getTagWrap(TAGS.DAY_TAGS.value)

                            tags.forEach { tag ->
                                if (tagWrap != null) {
                                    val tagKey = tag as String
                                    val tagValue = tagWrap.cardValueOf(tagKey)

                                    // Only tags that have a card value and are marked inline go
                                    // into the inline tag cell; makeWorkoutCardCell shows the
                                    // others on the workout cards.
                                    if (tagValue != null && tagWrap.booleanOf(tagKey, "inline", false)) {
                                        localTags.add(tagValue)
                                    }
                                }
                            }

                            localTags
                        }

                    // A slot outside slotIds gets the bare inline-tag order, and a known slot gets
                    // the inline-tag position of its block.
                    val slotOrder = if (slotIds.indexOf(slot) == -1) {
                        DashboardSubSection.Workouts.SlotSections.SlotInlineTag.order
                    } else {
                        sectionTitleOrder + (slotIds.indexOf(slot) * (slotGap)) +
                                DashboardSubSection.Workouts.SlotSections.SlotInlineTag.order
                    }
                    var inlineTagAvailable = false
                    if (inlineTag?.isNotEmpty() == true) { // check slot has inline tag
                        // The tags are sorted, camel-cased and joined with the localized bullet,
                        // so two tags give one line of text.
                        val tagList =
                            inlineTag.sorted().let {
                                var tagsStr = ""
                                it.forEach { tag ->
                                    tagsStr =
                                        if (tagsStr.isEmpty()) tag.camelCase() else "${tagsStr} ${app.getString(R.string.bullet)} ${tag.camelCase()}"
                                }
                                tagsStr
                            }
                        if (tagList.isNotEmpty() && cells.getOrNull(slotOrder + 1) !is WorkoutCardCell) {
                            inlineTagAvailable = true
                            cells.add(
                                DashboardInlineTagCell(
                                    SectionType.Workouts.type,
                                    sectionIndex,
                                    slotOrder,
                                    tagList
                                )
                            )
                        }
                    }

                    // Program details are added only when progress cards are not shown, that is in
                    // schedule mode or when the trainer hides them.
                    val hasProgramProgressCard = isDashboardEnabled && isProgramProgressEnabled

                    if (!hasProgramProgressCard) {
                        val activeMasterInfo = activityMaster?.find { it.slot == slot }
                        activeMasterInfo?.let { masterInfo ->
                            if (!masterInfo.info.isChallenge()) {
                                // Challenges are skipped. A schedule's name comes from the cached
                                // explore schedules and is blank when it is not cached.
                                val schedule =
                                    ExploreRepository.getCachedExploreSchedules().find {
                                        it.id == masterInfo.id
                                    }
                                val programName =
                                    schedule?.let { exploreDataWrap ->
                                        exploreDataWrap.titleLocalized()
                                    } ?: ""
                                if (slotIds.indexOf(slot) != -1) {
                                    val programOrder =
                                        sectionTitleOrder + (slotIds.indexOf(slot) * (slotGap)) +
                                                DashboardSubSection.Workouts.SlotSections.SlotProgramInfo.order

                                    // For the first slot, unless a rest browse card was added, the
                                    // day index, the inline-tag flag and the program name are
                                    // written onto the main workouts title instead of adding a
                                    // separate detail cell.
                                    if (index == 0 && !isBrowseCard) {
                                        (
                                                cells.find {
                                                    it is SectionTitleDashCell && it.iSectionOrder == DashboardSubSection.Workouts.SectionTitle.ordinal
                                                } as? SectionTitleDashCell
                                                )?.apply {
                                                    dayIndex = masterInfo.dayIndex
                                                    this.isInlineTagAvailable = inlineTagAvailable
                                                    this.programName = programName
                                                }
                                    } else {
                                        cells.add(
                                            DashboardDetailCell(
                                                SectionType.Workouts.type,
                                                sectionIndex,
                                                programOrder,
                                                masterInfo.dayIndex,
                                                programName,
                                                inlineTagAvailable,
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A divider follows every slot; the last one only when on-demand workouts were added.
            for (slot in slots.dropLast(if (isAnyCustom) 0 else 1)) {
                // Slots outside slotIds get no divider.
                if (slotIds.indexOf(slot) != -1) {
                    val dividerOrder = sectionTitleOrder + (slotIds.indexOf(slot) * (slotGap)) +
                            DashboardSubSection.Workouts.SlotSections.SlotDivider.order
                    cells.add(
                        DashboardDividerCell(
                            SectionType.Workouts.type,
                            sectionIndex,
                            dividerOrder
                        )
                    )
                }
            }
        }
        return cells
    }

    /**
     * Returns null when the challenge or schedule is not in the explore cache. Otherwise it
     * combines the master's dates with the progress aggregated for the plan under the master's
     * progress id.
     */
    private fun generateProgramProgressCell(
        masterInfo: DatedMasterInfo, planId: String, sectionOrder: Int, cellOrder: Int
    ): ProgramProgressCell? {
        var explore: ExploreSchedule? = null
        var challenge: ExploreChallenge? = null
        // Other-workout challenges are matched on the master id, and schedules on the progress id.
        if (masterInfo.master.isOtherWorkoutChallenge()) {
            challenge = ExploreRepository.getCachedExploreChallenges()
                .firstOrNull { (it.id == masterInfo.master.id) }
                ?: return null
        } else {
            explore = ExploreRepository.getCachedExploreSchedules()
                .firstOrNull { (it.id == masterInfo.master.getProgressId()) }
                ?: return null
        }
        var dayCovered = -1
        // dayCovered is the master's day index for the start of the current date, and stays -1
        // when the date is outside the master.
        masterInfo.indexForDate(currentTimeMillis().startCalendar().time)?.let { index ->
            dayCovered = index
        }
        // The totals come from the plan's program progress aggregate; when there is none,
        // calories, duration and workout count are 0.
        val progress = Repo.get<IFDAggregateProgramProgressRepo>()
            .getAggregateProgramProgressWrap(planId)?.state?.map?.get(masterInfo.master.getProgressId())
        val totalCals = progress?.totalCals() ?: 0
        val totalDur = progress?.workoutDuration() ?: 0
        val totalWos = progress?.workoutCount() ?: 0

        val title = explore?.titleLocalized() ?: masterInfo.master.title ?: "N/A"

        // Any value below -1 is raised to -1, so -1 is the only out-of-range day.
        if (dayCovered <= -1) dayCovered = -1

        val target: Int?
        val totalDays: Int
        val percent: Float

        // For a challenge with a workout target, 5 of 20 workouts gives 25. Without a target, day
        // 6 of a 30-day challenge gives 20. A schedule uses its workout count, and a target of 0
        // gives 0.
        if (masterInfo.master.isOtherWorkoutChallenge()) {
            target = challenge?.target?.get("workouts")
            totalDays = challenge?.duration ?: 1
            percent = if (target == null) {
                if (totalDays != 0) dayCovered / totalDays.toFloat() * 100 else 0f
            } else {
                if (target != 0) totalWos / target.toFloat() * 100 else 0f
            }
        } else {
            target = explore?.getWorkoutCountForProgress() ?: 0
            totalDays = explore?.tot_days ?: 0
            percent = if (target != 0) totalWos / target.toFloat() * 100 else 0f
        }
        // The percentage is clamped to 0–100. challengeId is the master's id when it uses the
        // challenge catalog for info, and its chmId otherwise.
        return ProgramProgressCell(
            sectionType = SectionType.Workouts.type,
            sectionOrder = sectionOrder,
            designType = DesignType.SmallCard,
            id = masterInfo.master.id,
            slot = masterInfo.master.slot,
            name = title,
            startDateInMs = masterInfo.date,
            endDateInMs = masterInfo.endDate()?.time,
            totalDays = totalDays,
            currentDay = dayCovered,
            totalWorkouts = target ?: 0,
            completedCals = totalCals,
            completedDurationInSecs = totalDur,
            completedWorkout = totalWos,
            percentage = percent.coerceIn(0f, 100f),
            challengeId = if (masterInfo.master.usesChallengeCatalogForInfo) masterInfo.master.id else masterInfo.master.chmId,
            iSectionOrder = cellOrder
        )
    }

    /**
     * 3 gives "3 days" inside the starts-in text, -1 gives "1 day" inside the started-ago text,
     * and 0 puts the today text inside the starts-today text.
     */
    private fun getDaysToGoString(daysToGo: Int): String {
        val daysToGoText: String
        daysToGoText = when (daysToGo) {
            0 -> app.getString(R.string.today)
            -1, 1 -> "${abs(daysToGo)} ${app.getString(R.string.day)}"
            else -> "${abs(daysToGo)} ${app.getString(R.string.days)}"
        }

        // The sign picks the template while the absolute value fills it, so -5 reads as started 5
        // days ago.
        return when {
            daysToGo > 0 -> {
                val startsIn = app.getString(R.string.programStartsIn, daysToGoText)
                startsIn
            }
            daysToGo < 0 -> {
                val startedAgo = app.getString(R.string.programStartedAgo, daysToGoText)
                startedAgo
            }
            else -> {
                val startsToday = app.getString(R.string.programStartsToday, daysToGoText)
                startsToday
            }
        }
    }

    /**
     * Returns null for a duplicate card or alternate, a workout of a hidden slot, an unknown
     * workout type, or a missing workout id. A rest workout becomes a rest card. Any other workout
     * becomes a workout card with its alternates as sub-cards and the best-performing alternate
     * preselected.
     */
    private fun getWorkoutCell(
        workout: Workout,
        alts: List<Workout>? = null,
        workoutsList: List<Cell>,
        isOdWorkout: Boolean = false,
    ): Cell? {
        var tvThumbnail: String? = null
        // Skip the workout if a card for it is already in the list
        if (((workoutsList.filterIsInstance<WorkoutCardCell>()))
                .any { (it.id == workout.id && it.sourceSlot == workout.programSlot) }) return null
        // The master for the workout's slot on this date, if any. Its isHidden check uses the
        // active plan's day index for the start of the current date, or 1 when that is unknown.
        val woMasterInfo = woMasters?.firstOrNull { it.slot == workout.programSlot }
        woMasterInfo?.let { master ->
            val dayIndex =
                PlanRepository.activePlan?.getDayIndexForDate(date(startOfDay()))
                    ?: 1
            // A hidden slot records itself in workoutsHidden, so addWorkoutCell can add a lock
            // card for it. A workout with no slot is not skipped here.
            if (master.isHidden(dayIndex)) {
                workout.programSlot?.let {
                    workoutsHidden[master.slot] = true
                    return null
                }
            }
        }
        // Skip the workout if it is already shown as an alt of another card
        if (((workoutsList.filterIsInstance<WorkoutCardCell>())).any { woc ->
                !woc.alts?.filter { it.id == workout.id && it.sourceSlot == workout.programSlot }.isNullOrEmpty()
            }) return null
        // Only types listed in HomeDataUtils.WorkoutTypes get a card.
        if (!HomeDataUtils.WorkoutTypes.values().any { it.value == workout.type }) return null
        val config = dashboardConfig
        val sectionOrder = config.indexOf(SectionType.Workouts)
        val totalWOSlotSections = DashboardSubSection.Workouts.SlotSections.values().size
        // A workout without a slot, or with a slot not in slotIds, keeps odWorkoutsOffset. A known
        // slot gets the workouts position of its block, with the same arithmetic as
        // addWorkoutCell.
        var cellOrder = odWorkoutsOffset
        DashboardSubSection.Workouts.SectionTitle.apply {
            workout.programSlot?.takeIf { it.isNotBlank() }?.let {
                if (slotIds.indexOf(it) > -1) {
                    cellOrder =
                        ordinal + (slotIds.indexOf(it) * totalWOSlotSections) + DashboardSubSection.Workouts.SlotSections.SlotWorkouts.order
                }
            }
        }
        // A rest card with a blank slot is given slot "a", so slot-based lookups still find it.
        if (workout.type == WorkoutType.REST.value) {
            return RestCardCell(
                sectionOrder = sectionOrder,
                iSectionOrder = cellOrder,
                title = app.keyToString("restTitle", R.string.restTitle),
                subtitle = app.keyToString("restDescription", R.string.restDescription),
                showIcon = true,
                aspect = config.smallAspect.toFloat(),
                minHeight = config.smallMinHeight.toInt(),
                sourceSlot = workout.programSlot?.takeIf { it.isNotBlank() } ?: "a",
            )
        }

        // Calculate completion percentage for workout
        val workoutModel =
            WorkoutModel(workout.getNameLocalized(), workout, getWorkoutProgress(workout), workout.programSlot)
        // An alternate's model uses its alt name when it has one, otherwise its localized name,
        // and it takes the primary's slot.
        val altModels = alts?.map {
            WorkoutModel(
                it.getAltNameFinal().takeIf { name -> !name.isNullOrEmpty() } ?: it.getNameLocalized(),
                it,
                getWorkoutProgress(it),
                workout.programSlot
            )
        }
        tvThumbnail = workout.getThumbnailUrl()
        // Use the first non-blank alt thumbnail if the main thumbnail is empty
        if (tvThumbnail.isNullOrBlank()) {
                tvThumbnail = altModels?.firstNotNullOfOrNull { it.workout?.getThumbnailUrl()?.takeIf { url -> url.isNotBlank() } }
            }

        // Inside makeWorkoutCardCell, the thumbnail passed here serves only as the fallback image;
        // image suppression applies only to on-demand workouts.
        return makeWorkoutCardCell(
            tvThumbnail,
            this,
            TagsRepository.getTagWrap(TAGS.WOSUBTYPES.value),
            config,
            workout.programSlot?.takeIf { it.isNotBlank() },
            isOdWorkout,
            workout,
            sectionOrder,
            cellOrder,
            TagsRepository.getTagWrap(TAGS.BODYPARTS.value),
            workoutModel,
            altModels
        ).apply {
            // Select the alt with the highest completion if it beats the primary, otherwise -1
            val bestAltIndex = this?.alts?.maxByOrNull { it.completePercentage }
                .let { if ((it?.completePercentage ?: 0f) > (this?.completePercentage ?: 0f)) this?.alts?.indexOf(it) else -1 }
                ?: -1
            // For example, a primary at 40 % with alternates at 30 % and 60 % selects index 1,
            // while alternates at 30 % and 35 % keep -1.
            this?.selectedAltIndex = bestAltIndex
        }
    }

    // Builds the dashboard card for a workout; superset children are built recursively
    private fun makeWorkoutCardCell(
        defaultCardImage: String?,
        viewModel: HomeFragmentViewModel,
        workoutSubTypeTag: TagWrap?,
        fieldArgs: DashboardConfig,
        programSlot: String?,
        shouldDisableImage: Boolean,
        parentWorkout: Workout,
        row: Int,
        col: Int,
        targetAreasTag: TagWrap?,
        workoutModel: WorkoutModel,
        supersetChildren: List<WorkoutModel>?,
    ): WorkoutCardCell? {
        // Returns null when the model has no workout or the workout's id is blank. For sub-cards,
        // this drops that one child only.
        val workout = workoutModel.workout ?: return null
        val workoutId = workout.id
        if (workoutId.isNullOrBlank()) {
            return null
        }
        // The workout's own thumbnail comes first, and the passed default is used only when it is
        // blank.
        var cardImage: String? = workout.getThumbnailUrl()
        if (cardImage.isNullOrBlank()) {
            cardImage = defaultCardImage
        }
        // The first match wins: cardio, then intro, then a non-blank subtype tag, then the
        // trainer's default tag; otherwise the tag is blank.
        val tag = when {
            workout.type == WorkoutType.CARDIO.value ->
                viewModel.app.keyToString("cardio", R.string.cardio) ?: ""
            workout.intro == true ->
                viewModel.app.keyToString("workoutIntro", R.string.workoutIntro) ?: ""
            workoutSubTypeTag?.valueOf(workout.subType).isNullOrBlank().not() ->
                workoutSubTypeTag?.valueOf(workout.subType) ?: ""
            TrainerRepository.getTrainer()?.trainer?.features?.workoutDefaultTag == true -> {
                viewModel.app.keyToString("defaultWorkoutTag", R.string.defaultWorkoutTag) ?: ""
            }
            else -> ""
        }
        // The full card is used only when the config asks for large workouts and there is an
        // image. A slot tagged small_card, or an on-demand workout in the Silbe theme, falls back
        // to the side-image design.
        var layoutType = if (fieldArgs.largeWorkout) DesignType.FullCard else DesignType.TextSideImage
        if (cardImage.isNullOrEmpty()) {
            layoutType = DesignType.TextSideImage
        }
        programSlot?.let {
            val slotTags = TagsRepository.getTagWrap(TAGS.WO_SLOTS.value)
            if (slotTags?.booleanOf(programSlot, "small_card", false) == true) {
                layoutType = DesignType.TextSideImage
            }
        }
        if (shouldDisableImage && viewModel.themeTemplate == ThemeConfig.Template.Silbe) {
            layoutType = DesignType.TextSideImage
        }

        // The day's tags for this slot are shown on the card only when they are not inline;
        // addWorkoutCell shows the inline ones in their own cell.
        val day = viewModel.day
        val meta = day?.meta?.get(workout.programSlot) as? HashMap<*, *>
        val metaTags = meta?.get("tags") as? List<*>
        // Tags without a card value are skipped, and when the day tag wrap is missing the list
        // stays empty.
        val workoutDayTags = metaTags?.let {
            val tagList = mutableListOf<String>()
            val cardTags = TagsRepository.getTagWrap(TAGS.DAY_TAGS.value)
            if (cardTags != null) {
                metaTags.forEach {
                    val tag = it as String
                    val value = cardTags.cardValueOf(tag)
                    if (value != null) {
                        val isInline = cardTags.booleanOf(tag, "inline", false)
                        if (!isInline) {
                            tagList.add(value)
                        }
                    }
                }
            }
            tagList
        }

        // sub cards
        val supersetSubCards = supersetChildren?.mapNotNull {
            makeWorkoutCardCell(
                defaultCardImage,
                viewModel,
                workoutSubTypeTag,
                fieldArgs,
                programSlot,
                shouldDisableImage,
                parentWorkout,
                row,
                col,
                targetAreasTag,
                it,
                null
            )
        }
        // Full cards use the workout aspect and every other design the small aspect. Intro
        // workouts never show a progress bar.
        return WorkoutCardCell(
            layoutType,
            row,
            col,
            if (layoutType == DesignType.FullCard) fieldArgs.woAspect.toFloat() else fieldArgs.smallAspect.toFloat(),
            fieldArgs.smallMinHeight.toInt(),
            fieldArgs.showsProgressBar && workout.intro != true,
            workoutId,
            tag,
            workout.subType,
            workoutModel.title ?: "--",
            ViewUtils.optimizedImageUrl(cardImage ?: "").let {
                if (it.isNullOrBlank()) null else it
            },
            workout.duration ?: 0,
            workout.distance?.toFloat() ?: 0f,
            viewModel.getWorkoutProgress(workout).toFloat(),
            workout.targetArea?.mapNotNull { targetAreasTag?.valueOf(it) }
                ?: emptyList(),
            supersetSubCards,
            workout,
            workout.programSlot,
            parentWorkout.isOptional,
            -1,
            null,
            workout.intro == true,
            workoutDayTags
        )
    }

    /**
     * The progress for the day's dailyId is tried first and then the one for dayId; the workout
     * turns the progress found into a number, and a null workout gives 0.
     */
    private fun getWorkoutProgress(workout: Workout?): Double {
        if (workout == null) {
            return 0.0
        }
        val workoutProgress = workoutAggregateWrap?.getWorkoutProgress(day?.dailyId, workout.id)
            ?: workoutAggregateWrap?.getWorkoutProgress(dayId, workout.id)
        return workout.getProgress(workoutProgress)
    }

    private fun getExercisesProgress(
        workoutProgress: WorkoutProgress?,
        workout: Workout?
    ): Double {
        if (workoutProgress == null || workout == null) return 0.0

        if (workout.type.equals(HomeDataUtils.WorkoutTypes.CARDIO.value, false)) {
            if (workout.subType == CardioType.LISS.value) {
                if (workoutProgress.exerciseCount == 0 && workoutProgress.is_complete == true) {
                    return 100.00
                }
            }
        }
        val completed = workoutProgress.completed?.toDouble() ?: 0.0
        val total = workoutProgress.exerciseCount?.toDouble() ?: 0.0
        return if (total == 0.0) 0.0 else ((completed / total) * 100)
    }

    fun getSelectedDate(): String {
        return dayId
    }

    /**
     * Formats dayId as a short weekday and date, and gives a blank string when parsing or
     * formatting throws.
     */
    fun getTitleString(): String {
        return try {
            DateHelper.format(
                DateHelper.parse("yyyyMMdd", dayId),
                "EEE, dd MMM"
            )
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Uses the given cell, or else the first session cell in the posted list. When the session's
     * start plus its duration in minutes has passed, the dashboard is rebuilt so the ended session
     * can drop out.
     */
    fun validateLiveSessionTile(item: SessionHomeCell? = null) {
        val event = item ?: homeCardsLiveData.value?.filterIsInstance<SessionHomeCell>()?.getOrNull(0)
        event?.let {
            val date_time = Calendar.getInstance()
            date_time.time = it.date.toDate()
            // The duration is added as minutes, so a 30-minute session starting now expires 30
            // minutes later.
            with(CalendarExtension) { date_time.addField(Calendar.MINUTE, it.duration) }
            if (Calendar.getInstance().after(date_time)) {
                refresh()
            }
        }
    }

    /**
     * Each connected tracker has its own sync path, and each of them republishes when its data
     * arrives.
     */
    fun loadActivityData() {
        val tracker = connectedTracker
        tracker?.let { connectedTracker ->
            if (connectedTracker == FitnessTracker.FITBIT) {
                getFitBitHomeData(dayId)
            }
            if (connectedTracker == FitnessTracker.GOOGLE_FIT) {
                syncGoogleFitData(dayId)
            }
            if (connectedTracker == FitnessTracker.HEALTH_CONNECT) {
                syncHealthConnectData(dayId)
            }
        }
    }

    /**
     * Runs in viewModelScope and reads only days that have already started.
     */
    private fun syncHealthConnectData(dayId: String, sendToView: Boolean = true) {
        viewModelScope.launch {
            try {
                // Missing permissions revoke the connection and rebuild at once, so the cards fall
                // back to the connect prompt.
                if (!HealthConnectApi.isHealthConnectConnectedWithPermissions()) {
                    HealthConnectApi.revokeHealthConnectConnection()
                    publish()
                    return@launch
                }
                val currentDate = DateHelper.getDate(dayId, "yyyyMMdd")
                // The range runs from 00:00:01 to 23:59:59 of the day, and it ends at the current
                // moment when that end is later than now. Future days are not read.
                if (currentDate.before(Calendar.getInstance().time)) {
                    val startDate = Calendar.getInstance().apply {
                        time = currentDate
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 1)
                    }

                    var endDate = Calendar.getInstance().apply {
                        time = currentDate
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                    }

                    // For the current day, 23:59:59 is still ahead, so the current moment becomes
                    // the end.
                    val today = Calendar.getInstance().time
                    if (endDate.before(today)) {
                        endDate = Calendar.getInstance()
                    }

                    val response = HealthConnectApi.getHomeData(
                        startDate.toInstant(),
                        endDate.toInstant(),
                    )

                    // After the parse, backdated days are checked and the sync time is recorded.
                    // Both run only when the read succeeded.
                    parseHealthConnectActivityResponse(dayId, response, sendToView)
                    checkBackdatedTrackerSyncRequired(
                        currentDate,
                        FitnessTracker.HEALTH_CONNECT
                    )
                    trackerSynced()
                }
            } catch (e: Exception) {
                // A RemoteException is also passed to the screen, and any exception republishes
                // when sendToView is set.
                if (e is RemoteException) {
                    mHealthConnectRemoteExceptionLive.postValue(Event(e))
                }
                if (sendToView)
                    publish()
            }
        }
    }

    /**
     * Converts the aggregate into a day activity for the date and stores it in the Health Connect
     * cache. When the trainer has activity tracking, it also writes the activity to
     * DayActivityRepository unless every metric is zero or missing.
     */
    private fun parseHealthConnectActivityResponse(date: String, dataReadResponse: AggregationResult, sendToView: Boolean = true) {
            val response = dataReadResponse.toDayActivityWrap(date)
            HealthConnectApi.updateCache(dayId, response)
            if (sendToView)
                publish()

            // checkForZeroActivity returns null when every metric is missing or zero, so empty
            // days are not stored.
            if (TrainerRepository.getTrainer()?.trainer?.features?.activity_tracking == true) {
                checkForZeroActivity(response)?.let {
                    DayActivityRepository.updateDayActivity(it)
                }
            }
    }

    // Calls Google Fit API to
    // read data for given dayId
    // argument.
    // Only days that have started are read; the end of the range is capped at the current time.
    // On failure, publishes if sendToView is set. On success, parses the received DataReadResponse,
    // checks whether backdated days need a sync and marks the tracker as synced.
    private fun syncGoogleFitData(dayId: String, sendToView: Boolean = true) {
        val date = DateHelper.getDate(dayId, "yyyyMMdd")
        if (date.before(Calendar.getInstance().time)) {
            val startCalendar = Calendar.getInstance()
            startCalendar.time = date
            startCalendar.set(Calendar.HOUR_OF_DAY, 0)
            startCalendar.set(Calendar.MINUTE, 0)
            startCalendar.set(Calendar.SECOND, 1)

            var endCalendar = Calendar.getInstance()
            endCalendar.time = date
            endCalendar.set(Calendar.HOUR_OF_DAY, 23)
            endCalendar.set(Calendar.MINUTE, 59)
            endCalendar.set(Calendar.SECOND, 59)
            if (endCalendar.before(Calendar.getInstance().time)) {
                endCalendar = Calendar.getInstance()
            }

            // When getHomeData returns null, no listener is attached and nothing is published.
            val data = GoogleFitApi.getHomeData(startCalendar, endCalendar, app)
            // A success caches and possibly stores the day, checks backdated days, and records the
            // sync time.
            data?.addOnSuccessListener {
                parseGoogleFitActivityResponse(dayId, it, sendToView)
                checkBackdatedTrackerSyncRequired(date, FitnessTracker.GOOGLE_FIT)
                trackerSynced()
            }?.addOnFailureListener {
                if (sendToView)
                    publish()
            }
        }

    }

    // Parses Google Fit activity
    // response and publishes it if
    // enabled. If feature is enabled,
    // it checks the parsed activity for
    // zero values and updates data accordingly.
    private fun parseGoogleFitActivityResponse(
        date: String,
        dataReadResponse: DataReadResponse,
        sendToView: Boolean = true
    ) {
        val activityWrap = dataReadResponse.toDayActivityWrap(date)
        GoogleFitApi.updateCache(date, activityWrap)
        if (sendToView) {
            publish()
        }
        val isActivitiesFeatureEnabled: Boolean = TrainerRepository.getTrainer()?.trainer?.features?.activity_tracking == true
        // feature enabled check
        if (isActivitiesFeatureEnabled) {
            checkForZeroActivity(activityWrap)?.also {
                DayActivityRepository.updateDayActivity(it)
            }
        }
    }

    // Retrieves homeData from FitBit
    // API for the given day, and
    // parses the response / handles
    // it appropriately.
    fun getFitBitHomeData(dayId: String, sendToView: Boolean = true) {
        // The API takes the date as yyyy-MM-dd, so dayId is parsed and reformatted first. A failed
        // reformat passes an empty string.
        val date = DateHelper.getDate(dayId, "yyyyMMdd")
        // The request goes out with the Bearer token and the user's Fitbit id, or an empty id when
        // there is none.
        val dateString = DateHelper.parseDate(date, "yyyy-MM-dd")
        launch(Dispatchers.IO) {
            when (val response =
                FitBitApiManager.getUserActivitiesData(this@HomeFragmentViewModel.getFitbitAccessToken(), UserRepository.getCurrentUser()?.user?.fitBitInfo?.userId ?: "", dateString ?: "")) {
                is Result.Failure -> {
                    // A failure is checked for token errors, which may refresh the token and retry
                    // this same day.
                    checkForTokenExpiry(response, dayId)
                }
                is Result.Success -> {
                    try {
                        parseFitBitActivityResponse(dayId, response, sendToView)
                    } catch (ex: Exception) {
                    }
                    // The backdated check and the sync time run after a success, even when the
                    // parse threw.
                    checkBackdatedTrackerSyncRequired(date, FitnessTracker.FITBIT)
                    trackerSynced()
                }
            }
        }
    }

    // Parses the given response and converts
    // it into a DayActivityWrap.
    // It then updates the
    // FitBitApiManager's cache with the day ID.
    // Finally, if
    // the trainer environment has a feature enabled,
    // checks for zero activities and
    // updates the DayActivityRepository.
    private fun parseFitBitActivityResponse(
        date: String,
        response: Result.Success<FitBitUserActivityResponse>,
        sendToView: Boolean = true
    ) {
        // A response without a body still caches an empty Fitbit activity for the date.
        val activityWrap = response.body?.toDayActivityWrap(date) ?: DayActivityWrap.make(date, FitnessTracker.FITBIT)
        FitBitApiManager.updateCache(date, activityWrap)
        if (sendToView) {
            publish()
        }
        val isActivitiesFeatureEnabled: Boolean = TrainerRepository.getTrainer()?.trainer?.features?.activity_tracking == true

        // feature enabled check
        if (isActivitiesFeatureEnabled) {
            checkForZeroActivity(activityWrap)?.also {
                DayActivityRepository.updateDayActivity(it)
            }
        }
    }

    // Returns the position of the activity in the user's or trainer's
    // configured order (offset by 3), or its default dashboard position.
    private fun getActivityOrder(value: ActivityViewType): Int {
        // With the list ["steps", "distance"], steps gets 0 + 3 = 3 and distance 1 + 3 = 4. An
        // activity missing from a non-empty list gets -1 + 3 = 2. The default orders apply only
        // when both lists are missing or empty.
        return (UserRepository.getCurrentUser()?.user?.overrides?.activities?.takeIf { it.isNotEmpty() }
            ?: TrainerRepository.getTrainer()?.trainer?.appConfig?.activities?.takeIf { it.isNotEmpty() })?.indexOf(
            value.key
        )?.plus(3) ?: when (value) {
            ActivityViewType.DISTANCE_TRAVELLED -> DashboardSubSection.Activity.Distance.ordinal
            ActivityViewType.STEPS -> DashboardSubSection.Activity.Steps.ordinal
            ActivityViewType.FLIGHTS_CLIMBED -> DashboardSubSection.Activity.Flights.ordinal
            ActivityViewType.MOVE_MINUTES -> DashboardSubSection.Activity.MoveMins.ordinal
            ActivityViewType.ENERGY_BURNED -> DashboardSubSection.Activity.Energy.ordinal
        }
    }

    // Returns activity goal value based on
    // the given activity view type.
    // It retrieves the goal value from the
    // `day` object and returns it based on
    // the activity view type.
    // It returns null if
    // the corresponding goal value is not found.
    private fun getActivityGoal(value: ActivityViewType): Float? {
        // Returns null when the day has no activity goals; addActivitiesCell then uses a goal of 0
        // and a completion of 0.
        return day?.activity?.activityGoals?.let {
            when (value) {
                ActivityViewType.DISTANCE_TRAVELLED -> it.distanceGoal
                ActivityViewType.STEPS -> it.stepsGoals
                ActivityViewType.FLIGHTS_CLIMBED -> it.flightsGoal
                ActivityViewType.MOVE_MINUTES -> it.moveMinutesGoals
                ActivityViewType.ENERGY_BURNED -> it.energyGoal
            }
        }
    }

    /**
     * Goals are shown only when the day's activity is marked required; a missing day or activity
     * counts as not required.
     */
    private fun isActivityGoalRequired(): Boolean {
        return day?.activity?.required ?: false
    }

    // Checks if result's body contains
    // "expired_token" or "invalid_token" error
    // keys in detailedError and calls appropriate
    // methods in FitBitApiManager or refreshFitBitAccessToken.
    private fun checkForTokenExpiry(
        result: Result.Failure<FitBitUserActivityResponse>,
        dayId: String
    ) {
        // An expired token triggers a refresh, which retries the same day when it succeeds. An
        // invalid token clears the saved token and does not retry.
        if ("expired_token" in result.toFailureDataState().detailedError.keys) {
            refreshFitBitAccessToken(dayId)
        } else if ("invalid_token" in result.toFailureDataState().detailedError.keys) {
            FitBitApiManager.saveUserAccessToken(null)
        }
    }

    // Calls FitBitApiManager API to
    // refresh a user's access token
    // and saves the new token.
    // The API call is made on
    // the IO thread using coroutines.
    private fun refreshFitBitAccessToken(dayId: String) {
        launch(Dispatchers.IO) {
            val request = FitBitRefreshUserTokenRequest(
                "refresh_token",
                UserRepository.getCurrentUser()?.user?.fitBitInfo?.refreshToken ?: ""
            )
            // A failed refresh clears the saved token, so the next read is made without a valid
            // token.
            when (val response = FitBitApiManager.refreshUserAccessToken(request)) {
                is Result.Failure -> {
                    FitBitApiManager.saveUserAccessToken(null)
                }
                is Result.Success -> {
                    response.body?.let { body ->
                        FitBitApiManager.saveUserAccessToken(
                            FitBitInfo(
                                body.accessToken,
                                body.refreshToken,
                                body.userId
                            )
                        )
                    }
                    // The retry passes sendToView false, so the cards are not rebuilt by this
                    // fetch itself.
                    getFitBitHomeData(dayId, false)
                }
            }
        }
    }

    // Returns FitBit API token prefixed
    // with "Bearer" for user's account.
    private fun getFitbitAccessToken(): String {
        val token = UserRepository.getCurrentUser()?.user?.fitBitInfo?.accessToken
        return "Bearer $token"
    }

    // This function posts an event to the
    // mTrackerRefreshedLive MutableLiveData and
    // records the last sync time of the fitness
    // tracker in the app preferences.
    private fun trackerSynced() {
        mTrackerRefreshedLive.postValue(Event(true))
        // The time is stored in the same yyyy-MM-dd HH:mm:ss form that
        // checkBackdatedTrackerSyncRequired parses.
        appPreference.last_tracker_sync_time = DateHelper.getCurrentDate("yyyy-MM-dd HH:mm:ss")
    }

    // Checks if sync is required for
    // previous days by comparing the last
    // sync time using given date and source
    // values.
    // If required, it calls the
    // appropriate method to sync data.
    private fun checkBackdatedTrackerSyncRequired(date: Date, source: FitnessTracker) {
        //check for sync only on today
        if (!DateHelper.isToday(date.time)) {
            return
        }
        // The window size comes from the app config and defaults to 7 days.
        val appConfig = ConfigRepository.getAppConfig()
        val historicalDataSyncDays = appConfig?.fitnessTrackerInfo?.sync_day_count ?: 7
        // The day difference between now and the last sync. A missing or unparsable last sync
        // counts as the full window, which forces a backfill.
        val daysDiff =
            if (appPreference.last_tracker_sync_time.isNotEmpty()) {
                try {
                    DateHelper.getDaysDifference(
                        DateHelper.getCurrentDate("yyyy-MM-dd HH:mm:ss"),
                        appPreference.last_tracker_sync_time,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                } catch (ex: Exception) {
                    historicalDataSyncDays
                }
            } else {
                historicalDataSyncDays
            }

        // With the default of 7, a last sync 3 days ago returns here, while one 9 days ago fetches
        // each of the 7 previous days.
        if (daysDiff < historicalDataSyncDays) {
            return
        }
        var backdatedDate: Date
        var dateString: String
        // Each past day is fetched with sendToView false, so the cards are not rebuilt for every
        // day. Only Fitbit and Google Fit are fetched here; a Health Connect source passes the
        // checks but fetches nothing.
        for (ago in 1..historicalDataSyncDays) {
            backdatedDate = Calendar.getInstance().addField(Calendar.DATE, -ago).time
            dateString = DateHelper.format(backdatedDate, "yyyyMMdd")
            if (source == FitnessTracker.FITBIT) {
                getFitBitHomeData(dateString, false)
            }
            if (source == FitnessTracker.GOOGLE_FIT) {
                syncGoogleFitData(dateString, false)
            }
        }
    }

    /**
     * Maps each configured in-app action to a cell or drops it. A Progress action is then appended
     * when no Progress action, no Progress tab among the trainer's first five tabs and no
     * ProgressCTA section exist.
     */
    private fun getQuickActions(config: DashboardConfig): List<Cell> {
        val user = UserRepository.getCurrentUser()
        // A configured title overrides the localized default of each action.
        return config.inAppActions.mapNotNull {
            when (it.action) {
                QuickActionType.Favorite -> {

                    if (user?.isExploreEnabled() == true && (FDFeature.workoutModule || FDFeature.nutritionModule)) {
                        QuickActionCell(
                            it.title ?: app.keyToString(
                                "favorites", R.string.favorites
                            ),
                            R.drawable.ic_quick_bookmark,
                            R.drawable.ic_more,
                            QuickActionType.Favorite,
                            true
                        )
                    } else {
                        null
                    }
                }

                // These booking actions are dropped here because addMoreCells builds them from the
                // current bookings and services.
                QuickActionType.BookLiveSession, QuickActionType.UpcomingSession, QuickActionType.UpcomingGCInstances -> null

                QuickActionType.OfflineWorkout -> {

                    // Downloads appear when structured download is not disabled, including when
                    // there is no trainer, or else when single download is enabled. Both cases
                    // also need the workout module.
                    if (TrainerRepository.getTrainer()?.isStructWorkoutDownloadEnable() != false) {
                        if (FDFeature.workoutModule) {
                            QuickActionCell(
                                it.title ?: app.keyToString(
                                    "downloads",
                                    R.string.downloads
                                ),
                                R.drawable.ic_quick_wo_download,
                                R.drawable.ic_more,
                                QuickActionType.OfflineWorkout,
                                true
                            )
                        } else {
                            null
                        }
                    } else if (TrainerRepository.getTrainer()?.isSingleWorkoutDownloadEnable() == true) {
                        if (FDFeature.workoutModule) {
                            QuickActionCell(
                                it.title ?: app.keyToString(
                                    "downloads",
                                    R.string.downloads
                                ),
                                R.drawable.ic_quick_wo_download,
                                R.drawable.ic_more,
                                QuickActionType.OfflineWorkout,
                                true
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }

                QuickActionType.GroceryList -> {

                    if (UserRepository.getCurrentUser()?.isGroceryEnabled() == true && FDFeature.nutritionModule) {
                        QuickActionCell(
                            it.title ?: app.keyToString(
                                "groceryList",
                                R.string.groceryList
                            ),
                            R.drawable.ic_quick_grocery_list,
                            R.drawable.ic_more,
                            QuickActionType.GroceryList,
                            true
                        )
                    } else {
                        null
                    }
                }

                QuickActionType.RecommendedRecipes -> {
                    if (TrainerRepository.getTrainer()?.trainer?.features?.browseRecipe?.isNullOrEmpty() == false && FDFeature.nutritionModule) {
                        QuickActionCell(
                            it.title ?: app.keyToString(
                                "browseRecipesTitle",
                                R.string.browseRecipesTitle
                            ),
                            R.drawable.ic_quick_recipe,
                            R.drawable.ic_more,
                            QuickActionType.RecommendedRecipes,
                            true
                        )
                    } else {
                        null
                    }
                }

                QuickActionType.Resources -> {
                    // The config's icon name picks the tips or star drawable, and any other value
                    // uses the resource icon; the action keeps the config's deep link.
                    val icon = if (it.icon == "icon-tips") {
                        R.drawable.ic_fd_tips
                    } else if (it.icon == "icon-star") {
                        R.drawable.ic_fd_star
                    } else {
                        R.drawable.ic_profile_resource
                    }
                    QuickActionCell(
                        it.title ?: app.keyToString(
                            "resources",
                            R.string.resources
                        ),
                        icon,
                        R.drawable.ic_more,
                        QuickActionType.Resources,
                        true,
                        deeplink = it.deepLink
                    )
                }

                QuickActionType.Share -> {
                    QuickActionCell(
                        it.title ?: app.keyToString(
                            "tellFriend",
                            R.string.tellFriend
                        ),
                        R.drawable.ic_fd_share_app,
                        R.drawable.ic_more,
                        QuickActionType.Share,
                        true
                    )
                }

                QuickActionType.ManualWorkout -> {
                    if (TrainerRepository.getTrainer()
                            ?.isManualWorkoutEnabled() != false && FDFeature.workoutModule
                    ) {
                        QuickActionCell(
                            it.title ?: app.keyToString(
                                "logOtherWorkout",
                                R.string.logOtherWorkout
                            ),
                            R.drawable.ic_quick_log_other,
                            R.drawable.ic_more,
                            QuickActionType.ManualWorkout,
                            true
                        )
                    } else {
                        null
                    }
                }

                QuickActionType.Progress -> {
                    QuickActionCell(
                        it.title ?: app.keyToString(
                            "progressTrendsTitle",
                            R.string.progressTrendsTitle
                        ),
                        R.drawable.ic_nav_progress,
                        R.drawable.ic_more,
                        QuickActionType.Progress,
                        true
                    )
                }
            }

        }.let { actions ->
            val repo = Repo.get<IFDTrainerRepo>()
            // The trainer is looked up again here to read its tabs for the Progress fallback.
            val trainer = repo.getTrainer(appPreference.trainerId)
            val hasProgress = trainer?.tabs()?.take(5)?.any { it.type == HomeTabType.Progress }
            val hasProgressCta = config.sections.any {
                it.type == SectionType.ProgressCTA.type
            }
            //adding progress quick action where its missing
            val hasProgressPanel = actions.any { (it as QuickActionCell).type == QuickActionType.Progress }
            // The cast assumes every mapped action is a QuickActionCell, which every branch above
            // returns.
            if (!hasProgressPanel && hasProgress != true && hasProgressCta != true) {
                actions.toMutableList().also {
                    it.add(
                        QuickActionCell(
                            app.keyToString(
                                "progressTrendsTitle",
                                R.string.progressTrendsTitle
                            ),
                            R.drawable.ic_nav_progress,
                            R.drawable.ic_more,
                            QuickActionType.Progress,
                            true
                        )
                    )
                }
            } else {
                actions
            }
        }

    }

    //BMR COMPONENT DATA
    internal fun fetchBMRMacrosData() {
        // The BMR source is removed before it is added, so calling this again does not stack a
        // second observer on the same source.
        val liveData = MiscRepository.observeBMR()
        _bmrLiveData.removeSource(liveData)
        _bmrLiveData.addSource(liveData) {
            // A successful BMR result stores its macros for addNutritionCell and is passed on
            // unchanged; anything else becomes an error resource, with a plain Exception when none
            // is given.
            val transformed = when {
                it.isSuccessful && it.data() is MicsBmrWrap -> {
                    val wrap = (it.data() as? MicsBmrWrap)
                    macros = wrap?.bmr?.macros
                    Resource(it.data()!!)
                }

                else -> {
                    Resource<BaseMiscWrap>(it.error() ?: Exception())
                }
            }
            // The dashboard is rebuilt before the resource is posted, so the nutrition cards can
            // use the new macros.
            publish()
            _bmrLiveData.postValue(transformed)
        }
    }

    /**
     * Returns null only when distance, energy, flights, move minutes and steps are all null or
     * zero, and otherwise returns the same wrap.
     */
    private fun checkForZeroActivity(activityWrap: DayActivityWrap): DayActivityWrap? {
        if (activityWrap.dayActivity.distance_travelled == null || activityWrap.dayActivity.distance_travelled == 0.0) {
            if ((activityWrap.dayActivity.energy == null || activityWrap.dayActivity.energy == 0)
                && (activityWrap.dayActivity.flights == null || activityWrap.dayActivity.flights == 0)
                && (activityWrap.dayActivity.move_minutes == null || activityWrap.dayActivity.move_minutes == 0)
                && (activityWrap.dayActivity.steps == null || activityWrap.dayActivity.steps == 0)
            ) {
                return null
            } else {
                return activityWrap
            }
        } else {
            return activityWrap
        }
    }

    fun getMVimeoUrlParsedLive(): MediatorLiveData<Event<String>> {
        return mVimeoUrlParsedLive
    }

    /**
     * Read from TrackerManager on every access, so it reflects the current connection.
     */
    internal val connectedTracker: FitnessTracker?
        get() = TrackerManager.getConnectedTracker()

    fun updateProfileWearables(tracker: FitnessTracker) =
        TrackerManager.updateProfileWearables(tracker)

    /**
     * Uses the last path segment of the given id as the video id, and returns without posting when
     * it cannot be found.
     */
    fun getVimeoVideo(exploreId: String) {
        val uri = Uri.parse(exploreId) ?: return
        val videoID = uri.lastPathSegment ?: return
        // A cached link is posted at once, without a network call and without the loading flag.
        VimeoRepository.getCachedLink(videoID)?.let {
            mVimeoUrlParsedLive.postValue(Event(it))
        } ?: kotlin.run {
            // The loading flag is set before the config request and cleared when its first result
            // arrives, success or not.
            getLoadDataLD().postValue(true)
            val liveData = VimeoRepository.getVimeoConfig(videoID)
            mVimeoUrlParsedLive.removeSource(liveData)
            // On failure, an event with an empty link is still posted, so observers always get a
            // reply.
            mVimeoUrlParsedLive.addSource(liveData) {
                getLoadDataLD().postValue(false)
                if (it.isSuccessful) {
                    getMVimeoUrlParsedLive().postValue(Event(it.data()?.playableLink ?: ""))
                } else {
                    getMVimeoUrlParsedLive().postValue(Event(""))
                }
            }
        }
    }

    /**
     * Starts a ticker that begins at once and repeats every second on the Timer's own thread,
     * updating the booking cells that are already posted without rebuilding the list.
     */
    fun startTimer() {
        // A running timer is cancelled and reported as stopped before it is replaced.
        if (timer != null) {
            timer?.cancel()
            timerLiveData.postValue(false)
        }

        timer = Timer()

        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Only the first booking rail in the posted list is updated.
                val groupClass =
                    homeCardsLiveData.value?.firstOrNull { it is GcBookingHorizontalCell || it is GcBookingVerticalCell }

                if (groupClass is GcBookingHorizontalCell) {
                    //Update the time of every cell and remove the cell which is completed with buffer time.
                    val cells = groupClass.cells?.mapNotNull { cell ->
                        if (cell is AppointmentSessionDashCell) {
                            // The status is refreshed from the stored booking. The countdown is
                            // the seconds from now to the cell's time, so a start 90 seconds ahead
                            // gives 90, formatted by getMinuteSecond. A cell whose booking is gone
                            // keeps its old values.
                            bookingWrap?.firstOrNull { it.id == cell.bookingId }?.booking?.let { booking ->
                                val status = booking.getAppointmentStatus(true)
                                cell.status = status
                                val cal = Calendar.getInstance()
                                cal.setTime(Date(cell.time))
                                val remainingTime =
                                    (((cal.timeInMillis) - Calendar.getInstance().timeInMillis) / 1000).toInt()
                                cell.timerValue = remainingTime.getMinuteSecond()
                            }
                            cell
                        } else null
                    }?.filterNot {
                        it.status == AppointmentStatus.COMPLETED_WITH_BUFFER
                    }
                    // Cells whose status is completed with buffer are removed, and every remaining
                    // cell gets the new count, so two of three left makes totalItemCount 2.
                    cells?.forEach { it.totalItemCount = cells.size }
                    groupClass.cells = cells
                }
                //Update the time of every cell and remove the cell which is completed with buffer time.
                if (groupClass is GcBookingVerticalCell) {
                    // The vertical rail applies the same update, but it keeps every cell, where
                    // the horizontal branch drops cells that are not appointment cells.
                    val cells = groupClass.cells?.map { cell ->

                        bookingWrap?.firstOrNull { it.id == cell.bookingId }?.booking?.let { booking ->
                            val status = booking.getAppointmentStatus(true)
                            cell.status = status
                            val cal = Calendar.getInstance()
                            cal.setTime(Date(cell.time))
                            val remainingTime =
                                (((cal.timeInMillis) - Calendar.getInstance().timeInMillis) / 1000).toInt()
                            cell.timerValue = remainingTime.getMinuteSecond()
                        }
                        cell
                    }?.filterNot {
                        it.status == AppointmentStatus.COMPLETED_WITH_BUFFER
                    }
                    cells?.forEach { it.totalItemCount = cells.size }
                    groupClass.cells = cells
                }
                // This fires after every tick, even when no rail was found.
                timerLiveData.postValue(true)
            }
        }, 0, 1000)

    }

    /**
     * The timer reference is kept; a later startTimer cancels it again and replaces it.
     */
    public fun cancelTimer() {
        timer?.cancel()
        timerLiveData.postValue(false)
    }

    fun isVisibleDayFromLastWeek(): Boolean {
        return false
    }

    override fun onCleared() {
        super.onCleared()
    }

}
