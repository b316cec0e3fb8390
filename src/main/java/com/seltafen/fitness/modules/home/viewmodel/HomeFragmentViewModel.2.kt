package com.seltafen.fitness.modules.home.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.seltafen.fitness.modules.home.dashboard.DashboardCell
import com.seltafen.fitness.modules.home.dashboard.NutritionCardCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.FDFeature
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.BookingsStatus
import com.seltafen.repository.data.Day
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.util.FirestoreUtils
import kotlinx.coroutines.launch
import unnamed.FDCalendarWeek

class HomeFragmentViewModel : BaseScopeViewModel() {
    
    internal val stateLD = MutableLiveData<Boolean>()
    
    private var weekWrap: WeekWrap? = null
    private var weekWrapAdjacent: WeekWrap? = null
    private var day: Day? = null
    private var dayId: String? = null

    private var currentIndex = 0
    private var homeScheduleCardEnabled: Boolean? = null
    private var currentCalendarWeek: FDCalendarWeek? = null

    private val recipesMediator = MediatorLiveData<Resource<FoodRecipeWrap>>()

    internal var liveSessionDataResource: Resource<List<BookingWrap>>? = null
    private var bookingWrap: List<BookingWrap>? = null


    fun observeAdjacentWeek(weekId: String) =
        FirestoreUtils.toDocRef(
            PlanRepository.getActivePlanWrap()?.documentOfCollection(PlanWrap.SubCollections.WEEKS, weekId)
        )?.let { ref ->
            Transformations.switchMap(WeekRepository.get(ref.path)) {
                // A failed or loading week result leaves the previous adjacent week in place; a
                // successful one is stored and triggers a full republish.
                if (it.isSuccessful) {
                    weekWrapAdjacent = it.data()
                    stateLD.postValue(true)
                    publish()
                }
                stateLD
            }
        }


    fun observeBookings() = BookingRepository.getCurrentUserBookings()?.let { data ->
        Transformations.switchMap(data) {
            val bookings = it.data()
            val trainerIds = mutableSetOf<String>()
            bookings?.mapNotNullTo(trainerIds) { wrap -> wrap.booking.trainer_id }
            // liveSessionDataResource is set only after staff data for every trainer on the
            // bookings has been fetched, so the appointment cells can show trainer details.
            // Duplicate trainer ids are removed by the set.
            fetchStaffData(trainerIds) { _ ->
                liveSessionDataResource = Resource.success(bookings)
                publish()
            }
            // The LiveData returned here never emits a value; the results reach the UI through
            // publish.
            MutableLiveData<Resource<List<BookingWrap>>>()
        }
    }

    private fun observeMeals() {
        val realIndex = currentIndex % 7
        // day is assigned before the config check, so it is updated even when the IndividualMeals
        // section is absent.
        day = weekWrap?.week?.days?.get(realIndex) ?: return
        if (getDashboardConfig().indexOf(SectionType.IndividualMeals) == -1) return

        // Only the first meal of the day is scanned. For each food item the recipe comes from its
        // own ref, or else from its first alternative's ref; items with neither are skipped.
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

    private val recipeObserver = RecipeObserver()

    /**
     * publish does nothing until the current week has loaded, and it also stops if the week has no
     * day at the current index.
     */
    internal fun publish() = launch {
        weekWrap ?: return@launch

        // Days are picked by currentIndex % 7, so an index past the first week wraps onto the same
        // week's days; e.g. index 9 reads day 2. A week with fewer than seven days would throw
        // here.
        val realIndex = currentIndex % 7

        day = weekWrap?.week?.days?.get(realIndex) ?: return@launch
        homeScheduleCardEnabled = PlanRepository.getActivePlan()?.homeScheduleCardEnabled(dayId)

        // Bookings are kept only after a successful load. Completed and in-process ones are
        // dropped, then the rest are ordered by start time, earliest first; the descending sort
        // before the filter has no effect on the final order.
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
        if (!bookingWrap.isNullOrEmpty() && TrainerRepository.getTrainer()?.isGroupClassEnabled != true) {
            bookingWrap = bookingWrap?.filterNot {
                it.booking.provider == "group-classes"
            }
        }

        val cellList = mutableListOf<Cell>()
        // Prepare cells for display
        val dashboardConfig = getDashboardConfig()

        dashboardConfig.sections.mapIndexed { index, dashboardSection ->
            when(dashboardConfig.type(dashboardSection.type)) {
                SectionType.Salutation -> addSalutationCell(index, dashboardConfig)?.apply {
                    cellList.add(this)
                }

                SectionType.Calendar -> getCurrentCalendarWeek()?.let {
                    addCalendarWeekCell(index, it)?.apply { cellList.add(this) }
                }

                SectionType.Actionables -> addActionables(index, dashboardConfig)?.let {
                    cellList.addAll(it)
                }

                SectionType.Services -> {}
                SectionType.Appointments -> addLiveSessionCell(index, dashboardSection)?.let {
                    cellList.addAll(it)
                }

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
                SectionType.IndividualMeals -> {
                    if (FDFeature.nutritionModule) {
                        addMealsCell(index, dashboardSection, dashboardConfig)?.also {
                            cellList.addAll(it)
                        } ?: run {
                            // When there are no individual meals to show, a nutrition card stands
                            // in for them, but only if an earlier Nutrition section has not
                            // already added one, so the dashboard never shows two.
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
        // they were added, so sections that add several cells stay together.
        val result = cellList.mapNotNull { it as? DashboardCell}.sortedBy { it.sectionIndex }

        // Only the final cell of each section gets lastInSection set; this relies on the sort
        // above keeping each section's cells in their original order.
        result.groupBy {
            it.section
        }.values.forEach { it.lastOrNull()?.lastInSection = true }

        // postValue is used because publish runs inside a coroutine launch and may not be on the
        // main thread.
        getHomeCardsLiveData().postValue(result)
    }

}
