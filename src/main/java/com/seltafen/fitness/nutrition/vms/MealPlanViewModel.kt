/*
 * Builds the list of UI cells for one day of a meal or supplement plan and keeps it in step with
 * the user's logged foods. cells and supplementCells load the week's plan, group items per meal
 * group into uiCellsMap under header keys, and register each referenced recipe so that its updates
 * reach onRecipeChange. postList flattens the plan's metadata and every group into uiCells, fills
 * each cell from the cached recipe data, and posts the result to cellsLiveData. dayWise loads the
 * logged day into the base class's local copy. The add and remove methods change that copy and
 * then rebuild the list.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.MealHeaderCell
import com.seltafen.fitness.nutrition.DocumentCell
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.MealPlanHeaderCell
import com.seltafen.fitness.nutrition.makeFoodTypeTagCell
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.fitness.nutrition.OrSeparatorCell
import com.seltafen.fitness.nutrition.SupplementItemCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.ifNull
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericCells.SeparatorCell
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.Alternatives
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.DayFoodItem
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodItem
import com.seltafen.repository.data.MealGroupMeta
import com.seltafen.repository.data.MealTypes
import com.seltafen.repository.data.Meals
import com.seltafen.repository.data.Recipe
import com.seltafen.repository.data.TAGS
import com.google.firebase.firestore.DocumentReference

class MealPlanViewModel(val app: Application) : BaseDayWiseViewModel(app) {

    /**
     * The single output for both cells and supplementCells: their switchMap lambdas return it, and
     * postList posts into it.
     */
    internal val cellsLiveData = MutableLiveData<List<Cell>>()
    /**
     * LinkedHashMap keeps meal groups in plan order, so postList lays out each header with its own
     * cells in that order; it is cleared on every plan reload.
     */
    internal val uiCellsMap = LinkedHashMap<MealPlanHeaderCell, List<Cell>>()
    /**
     * Rebuilt from empty by each postList, and the same list instance is posted every time.
     */
    private val uiCells = arrayListOf<Cell>()
    private val recipeObserver = RecipeObserver()
    /**
     * The plan last loaded for the day; postList reads its banner, title, tags, documents and
     * macros.
     */
    internal var meals: Meals? = null

    private val dayWiseLiveData: MutableLiveData<DayWiseWrap> = MutableLiveData()

    /**
     * On failure the selected day is cleared, but a successful result with no data keeps the
     * previous value; in both cases the local copy is reinitialised and the list reposted.
     */
    fun dayWise(selectedDay: String): LiveData<DayWiseWrap> {
        setSelectedDay(selectedDay)

        return DayWiseRepository.getNutritionByDay(selectedDay).switchMap { res ->
            if (res.isSuccessful) {
                res.data()?.let { dayWise ->
                    setSelectedDayWise(dayWise)
                }
            } else {
                setSelectedDayWise(null)
            }
            initDayWiseLocalCopy()
            postList()
            dayWiseLiveData.postValue(getSelectedDayWise())
            return@switchMap dayWiseLiveData
        }
    }

    private var canAdd = false

    /**
     * Meal category tags are fetched once per call and used to label every group header.
     */
    fun cells(weekId: String, dayIndex: Int): LiveData<List<Cell>> {

        val tagWrap = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)

        return WeekRepository.get(weekId).switchMap(fun(res): LiveData<List<Cell>> {
            // If the week has no meals for dayIndex, the lambda returns cellsLiveData without
            // posting, so observers keep whatever list they last received.
            val meals = res.data()?.getMeals(dayIndex) ?: return cellsLiveData

            meals.let { rawMeals ->
                this.meals = rawMeals
                uiCellsMap.clear()

                rawMeals.groups?.forEach { mealGroup ->
                    val cells = arrayListOf<Cell>()
                    mealGroup.foodItems?.forEach {
                        // An absent mealMeta is passed as an empty map, so cells never hold a null
                        // groupsMeta from this path.
                        getCellUpdated(it, mealGroup.type, rawMeals.mealMeta ?: HashMap())?.let { cell ->
                            cells.add(cell)
                        }
                    }
                    uiCellsMap[MealPlanHeaderCell(tagWrap?.valueOf(mealGroup.type), mealGroup, rawMeals.groupsMeta?.get(mealGroup.type))] = cells
                }

            }
            postList()
            return cellsLiveData
        })
    }

    /**
     * Adds the recipe's LiveData as a source of recipesMediator so its loads reach recipeObserver.
     */
    private fun observeRecipe(path: String) {
        recipesMediator.addSource(FoodRecipeRepository.get(path), recipeObserver)
    }

    /**
     * Quantity comes from the logged copy only when it matches the planned ref, otherwise from the
     * plan; either falls back to 1.0.
     */
    private fun getCell(
        fItem: FoodItem,
        alt: Alternatives?,
        category: String,
        ref: String,
        groupsMeta: HashMap<String, MealGroupMeta>
    ): FoodItemCell {
        val localFoodCopy =
            localCopy()?.getFoodItemInCategory(category, ref)
        return FoodItemCell(
            path = ref,
            category = category,
            food = null,
            loggedItem = localFoodCopy,
            assignedFoodItem = fItem,
            quantityToAdd = if (isFoodItemAdded(fItem, localFoodCopy)) {
                localFoodCopy?.quantity ?: 1.0
            } else
                fItem.quantity ?: 1.0,
            isAdded = isFoodItemAdded(fItem, localFoodCopy),
            hasAlts = alt != null,
            true,
            groupsMeta = groupsMeta
        )
    }

    internal fun getCellUpdated(
        foodItem: FoodItem,
        category: String,
        groupsMeta: HashMap<String, MealGroupMeta>
    ): FoodItemCell? {
        // A direct ref wins; otherwise every alternative's ref is used; an item with neither
        // yields no refs.
        val refs: List<DocumentReference> =
            foodItem.ref?.let { listOf(it) } ?: foodItem.alternatives?.mapNotNull { it.ref }
            ?: emptyList()
        refs.forEach {
            observeRecipe(it.path)
        }

        // Finds the logged item in this category whose ref matches any of the candidate ids.
        val localFoodCopy = localCopy()?.getFoodItemInCategory(category, refs.map { it.id })
        // Prefers the ref the user actually logged: with alternatives A and B and B logged, the
        // path is B's; with no refs the path is an empty string.
        val ref = refs.firstOrNull { it.id == localFoodCopy?.ref?.id }?.path
            ?: refs.firstOrNull()?.path.orEmpty()
        // The first alternative, when present, stands in for the planned item
        val fd = foodItem.alternatives?.getOrNull(0)?.toFoodItem() ?: foodItem
        // ableToSwap is true only when more than one ref exists, and hasAlts is false, so
        // separators between food cells are built with hasAlternative false.
        return FoodItemCell(
            path = ref,
            category = category,
            food = null,
            loggedItem = localFoodCopy,
            assignedFoodItem = fd,
            isAdded = isFoodItemAddedUpdated(foodItem, localFoodCopy),
            hasAlts = false,
            ableToSwap = refs.size > 1,
            groupsMeta = groupsMeta,
            quantityToAdd = if (isFoodItemAddedUpdated(foodItem, localFoodCopy))
                localFoodCopy?.quantity ?: 1.0
            else
                fd.quantity ?: 1.0
        )

    }

    /**
     * Empty ids never count as a match, so two items that both lack a ref are not treated as
     * added.
     */
    private fun isFoodItemAdded(fi: FoodItem, localFoodCopy: DayFoodItem?): Boolean {
        val fItemId = fi.ref?.id.orEmpty()
        val lFoodItemId = localFoodCopy?.ref?.id.orEmpty()
        return fItemId.isNotEmpty() && lFoodItemId.isNotEmpty() && fItemId == lFoodItemId
    }

    /**
     * Matches the logged id against the direct ref or any alternative: alternatives with ids x and
     * y and logged id y gives true.
     */
    private fun isFoodItemAddedUpdated(fi: FoodItem, localFoodCopy: DayFoodItem?): Boolean {
        val fItemId = fi.ref?.id?.let { listOf(it) } ?: fi.alternatives?.mapNotNull { it.ref?.id }.orEmpty()
        val lFoodItemId = localFoodCopy?.ref?.id.orEmpty()
        return fItemId.isNotEmpty() && lFoodItemId.isNotEmpty() && fItemId.contains(lFoodItemId)
    }

    /**
     * Unlike cells, this does not call postList; the list appears once postList next runs, such as
     * on a recipe change.
     */
    fun supplementCells(weekId: String, dayIndex: Int): LiveData<List<Cell>> {

        return WeekRepository.get(weekId).switchMap(fun(res): LiveData<List<Cell>> {
            val rawMeals = res.data()?.getSupplements(dayIndex) ?: return cellsLiveData

            this.meals = rawMeals
            val tagWrap = TagsRepository.getTagWrap(TAGS.SUPPLEMENT_CATEGORIES.value)
            uiCellsMap.clear()
            rawMeals.groups?.forEach { mealGroup ->
                val cells = arrayListOf<Cell>()

                mealGroup.supplements?.forEach {
                    // The elvis branch runs only when alternatives is null, because forEach
                    // returns Unit; each alternative with a ref gets its own cell, and one base
                    // cell is added in every case.
                    it.alternatives?.forEach { alt ->
                        alt.ref?.path?.let { path ->
                            observeRecipe(path)
                            cells.add(SupplementItemCell(it, alt, null))
                        }
                    } ?: it.ref?.path?.let { path ->
                        observeRecipe(path)
                    }
                    cells.add(
                        SupplementItemCell(it, null, null)
                    )
                }
                uiCellsMap[MealPlanHeaderCell(tagWrap?.valueOf(mealGroup.type), mealGroup, rawMeals.groupsMeta?.get(mealGroup.type))] = cells
            }

            return cellsLiveData
        })
    }

    /**
     * Order of the list: banner, title, tags, description, documents, macros, then for each group
     * a header, its cells and separators.
     */
    internal fun postList() {
        uiCells.clear()

        meals?.thumbnail?.takeIf { it.isNotEmpty() }
            ?.let { uiCells.add(DetailImageBannerCell(it)) }

        meals?.display_name?.let { uiCells.add(DetailTitleCell(it)) }

        // Falls back from systags to tags to diet_type, each tried only when the previous one is
        // null or empty; blank entries are dropped below.
        val tags = meals?.systags.ifNull { emptyList() }.ifEmpty {
            meals?.tags.ifNull { emptyList() }.ifEmpty { listOfNotNull(meals?.diet_type) }
        }

        tags.filter { it.isNotBlank() }.takeIf { it.any() }?.let {
            uiCells.add(makeFoodTypeTagCell(it))
        }

        meals?.desc?.trim()?.takeIf { it.isNotEmpty() }?.let {
            uiCells.add(DetailDescriptionCell(it, false))
        }

        // The url is preferred over s3Path; a document with both empty is skipped, and the last
        // argument records whether the url was used.
        meals?.document?.map { document ->
            Triple(document.name, document.url.ifEmpty { document.s3Path }, document.type)
                .takeIf { it.second.isNotEmpty() }?.let { triple ->
                    uiCells.add(DocumentCell(triple.first, triple.second, triple.third, document.url.isNotEmpty()))
                }
        }

        // Trainer config defaults to showing macros when absent; calories of exactly 0.0 hide the
        // cell regardless.
        meals?.macros?.let { macro ->
            val showMacros =
                TrainerRepository.getTrainer()?.trainer?.appConfig?.nutrition?.showMealMacros ?: true
            if (macro.calories != 0.0 && showMacros) {
                uiCells.add(NutritionInfoCell(macros = macro))
            }
        }

        uiCellsMap.forEach { entry ->
            val cells = entry.value
            cells.forEach { cell ->
                when (cell) {
                    is FoodItemCell -> {
                        // The food stays null until the recipe is cached, yet the cell is still
                        // listed.
                        cell.food = FoodRecipeRepository.getCachedData(cell.path)
                        if (cell.food is FoodRecipeWrap) {
                            val food = cell.food as FoodRecipeWrap
                            // Seeds the category's entry from the default serving when missing,
                            // then sets its quantity to the cell's quantity.
                            food.categoryQtyMap?.let {
                                if (it[cell.category] == null) {
                                    it[cell.category] = cell.food?.getServing()
                                }
                                it[cell.category]?.qty = cell.quantityToAdd
                            }
                        }
                        // A logged item restores its consumption type, defaulting to SERVING.
                        if (cell.food is FoodRecipeWrap && cell.loggedItem != null) {
                            cell.food?.getServing(cell.category)
                                ?.selectedType = cell.loggedItem?.selectedType
                                ?: ConsumptionType.SERVING.value
                        }
                        // The group meta is looked up by the recipe's id, not by the cell's
                        // category.
                        cell.assignedFoodItem?.let {
                            (cell.food as? FoodRecipeWrap)?.transformFoodRecipe(
                                it,
                                cell.category,
                                cell.groupsMeta?.get((cell.food as? FoodRecipeWrap)?.id)
                            )
                            // For a logged item the logged quantity is written again after the
                            // transform.
                            if (cell.loggedItem != null) {
                                (cell.food as? FoodRecipeWrap)?.categoryQtyMap?.let {
                                    it[(cell.category)]?.qty = cell.quantityToAdd
                                }
                            }
                        }
                        // The cell's quantity is synced back from the serving, keeping the old
                        // value when no serving exists.
                        cell.quantityToAdd =
                                cell.food?.getServing(cell.category)?.qty ?: cell.quantityToAdd
                    }

                    is SupplementItemCell -> {
                        // Supplements use an empty category and no recipe meta.
                        cell.supplement.ref?.path?.let { path ->
                            cell.recipeWrap = FoodRecipeRepository.getCachedData(path)
                            cell.recipeWrap?.transformFoodRecipe(
                                supplement = cell.supplement,
                                category = "",
                                foodRecipeMeta = null
                            )
                        }
                    }
                }
            }
            when {
                // Macro plans get one section separator before the first header only, while other
                // plans get one before every header.
                meals?.type == MealTypes.MACROS.value -> {
                    createGroupHeader(uiCells, entry.key, true)
                }
                else -> {
                    createGroupHeader(uiCells, entry.key, false)
                }
            }
            uiCells.addAll(cells)
            // Rescans the whole list each time; cells already followed by a separator get none,
            // since only item-to-item neighbours trigger an insert.
            addSeparators()
        }
        cellsLiveData.postValue(uiCells)
    }

    /**
     * The meal time is reformatted from 24-hour to 12-hour form, and calories prefer the group
     * meta over the group's own value.
     */
    private fun createGroupHeader(
        uiCells: ArrayList<Cell>,
        headerCell: MealPlanHeaderCell,
        isMacroPlan: Boolean
    ) {
        if (isMacroPlan) {
            if (!uiCells.any { it is SeparatorCell }) {
                uiCells.add(
                    SeparatorCell(
                        Theme.sepWidthSection,
                        false,
                        false,
                        Colors.track()
                    )
                )
            }
        } else {
            uiCells.add(
                SeparatorCell(
                    Theme.sepWidthSection,
                    false,
                    false,
                    Colors.track()
                )
            )
        }

        uiCells.add(
            MealHeaderCell(
                headerCell.mealGroup.type.orEmpty(),
                headerCell.tagValue,
                DateHelper.formatDate(
                    "HH:mm",
                    "hh:mm a", headerCell.mealGroup.iftime
                ),
                headerCell.mealGroupMeta?.calories ?: headerCell.mealGroup.calories,
                headerCell.mealGroup.notes,
                false
            )
        )
    }

    /**
     * Any recipe update rebuilds the whole list.
     */
    override fun onRecipeChange(t: Resource<FoodRecipeWrap>) {
        postList()
    }

    /**
     * Macro plans return withMacro; otherwise forEach returns on the first group, so only that
     * group's items decide the result.
     */
    fun hasSuggestedMeal(withMacro: Boolean = false): Boolean {
        if (meals?.type == MealTypes.MACROS.value)
            return withMacro
        meals?.groups?.forEach { return !it.foodItems.isNullOrEmpty() }
        return false
    }

    private fun addSeparators() {
        // ListIterator.add inserts after the current cell, and the next call to next skips the
        // inserted separator.
        val iterator = uiCells.listIterator()

        while (iterator.hasNext()) {
            val cell = iterator.next()
            if ((cell is FoodItemCell || cell is SupplementItemCell) && iterator.hasNext()) {
                if (uiCells[iterator.nextIndex()] is FoodItemCell)
                    iterator.add(
                        OrSeparatorCell(
                            hasAlternative = (cell as FoodItemCell).hasAlts,
                            color = Colors.track(),
                            true
                        )
                    )
                else if (uiCells[iterator.nextIndex()] is SupplementItemCell)
                    iterator.add(
                        OrSeparatorCell(
                            hasAlternative = (cell as SupplementItemCell).alternative != null && (uiCells[iterator.nextIndex()] as SupplementItemCell).alternative != null,
                            color = Colors.track(),
                            true
                        )
                    )

            }
        }
        // The loop always ends with hasNext false, so one trailing separator is appended after
        // each group.
        if (!iterator.hasNext())
            uiCells.add(OrSeparatorCell(false, color = Colors.track(), true))
    }

    /**
     * Does nothing until the recipe has loaded into the cell.
     */
    fun addFoodItem(item: FoodItemCell) {
        item.food?.let {
            addFood(
                it, item.quantityToAdd, item.category
            )
            item.isAdded = true
            postList()
        }
    }

    fun addFood(food: Food, quantity: Double, category: String) {
        localCopy()?.addFood(
            food = food,
            category = category,
            quantity = quantity
        )
    }

    /**
     * Matches on path equal to the food id and the same category; return stops after the first
     * match.
     */
    fun removeFoodItem(food: Food, category: String) {
        uiCellsMap.forEach { entry ->
            entry.value.forEach {
                if (it is FoodItemCell && it.path == food.id() && it.category == category) {
                    removeFoodItem(it)
                    return
                }
            }
        }
    }

    fun removeFoodItem(foodItemCell: FoodItemCell) {
        foodItemCell.food?.let { food ->
            localCopy()?.let { localCopy ->
                if (food is FoodRecipeWrap) {
                    // The recipe's consumed quantity is reset to the planned quantity before
                    // deleting.
                    val item: Recipe = food.recipe
                    item.consumedQty = foodItemCell.assignedFoodItem?.quantity ?: 1.0
                }
                localCopy.deleteFood(food.id(), foodItemCell.category)
                foodItemCell.isAdded = false
                // The cell returns to the planned quantity and the SERVING type, as if never
                // logged.
                foodItemCell.quantityToAdd = foodItemCell.assignedFoodItem?.quantity ?: 1.0
                food.getServing(foodItemCell.category)
                    ?.selectedType = ConsumptionType.SERVING.value
                foodItemCell.loggedItem = null

            }
        }
        // The list is rebuilt even when the cell has no food.
        postList()
    }

    fun addFoodFromDetails(food: Food?, category: String?) {
        uiCellsMap.forEach { entry ->
            entry.value.forEach {
                if (it is FoodItemCell && food != null && it.path == food.id() && it.category == category) {
                    // Serving type and quantity are read before removeFoodItem, which resets the
                    // serving type to SERVING on the cell's food.
                    val servingType = food.getServing(category).selectedType
                    val qty = food.getServing(category).qty ?: 1.0
                    // An already added item is removed first, then re-added with the new quantity,
                    // so the local copy holds one entry for it.
                    if (it.isAdded)
                        removeFoodItem(it)
                    it.isAdded = true
                    it.quantityToAdd = qty
                    it.food?.getServing(category)?.selectedType = servingType
                    addFood(food, qty, it.category)
                    // The cell's logged item is read back from the local copy so later rebuilds
                    // use the new entry.
                    it.loggedItem =
                        localCopy()?.getFoodItemInCategory(category, it.path)
                }
            }
        }
        postList()
    }

}
