/*
 * Builds a grocery shopping list for a window of days in the active meal plan and publishes it,
 * with its headers, mode choices and alternative-food screens, through LiveData. A mode set
 * through setGroceryViewMode turns the plan start, the user's weekday offset and the grocery end
 * date into dateRange. A range handed to getWeekIdsFromRange then loads that window's week
 * documents through mWeekLive, waits until every one is present, requests uncached recipes through
 * recipesMediator and builds per-day models. getGroceryCells merges foods and recipe ingredients
 * into sorted cells, then reads checked state and ingredient thumbnails on an IO coroutine. Only
 * the newest build gets posted. The chosen alternatives sit in mGrocerySelectedAltHash and steer
 * both the main list and the alternative screens.
 */
package com.seltafen.fitness.modules.grocery.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.modules.grocery.GroceryAltFoodCell
import com.seltafen.fitness.modules.grocery.GroceryAlternativeBottomView
import com.seltafen.fitness.modules.grocery.GroceryCell
import com.seltafen.fitness.modules.grocery.GroceryDateRangeHeader
import com.seltafen.fitness.modules.grocery.GroceryDayModel
import com.seltafen.fitness.modules.grocery.GroceryDiffDayAltHeaderCell
import com.seltafen.fitness.modules.grocery.GroceryDiffDayModel
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.fitness.modules.grocery.GroceryHeader
import com.seltafen.fitness.modules.grocery.GroceryItemModel
import com.seltafen.fitness.modules.grocery.GroceryMacroInfoCell
import com.seltafen.fitness.modules.grocery.GroceryModeCell
import com.seltafen.fitness.modules.grocery.GrocerySameDayModel
import com.seltafen.fitness.modules.grocery.getServingString
import com.seltafen.fitness.modules.grocery.servingAndQuantitySizeForWriting
import com.seltafen.fitness.modules.grocery.toIngredientFoodItems
import com.seltafen.fitness.modules.grocery.model.GroceryFoodItem
import com.seltafen.fitness.modules.grocery.model.GroceryViewModes
import com.seltafen.fitness.modules.grocery.model.GroceryViewModes.CURRENT_NEXT_WEEKS
import com.seltafen.fitness.modules.grocery.model.GroceryViewModes.CURRENT_WEEK
import com.seltafen.fitness.modules.grocery.model.GroceryViewModes.CUSTOM_RANGE
import com.seltafen.fitness.modules.grocery.model.GroceryViewModes.NEXT_WEEK
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.components.deepCopy
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.mapFoodTypes
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.data.MealTypes
import com.seltafen.repository.data.Recipe
import com.seltafen.repository.data.TAGS
import com.seltafen.repository.data.planEndDate
import com.seltafen.repository.db.GroceryRepository
import com.seltafen.repository.platform.data.domain.FBCollection
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.FirestoreUtils
import com.seltafen.repository.util.getGroceryPlanEndDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import kotlin.ranges.IntRange
import kotlin.collections.HashMap
import kotlin.collections.Set

/**
 * Holds all grocery state between calls, and every rebuild clears and refills the shared lists
 * below. appPreference is read only for the trainer id used to look up ingredient images.
 */
class GroceryViewModel(val app: Application, val appPreference: AppPreference) :
    BaseScopeViewModel(app) {

    /**
     * Picks which range function changeDateRangeAndUpdate runs. In CUSTOM_RANGE it also makes
     * loadView and getSelectedDateList read customDateRange in place of dateRange.
     */
    var currentGroceryMode = CURRENT_WEEK
    /**
     * Count of days from the shifted plan start to the selected day or today. It stays -1 until
     * changeDateRangeAndUpdate runs with an active plan. With -1, (-1 / 7) * 7 is 0 in Kotlin's
     * truncating division, so the current week starts at the shifted plan start.
     */
    var currentDayIndex = -1
    /**
     * Inclusive day indices counted from the unshifted plan.startDate, set by getWeekIdsFromRange.
     * loadFoodItems and createGroceryModels keep only days inside it, and while it is null they
     * keep none.
     */
    private var indexRange: IntRange? = null
    private var mDateRange: Pair<String, String>? = null
    /**
     * An empty value means today in changeDateRangeAndUpdate.
     */
    var selectedDate: String = ""
    /**
     * Both ends are yyyyMMdd strings, clamped to the plan's start and end by the range functions
     * or copied from customDateRange.
     */
    var dateRange: Pair<String, String>? = null//startDate,endDate
    var dateRangeLive = MutableLiveData<Pair<String, String>>()
    /**
     * Set only through setCustomRangeChanged. It is kept apart from dateRange so that switching
     * back from a preset mode still offers the last custom range.
     */
    var customDateRange: Pair<String, String>? = null//startDate,endDate
    var customSelectedDate: String = ""
    var customSelectedWeek = 1
    var showFilterCta = true
    var showFilteredList = false

    val mHeaderView = MutableLiveData<GroceryCell>()
    val mHeaderDateView = MutableLiveData<GroceryDateRangeHeader>()
    val mBottomView = MutableLiveData<GroceryCell>()


    /**
     * Rebuilt by updateGroceryModes, which posts this same list object inside the Event.
     */
    val mGroceryModeList = mutableListOf<GroceryCell>()
    val mGroceryModeListLive = MutableLiveData<Event<List<GroceryCell>>>()

    val mDateRangeDialogLive = MutableLiveData<Event<Boolean>>()
    val mDateRangePickerLive = MutableLiveData<Event<Boolean>>()
    val mDateModePickerLive = MutableLiveData<Event<Boolean>>()


    /**
     * The ids of the weeks the current range covers. onWeekLoaded starts the build only when
     * mWeekHashMap holds as many loaded weeks as this list has ids.
     */
    private val selectedWeekIdList = mutableListOf<String>()
    private val mWeekHashMap = hashMapOf<String, WeekWrap>()//weekId,weekWrap
    public val mWeekLive = MediatorLiveData<Resource<WeekWrap>>()
    /**
     * These three day lists are cleared and refilled together by createGroceryModels: all items
     * per day, the alternative items per day, and one model pooling the alternatives of every day.
     */
    val mGroceryDayList = mutableListOf<GroceryDayModel>()
    val mGroceryDiffDayList = mutableListOf<GroceryDiffDayModel>()
    val mGrocerySameDayList = mutableListOf<GrocerySameDayModel>()
    /**
     * The full unfiltered result of the last getGroceryCells run. filterGroceryList reads it when
     * the unchecked-only view is toggled.
     */
    val mGroceryCells = mutableListOf<GroceryFoodCell>()
    val mGroceryCellsLive = MutableLiveData<Event<List<GroceryCell>>>()
    // each build of the list runs on its own IO thread; only the latest one's list is posted
    private val groceryBuild = AtomicInteger()
    /**
     * Carries true when a build produced no cells.
     */
    val disableFilterLiveData = MutableLiveData<Event<Boolean>>()
    /**
     * Set by loadFoodItems when any meal in the range is of the MACROS type. A true value makes
     * each posted list start with a GroceryMacroInfoCell.
     */
    var mMealMacroBase = false
    val mGroceryDiffAltCells = mutableListOf<GroceryCell>()
    val mGroceryDiffAltCellsLive = MutableLiveData<Event<List<GroceryCell>>>()
    val mGrocerySameAltCells = mutableListOf<GroceryCell>()
    val mGrocerySameAltCellsLive = MutableLiveData<Event<List<GroceryCell>>>()
    /**
     * The key is the ids of an item and its alternatives joined with "-", and the value is the id
     * of the chosen food. For example, ids a, b and c give the key "a-b-c". Same-day and per-day
     * screens share one entry when their option lists match.
     */
    val mGrocerySelectedAltHash = hashMapOf<String, String>()//alternative list id hash

    /**
     * Returns a fresh calendar on every call, so callers may move it freely. The result is the
     * plan start moved back by the user's weekday start offset; with an offset of 2 it is two days
     * before the plan start. The weekly windows are counted from this shifted start.
     * getWeekIdsFromRange and createGroceryModels count from the unshifted plan.startDate instead.
     */
    fun planStartCal(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = DateHelper.parse(
            "yyyyMMdd",
            PlanRepository.activePlan?.plan?.startDate
        )
        // shift back by the user's weekday start offset
        CalendarExtension.addField(
            calendar,
            Calendar.DAY_OF_YEAR,
            -(UserRepository.currentUser?.homeWeekdayStartOffsetValue ?: 0)
        )
        return calendar
    }


    fun openDateRangeDialog() {
        mDateRangeDialogLive.postValue(Event(true))
    }

    fun openDateRangePicker() {
        mDateRangePickerLive.postValue(Event(true))
    }

    fun openModePicker() {
        mDateModePickerLive.postValue(Event(true))
    }

    /**
     * Posts the main title, then a date header whose dates come from customDateRange in custom
     * mode and from dateRange otherwise. Empty strings stand in for a missing end. Nothing is
     * posted for the dates until some range has been computed.
     */
    private fun loadView() {
        postScreenHeader()
        if (dateRange != null) {
            val dateText = getModeTitle(currentGroceryMode)
            val startDate = if (currentGroceryMode == CUSTOM_RANGE) {
                customDateRange?.first ?: ""
            } else {
                dateRange?.first ?: ""
            }
            val endDate = if (currentGroceryMode == CUSTOM_RANGE) {
                customDateRange?.second ?: ""
            } else {
                dateRange?.second ?: ""
            }
            val dateRangeHeader =
                GroceryDateRangeHeader(dateText, startDate, endDate)
            mHeaderDateView.postValue(dateRangeHeader)
        }
    }

    /**
     * Only the title text changes between the main list and the alternates screen.
     */
    fun postScreenHeader(isAlternates: Boolean = false) {
        val title = app.getString(
            if (isAlternates)
                R.string.groceryListBottomAltTitle
            else
                R.string.groceryListNavTitle
        )
        val header = GroceryHeader(title, true)
        mHeaderView.postValue((header))
    }

    /**
     * Sets both the preset-mode day and the custom picker's day. No range is recomputed here: the
     * new day takes effect at the next setGroceryViewMode call.
     */
    fun setDateIndex(date: String) {
        selectedDate = date
        customSelectedDate = date
    }

    fun setCustomRangeSelectedDate(date: String) {
        customSelectedDate = date
    }

    /**
     * Stores the range before switching mode, because the CUSTOM_RANGE branch of
     * changeDateRangeAndUpdate copies customDateRange into dateRange.
     */
    fun setCustomRangeChanged(range: Pair<String, String>) {
        customDateRange = range
        setGroceryViewMode(CUSTOM_RANGE)
    }


    /**
     * The mode must be stored first, because changeDateRangeAndUpdate switches on it. loadView
     * runs last so the header reads the dateRange just computed.
     */
    fun setGroceryViewMode(mode: GroceryViewModes) {
        currentGroceryMode = mode
        changeDateRangeAndUpdate()
        loadView()
    }

    private fun changeDateRangeAndUpdate() {
        // Without an active plan, currentDayIndex keeps its previous value.
        if (PlanRepository.activePlan != null) {
            val calendar = planStartCal()
            val startDate = DateHelper.parseDate(calendar.time, "yyyyMMdd")
            val endDate = if (selectedDate.isEmpty()) {
                DateHelper.getCurrentDate("yyyyMMdd")
            } else {
                selectedDate
            }
            // This is the day offset that the week functions divide by 7. For example, a selected
            // day 9 days after the shifted start gives index 9, which falls in week 1.
            currentDayIndex = DateHelper.getDaysDifference(endDate, startDate, "yyyyMMdd")
        }

        val actualPlanStart = PlanRepository.activePlan?.plan?.startDate
        // A missing plan leaves this null. The range functions then compare against 0, so every
        // start date exceeds it and no range is produced.
        val actualPlanEnd = PlanRepository.activePlan?.plan?.let { it.planEndDate() }
        when (currentGroceryMode) {
            CURRENT_WEEK -> {
                updateCurrentWeekIndex(actualPlanStart, actualPlanEnd)
            }
            CURRENT_NEXT_WEEKS -> {
                updateCurrentNextWeekIndex(actualPlanStart, actualPlanEnd)
            }
            NEXT_WEEK -> {
                updateNextWeekIndex(actualPlanStart, actualPlanEnd)
            }
            CUSTOM_RANGE -> {
                // If no custom range was ever set, dateRange keeps whatever the previous mode left
                // there.
                customDateRange?.let {
                    val newRange = Pair(it.first!!, it.second!!)
                    dateRange = newRange
                    dateRangeLive.postValue(newRange)
                }
            }
        }
    }

    /**
     * Computes the week that holds currentDayIndex, cut short at minEndDate and clamped to the
     * plan. With readOnly it returns that range and changes nothing; otherwise it stores and posts
     * the range and returns null. It returns null with no change when the window starts after the
     * last grocery day or after the plan end.
     */
    private fun updateCurrentWeekIndex(
        actualPlanStart: String?,
        actualPlanEnd: String?,
        readOnly: Boolean = false
    ): Pair<String, String>? {
        val calendar = planStartCal()
        // Moves to the start of the current week. For example, index 9 gives (9 / 7) * 7 = 7 days
        // past the shifted start. planStartCal discards addField's return value and returns the
        // calendar, so addField moves the calendar it is given.
        val newDate = CalendarExtension.addField(
            calendar,
            Calendar.DAY_OF_YEAR,
            (currentDayIndex / 7) * 7
        )
        val startDate = DateHelper.parseDate(newDate.time, "yyyyMMdd")
        // Counts the days from the window start to the grocery end date.
        val daysDiff = DateHelper.getDaysDifference(
            "${minEndDate()}",
            startDate,
            "yyyyMMdd"
        )
        // A negative count means the grocery end date lies before this week begins.
        if (daysDiff < 0) {
            return null
        }

        // At most 7 days are shown. For example, 3 days left before minEndDate give a window of 4
        // days: start plus 3.
        val endIndex = if (daysDiff > 6) {
            6
        } else {
            daysDiff
        }

        // Because the calendar already sits at the week start, this offset counts from the week
        // start rather than from the plan start.
        val endDate = DateHelper.parseDate(
            CalendarExtension.addField(calendar, Calendar.DAY_OF_YEAR, endIndex).time,
            "yyyyMMdd"
        )

        if (startDate != null && endDate != null) {
            // yyyyMMdd strings order correctly as integers, since their digits run from year down
            // to day.
            if (startDate.toInt() > (actualPlanEnd?.toIntOrNull() ?: 0)) {
                return null;
            }
            // Clamping keeps the window inside the plan. A week that begins before the real plan
            // start, because of the weekday offset, starts at the plan start instead.
            val newRange = Pair<String, String>(
                "${maxOf(startDate.toInt(), actualPlanStart?.toIntOrNull() ?: 0)}",
                "${minOf(endDate.toInt(), actualPlanEnd?.toIntOrNull() ?: 0)}"
            )
            if (readOnly) {
                return newRange
            }

            dateRange = newRange
            dateRangeLive.postValue(newRange)
        }
        return null
    }

    /**
     * Works like updateCurrentWeekIndex, one week later. For example, index 9 gives ((9 / 7) + 1)
     * * 7 = 14 days past the shifted start.
     */
    private fun updateNextWeekIndex(
        actualPlanStart: String?,
        actualPlanEnd: String?,
        readOnly: Boolean = false
    ): Pair<String, String>? {
        val calendar = planStartCal()
        val newDate = CalendarExtension.addField(
            calendar,
            Calendar.DAY_OF_YEAR,
            ((currentDayIndex / 7) + 1) * 7
        )
        val startDate = DateHelper.parseDate(newDate.time, "yyyyMMdd")
        val daysDiff = DateHelper.getDaysDifference(
            "${minEndDate()}",
            startDate,
            "yyyyMMdd"
        )


        // A negative count means the following week starts after the last grocery day, so the mode
        // is not offered.
        if (daysDiff < 0) {
            return null
        }
        val endIndex = if (daysDiff > 6) {
            6
        } else {
            daysDiff
        }


        val endDate = DateHelper.parseDate(
            CalendarExtension.addField(calendar, Calendar.DAY_OF_YEAR, endIndex).time,
            "yyyyMMdd"
        )

        if (startDate != null && endDate != null) {
            if (startDate.toInt() > (actualPlanEnd?.toIntOrNull() ?: 0)) {
                return null;
            }
            val newRange = Pair<String, String>(
                "${maxOf(startDate.toInt(), actualPlanStart?.toIntOrNull() ?: 0)}",
                "${minOf(endDate.toInt(), actualPlanEnd?.toIntOrNull() ?: 0)}"
            )
            if (readOnly) {
                return newRange
            }

            dateRange = newRange
            dateRangeLive.postValue(newRange)

        }

        return null
    }

    /**
     * Covers the current week plus the next one. It starts like updateCurrentWeekIndex but allows
     * up to 14 days.
     */
    private fun updateCurrentNextWeekIndex(
        actualPlanStart: String?,
        actualPlanEnd: String?,
        readOnly: Boolean = false
    ): Pair<String, String>? {
        val calendar = planStartCal()
        val newDate = CalendarExtension.addField(
            calendar,
            Calendar.DAY_OF_YEAR,
            (currentDayIndex / 7) * 7
        )
        val startDate = DateHelper.parseDate(newDate.time, "yyyyMMdd")
        var daysDiff = DateHelper.getDaysDifference(
            "${minEndDate()}",
            startDate,
            "yyyyMMdd"
        )
        if (daysDiff < 0) {
            return null
        }

        // The cap keeps the window at 14 days at most: start plus 13.
        if (daysDiff > 13) {
            daysDiff = 13
        }
        // The two-week mode is offered only when at least 8 days remain. For example, 6 days left
        // give null, while 10 give a window of start plus 10.
        if (daysDiff <= 6) {
            return null
        }

        val endDate = DateHelper.parseDate(
            CalendarExtension.addField(calendar, Calendar.DAY_OF_YEAR, daysDiff).time,
            "yyyyMMdd"
        )

        if (startDate != null && endDate != null) {
            if (startDate.toInt() > (actualPlanEnd?.toIntOrNull() ?: 0)) {
                return null;
            }
            val newRange = Pair<String, String>(
                "${maxOf(startDate.toInt(), actualPlanStart?.toIntOrNull() ?: 0)}",
                "${minOf(endDate.toInt(), actualPlanEnd?.toIntOrNull() ?: 0)}"
            )
            if (readOnly) {
                return newRange
            }

            dateRange = newRange
            dateRangeLive.postValue(newRange)
        }
        return null
    }

    /**
     * Builds the cells of the mode picker. Every preset range is computed with readOnly, so
     * dateRange and dateRangeLive stay untouched. localMode lets the picker mark a choice not yet
     * applied; when it is null, the active mode is marked.
     */
    fun updateGroceryModes(localMode: GroceryViewModes?) {
        mGroceryModeList.clear()
        val actualPlanStart = PlanRepository.activePlan?.plan?.startDate
        val actualPlanEnd = PlanRepository.activePlan?.plan?.let { it.planEndDate() }
        GroceryViewModes.values().forEach { mode ->
            val date = when (mode) {
                CURRENT_WEEK -> {
                    updateCurrentWeekIndex(actualPlanStart, actualPlanEnd, true)
                }
                CURRENT_NEXT_WEEKS -> {
                    updateCurrentNextWeekIndex(actualPlanStart, actualPlanEnd, true)
                }
                NEXT_WEEK -> {
                    updateNextWeekIndex(actualPlanStart, actualPlanEnd, true)
                }
                // The custom mode is always listed, with empty dates until a custom range exists.
                CUSTOM_RANGE -> {
                    customDateRange ?: Pair("", "")
                }
            }
            // Preset modes whose window falls outside the plan or the grocery end return null and
            // are left out of the picker.
            date?.let { range ->
                val dateFormat = GroceryModeCell(
                    mode,
                    getModeTitle(mode),
                    range.first,
                    range.second,
                    if (localMode != null) {
                        localMode == mode
                    } else {
                        currentGroceryMode == mode
                    }
                )
                mGroceryModeList.add(
                    dateFormat
                )
            }
        }
        mGroceryModeListLive.postValue(Event(mGroceryModeList))
    }

    private fun getModeTitle(mode: GroceryViewModes): String {
        return when (mode) {
            CURRENT_WEEK -> {
                app.resources.getString(R.string.groceryListCurrentWeekNavTitle)
            }
            CURRENT_NEXT_WEEKS -> {
                app.resources.getString(R.string.groceryListCurrentNextWeekNavTitle)
            }
            NEXT_WEEK -> {
                app.resources.getString(R.string.groceryListNextWeekNavTitle)
            }
            CUSTOM_RANGE -> {
                app.resources.getString(R.string.groceryListCustomWeekNavTitle)
            }
        }
    }

    /**
     * Counts from the unshifted plan start to today. changeDateRangeAndUpdate counts from the
     * shifted start instead.
     */
    private fun getTodayDayIndex(): Int {
        val startDate = PlanRepository.activePlan?.plan?.startDate
        val endDate = DateHelper.getCurrentDate("yyyyMMdd")
        return DateHelper.getDaysDifference(
            endDate,
            startDate,
            "yyyyMMdd"
        )
    }

    /**
     * The last day groceries may cover, as a yyyyMMdd integer. It is the earlier of the plan end
     * date and the plan's grocery end date. Each falls back to today's date when it is missing or
     * cannot be parsed, so with neither available the result is today.
     */
    fun minEndDate(): Int {
        val planEndDate =
            DateHelper.getDate(
                PlanRepository.activePlan?.plan?.planEndDate() ?: "",
                "yyyyMMdd"
            )


        // This end date comes from a separate plan helper than planEndDate.
        val planGroceryEndDate =
            PlanRepository.activePlan?.plan?.getGroceryPlanEndDate()


        return minOf(
            DateHelper.parseDate(planEndDate, "yyyyMMdd")?.toIntOrNull()
                ?: DateHelper.getCurrentDate("yyyyMMdd").toInt(),
            planGroceryEndDate?.toIntOrNull() ?: DateHelper.getCurrentDate("yyyyMMdd")
                .toInt()
        )
    }

    /**
     * Returns null when nothing has been picked for that key. Callers then fall back to the first
     * food in the option list.
     */
    fun getSelectedAlt(altId: String) = mGrocerySelectedAltHash[altId]

    fun setSelectedAlt(altId: String, selectedFood: String) {
        mGrocerySelectedAltHash[altId] = selectedFood
    }

    /**
     * Removing the source before adding it keeps a single registration per recipe LiveData when
     * the same path is requested again. MediatorLiveData forwards values only while
     * recipesMediator itself has an active observer.
     */
    private fun observeRecipe(path: String) {
        val data = FoodRecipeRepository.get(path)
        recipesMediator.removeSource(data)
        recipesMediator.addSource(data, recipeObserver)
    }

    /**
     * Ignores the emitted value and rebuilds everything from the recipe cache.
     */
    private val recipeObserver = Observer<Resource<FoodRecipeWrap>> {
        onRecipeChange(it)
    }
    /**
     * Every recipe request joins this mediator. Nothing rebuilds on recipe arrival unless the
     * screen observes it.
     */
    val recipesMediator = MediatorLiveData<Resource<FoodRecipeWrap>>()

    /**
     * Loading and failed states are ignored. Each successful week overwrites its entry by id, so a
     * later update to an already loaded week triggers another completeness check and rebuild.
     */
    val weekObserver = Observer<Resource<WeekWrap>> { resource ->
        if (resource?.isSuccessful == true) {
            resource.data()?.let { week ->
                mWeekHashMap[week.id] = week
                onWeekLoaded()
            }
        }
    }


    /**
     * Turns a yyyyMMdd range into plan week ids and starts loading them. Day indices are counted
     * from the unshifted plan start, and each week covers 7 of them.
     */
    fun getWeekIdsFromRange(range: Pair<String, String>) {
        mDateRange = range
        PlanRepository.activePlan?.plan?.let { plan ->
            val startDate = range.first
            val endDate = range.second

            Calendar.getInstance().apply {
                time = DateHelper.parse("yyyyMMdd", plan.startDate)
            }

            val startIndex =
                DateHelper.getDaysDifference(startDate, plan.startDate, "yyyyMMdd")
            // Kotlin integer division truncates toward zero. A range starting 3 days before the
            // plan therefore maps to week 0, not to week -1.
            var startWeek = startIndex / 7

            val endIndex = DateHelper.getDaysDifference(endDate, plan.startDate, "yyyyMMdd")
            val endWeek = endIndex / 7
            val weekIdList = mutableListOf<String>()
            // The exact day bounds are kept because the first and last weeks may be only partly
            // inside the range.
            indexRange = IntRange(startIndex, endIndex)
            selectedWeekIdList.clear()
            // Clearing the loaded weeks stops weeks from the previous range from counting toward
            // the completeness check in onWeekLoaded.
            mWeekHashMap.clear()
            // The guard matters because the loop stops only when startWeek equals endWeek. Without
            // it, a start after the end would never meet that condition.
            if (startWeek <= endWeek) {
                // The condition compares first and increments afterwards, so both end weeks are
                // visited. For example, weeks 1 to 2 run the body for 1, test 1 != 2 and move to
                // 2, run the body for 2, then stop on 2 != 2.
                do {
                    // Week indices past the plan's week list are skipped, which leaves
                    // selectedWeekIdList shorter.
                    plan.weeks?.getOrNull(startWeek)?.let {
                        weekIdList.add(it)
                        selectedWeekIdList.add(it)
                    }
                } while (
                    startWeek++ != endWeek
                )
            }

            loadWeeks(weekIdList)
        }
    }

    /**
     * Every week document is read from the WEEKS subcollection of the active plan. A week whose
     * reference cannot be built is never loaded, which keeps onWeekLoaded from building.
     */
    private fun loadWeeks(weekIdList: List<String>) {
        weekIdList.forEach { weekId ->
            val ref = FirestoreUtils.toDocRef(
                PlanRepository.activePlanWrap?.documentOfCollection(
                    PlanWrap.SubCollections.WEEKS,
                    weekId
                )
            )
            ref?.let {
                val data = WeekRepository.get(it.path)
                // Removing the source first keeps a single registration per week LiveData when a
                // range is reloaded.
                mWeekLive.removeSource(data)
                mWeekLive.addSource(data, weekObserver)
            }
        }
    }

    /**
     * The build waits until every selected week has arrived. An empty selection never reaches this
     * check.
     */
    private fun onWeekLoaded() {
        if (mWeekHashMap.size == selectedWeekIdList.size) {
            loadFoodItems()
        }
    }


    /**
     * Walks every in-range day of the loaded weeks and requests each recipe the cache lacks, both
     * main items and their alternatives. When everything is already cached it builds at once;
     * otherwise each arriving recipe triggers onRecipeChange.
     */
    private fun loadFoodItems() {
        val recipeList = mutableListOf<String>()
        // Reset before the walk, so the macro flag reflects only the current range.
        mMealMacroBase = false
        // A week's position in plan.weeks fixes its day indices. A week id missing from the plan
        // is skipped.
        mWeekHashMap.keys.forEach { weekId ->
            val weekIndex = PlanRepository.activePlan?.plan?.weeks?.indexOf(weekId)
            if (weekIndex != null && weekIndex != -1) {
                mWeekHashMap[weekId]?.let { weekWrap ->
                    for (day in 0..6) {
                        indexRange?.let {
                            // For example, week 2, day 3 gives day index 17, which counts only if
                            // indexRange holds it.
                            val dayIndex = (weekIndex * 7) + day
                            if (it.contains(dayIndex)) {
                                weekWrap.getMeals(day)?.let { mealList ->
                                    if(mealList.type == MealTypes.MACROS.value){
                                        mMealMacroBase = true
                                    }
                                    mealList.groups?.forEach { group ->
                                        group.foodItems?.forEach {
                                            // Both the alternatives and the main ref are requested
                                            // here. createGroceryModels later uses only the
                                            // alternatives for items that have any.
                                            if (!it.alternatives.isNullOrEmpty()) {
                                                it.alternatives?.forEach { alt ->
                                                    alt.ref?.let { ref ->
                                                        val requestItem =
                                                            FoodRecipeRepository.getCachedData(ref.path)
                                                        // Cached recipes need no request, and leaving them
                                                        // out of recipeList lets an all-cached range build
                                                        // immediately.
                                                        if (requestItem == null) {
                                                            recipeList.add(ref.path)
                                                            observeRecipe(ref.path)
                                                        }
                                                    }
                                                }
                                            }

                                            it.ref?.let { ref ->
                                                val requestItem =
                                                    FoodRecipeRepository.getCachedData(ref.path)
                                                if (requestItem == null) {
                                                    recipeList.add(ref.path)
                                                    observeRecipe(ref.path)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // When no recipe had to be requested, no onRecipeChange would ever fire, so the build runs
        // here.
        if (recipeList.isEmpty()) {
            createGroceryModels()
        }
    }

    /**
     * Each emission rebuilds the whole list. Items whose recipe is still missing from the cache
     * are skipped, so the list fills in as recipes arrive.
     */
    private fun onRecipeChange(t: Resource<FoodRecipeWrap>) {
        createGroceryModels()
    }


    /**
     * Rebuilds the per-day models for every in-range day, from the loaded weeks and the recipe
     * cache. The work runs on whatever thread delivered the last week or recipe, and it ends by
     * calling getGroceryCells.
     */
    private fun createGroceryModels() {
        // All three lists start empty so that repeated rebuilds do not stack entries.
        mGroceryDayList.clear()
        mGroceryDiffDayList.clear()
        mGrocerySameDayList.clear()
        PlanRepository.activePlan?.plan?.let { plan ->

            val calendar = Calendar.getInstance()
            calendar.time = DateHelper.parse("yyyyMMdd", plan.startDate)
            mWeekHashMap.keys.forEach { weekId ->
                val weekIndex = PlanRepository.activePlan?.plan?.weeks?.indexOf(weekId)
                if (weekIndex != null && weekIndex != -1) {
                    mWeekHashMap[weekId]?.let { weekWrap ->
                        for (day in 0..6) {
                            val dayIndex = (weekIndex * 7) + day
                            indexRange?.let {
                                if (it.contains(dayIndex)) {
                                    val newDate =
                                        DateHelper.addDaysToDate(
                                            calendar.time,
                                            dayIndex + 1
                                        )
                                    val date =
                                        DateHelper.parseDate(
                                            newDate,
                                            "yyyyMMdd"
                                        )
                                    // The items of one day. Each entry holds one chosen food plus
                                    // any other alternatives.
                                    val dayItems = mutableListOf<GroceryItemModel>()
                                    weekWrap.getMeals(day)?.let { mealList ->
                                        mealList.groups?.forEach { group ->
                                            group.foodItems?.forEach { foodItem ->
                                                val localFoodList =
                                                    mutableListOf<FoodRecipeWrap>()
                                                // For items with alternatives, the main ref is not
                                                // used: the options come only from the alternatives
                                                // list.
                                                if (!foodItem.alternatives.isNullOrEmpty()) {
                                                    foodItem.alternatives?.forEach { alt ->
                                                        alt.ref?.let { ref ->
                                                            val requestItem =
                                                                FoodRecipeRepository.getCachedData(
                                                                    ref.path
                                                                )
                                                            // Alternatives not yet cached are left out until a
                                                            // later rebuild.
                                                            requestItem?.let {
                                                                // Quantity and transformation edits go to the
                                                                // deepCopy result, not to the object returned by the
                                                                // cache lookup.
                                                                val cloneRecipe =
                                                                    it.deepCopy()
                                                                // A positive serving_unit_quantity wins; otherwise
                                                                // quantity is used, and 1.0 when both are missing.
                                                                // For example, 0.0 and 2.5 give 2.5.
                                                                cloneRecipe.recipe.consumedQty =
                                                                     if ((foodItem.serving_unit_quantity?:0.0) > 0.0){
                                                                         foodItem.serving_unit_quantity ?: 1.0
                                                                     }else{
                                                                         foodItem.quantity ?: 1.0
                                                                     }

                                                                // The recipe is shaped by the alternative entry,
                                                                // while the consumed quantity still comes from the
                                                                // parent food item.
                                                                cloneRecipe.transformFoodRecipe(
                                                                    alt,
                                                                    group.type,
                                                                    mealList.mealMeta?.get(cloneRecipe.id)
                                                                )
                                                                localFoodList.add(cloneRecipe)
                                                            }
                                                        }
                                                    }

                                                    // The first cached alternative becomes the item, and
                                                    // the remaining ones become its alternatives. If
                                                    // none is cached, the item is dropped for now.
                                                    if (localFoodList.isNotEmpty()) {
                                                        val groceryModel =
                                                            GroceryItemModel(
                                                                group.type,
                                                                localFoodList.removeAt(
                                                                    0
                                                                ), localFoodList
                                                            )
                                                        dayItems.add(groceryModel)
                                                    }
                                                } else {
                                                    // An item with no alternatives is dropped until its
                                                    // recipe is cached.
                                                    foodItem.ref?.let { ref ->
                                                        val requestItem =
                                                            FoodRecipeRepository.getCachedData(
                                                                ref.path
                                                            )
                                                        requestItem?.let {
                                                            val cloneRecipe =
                                                                it.deepCopy()
                                                            cloneRecipe.recipe.consumedQty =
                                                                if ((foodItem.serving_unit_quantity?:0.0) > 0.0){
                                                                    foodItem.serving_unit_quantity ?: 1.0
                                                                }else{
                                                                    foodItem.quantity ?: 1.0
                                                                }
                                                            cloneRecipe.transformFoodRecipe(
                                                                foodItem,
                                                                group.type,
                                                                mealList.mealMeta?.get(cloneRecipe.id)
                                                            )
                                                            val groceryModel =
                                                                GroceryItemModel(
                                                                    group.type,
                                                                    cloneRecipe,
                                                                )
                                                            dayItems.add(groceryModel)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A day whose date string cannot be produced is left out of
                                    // both day lists.
                                    date?.let {
                                        mGroceryDayList.add(
                                            GroceryDayModel(
                                                date,
                                                dayItems,
                                                dayItems.filter { altItem -> altItem.alternatives.isEmpty() },
                                                dayItems.filter { altItem -> altItem.alternatives.isNotEmpty() },
                                            )
                                        )
                                        // The per-day alternative list feeds
                                        // getDiffDayGroceryAltCells.
                                        mGroceryDiffDayList.add(
                                            GroceryDiffDayModel(
                                                date,
                                                dayItems.filter { altItem -> altItem.alternatives.isNotEmpty() },
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Pools the alternative items of every day into a single model for
            // getSameDayGroceryAltCells.
            val sameDayAltItems =
                mGroceryDayList.flatMap { groceryDayModel -> groceryDayModel.foodItemsWithAlt }
            mGrocerySameDayList.add(GrocerySameDayModel(sameDayAltItems))

        }
        getGroceryCells()

    }

    /**
     * Turns the day models into the final list. For each item it picks the chosen food, then
     * expands recipes into ingredients or reads a plain food's serving. Foods with the same id and
     * compatible serving are merged, and the cells are grouped, sorted and posted. Checked state
     * and images are then read on an IO coroutine.
     */
    fun getGroceryCells() {
        // Every rebuild starts unfiltered.
        showFilteredList = false
        mGroceryCells.clear()
        val foodList = mutableListOf<GroceryFoodCell>()
        val ingredientsIds = mutableSetOf<String>()
        mGroceryDayList.forEach {
            val foodItemLists: List<List<GroceryFoodItem>> = it.allFoodItems.map {
                // The option list is the item followed by its alternatives. With no pick stored,
                // the first option is used.
                val selectFood =
                    if (it.alternatives.isNotEmpty()) {
                        val allList = mutableListOf(it.item).plus(it.alternatives)
                        val selectedAlt =
                            getSelectedAlt(allList.map { item -> item.id() }.joinToString("-"))
                        allList.first { item ->
                            item.id() == (selectedAlt ?: allList.first().id())
                        }
                    } else {
                        it.item
                    }
                selectFood.let { food ->
                    when {
                        food.type == FoodType.RECIPE.value -> {
                            // Structured ingredients, flattened across their groups, take
                            // precedence over the plain ingredient list.
                            val ingredientList =
                                if (food.recipe.ingredientsv2.isNotEmpty()) {
                                    food.recipe.ingredientsv2.flatMap { ingredientList -> ingredientList.items }
                                } else {
                                    food.recipe.ingredients
                                }
                            ingredientsIds.addAll(ingredientList.mapNotNull { ig -> ig.ref_id })
                            // Ingredient ids whose expanded cell already has an image are dropped,
                            // so getImagesOfIngredients looks up only the rest.
                            food.toIngredientFoodItems(it.category).map { ig ->
                                if (ig.imageUrl.isNotBlank()) {
                                    ingredientsIds.remove(ig.id)
                                }
                                ig
                            }
                        }
                        else -> {
                            val qty = food.getServing(it.category).qty ?: 0.0
                            val servingSize = food.getServing(it.category).servingSize ?: 0.0
                            val servingTypeName = food.getServing(it.category).id
                            val servingName = food.getServing(it.category).label ?: ""
                            // The total amount is the count times the unit size. For example, 2
                            // servings of 30 give 60.
                            val totalQty = (qty) * (servingSize)
                            val quantityAndWeight = servingAndQuantitySizeForWriting(
                                qty,
                                servingTypeName,
                                servingName,
                                totalQty,
                                food.servingType,
                                food.getServing(it.category).selectedType
                                    ?: ConsumptionType.SERVING.value
                            )
                            val quantityPair = quantityAndWeight.first
                            val weightPair = quantityAndWeight.second
                            // A plain food becomes a single grocery entry, so recipes and foods
                            // flatten alike below.
                            listOf(
                                GroceryFoodItem(
                                    food.id,
                                    food.recipe.displayName ?: "",
                                    food.recipe.displayNameLocales,
                                    food.picUrl ?: "",
                                    quantityPair.first,
                                    quantityPair.second,
                                    food.getServing(it.category).id,
                                    weightPair.first,
                                    weightPair.second,
                                    food.servingType ?: mapFoodTypes(food.servingUnit),
                                    food.getServing(it.category).selectedType
                                )
                            )
                        }
                    }
                }
            }

            // Merges each entry into an existing cell for the same food, or adds a new one.
            foodItemLists.flatten().forEach { foodItem ->
                val foodFilter =
                    foodList.filter { foodCell -> foodCell.id.equals(foodItem.id, true) }
                // The best match shares a unit, a serving type and positive sizes on both sides.
                val firstFilter = foodFilter.firstOrNull {
                    !it.servingUnit.isNullOrEmpty() && it.servingType == foodItem.servingType && (it.servingSize
                        ?: 0.0) > 0.0 && (foodItem.servingSize ?: 0.0) > 0.0
                }

                val matchingCell = if (firstFilter == null) {
                    // The next best match shares the same non-empty serving text.
                    val firstFilter = foodFilter.firstOrNull {
                        !it.serving.isNullOrEmpty() && it.serving == foodItem.serving
                    }
                    if (firstFilter == null) {
                        // The last match is a cell where the serving text is equal and unit and
                        // type are empty on both sides.
                        foodFilter.firstOrNull { it.serving == foodItem.serving && it.servingType.isNullOrEmpty() && foodItem.servingType.isNullOrEmpty() && it.servingUnit.isNullOrEmpty() && foodItem.servingUnit.isNullOrEmpty()}
                    } else {
                        firstFilter
                    }

                } else {
                    firstFilter
                }

                if (matchingCell == null) {
                    foodList.add(
                        GroceryFoodCell(
                            foodItem.id,
                            foodItem,
                            foodItem.quantity,
                            foodItem.serving,
                            foodItem.servingSize,
                            foodItem.servingUnit,
                            foodItem.servingType,
                            foodItem.selectedType,
                            foodItem.typeId
                        )
                    )
                } else {
                    val firstFilterServing = matchingCell.serving
                    val newFoodItemServing = foodItem.serving
                    val firstFilterServingUnit = matchingCell.servingUnit
                    val newFoodItemServingUnit = foodItem.servingUnit
                    // Only when the units agree, after localUnit and ignoring case, are the
                    // amounts added.
                    if (!newFoodItemServingUnit.isNullOrEmpty() && firstFilterServingUnit?.localUnit()
                            .equals(newFoodItemServingUnit?.localUnit(), true)
                    ) {
                        matchingCell.count+=1
                        // With the same non-empty serving text, both counts and sizes are added.
                        // For example, 2 + 1 cups of 100 + 50 give 3 cups of 150.
                        if (firstFilterServing == newFoodItemServing) {
                            if (!newFoodItemServing.isNullOrEmpty()) {
                                if (matchingCell.quantity != null) {
                                    matchingCell.quantity =
                                        matchingCell.quantity?.plus(foodItem.quantity ?: 0.0)
                                    matchingCell.servingSize =
                                        matchingCell.servingSize?.plus(foodItem.servingSize ?: 0.0)
                                } else {
                                    // With no count on the cell, only sizes are added, after
                                    // ifZero(1) is applied to each side.
                                    matchingCell.servingSize =
                                        matchingCell.servingSize?.ifZero(1)
                                    ?.toDouble()?.plus(foodItem.servingSize?.ifZero(1)?.toDouble() ?: 0.0)
                                }
                            } else {
                                // With empty serving text, only sizes are kept. The quantity is
                                // zeroed and the text cleared, so the cell shows a total amount.
                                matchingCell.servingSize =
                                    (matchingCell.servingSize ?: 0.0).plus(foodItem.servingSize ?: 0.0)
                                matchingCell.quantity = 0.0
                                matchingCell.serving = ""
                            }
                        } else {
                            // Differing serving texts cannot be counted together. Sizes are
                            // summed, for example 60 + 100 giving 160, and the count and text are
                            // cleared.
                            matchingCell.servingSize =
                                (matchingCell.servingSize ?: 0.0).plus(foodItem.servingSize ?: 0.0)
                            matchingCell.quantity = 0.0
                            matchingCell.serving = ""
                        }
                    } else if (newFoodItemServingUnit.isNullOrEmpty() && newFoodItemServing == firstFilterServing) {
                        matchingCell.count+=1
                        matchingCell.quantity = matchingCell.quantity?.plus(foodItem.quantity ?: 0.0)
                    } else {
                        foodList.add(
                            GroceryFoodCell(
                                foodItem.id,
                                foodItem,
                                foodItem.quantity,
                                newFoodItemServing,
                                foodItem.servingSize,
                                newFoodItemServingUnit,
                                foodItem.servingType,
                                foodItem.selectedType,
                                foodItem.typeId
                            )
                        )
                    }
                }
            }

        }

        val groceryServingCellList = mutableListOf<GroceryFoodCell>()
        val groceryWeightList = mutableListOf<GroceryFoodCell>()
        val groceryVolumeList = mutableListOf<GroceryFoodCell>()
        val groceryOtherList = mutableListOf<GroceryFoodCell>()

        // Groups cells by which amounts are set. Cells with a count and a size come first, then
        // size only, then count only, then neither. typeId becomes the serving type, or "noUnit"
        // for the last group.
        foodList.forEach {
            if (!((it.quantity ?: 0.0) > 0.0)) {
                if ((it.servingSize
                        ?: 0.0) > 0.0
                ) {
                    it.typeId = it.servingType
                    groceryWeightList.add(it)
                } else {
                    it.typeId = "noUnit"
                    groceryOtherList.add(it)
                }
            } else {
                if ((it.servingSize ?: 0.0) > 0.0) {
                    it.typeId = it.servingType
                    groceryVolumeList.add(it)
                } else {
                    it.typeId = it.typeId
                    groceryServingCellList.add(it)
                }
            }
        }

        // Within each group, cells are ordered by food name.
        groceryVolumeList.sortBy { it.food.name }
        groceryWeightList.sortBy { it.food.name }
        groceryServingCellList.sortBy { it.food.name }
        groceryOtherList.sortBy { it.food.name }

        val sortedList =
            groceryVolumeList + groceryWeightList + groceryServingCellList + groceryOtherList


        val finalList = sortedList.toMutableList()
        // cells without a serving text go to the end
        val encodedFinalList =
            finalList.filter { it.getServingString(app).isEmpty() }.toMutableList()
        finalList.removeAll(encodedFinalList)
        // Every cell in this tail has an empty serving string, so each comparison is 1 against 1.
        // The stable sort therefore keeps their group and name order.
        finalList.addAll(encodedFinalList.sortedWith { o1, o2 ->
            compareValues(
                if (o1.getServingString(app).isEmpty())
                    1
                else
                    0,
                if (o2.getServingString(app).isNotEmpty())
                    0
                else
                    1

            )
        })
        // Only the final cell carries lastEntry.
        finalList.lastOrNull()?.lastEntry = true
        mGroceryCells.addAll(finalList)

        // the list as built now: a later rebuild on the main thread clears mGroceryCells meanwhile
        val cells = mGroceryCells.toList()
        // Claims a build number here on the calling thread. The coroutine posts only while no
        // later call has claimed a newer one.
        val build = groceryBuild.incrementAndGet()
        // The checked-state lookup and the image lookup run off the calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            cells.forEach {
                // The local key adds the type when there is one: id x with typeId g reads "x-g",
                // and with no type just "x".
                val id = it.id + (if (it.typeId.isNullOrEmpty()) "" else ("-${it.typeId}"))
                val localData =
                    GroceryRepository.getGroceryDataById(id)
                // A cell counts as checked only when every date of the selected range is stored
                // for it. With no stored record it is unchecked.
                it.isChecked =
                    localData?.dateList?.containsAll(getSelectedDateList()) ?: false

            }
            disableFilterLiveData.postValue(Event(cells.isEmpty()))
            // The macro info cell goes on a copy, so the cell snapshot is not changed.
            val list = cells.toMutableList().also { mList ->
                if (mMealMacroBase) {
                    mList.add(0, GroceryMacroInfoCell(""))
                }
            }
            // The check and the post happen under one lock, so an older build cannot post after a
            // newer build has passed its check.
            synchronized(groceryBuild) { if (build == groceryBuild.get()) mGroceryCellsLive.postValue(Event(list)) }
            // The same list object is passed on and posted again once the images are filled in.
            getImagesOfIngredients(ingredientsIds.toList(), list, build)
        }

        // The alternatives entry is shown only when some day in the range has items with
        // alternatives.
        val diffAltItems =
            mGroceryDayList.flatMap { groceryDayModel -> groceryDayModel.foodItemsWithAlt }
        mBottomView.postValue(GroceryAlternativeBottomView(diffAltItems.isNotEmpty()))
    }

    /**
     * Finds a thumbnail for each listed ingredient, first from the cache and then by a synchronous
     * fetch. Fetched recipes are stored in the cache along with their serving tag value. Then it
     * swaps each cell's food image and posts again if the build is still the newest.
     */
    private suspend fun getImagesOfIngredients(ids: List<String>, cells: List<GroceryCell>, build: Int) {
        // Without a trainer id, no lookup is made and the list from the first post stays as it
        // was.
        val uid = appPreference.getTrainerId()?.takeIf { it.isNotBlank() } ?: return
        val results = ids.map { id ->
            val path = FBCollection.Recipe.getDocPath(uid, id)
            // A cached recipe is used even when its thumbnail is null; only a cache miss leads to
            // a fetch.
            FoodRecipeRepository.getCachedData(path)?.let { cached ->
                id to cached.recipe.thumbnail
            } ?: FoodRecipeRepository.getSynchronous(path, Recipe::class.java)?.let { (rid, recipe) ->
                    FoodRecipeRepository.updateCache(
                        FoodRecipeWrap(
                            rid,
                            path,
                            recipe,
                            TagsRepository.getTagWrap(TAGS.SERVING.value)?.valueOf(recipe.serving)
                        )
                    )
                    id to recipe.thumbnail
                } ?: (id to null)
        }.toMap()
        cells.forEach { cell ->
            if (cell is GroceryFoodCell) {
                // A blank or missing thumbnail keeps the current image. The cell gets a new food
                // object through the copy function rather than an edited one.
                cell.food = cell.food.copy(
                    imageUrl = results[cell.id]?.ifBlank { cell.food.imageUrl } ?: cell.food.imageUrl
                )
            }
        }
        synchronized(groceryBuild) { if (build == groceryBuild.get()) mGroceryCellsLive.postValue(Event(cells)) }
    }

    /**
     * With showFilteredList set, only unchecked cells are posted; otherwise the full list is. The
     * macro info cell is added again at the front, because mGroceryCells never holds it.
     */
    fun filterGroceryList() {
        val filteredCell = if (showFilteredList) {
            mGroceryCells.filter { !it.isChecked }
        } else {
            mGroceryCells
        }
        mGroceryCellsLive.postValue(
            Event(
                filteredCell.toMutableList().also { mList ->
                    if (mMealMacroBase) {
                        mList.add(0, GroceryMacroInfoCell(""))
                    }
                }
            )
        )
    }

    /**
     * Builds the alternatives screen grouped by day. A passed hash shows picks not yet saved, and
     * null falls back to the stored picks. Each option becomes a cell carrying the shared key as
     * its id and marked when it is the pick.
     */
    fun getDiffDayGroceryAltCells(selectedAltHash: HashMap<String, String>?) {
        val altHash = selectedAltHash ?: mGrocerySelectedAltHash
        mGroceryDiffAltCells.clear()
        val altCellList = mutableListOf<GroceryCell>()
        mGroceryDiffDayList.forEach { dayModel ->
            if (dayModel.altFoodList.isNotEmpty()) {
                var lastGroup = ""
                dayModel.altFoodList.forEach { itemModel ->
                    if (lastGroup != dayModel.date + itemModel.categoryName) {
                        lastGroup = dayModel.date + itemModel.categoryName
                        altCellList.add(
                            GroceryDiffDayAltHeaderCell(
                                date = dayModel.date,
                                categoryName = itemModel.categoryName
                            )
                        )
                    }
                    val allList = mutableListOf(itemModel.item).plus(itemModel.alternatives)
                    val selectedAltId = allList.map { item -> item.id() }.joinToString("-")
                    // With nothing stored for the key, the first option counts as picked.
                    val selectedAlt =
                        altHash[selectedAltId]?: allList.first().id()
                    // last marks the final option of an item, and lastFoodItem marks every option
                    // of the day's final item.
                    allList.forEach { foodRecipeWrap ->
                        altCellList.add(
                            GroceryAltFoodCell(
                                date = dayModel.date,
                                id = selectedAltId,
                                food = foodRecipeWrap,
                                selected = selectedAlt == foodRecipeWrap.id(),
                                last = allList.last() == foodRecipeWrap,
                                lastFoodItem = dayModel.altFoodList.last() == itemModel
                            )
                        )
                    }
                }
            }
        }
        mGroceryDiffAltCells.addAll(altCellList)
        mGroceryDiffAltCellsLive.postValue(Event(mGroceryDiffAltCells))
    }

    /**
     * Builds the alternatives screen across all days without dates or headers. Picks come from the
     * passed hash or the stored one.
     */
    fun getSameDayGroceryAltCells(selectedAltHash: HashMap<String, String>?) {
        val altHash = selectedAltHash ?: mGrocerySelectedAltHash
        mGrocerySameAltCells.clear()
        val altCellList = mutableListOf<GroceryAltFoodCell>()
        mGrocerySameDayList.forEach {
            if (it.altFoodList.isNotEmpty()) {
                it.altFoodList.forEach {
                    val allList = mutableListOf(it.item).plus(it.alternatives)
                    val selectedAltId = allList.map { item -> item.id() }.joinToString("-")
                    val selectedAlt =
                        altHash[selectedAltId]?: allList.first().id()
                    // An option list already added is skipped. The same item with the same
                    // alternatives on two days therefore appears once, and one pick covers both.
                    if (altCellList.firstOrNull { item -> item.id == selectedAltId } == null) {
                        allList.forEach { foodRecipeWrap ->
                            altCellList.add(
                                GroceryAltFoodCell(
                                    date = "",
                                    id = selectedAltId,
                                    food = foodRecipeWrap,
                                    selected = selectedAlt == foodRecipeWrap.id(),
                                    last = allList.last() == foodRecipeWrap,
                                )
                            )
                        }
                    }
                }
            }
        }
        mGrocerySameAltCells.addAll(altCellList)
        mGrocerySameAltCellsLive.postValue(Event(mGrocerySameAltCells))
    }

    /**
     * Produces the dates of the shown range: the custom range in custom mode, dateRange otherwise.
     * Each end becomes an empty string when dateRange itself is null or the custom end is missing.
     * getGroceryCells tests checked state against this set.
     */
    fun getSelectedDateList(): Set<String> {
        val fromDate = dateRange?.let {
            if (currentGroceryMode == CUSTOM_RANGE) {
                customDateRange?.first ?: ""
            } else {
                it.first
            }
        } ?: ""
        val endDate = dateRange?.let {
            if (currentGroceryMode == CUSTOM_RANGE) {
                customDateRange?.second ?: ""
            } else {
                it.second
            }
        } ?: ""

        return DateHelper.getDatesBetweenDates(
            fromDate, endDate
        ).toMutableSet()
    }

    /**
     * Saves the checked state on an IO coroutine and returns at once. Each call launches its own
     * job, so two quick saves for the same id may finish in either order.
     */
    fun updateGroceryLocalData(
        foodId: String,
        dateList: Set<String>,
        isChecked: Boolean
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            GroceryRepository.saveGroceryLocalData(foodId, dateList, isChecked)
        }
    }
}
