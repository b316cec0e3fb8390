/*
 * Builds the nutrition day screen: the tab list for a day, and a flat list of cells that groups
 * the plan's suggested foods, logged diary foods and quick-added macros under meal category
 * headers. nutritionDayListCells rebuilds uiCellsMap, an ordered map from each category header to
 * its cells, whenever the week or the day's diary data changes. postList then flattens that map
 * into cellsLiveData and refreshes each food cell from the repository caches. Food documents are
 * watched through recipesMediator, and each recipe or user food update calls postList again. Add
 * and remove actions edit the base class's local day copy and then repost the same map, so
 * nutritionDayListCells must run before they have anything to show.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.seltafen.fitness.R
import com.seltafen.fitness.nutrition.AddCategoryCell
import com.seltafen.fitness.nutrition.AddCategoryFoodCell
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.ManualMacroCell
import com.seltafen.fitness.nutrition.NutritionOverviewCell
import com.seltafen.fitness.nutrition.NutritionTabTypes
import com.seltafen.fitness.nutrition.TitleCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericCells.SeparatorCell
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.components.deepCopy
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserFoodItemRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.DayFoodItem
import com.seltafen.repository.data.DayGroup
import com.seltafen.repository.data.FetchCatalogDtypes
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.ManualMacros
import com.seltafen.repository.data.MealGroup
import com.seltafen.repository.data.MealTypes
import com.seltafen.repository.data.Meals
import com.seltafen.repository.data.TAGS
import com.seltafen.repository.data.isAnyNonZero
import com.google.firebase.firestore.DocumentReference
import kotlin.Pair
import java.util.LinkedHashMap
import java.util.ArrayList
import java.util.HashMap

/**
 * Keeps one day's cell state in fields that the rebuild in nutritionDayListCells and every later
 * postList call both use.
 */
class NutritionDayViewModel(val app: Application) : BaseDayWiseViewModel(app) {

    /**
     * Replaced by createOverviewCell on every rebuild, and always inserted as the first cell by
     * postList.
     */
    private var overviewCell = NutritionOverviewCell()
    /**
     * The one LiveData that every nutritionDayListCells switchMap returns; postList is its only
     * writer.
     */
    private val cellsLiveData = MutableLiveData<List<Cell>>()
    /**
     * Maps each category header to its cells, and its insertion order is the display order. Values
     * are ArrayLists that later code casts and appends to in place.
     */
    private var uiCellsMap = LinkedHashMap<TitleCell, List<Cell>>()
    /**
     * Reused flat list that each postList clears, refills and then posts.
     */
    private val uiCells = ArrayList<Cell>()

    /**
     * Each kind always passes the same observer instance, which matters because MediatorLiveData
     * rejects a source that is added again with a different observer.
     */
    private val recipeObserver = RecipeObserver()
    private val userFoodItemObserver = FoodItemObserver()
    /**
     * One shared cell, appended after the last category whenever any category is shown.
     */
    private val addCategoryCell: AddCategoryCell = AddCategoryCell()


    /**
     * Diary always comes first. A plan tab appears for non-BMR meals that are macro-type or have
     * food items in their first group, and a supplement tab appears when that first group lists
     * supplements. Example: a food plan with supplements in search mode gives DIARY, MEAL_PLAN,
     * SUPPLEMENT, RECIPE, and a meal-plan-first trainer turns that into MEAL_PLAN, DIARY,
     * SUPPLEMENT, RECIPE.
     */
    fun getTabList(weekRef: String, dayIndex: Int): LiveData<List<NutritionTabTypes>> {

        // A failed or empty week result still yields the diary-only list.
        return WeekRepository.get(weekRef).switchMap {
            val list = ArrayList<NutritionTabTypes>()
            list.add(NutritionTabTypes.DIARY)
            if (it.isSuccessful) {
                it.data()?.let { wrap ->
                    val meals = wrap.getMeals(dayIndex)
                    val supplements = wrap.getSupplements(dayIndex)
                    // withMacro true lets a macro-only plan count as displayable.
                    if (isUserDisplayableMealPlan(meals, true)) {
                        list.add(NutritionTabTypes.MEAL_PLAN)
                    }
                    // Recipe sits before supplements in explore mode and after them in search
                    // mode.
                    if (browseRecipeInNutritionMode() == BrowseRecipeInNutritionMode.EXPLORE) {
                        list.add(NutritionTabTypes.RECIPE)
                    }
                    if (hasSuggestedSupplement(supplements)) {
                        list.add(NutritionTabTypes.SUPPLEMENT)
                    }
                    if (browseRecipeInNutritionMode() == BrowseRecipeInNutritionMode.SEARCH) {
                        list.add(NutritionTabTypes.RECIPE)
                    }
                }

            }

            val mealPTab = list.firstOrNull {
                it == NutritionTabTypes.MEAL_PLAN
            }

            // Either trainer preference moves the plan tab ahead of the diary, and the other tabs
            // keep their relative order.
            if (mealPTab != null) {
                if (TrainerRepository.getTrainer()?.isMealPlanFirst() == true) {
                    list.remove(NutritionTabTypes.MEAL_PLAN)
                    list.add(0, NutritionTabTypes.MEAL_PLAN)
                } else if (TrainerRepository.getTrainer()?.prefersMealOverDiary() == true) {
                    list.remove(NutritionTabTypes.MEAL_PLAN)
                    list.add(0, NutritionTabTypes.MEAL_PLAN)
                }
            }

            // The list is posted to the shared tab LiveData instead of being returned directly, so
            // every getTabList call feeds the same mTabListLive.
            _tabListLive.postValue(list)
            mTabListLive
        }
    }

    /**
     * showExplore needs a current user who is not shown the explore purchase and at least one
     * explore config entry flagged inNutrition, so it is false when there is no user. Food or
     * food-recipe catalogs give SEARCH, and recipe gives EXPLORE only when showExplore holds. With
     * no trainer value, explore still appears when showExplore holds.
     */
    fun browseRecipeInNutritionMode(): BrowseRecipeInNutritionMode {
        val showExplore = UserRepository.getCurrentUser()?.showExplorePurchase() != true
                && UserRepository.getCurrentUser()?.getExploreConfig()?.values?.find { it.inNutrition } != null
        return TrainerRepository.getTrainer()?.trainer?.features?.browseRecipe?.let {
            // The elvis return exits the whole function with NONE for an unrecognised value, not
            // just the let block.
            when (FetchCatalogDtypes.find(it) ?: return BrowseRecipeInNutritionMode.NONE) {
                FetchCatalogDtypes.FOODRECIPE,
                FetchCatalogDtypes.FOOD -> BrowseRecipeInNutritionMode.SEARCH

                FetchCatalogDtypes.RECIPE -> if (showExplore) BrowseRecipeInNutritionMode.EXPLORE else BrowseRecipeInNutritionMode.SEARCH
            }
        } ?: if (showExplore) BrowseRecipeInNutritionMode.EXPLORE else BrowseRecipeInNutritionMode.NONE
    }

    /**
     * True for any non-empty browseRecipe string, without checking it against the catalog types.
     */
    private fun showBrowseRecipe(): Boolean {
        val browseRecipe = TrainerRepository.getTrainer()?.trainer?.features?.browseRecipe
        return !browseRecipe.isNullOrEmpty()
    }

    /**
     * Unlike browseRecipeInNutritionMode, this needs the trainer value to equal the recipe tab's
     * value exactly, so an absent value gives false.
     */
    fun showExploreInNutrition(): Boolean {
        val showExplore = UserRepository.getCurrentUser()?.showExplorePurchase() != true
                && UserRepository.getCurrentUser()?.getExploreConfig()?.values?.find { it.inNutrition } != null
        return TrainerRepository.getTrainer()?.trainer?.features?.browseRecipe == NutritionTabTypes.RECIPE.value && showExplore
    }

    private fun isBMR(meals: Meals?): Boolean {
        return meals?.id == "bmr"
    }

    /**
     * BMR meals never count as a plan to show, whatever they contain.
     */
    private fun isUserDisplayableMealPlan(meals: Meals?, withMacro: Boolean = false): Boolean {
        if (isBMR(meals)) return false
        return hasSuggestedMeal(meals, withMacro)
    }

    /**
     * For macro-type meals the answer depends only on withMacro. For other meals only the first
     * group is checked, so foods in later groups are ignored.
     */
    private fun hasSuggestedMeal(meals: Meals?, withMacro: Boolean = false): Boolean {
        if (meals?.type == MealTypes.MACROS.value) {
            return withMacro
        }
        return !meals?.groups?.firstOrNull()?.foodItems.isNullOrEmpty()
    }

    /**
     * Only the first group's supplements are checked.
     */
    private fun hasSuggestedSupplement(meals: Meals?): Boolean {
        return !meals?.groups?.firstOrNull()?.supplements.isNullOrEmpty()
    }

    /**
     * Each emission of either source rebuilds the whole cell map from scratch and posts it through
     * postList, and the switchMap always returns cellsLiveData.
     */
    fun nutritionDayListCells(
        weekRef: String,
        dayIndex: Int,
        selectedDate: String
    ): LiveData<List<Cell>> {

        return DoubleTrigger(
            WeekRepository.get(weekRef),
            DayWiseRepository.getNutritionByDay(selectedDate)
        ).switchMap { input ->
            uiCellsMap.clear()

            // The selected day and diary are stored in the base class first, because later steps
            // read selectedDayWise.
            setSelectedDay(selectedDate)
            val selectedWeekWrap =
                input.first?.takeIf { it.isSuccessful }?.data()
            // A failed diary result is stored as null, which leaves every category with no logged
            // items.
            setSelectedDayWise(input.second?.takeIf { it.isSuccessful }?.data())
            initDayWiseLocalCopy()
            // Every meal category tag gets a header with an empty cell list. Plan macros and the
            // assigned-meal flag come from the week, which may be null.
            val tagWrap = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)
            val categoriesMap = HashMap<TitleCell, MutableList<FoodItemCell>>()
            tagWrap?.hashMap?.forEach { t ->
                categoriesMap.put(
                    TitleCell(
                        t.key,
                        tagWrap.valueOf(t.key) ?: "",
                        tagWrap.orderOf(t.key),
                        tagWrap.isAppEnabled(t.key),
                        tagWrap.isDefault(t.key),
                        macros = Macros(),
                        categoryMacros = selectedWeekWrap?.getMacrosByCategory(t.key, dayIndex),
                        isCategoryInAssignedMeal = selectedWeekWrap?.hasCategoryInAssignedMeal(
                            t.key,
                            dayIndex
                        ),
                        shouldShowMealGroupPfc = TrainerRepository.getTrainer()?.shouldShowMealGroupPfc()
                            ?: true
                    ),
                    ArrayList()
                )
            }

            // Sorting by tag order gives the fallback order, which is used when the day has no
            // plan meal groups.
            categoriesMap.keys.sortedWith(Comparator { cat1, cat2 ->
                compareValues(
                    cat1.order,
                    cat2.order
                )
            }).forEach {
                uiCellsMap[it] = categoriesMap[it]!!
            }

            val orderedUiCellsList = ArrayList<Pair<TitleCell, List<Cell>?>>()

            // Categories used by the plan's meal groups come first, in the plan's own order. A
            // group type with no matching tag is skipped.
            selectedWeekWrap?.mealGroups(dayIndex)?.forEach { mealGroup ->
                uiCellsMap.keys.filter {
                    it.tagKey == mealGroup.type
                }.getOrNull(0)?.apply {
                    orderedUiCellsList.add(this to uiCellsMap[this])
                    uiCellsMap.remove(this)
                }
            }

            // Remaining categories go after the first plan category whose successor has a higher order
            uiCellsMap.keys.forEach { cat1 ->
                orderedUiCellsList.apply {
                    if (isNotEmpty()) {
                        val iterator = this.listIterator()
                        while (iterator.hasNext()) {
                            val cat2 = iterator.next()
                            // The successor is found by index, so cat3 is the pair right after
                            // cat2, or null when cat2 is last.
                            val cat3 = getOrNull(this.indexOf(cat2) + 1)
                            when {
                                cat3 == null -> {
                                    // ListIterator.add inserts right after cat2. Example: with
                                    // plan order lunch (2), breakfast (1), a leftover snack (3)
                                    // fits no gap, so it lands at the end after breakfast.
                                    iterator.add(cat1 to uiCellsMap[cat1])
                                    break
                                }

                                // The comparisons are strict, so a leftover with the same order as
                                // a neighbour never fits a gap and falls through to the end.
                                cat1.order > cat2.first.order && cat1.order < cat3.first.order -> {
                                    iterator.add(cat1 to uiCellsMap[cat1])
                                    break
                                }
                                else -> continue
                            }
                        }
                    } else {
                        // With no plan groups, leftovers keep the sorted tag order.
                        add(cat1 to uiCellsMap[cat1])
                    }
                }
            }

            // The map is rebuilt from the ordered pairs so that its iteration order becomes the
            // display order.
            this.uiCellsMap = if (orderedUiCellsList.isNotEmpty())
                LinkedHashMap(orderedUiCellsList.toMap()) else LinkedHashMap()

            // shouldShowDiaryDataOverPlan holds only when the plan is assigned and has meal groups
            // for the day, and it is used below to remove empty default categories.
            val planAssigned = input.first?.data()?.isPlanAssigned(dayIndex) == true
            val shouldShowDiaryDataOverPlan =
                planAssigned && selectedWeekWrap?.mealGroups(dayIndex)
                    ?.isNotEmpty() == true

            uiCellsMap.keys.forEach { cell ->
                val foodItemsByCategoryFromPlan: MealGroup? =
                    if (TrainerRepository.getTrainer()?.showsMealPlanDiary() == true)
                        selectedWeekWrap?.getFoodItemsByCategory(
                            cell.tagKey,
                            dayIndex
                        ) else null
                // A mutable copy, so matched items can be removed without touching the diary data.
                val existingDiaryItems: MutableList<DayFoodItem> =
                    selectedDayWise?.dayWise?.groups?.firstOrNull { group -> group.type == cell.tagKey }
                        ?.foodItems?.toMutableList()
                        ?: arrayListOf()
                // Appending to this list changes the map value in place.
                val existingUiCells = (uiCellsMap[cell] as ArrayList<Cell>)
                foodItemsByCategoryFromPlan?.foodItems?.forEach {
                    // A plan item is matched through its own ref or, when it has none, through the
                    // refs of all its alternatives.
                    val fetchedList =
                        it.ref?.let { ref -> listOf(ref) }
                            ?: it.alternatives?.map { alternate -> alternate.ref }
                                ?.filterNotNull() ?: listOf()
                    val fetchedDocumentIds = fetchedList.map { ref -> ref.id }
                    // index is the diary position of the first candidate id that was logged, or
                    // -1. Example: with alternatives A and B where only B is logged at position 3,
                    // index is 3.
                    val index = fetchedDocumentIds.asSequence()
                        .map { id ->
                            existingDiaryItems.indexOfFirst { diaryItem ->
                                diaryItem.ref?.id == id
                            }
                        }
                        .firstOrNull { index ->
                            index != -1
                        } ?: -1
                    // The displayed plan item is the first alternative whenever alternatives
                    // exist.
                    val planItem = it.alternatives?.getOrNull(0)?.toFoodItem() ?: it
                    if (index == -1) {
                        // Avoids a second unlogged cell for a plan item whose path already has a
                        // cell in this category.
                        val existingCell = existingUiCells.firstOrNull { cell ->
                            cell is FoodItemCell && cell.path == planItem.ref?.path
                        }
                        if (existingCell == null) {
                            planItem.ref?.apply {
                                existingUiCells += FoodItemCell(
                                    this.path,
                                    foodItemsByCategoryFromPlan.type,
                                    null,
                                    null,
                                    planItem,
                                    planItem.quantity ?: 1.0,
                                    false,
                                    false,
                                    true,
                                    mealMeta = selectedWeekWrap?.getMeals(dayIndex)?.mealMeta,
                                    isAlternatePlanItem = fetchedList.size > 1
                                )
                            }
                        }
                    } else {
                        // Removing the matched diary item keeps it out of the leftover loop below,
                        // so each logged item yields one cell.
                        val dayFoodItem = existingDiaryItems.removeAt(index)
                        dayFoodItem.ref?.apply {
                            this@NutritionDayViewModel.loadFoodInfo(this)
                            existingUiCells += FoodItemCell(
                                this.path,
                                foodItemsByCategoryFromPlan.type,
                                null,
                                dayFoodItem,
                                planItem,
                                dayFoodItem.quantity,
                                true,
                                false,
                                true,
                                mealMeta = selectedWeekWrap?.getMeals(dayIndex)?.mealMeta,
                                isAlternatePlanItem = fetchedList.size > 1
                            )
                        }
                    }
                    // Every candidate document is watched, including alternatives that are not
                    // shown, so that postList can find them in the cache.
                    fetchedList.forEach(this@NutritionDayViewModel::loadFoodInfo)
                }
                // Logged items that matched no plan item get cells with no plan item and no meal
                // meta.
                existingDiaryItems.forEach {
                    it.ref?.apply {
                        loadFoodInfo(this)
                        existingUiCells += FoodItemCell(
                            this.path,
                            cell.tagKey,
                            null,
                            it,
                            null,
                            it.quantity,
                            true,
                            false,
                            true,
                            mealMeta = null,
                            isAlternatePlanItem = false
                        )
                    }
                }
                val manualMacros = selectedDayWise?.getCategory(cell.tagKey)
                    ?.manualMacros
                // The quick-add cell appears only when at least one manual macro is non-zero.
                if (manualMacros?.macros?.isAnyNonZero() == true) {
                    existingUiCells += ManualMacroCell(
                        app.getString(R.string.quickAddedCalories),
                        cell.tagKey,
                        selectedDayWise?.getCategory(cell.tagKey)?.manualMacros
                            ?: ManualMacros()
                    )
                }

                // Any cell, even an unlogged plan suggestion, marks the category as part of the
                // day's meal, and that keeps it through the removal step below.
                if (existingUiCells.isNotEmpty()) {
                    cell.showAdd = false
                    selectedDayWise?.getCategory(cell.tagKey)?.getConsumedMacros()?.let { macro ->
                        cell.consumedMacros = macro
                    }
                    cell.isCategoryInDayWiseMeal = true
                    existingUiCells += AddCategoryFoodCell(cell.tagKey)
                }
            }

            // Drop empty categories unless they are enabled defaults on a day without plan data
            uiCellsMap.keys.iterator().apply {
                while (this.hasNext()) {
                    val key = this.next()
                    // Because of the == false checks, a null assigned-meal flag, as when the week
                    // failed to load, never triggers removal.
                    if (key.isCategoryInAssignedMeal == false && key.isCategoryInDayWiseMeal == false) {
                        if (shouldShowDiaryDataOverPlan || !key.isDefault || !key.appEnabled) {
                            this.remove()
                        }
                    }
                }
            }

            // The overview is replaced before postList so that the new one leads the posted list.
            createOverviewCell(
                selectedWeekWrap, selectedDayWise, dayIndex
            )

            postList()
            cellsLiveData
        }
    }

    /**
     * Builds a fresh overview cell each time, so values from a previous day do not linger when the
     * week or the diary is null.
     */
    private fun createOverviewCell(
        selectedWeekWrap: WeekWrap?,
        selectedDayWise: DayWiseWrap?,
        dayIndex: Int
    ) {
        val overviewCell = NutritionOverviewCell()
        selectedWeekWrap?.apply {
            val meals = selectedWeekWrap.getMeals(dayIndex)
            overviewCell.suggestedMealAssigned =
                hasSuggestedMeal(meals, true)
            overviewCell.dayMealAssign = selectedWeekWrap.isPlanAssigned(dayIndex)
            overviewCell.mealMacros = meals?.macros
        }
        selectedDayWise?.apply {
            overviewCell.dayWiseMacros = selectedDayWise.dayWise?.macro
        }
        this.overviewCell = overviewCell
    }

    /**
     * Adds one logged item to the category header already in uiCellsMap, appends the add-food cell
     * only after the group's last item, and then starts watching that food's document.
     * getTitleCell returns Unit when no header matches, and the type check then skips the cell
     * work.
     */
    private fun makeCells(foodItem: DayFoodItem, dayGroup: DayGroup) {
        foodItem.ref?.apply {
            var showAddCategory = false

            // With null foodItems the left side is null and never equals 0, so no add cell is
            // shown.
            if (dayGroup.foodItems?.indexOf(foodItem) == (dayGroup.foodItems?.size ?: 1) - 1) {
                showAddCategory = true
            }

            (getTitleCell(dayGroup.type))?.apply {
                if (this is TitleCell) {
                    this.consumedMacros = dayGroup.getConsumedMacros()
                    this.isCategoryInDayWiseMeal = true

                    val existingUiCells =
                        (uiCellsMap[this] as ArrayList<Cell>)
                    foodItem.ref?.path?.let {
                        existingUiCells += FoodItemCell(
                            it,
                            this.tagKey,
                            null,
                            foodItem,
                            isNutritionCard = true
                        )
                    }
                    if (showAddCategory) {
                        existingUiCells += AddCategoryFoodCell(this.tagKey)
                    }
                }
            }

            if (FoodRecipeRepository.isFoodRecipe(this.path)) {
                recipesMediator.addSource(
                    FoodRecipeRepository.get(this.path),
                    recipeObserver
                )
            } else {
                recipesMediator.addSource(
                    UserFoodItemRepository.get(this.path),
                    userFoodItemObserver
                )
            }
        }
    }

    /**
     * Recipe paths go to the recipe repository and all other paths to user food items. Updates
     * then arrive through onRecipeChange or onFoodItemChange.
     */
    private fun loadFoodInfo(it: DocumentReference) {
        if (FoodRecipeRepository.isFoodRecipe(it.path)) {
            recipesMediator.addSource(
                FoodRecipeRepository.get(it.path),
                recipeObserver
            )
        } else {
            recipesMediator.addSource(
                UserFoodItemRepository.get(it.path),
                userFoodItemObserver
            )
        }
    }

    /**
     * Nothing happens while the cell's food is not yet loaded.
     */
    fun addFoodItem(item: FoodItemCell) {
        item.food?.run {
            addFood(this, item.quantityToAdd, item.category)
            item.added = true
            postList()
        }
    }

    /**
     * Does nothing when the base class has no local day copy.
     */
    fun addFood(food: Food, quantity: Double, category: String) {
        localCopy()?.apply {
            addFood(food, category, quantity = quantity)
        }
    }

    /**
     * Puts the cell back in its unlogged state: quantity returns to the plan quantity or 1.0, the
     * serving type returns to servings, and the logged item is cleared. For a recipe, consumedQty
     * is set before deleteFood is called. postList runs even when the cell has no food.
     */
    fun removeFoodItem(foodItemCell: FoodItemCell) {
        foodItemCell.food?.apply food@{
            localCopy()?.apply {
                if (this@food is FoodRecipeWrap) {
                    this@food.recipe.consumedQty =
                        foodItemCell.assignedFoodItem?.quantity ?: 1.0
                }
                deleteFood(this@food.id(), foodItemCell.category)
                foodItemCell.added = false
                foodItemCell.quantityToAdd =
                    foodItemCell.assignedFoodItem?.quantity ?: 1.0
                this@food.getServing(foodItemCell.category)
                    .selectedType = ConsumptionType.SERVING.value
                foodItemCell.loggedItem = null
            }
        }
        postList()
    }

    /**
     * Clears the quick-added macros of the cell's category in the local copy, then reposts.
     */
    fun removeManualMacro(macros: ManualMacroCell) {
        localCopy()?.apply {
            this.removeManualMacros(macros.category)
        }
        postList()
    }

    /**
     * Any recipe or user food update reposts the whole list, because postList reads food data from
     * the repository caches.
     */
    override fun onRecipeChange(t: Resource<FoodRecipeWrap>) {
        postList()
    }

    override fun onFoodItemChange(t: Resource<UserFoodItemWrap>) {
        postList()
    }

    /**
     * For each category, adds a separator, the header and its cells, then the add-category cell,
     * and finally puts the overview cell at the front.
     */
    private fun postList() {
        uiCells.clear()
        uiCellsMap.forEach { entry ->
            entry.value.forEach {
                if (it is FoodItemCell) {
                    // Each cell gets its own deep copy of the cached recipe, so serving changes
                    // made here stay out of the cache and out of other cells.
                    FoodRecipeRepository.getCachedData(it.path)?.deepCopy()?.apply {
                        it.setFood(this)
                        (it.food as? FoodRecipeWrap)?.categoryQtyMap?.apply {
                            (this[it.category]
                                ?: run {
                                    // A category with no serving entry gets the recipe's default
                                    // serving, and that serving's qty is then set to
                                    // quantityToAdd.
                                    this[it.category] = it.food?.getServing()
                                    this[it.category]
                                })?.also { serving ->
                                serving.qty = it.quantityToAdd
                            }
                        }
                        // For a logged recipe, the serving type stored in the diary wins over the
                        // default.
                        if (it.food is FoodRecipeWrap && it.loggedItem != null) {
                            it.food?.getServing(it.category)?.let { serving ->
                                serving.selectedType = it.loggedItem?.selectedType ?: ConsumptionType.SERVING.value
                            }
                        }
                        // transformFoodRecipe applies the plan item together with its group meta.
                        // For a logged item, the logged quantity is then written back to the
                        // serving.
                        it.assignedFoodItem?.let { assigned ->
                            (it.food as? FoodRecipeWrap)?.transformFoodRecipe(
                                assigned,
                                it.category,
                                it.groupsMeta?.get((it.food as? FoodRecipeWrap)?.id)
                            )
                            if (it.loggedItem != null)
                                (it.food as? FoodRecipeWrap)?.categoryQtyMap?.get(it.category)
                                    ?.let { serving -> serving.qty = it.quantityToAdd }
                        }
                        // quantityToAdd is read back from the serving so that the cell and the
                        // serving agree. When there is no serving, it keeps its value.
                        it.quantityToAdd = it.food?.getServing(it.category)?.qty
                            ?: it.quantityToAdd
                    } ?: run {
                        // When no recipe is cached, the cell takes the user food cache entry for
                        // its path.
                        it.setFood(UserFoodItemRepository.getCachedData(it.path))
                    }
                }
            }
            uiCells.add(
                SeparatorCell(
                    Theme.sepWidthSection,
                    separatorColor = Colors.track()
                )
            )
            uiCells.add(entry.key)
            uiCells.addAll(entry.value)
            // Cells for plan items with more than one candidate are filtered out of the whole list
            // on each pass.
            uiCells.removeAll { cell -> if (cell is FoodItemCell) cell.isAlternatePlanItem == true else false }
        }
        if (uiCellsMap.isNotEmpty()) uiCells.add(addCategoryCell)

        // The overview is inserted after the list is built, so it always comes first.
        cellsLiveData.postValue(uiCells.apply { add(0, overviewCell) })
    }

    fun requestUpdate() {
        postList()
    }

    /**
     * Position of the cell's logged item in its diary category, or -1 when the diary, the
     * category, its items or the item are absent.
     */
    override fun getDayWiseIndex(cell: FoodItemCell): Int {
        return selectedDayWise?.getCategory(cell.category)?.foodItems?.indexOf(cell.loggedItem)
            ?: -1
    }

    /**
     * Returns Unit instead of null when no header matches, so callers must type-check the result.
     */
    private fun getTitleCell(key: String): Any {
        val iterator = uiCellsMap.keys.iterator()
        var cell: Any
        while (iterator.hasNext()) {
            cell = iterator.next()
            if (cell.tagKey == key) {
                return cell
            }
        }
        return Unit
    }

    private val _tabListLive = MutableLiveData<List<NutritionTabTypes>>()
    /**
     * Exposes the same instance read-only; getTabList posts to _tabListLive and returns this.
     */
    val mTabListLive: LiveData<List<NutritionTabTypes>> by lazy {
        _tabListLive
    }

    /**
     * Detaches the day-wise repository's list observer.
     */
    fun stop() {
        DayWiseRepository.removeListObserver()
    }
}
