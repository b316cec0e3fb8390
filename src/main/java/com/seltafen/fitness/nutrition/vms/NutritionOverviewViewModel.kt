/*
 * Backs the nutrition overview screen: it loads a plan week and a day's nutrition record into
 * LiveData and decides whether the grocery entry is shown. The grocery check runs in stages.
 * checkForWeekRange builds a date range, and getWeekIdsFromRange turns it into day indices counted
 * from the active plan's start and picks the matching week ids. loadWeeks then takes each week
 * from the cache or watches its load, and onWeekLoaded scans the weeks once all have arrived.
 * These stages share selectedWeekIdList, mWeekHashMap and indexRange, which getWeekIdsFromRange
 * resets on each run.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.CalendarExtension.addField
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.MealTypes
import com.seltafen.repository.data.planEndDate
import com.seltafen.repository.util.FirestoreUtils.toDocRef
import com.seltafen.repository.util.getGroceryPlanEndDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import java.util.Calendar

class NutritionOverviewViewModel(app: Application) : BaseViewModel(app), KoinComponent {

  /**
   * Shared outputs of getWeekWrap and getDayWise: every call returns this same instance, so each
   * caller sees whatever the latest load posted.
   */
  val dayWiseWrapLiveData = MutableLiveData<DayWiseWrap>()
  val weekWrapLiveData = MutableLiveData<WeekWrap>()

  var currentDayIndex = 0
  /**
   * Day-index span counted from plan start, set by getWeekIdsFromRange and read by onWeekLoaded to
   * filter days; null until a range is computed.
   */
  private var indexRange: IntRange? = null

  /**
   * Stays true until a successful week load overwrites it.
   */
  var isMealAssigned = true

  fun getWeekWrap(weekReference: String, dayIndex: Int): LiveData<WeekWrap> =
    WeekRepository.get(weekReference).switchMap {
      // A failed load leaves both the flag and weekWrapLiveData unchanged; postValue delivers
      // later on the main thread, not before the switchMap returns.
      if (it.isSuccessful) {
        isMealAssigned = it.data()?.isPlanAssigned(dayIndex) ?: false
        weekWrapLiveData.postValue(it.data())
      }
      weekWrapLiveData
    }

  fun getDayWise(date: String): LiveData<DayWiseWrap> =
    DayWiseRepository.getNutritionByDay(date).switchMap {
      if (it.isSuccessful) {
        dayWiseWrapLiveData.postValue(it.data())
      } else {
        // A failed load posts null so observers drop the previous date's record.
        dayWiseWrapLiveData.postValue(null)
      }
      dayWiseWrapLiveData
    }

  fun getWeekWrapWithDayWise(
      weekReference: String,
      dayIndex: Int,
      date: String
  ): Flow<Pair<WeekWrap?, DayWiseWrap?>> {
    // combine emits only after both sources have produced a value, then again whenever either
    // changes.
    return getWeekWrap(weekReference, dayIndex).asFlow().combine(
        getDayWise(date).asFlow()
    ) { weekWrap, dayWise -> Pair(weekWrap, dayWise) }
  }

  fun showBrowseRecipe(): Boolean {
    val trainerWrap = TrainerRepository.getTrainer()
    val features =
      trainerWrap?.trainer?.features
    val browseRecipe = features?.browseRecipe
    // True only when the trainer, its features and a non-empty browseRecipe all exist.
    return browseRecipe.isNullOrEmpty().not()
  }

  /**
   * Number of days between the active plan's start date and today
   */
  private fun getTodayDayIndex(): Int {
    val startDate = PlanRepository.getActivePlan()?.plan?.startDate
    val now = DateHelper.getCurrentDate("yyyyMMdd")
    return DateHelper.getDaysDifference(
      now,
      startDate,
      "yyyyMMdd"
    )
  }

  /**
   * get plan start date, moved back by the user's home weekday start offset
   */
  internal fun planStartCal(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = DateHelper.parse(
      "yyyyMMdd",
      PlanRepository.getActivePlan()?.plan?.startDate ?: DateHelper.getCurrentDate(
        "yyyyMMdd"
      )
    )

    // The amount is negated so the date moves back; with no user or offset the shift is 0.
    calendar.addField(
      Calendar.DAY_OF_YEAR,
      -(UserRepository.getCurrentUser()?.homeWeekdayStartOffsetValue ?: 0)
    )
    return calendar
  }

  /**
   * get the earlier of the plan end date and the grocery plan end date
   */
  internal fun minEndDate(): Int = PlanRepository.getActivePlan()?.plan?.let {
    val currentDate = DateHelper.getCurrentDate("yyyyMMdd").toInt()

    // Both ends are yyyyMMdd strings turned into Ints, and fixed-width year-month-day digits sort
    // numerically in calendar order, so min picks the earlier date; a missing or unparsable end
    // falls back to today.
    kotlin.math.min(
      DateHelper.parseDate(
        (DateHelper.getDate(
          planEndDate(it) ?: DateHelper.getCurrentDate("yyyyMMdd"),
          "yyyyMMdd"
        )), "yyyyMMdd"
      )?.toIntOrNull()
        ?: currentDate,
      PlanRepository.getActivePlan()?.plan?.getGroceryPlanEndDate()?.toIntOrNull() ?: currentDate
    )
  } ?: DateHelper.getCurrentDate("yyyyMMdd").toInt()

  val mWeekLive = MediatorLiveData<Resource<WeekWrap>>()
  /**
   * Only ids still in selectedWeekIdList are kept, so a load that finishes after a newer range was
   * chosen is ignored.
   */
  val weekObserver = Observer<Resource<WeekWrap>?> {
    if (it?.isSuccessful == true) {
      it.data()?.takeIf { week -> week.id in selectedWeekIdList }?.let { week ->
        mWeekHashMap[week.id] = week
        onWeekLoaded()
      }
    }
  }

  val mGroceryVisibilityLive = MutableLiveData<Event<Boolean>>()
  private val selectedWeekIdList = mutableListOf<String>()
  private val mWeekHashMap = hashMapOf<String, WeekWrap?>()

  fun checkForWeekRange(selectedDate: String) {
    val user = UserRepository.getCurrentUser()
    // Fetch grocery list only when the flag is enabled
    if (user?.isGroceryEnabled() != true) {
      mGroceryVisibilityLive.postValue(Event(false))
      return
    }
    viewModelScope.launch {
      // The range ends at minEndDate, so only days both the plan and grocery plan still cover are
      // checked.
      getWeekIdsFromRange(Pair(selectedDate, minEndDate().toString()))
    }
  }

  internal fun getWeekIdsFromRange(range: Pair<String, String>) {
    PlanRepository.getActivePlan()?.plan?.let { plan ->
      val fromDate = range.first
      val toDate = range.second

      // Convert date to index
      val fromIndex = DateHelper.getDaysDifference(fromDate, plan.startDate, "yyyyMMdd")
      // Integer division maps a day index to its week slot: with fromIndex 9 and toIndex 20, weeks
      // 1..2 are loaded and indexRange is 9..20.
      var startWeek = fromIndex / 7

      val toIndex = DateHelper.getDaysDifference(toDate, plan.startDate, "yyyyMMdd")
      val endWeek = toIndex / 7

      indexRange = IntRange(fromIndex, toIndex)

      val weekIds = mutableListOf<String>()

      // Cleared before refilling so onWeekLoaded's completeness check counts only this run's
      // weeks.
      selectedWeekIdList.clear()
      mWeekHashMap.clear()

      for (week in startWeek..endWeek) {
        plan.weeks?.getOrNull(week)?.let { id ->
          weekIds.add(id)
          selectedWeekIdList.add(id)
        }
      }

      // If every slot is beyond plan.weeks, false is posted here and loadWeeks gets an empty list.
      if (weekIds.isEmpty()) mGroceryVisibilityLive.postValue(Event(false))
      loadWeeks(weekIds)
    }
  }

  private fun loadWeeks(weekIdList: List<String>) {
    weekIdList.forEach { id ->
      (PlanRepository.getActivePlanWrap()?.documentOfCollection(
        PlanWrap.SubCollections.WEEKS, id
      )
        .toDocRef())?.let { docRef ->
        val week = WeekRepository.getCachedData(docRef.path)
        // A cached week counts as loaded at once; onWeekLoaded acts only when the last selected
        // week is in.
        if (week != null) {
          mWeekHashMap[week.id] = week
          onWeekLoaded()
        } else {
          // Not cached yet: observe the week until it loads
          val liveData = WeekRepository.get(docRef.path)
          mWeekLive.removeSource(liveData)
          // MediatorLiveData observes its sources only while mWeekLive has an active observer, so
          // weekObserver runs only then.
          mWeekLive.addSource(liveData, weekObserver)
        }
      }
    }
  }

  private fun onWeekLoaded() {
    // Until every selected week is in the map, each call does nothing.
    if (mWeekHashMap.size == selectedWeekIdList.size) {
      mWeekHashMap.keys.forEach { key ->
        PlanRepository.getActivePlan()?.plan?.weeks?.indexOf(key)?.let {
          if (it == -1) return@forEach

          val week = mWeekHashMap[key]

          // Get all ranges
          for (day in 0..6) {
            // Example: position 1 covers indices 7..13; with indexRange 9..20, days 0 and 1 are
            // skipped and day 2 (index 9) is examined.
            if (indexRange?.contains(it * 7 + day) == true) {
              val meal = week?.getMeals(day) ?: continue
              // A macros-type meal alone shows the grocery entry; return inside these inline
              // lambdas leaves onWeekLoaded entirely.
              if (meal.type == MealTypes.MACROS.value) {
                mGroceryVisibilityLive.postValue(Event(true))
                return
              }

              // Otherwise any group with at least one food item shows it.
              meal.groups?.forEach { group ->
                group.foodItems?.isNotEmpty()?.let { isAvailable ->
                  if (isAvailable) {
                    mGroceryVisibilityLive.postValue(Event(true))
                    return
                  }
                }
              }
            }
          }
        }
      }
      // Reached only when no in-range day of any loaded week had a macros meal or food items.
      mGroceryVisibilityLive.postValue(Event(false))
    }
  }
}
