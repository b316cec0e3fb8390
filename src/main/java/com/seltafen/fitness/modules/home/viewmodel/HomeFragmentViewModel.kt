package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import android.os.RemoteException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.BaseMiscWrap
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.StaffWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.DateMasterInfo
import com.seltafen.repository.data.Day
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.pageableDuration
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateNutritionWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWaterWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWorkoutWrap
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.FirestoreUtils
import java.util.Date
import java.util.Timer
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FDCalendarWeek

class HomeFragmentViewModel(val app: Application, private val appPreference: AppPreference) :
    BaseScopeViewModel(app) {

    /**
     * Any recipe update rebuilds the home cards.
     */
    inner class RecipeObserver : Observer<Resource<FoodRecipeWrap>> {
        override fun onChanged(t: Resource<FoodRecipeWrap>) {
            publish()
        }
    }

    private var dayDate: Date? = null
    private var dayId: String = ""
    private var timer: Timer? = null
    var weekId: String? = null
    var weekIdAdjacent: String? = null
    private var weekWrap: WeekWrap? = null
    private var weekWrapAdjacent: WeekWrap? = null
    val recipesMediator = MediatorLiveData<Resource<FoodRecipeWrap>>()
    val staffList: LiveData<Resource<List<StaffWrap>>> by lazy { _staffList }
    private val _staffList: MediatorLiveData<Resource<List<StaffWrap>>> by lazy {
        MediatorLiveData<Resource<List<StaffWrap>>>()
    }
    private val _bmrLiveData: MediatorLiveData<Resource<BaseMiscWrap>> by lazy {
        MediatorLiveData<Resource<BaseMiscWrap>>()
    }
    val bmrLiveData: MediatorLiveData<Resource<BaseMiscWrap>> by lazy { _bmrLiveData }
    private var userId: String? = null
    private var day: Day? = null
    var macros: Macros? = null
    var currentCalendarWeek: FDCalendarWeek? = null
    var showCards = true
    private val slotMax = 50
    private val odWorkoutsOffset = 70
    private var bookingWrap: List<BookingWrap>? = null
    private var homeScheduleCardEnabled: Boolean? = null
    private var liveSessionDataResource: Resource<List<BookingWrap>>? = null
    private var woMasters: List<DateMasterInfo>? = null
    private var themeTemplate: ThemeConfig.Template = ThemeConfig.Template.Default
    private var workoutsHidden: HashMap<String, Boolean> = HashMap()
    private val stateLD = MutableLiveData<Boolean>()
    private var currentIndex = -1

    val mTrackerRefreshedLive = MutableLiveData<Event<Boolean>>()
    val mHealthConnectRemoteExceptionLive = MutableLiveData<Event<RemoteException>>()

    private var nutritionAggregateWrap: FDAggregateNutritionWrap? = null
    private var waterAggregateWrap: FDAggregateWaterWrap? = null
    private var workoutAggregateWrap: FDAggregateWorkoutWrap? = null
    var isDashboardEnabled = true
    val homeCardsLiveData = MutableLiveData<List<Cell>>()
    private val recipeObserver = RecipeObserver()
    private val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()
    private var timerLiveData = MutableLiveData(false)

    /**
     * todayId is computed once, so after midnight this still compares against the day the view
     * model first read it.
     */
    private val isToday: Boolean
        get() = getSelectedDate() == todayId

    // Trainer's dashboard config for today or the schedule, falling back to a default one
    private val dashboardConfig: DashboardConfig
        get() {
            val state = (Repo.get() as IFDTrainerRepo).getTrainer(appPreference.trainerId)?.state
            return if (isDashboardEnabled) {
                state?.dashboardConfigToday ?: DashboardConfig(true)
            } else {
                state?.dashboardConfigSchedule ?: DashboardConfig(false)
            }
        }

    /**
     * Sets up the view model for one day given as yyyyMMdd. Theme, date and plan masters are kept
     * even when init exits early for a missing user, plan or start date.
     */
    fun init(dayId: String, themeTemplate: ThemeConfig.Template) {
        this.themeTemplate = themeTemplate
        this.dayId = dayId
        val date = DateHelper.parse("yyyyMMdd", dayId)
        dayDate = date
        val activePlan = PlanRepository.getActivePlan()
        woMasters = activePlan?.getMasterInfoForDate(DateHelper.getDate(this.dayId, "yyyyMMdd"))
        homeScheduleCardEnabled = PlanRepository.getActivePlan()?.homeScheduleCardEnabled(dayId)
        // A blank or missing user id stops here, so nothing user-specific is loaded.
        val userId = appPreference.userId?.takeIf { it.isNotBlank() } ?: return
        this.userId = userId

        val trainerId = appPreference.trainerId
        val activePlanCore = PlanRepository.getActivePlan()?.takeIf { it.id.isNotBlank() } ?: return
        val plan = activePlanCore.plan

        val startDate = plan.getPlanStartDate() ?: return

        val duration = pageableDuration(plan)
        val todayIndex = DateHelper.getDaysDifference(date, startDate)
        this.currentIndex = todayIndex
        // The day must fall inside the pageable plan; a date before the start (negative index) or
        // past the end loads nothing and leaves weekId null.
        if (todayIndex < duration && todayIndex >= 0) {
            // Plan weeks are seven days each, so day index 20 lands in week slot 2 (days 14 to
            // 20).
            val positionId = this.currentIndex / 7
            val weeks = plan.weeks

            if (weeks.isNullOrEmpty()) {
                return
            }

            // An out-of-range slot or a blank week id stops init before any loading is launched.
            weekId = plan.weeks?.get(positionId)?.takeIf { it.isNotBlank() } ?: return

            // Overlap calculation
            val offset = UserRepository.getCurrentUser()?.homeWeekdayStartOffsetValue ?: 0

            if (offset > 0) {
                // With offset 3 and day index 12, the break falls at index 15, weekday 1; 1 is
                // below 3, so the following plan week overlaps the shown days.
                val nextBreakIndex = this.currentIndex + offset
                val nextBreakWeekdayIndex = nextBreakIndex % 7

                // If next week starts within the overlap window, we should fetch the NEXT week
                // regardless of which positionId we are currently on.
                if (nextBreakWeekdayIndex < offset) {
                    weekIdAdjacent = plan.weeks?.getOrNull(positionId + 1)
                } else {
                    // Otherwise the overlapping days come from the previous plan week; getOrNull
                    // leaves weekIdAdjacent null at either end of the plan.
                    weekIdAdjacent = plan.weeks?.getOrNull(positionId - 1)
                }
            }

            // A negative plan todayIndex (plan not started) counts as day 0 before the offset is
            // added.
            val realTodayIndex = max(activePlanCore.todayIndex, 0) + offset
            val weekThresholdLimit = TrainerRepository.getTrainer()?.trainer?.appConfig?.weekThresholdLimit ?: 2

            // Cards show through the end of the current week plus the threshold weeks. With
            // realTodayIndex 10, offset 0 and the default limit 2: 10 + 4 + 14 = day 28, so
            // indices 0 to 27 show cards.
            val cutOffDaysAfterCurrentWeek =
                realTodayIndex + (7 - realTodayIndex % 7) + (weekThresholdLimit * 7) - offset
            // The cutoff never runs past the plan's pageable length.
            val cutoffDays = min(cutOffDaysAfterCurrentWeek, pageableDuration(plan))
            showCards = this.currentIndex < cutoffDays

            launch { initStep2(userId, planId = activePlanCore.id, dayId, this@HomeFragmentViewModel) }
            launch { initStep3(userId, this@HomeFragmentViewModel) }
            // This loader runs on the main thread, while the others use the scope's default
            // dispatcher.
            launch(Dispatchers.Main) { initStep4(userId, this@HomeFragmentViewModel) }

            // The day-keyed loaders run only when a day id was given.
            if (dayId.isNotBlank()) {
                launch { initStep5(dayId, this@HomeFragmentViewModel) }
                launch { initStep6(dayId, this@HomeFragmentViewModel) }
                launch { initStep7(dayId, this@HomeFragmentViewModel) }
            }
            launch { initStep8(trainerId, this@HomeFragmentViewModel) }
            launch {
                ( Repo.get() as IAccessCompanyConfigRepo)
                    .connectAccessCompanyConfigWrap(appPreference.trainerId)
                    .collect { }
            }
        }
    }

    /**
     * Returns null when there is no week id or no week document path; otherwise a stream that
     * flips to true once the week has loaded.
     */
    fun observeWeek(weekId: String? = this.weekId): LiveData<Boolean>? {
        return weekId?.let {
            FirestoreUtils.toDocRef(PlanRepository.getActivePlanWrap()?.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId))?.let { weekPath ->
                WeekRepository.get(weekPath.path).switchMap {
                    dump("CallsTrack switchMap $dayId")
                    // Failed or loading results leave the cached weekWrap as it was and only pass
                    // on the last state.
                    if (it.isSuccessful) {
                        weekWrap = it.data()
                        stateLD.value = true
                        observeMeals()
                        publish()
                    }
                    stateLD
                }
            }
        }
    }

    private val slotIds: List<String> by lazy {
        mutableListOf<String>()
    }

    /**
     * Dashes are removed so the value matches the yyyyMMdd form of dayId.
     */
    private val todayId: String by lazy {
        DateHelper.getDate(true, 0, "yyyyMMdd")
            .replace("-", "")
    }
}
