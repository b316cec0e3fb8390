/*
 * Keeps two versions of a day: the one loaded from DayWiseRepository and a working copy held by
 * the repository itself, so every view model that calls localCopy sees the same copy. Subclasses
 * set the day and the loaded day, call initDayWiseLocalCopy, change localCopy in place and then
 * call saveDayWise. isDayWiseChanged compares the two versions by their hash maps. The two inner
 * observers forward recipe and food changes to the listener methods that a subclass overrides.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.core.DayWiseRepository

/**
 * The food log of one day: [selectedDayWise] is the stored day, and [localCopy] the working copy
 * that adding and removing foods change until [saveDayWise] writes it back.
 */
open class BaseDayWiseViewModel(app: Application) : BaseScopeViewModel(app), DayWiseChangeListener {

    var selectedDay: String = ""
        /**
         * The JVM names keep these accessors from clashing with the explicit setSelectedDay,
         * setSelectedDayWise and getSelectedDayWise functions below.
         */
        @JvmName("selectedDayValue") get
        @JvmName("selectedDayValue") set

    var selectedDayWise: DayWiseWrap? = null
        @JvmName("selectedDayWiseValue") get
        @JvmName("selectedDayWiseValue") set

    /** The working copy as it stood when the day was last opened. */
    open var cachedLocalCopy: DayWiseWrap? = null

    /** Observed by the screens so that the recipe and food documents the cells show stay loaded. */
    val recipesMediator = MediatorLiveData<Resource<FoodRecipeWrap>>()

    fun setSelectedDay(day: String) {
        selectedDay = day
    }

    fun setSelectedDayWise(dayWise: DayWiseWrap?) {
        selectedDayWise = dayWise
    }

    fun getSelectedDayWise(): DayWiseWrap? = selectedDayWise

    /** The empty working copy started before the stored day loaded, while it stays unchanged. */
    private var emptyLocalCopy: DayWiseWrap? = null

    /**
     * Starts the working copy from the stored day, unless one is already open for the same day; an empty copy
     * started before the stored day loaded gives way to it, unless foods were added to it since.
     */
    fun initDayWiseLocalCopy() {
        val local = DayWiseRepository.getDayWiseLocalCopy()
        // unloaded is true only for the empty copy this view model itself started, and only while
        // that copy still equals a fresh empty day with the same id. A single added food makes it
        // false, so the loaded day no longer replaces that copy.
        val unloaded = local != null && local === emptyLocalCopy && local.toHashMap() == DayWiseWrap.make(local.id).toHashMap()
        // A new copy is made when none exists, when the open copy belongs to another day, or when
        // an untouched empty copy can now give way to a loaded day. For example, opening day B
        // while day A's copy is open replaces it, but reopening A keeps A's edits.
        if (local == null || local.id != selectedDay || (unloaded && selectedDayWise != null)) {
            // The deep copy keeps edits away from selectedDayWise until they are saved. With no
            // loaded day a fresh empty day is made, and with no selected day the copy is null.
            val copy = selectedDayWise?.deepCopy() ?: selectedDay.takeIf { it.isNotEmpty() }?.let { DayWiseWrap.make(it) }
            // The copy is remembered only when it was made empty, so that a later call can
            // recognise it.
            emptyLocalCopy = copy.takeIf { selectedDayWise == null }
            DayWiseRepository.setDayWiseLocalCopy(copy)
        }
        cachedLocalCopy = localCopy()
    }

    fun localCopy(): DayWiseWrap? = DayWiseRepository.getDayWiseLocalCopy()

    /**
     * Comparing hash maps detects changes in content. Two nulls count as unchanged, and a single
     * null counts as changed.
     */
    fun isDayWiseChanged(): Boolean = localCopy()?.toHashMap() != selectedDayWise?.toHashMap()

    fun saveDayWise() {
        localCopy()?.let {
            DayWiseRepository.overwrite(it)
            // The stored day becomes a deep copy, so later edits to the working copy show up as
            // changes again.
            selectedDayWise = it.deepCopy()
        }
    }

    /** Where the cell's logged food stands in its category of the stored day, or -1. */
    open fun getDayWiseIndex(cell: FoodItemCell): Int =
        selectedDayWise?.getCategory(cell.category)?.foodItems?.indexOf(cell.loggedItem) ?: -1

    inner class RecipeObserver : Observer<Resource<FoodRecipeWrap>> {
        override fun onChanged(value: Resource<FoodRecipeWrap>) = onRecipeChange(value)
    }

    inner class FoodItemObserver : Observer<Resource<UserFoodItemWrap>> {
        override fun onChanged(value: Resource<UserFoodItemWrap>) = onFoodItemChange(value)
    }
}
