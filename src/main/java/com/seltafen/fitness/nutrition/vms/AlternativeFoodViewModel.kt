/*
 * Builds the list of alternative foods for one meal category and lets the screen log or unlog them
 * against a day's working copy. Cells come either from an explore meal plan (exploreCells) or from
 * a week plan (cells), which the second setCategory overload reaches through dayWise once the
 * day's nutrition has loaded. getCell decides whether each alternative is already logged, using
 * cachedLocalCopy when setSelectedAlts has been called and localCopy() otherwise. Both builders
 * replace mFoodCells and post it through mFoodCellsLive, and addFoodItem and removeFoodItem then
 * change those cells in place.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.Alternatives
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.DayFoodItem
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodItem
import com.seltafen.repository.data.MealGroupMeta
import com.seltafen.repository.model.explorehome.ExploreMealPlan
import com.seltafen.repository.model.explorehome.toExploreFood
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AlternativeFoodViewModel(val app: Application) : BaseDayWiseViewModel(app) {
    /**
     * Compared with a group's type to choose which meal group the alternatives come from.
     */
    var mSelectedCategory: String? = null
    var mExploreMealPlan: ExploreMealPlan? = null
    var mFoodCells: MutableList<FoodItemCell> = mutableListOf()
    override var cachedLocalCopy: DayWiseWrap? = null
    var mSelectedDay: String? = null
    var mSelectedWeekId: String? = null
    var mSelectedDayIndex: Int? = null
    var mSelectedFoodPath: String? = null
    var selectedAlts: List<String>? = null
    /**
     * Each post wraps the whole replacement list in an Event.
     */
    val mFoodCellsLive = MutableLiveData<Event<List<FoodItemCell>>>()
    val dayWiseLiveData = MutableLiveData<DayWiseWrap>()

    /** Only these alternates' ref paths are looked up in [cachedLocalCopy] as logged. */
    @JvmName("assignSelectedAlts")
    fun setSelectedAlts(alts: MutableList<String>) {
        selectedAlts = alts
    }

    /** The host screen's working copy that the selected alternates are logged in. */
    @JvmName("assignCachedLocalCopy")
    fun setCachedLocalCopy(localCopy: DayWiseWrap?) {
        cachedLocalCopy = localCopy
    }

    /**
     * With a null foodRef this only stores the category and plan, and no cells are built or
     * posted.
     */
    fun setCategory(category: String, exploreMealPlan: ExploreMealPlan?, foodRef: String?) {
        mSelectedCategory = category
        mExploreMealPlan = exploreMealPlan
        foodRef?.apply {
            exploreCells(this)
        }
    }

    fun setCategory(
        category: String,
        selectedDay: String,
        weekId: String,
        dayIndex: Int,
        foodRef: String
    ) {
        mSelectedCategory = category
        mSelectedDay = selectedDay
        mSelectedWeekId = weekId
        mSelectedDayIndex = dayIndex
        mSelectedFoodPath = foodRef
        setSelectedDay(selectedDay)
        dayWise()
    }

    /**
     * Finds the group whose type is the selected category, then the food item whose first
     * alternative has id foodRef. If either is missing, an empty list is still posted. Each
     * alternative becomes a cell, with an empty id when it has no data and a quantity of 1.0 when
     * it has none.
     */
    private fun exploreCells(foodRef: String) {
        val list = mutableListOf<FoodItemCell>()
        val foodItemCell = mExploreMealPlan?.groups?.firstOrNull {
            it.type == mSelectedCategory
        }?.food_items?.firstOrNull {
            foodRef == it.alternatives?.getOrNull(0)?.data?.id
        }
        foodItemCell?.alternatives?.forEach { alt ->
            list.add(
                FoodItemCell(
                    alt.data?.id ?: "",
                    mSelectedCategory ?: "",
                    alt.data?.toExploreFood(alt.quantity),
                    null,
                    null,
                    alt.quantity?.toDouble() ?: 1.0,
                    isExploreCell = true,
                )
            )
        }
        mFoodCells = list
        mFoodCellsLive.postValue(Event(mFoodCells))
    }

    /**
     * The default argument is read at call time, so a call with no argument uses the day stored by
     * setCategory.
     */
    fun dayWise(selectedDay: String = mSelectedDay ?: ""): Job = viewModelScope.launch {
        DayWiseRepository.getNutritionByDay(selectedDay).asFlow().collect {
            // A failed or empty emission leaves the previous selectedDayWise in place, but the
            // local copy is still initialised, cells are rebuilt and that older value is posted
            // again.
            if (it.isSuccessful) {
                it.data()?.apply {
                    this@AlternativeFoodViewModel.selectedDayWise = this
                }
            }
            initDayWiseLocalCopy()
            this@AlternativeFoodViewModel.cells(
                mSelectedWeekId ?: "",
                mSelectedDayIndex ?: 0,
                mSelectedFoodPath ?: ""
            )
            dayWiseLiveData.postValue(selectedDayWise)
        }
    }

    /**
     * The target item is the one whose first alternative's ref path equals foodRef. If the week
     * data, the meals for dayIndex or the matching group are missing, nothing is posted and
     * mFoodCells keeps its old list.
     */
    fun cells(weekId: String, dayIndex: Int, foodRef: String) {
        viewModelScope.launch {
            // Each week emission builds its own list, so a second emission posts each alternative
            // once rather than adding its cells to the earlier ones.
            WeekRepository.get(weekId).asFlow().collect { week ->
                val list = mutableListOf<FoodItemCell>()
                week.data()?.getMeals(dayIndex)?.let { meals ->
                    meals.groups?.firstOrNull {
                        it.type == mSelectedCategory
                    }?.let { group ->
                        val foodItemCell = group.foodItems?.firstOrNull {
                            foodRef == it.alternatives?.getOrNull(0)?.ref?.path
                        }
                        foodItemCell?.alternatives?.forEachIndexed { index, alt ->
                            alt.ref?.let {
                                val fItem = FoodItem(
                                    null,
                                    alt.quantity,
                                    alt.ref,
                                    alt.serving_unit,
                                    alt.serving_unit_quantity
                                )
                                // The last alternative has nothing to swap to
                                val lastSectionAlt = if (index == (foodItemCell.alternatives?.size ?: 0) - 1) {
                                    null
                                } else {
                                    alt
                                }
                                val cell = getCell(fItem, lastSectionAlt, group.type, it.path, meals.mealMeta)
                                list.add(cell)
                                // The food is looked up by the cell's path. A null result skips
                                // every recipe step below, and quantityToAdd keeps the value
                                // getCell chose.
                                val foodd = FoodRecipeRepository.getCachedData(cell.path)
                                cell.food=foodd
                                if (cell.food is FoodRecipeWrap) {
                                    val foodRecipeWrap = cell.food as FoodRecipeWrap
                                    // A category with no entry is seeded with the default serving,
                                    // and its qty is then set to the cell's quantity, so the
                                    // recipe shows the logged or planned amount.
                                    if (foodRecipeWrap.categoryQtyMap != null) {
                                        val categoryQtyMap = foodRecipeWrap.categoryQtyMap!!
                                        if (categoryQtyMap[cell.category] == null) {
                                            categoryQtyMap[cell.category] = cell.food?.getServing()
                                        }
                                        categoryQtyMap[cell.category]?.qty = cell.quantityToAdd
                                    }
                                }
                                // Logged recipes take the serving type of the logged item, or
                                // SERVING when it has none.
                                if (cell.food is FoodRecipeWrap && cell.loggedItem != null) {
                                    cell.food?.getServing(cell.category)?.selectedType =
                                        cell.loggedItem?.selectedType ?: ConsumptionType.SERVING.value
                                }

                                if (cell.assignedFoodItem != null) {
                                     if (cell.food is FoodRecipeWrap) {
                                         (cell.food as FoodRecipeWrap).transformFoodRecipe(
                                             foodItem = cell.assignedFoodItem!!,
                                             cell.category,
                                             mealGroupMeta = cell.groupsMeta?.get((cell.food as FoodRecipeWrap).id)
                                         )
                                    }

                                    // This runs after transformFoodRecipe, so the category entry
                                    // ends up holding the logged quantity whatever the transform
                                    // wrote.
                                    if (cell.loggedItem != null) {
                                        (cell.food as? FoodRecipeWrap)?.categoryQtyMap?.get(cell.category)?.qty = cell.quantityToAdd
                                    }
                                }
                                // The serving qty is now the source of truth for the cell, and the
                                // earlier quantity is used only when there is no food or serving.
                                cell.quantityToAdd = cell.food?.getServing(cell.category)?.qty ?: cell.quantityToAdd
                            }
                        }
                    }
                    mFoodCells = list
                    mFoodCellsLive.postValue(Event(mFoodCells))
                }
            }
        }
    }

    private fun getCell(
        fItem: FoodItem,
        alt: Alternatives?,
        category: String,
        ref: String,
        groupsMeta: HashMap<String, MealGroupMeta>?
    ): FoodItemCell {
        dumpError("getCell ${fItem.ref?.path}", "NUTRITION" )
        var localFoodCopy: DayFoodItem? = null
        // When selectedAlts is set, only the paths it lists are looked up, and only in
        // cachedLocalCopy. Any other path keeps localFoodCopy null, so that alternative counts as
        // not logged.
        if (selectedAlts != null && selectedAlts?.contains(fItem.ref?.path) == true) {
            dumpError("getCell selectedAlts path found ${selectedAlts?.joinToString()}", "NUTRITION")
            localFoodCopy = cachedLocalCopy?.getFoodItemInCategory(category, ref)
        } else if (selectedAlts != null) {
            dumpError("getCell selectedAlts path not found ${selectedAlts?.joinToString()}", "NUTRITION")
        }

        // With no selectedAlts, the ViewModel's own local copy is searched by category and ref
        // path.
        if (selectedAlts == null) {
            dumpError("getCell no selectedAlts ", "NUTRITION")
            localFoodCopy = localCopy()?.getFoodItemInCategory(category, ref)
        }

        dumpError("getCell localFoodCopy $localFoodCopy ", "NUTRITION")

        val isAdded = isFoodItemAdded(fItem, localFoodCopy)
        dumpError("getCell isAdded $isAdded", "NUTRITION")
        // quantityToAdd is the logged quantity when the ids match and the planned quantity
        // otherwise. For example, with a planned quantity of 2 and a logged 1.5 of the same food,
        // it is 1.5. Either side falls back to 1.0 when it is null.
        return FoodItemCell(
            ref,
            category,
            assignedFoodItem = fItem,
            loggedItem = localFoodCopy,
            showSwap = alt != null,
            quantityToAdd = if (isAdded) localFoodCopy?.quantity ?: 1.0 else fItem.quantity ?: 1.0,
            added = isAdded,
            isExploreCell = true,
            groupsMeta = groupsMeta
        )
    }

    /**
     * Ids are compared, not paths. A missing ref on either side gives an empty string, which
     * always counts as not added.
     */
    private fun isFoodItemAdded(fi: FoodItem, localFoodCopy: DayFoodItem?): Boolean {
        val lfood = fi.ref?.id ?: ""
        val ofood = localFoodCopy?.ref?.id ?: ""
        return lfood.isNotEmpty() && ofood.isNotEmpty() && lfood == ofood
    }

    /**
     * Cells with no resolved food are left untouched and stay unadded.
     */
    fun addFoodItem(item: FoodItemCell) {
        item.food?.apply {
            addFood(this, item.quantityToAdd, item.category)
            item.added = true
        }
    }

    private fun addFood(food: Food, quantity: Double, category: String) {
        localCopy()?.addFood(food, category, quantity = quantity)
    }

    /**
     * Nothing happens unless the cell has a food and localCopy() is non-null.
     */
    fun removeFoodItem(foodItemCell: FoodItemCell) {
        foodItemCell.food?.apply food@{
            localCopy()?.apply {
                if (this@food is FoodRecipeWrap) {
                    // A recipe's consumed quantity is reset to the planned amount before it is
                    // deleted from the local copy.
                    this@food.recipe.consumedQty = foodItemCell.assignedFoodItem?.quantity ?: 1.0
                }
                deleteFood(this@food.id(), foodItemCell.category)
                foodItemCell.added = false
                // The cell is put back to its planned state: planned quantity, SERVING type, and
                // no logged item.
                foodItemCell.quantityToAdd = foodItemCell.assignedFoodItem?.quantity ?: 1.0
                foodItemCell.food?.getServing(foodItemCell.category)?.selectedType =
                    ConsumptionType.SERVING.value
                foodItemCell.loggedItem = null
            }
        }
    }
}
