/*
 * Drives a nutrition category screen: it builds meal plan, recent and my-food cell lists from a
 * week's plan and the quick-access food items, tracks which of them are logged in the day's local
 * copy, and publishes them through LiveData for tabbed, single-list, search and deletion views.
 * category is lateinit, so dayWise or setCategory must run before anything reads it. cells()
 * rebuilds the three lists whenever either source emits, carrying added and deletion marks over by
 * path. Every add, remove, alternative, deletion or search change ends in postUpdate, which
 * refreshes foods from repository caches, recounts selections and reposts the lists. Remote
 * searches get a Firebase ID token and launch paged fetches whose cursors live in fields here.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.OrSeparatorCell
import com.seltafen.fitness.nutrition.SearchCell
import com.seltafen.fitness.nutrition.SectionHeaderCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.sequencelayout.toPx
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserFoodItemRepository
import com.seltafen.repository.core.WeekRepository
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodItem
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.data.MealGroupMeta
import com.seltafen.repository.data.TAGS
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.launch

class NutritionCategoryViewModel(
    val app: Application,
    val searchApi: SearchApi,
    val prefs: AppPreference
) : BaseDayWiseViewModel(app) {

    /**
     * Set by dayWise, setCategory and onFoodAddedFromDetailScreen; reading it earlier throws
     * UninitializedPropertyAccessException. cells() takes its own category argument and does not
     * set this field.
     */
    internal lateinit var category: String
    private val QUICK_ACCESS_LIMIT = 20L

    /**
     * dayWise returns this same instance from every switchMap call, so observers keep one source
     * while the day data changes.
     */
    private val dayWiseLiveData = MutableLiveData<DayWiseWrap>()
    private val cellsLiveData = MutableLiveData<List<Cell>>()
    var weekRef: String? = null
    var dayIndex: Int? = null
    /**
     * fetchCatalog stops when this is -1 and posts the loading flag only when it is 0;
     * requestRecipeSearch resets it to 0.
     */
    var nextPage = 0
    var allFoodNextQuery: String? = null
    /**
     * Holds the last food passed to onFoodAddedFromDetailScreen, including null.
     */
    var foodAddedFromDetailScreen: Food? = null

    // Observers
    private val recipeObserver = RecipeObserver()

    // Query's
    var trainerFoodNextQuery: String? = ""
    /**
     * A null cursor makes fetchTrainerFood return without fetching. requestRecipeSearch,
     * requestServerSearch and onSearchClose set the cursors back to the empty string before a new
     * search.
     */
    var recipeDefaultNextQuery: String? = ""
    var recipeNextQuery: String? = ""
    /**
     * Every request method overwrites this, and postUpdate filters the local lists by it, so a
     * browse or recipe search also changes the local filtered list on the next refresh.
     */
    var searchQuery = ""
    /**
     * Only requestSearchQuery writes this field.
     */
    var localSearchQuery = ""

    // Search
    val headerLiveData = MutableLiveData<String>()
    /**
     * Carries the query that requestServerSearch is about to run.
     */
    val serverSearchLiveData = MutableLiveData<String>()
    /**
     * Tab index chosen in onFoodAddedFromDetailScreen; the index shifts by one when a meal plan
     * exists.
     */
    val selectedTabLiveData = MutableLiveData<Int>()

    /**
     * Posted true when a food from the detail screen matched no existing cell or alternative and
     * was added directly to the day.
     */
    val addedBrowsedRecipeLiveData = MutableLiveData<Boolean>()

    // Loading
    val loading = MutableLiveData<Boolean>()

    /**
     * Cells marked for deletion; an empty or null list means deletion mode is off, as
     * isInDeletionMode reads it.
     */
    var deletionModeLiveData = MutableLiveData<List<Cell>>()

    /**
     * Stores the category before loading so the local copy can be tagged with it. A failed load
     * keeps the previous selectedDayWise but still re-initialises the local copy and reposts.
     */
    fun dayWise(selectedDay: String, category: String): LiveData<DayWiseWrap> {
        this.category = category
        setSelectedDay(selectedDay)
        return DayWiseRepository.getNutritionByDay(selectedDay).switchMap {

            // Only a successful result with data replaces selectedDayWise.
            if (it.isSuccessful) {
                it.data()?.let { wrap -> selectedDayWise = wrap }
            }
            // Runs after selectedDayWise is updated, so the local copy is based on the latest
            // loaded day.
            initDayWiseLocalCopy()
            localCopy()?.activeCategoryType = category
            dayWiseLiveData.postValue(selectedDayWise)
            dayWiseLiveData
        }
    }

    /**
     * Owned lists whose FoodItemCell objects are mutated in place (isAdded, food, loggedItem,
     * altsInfo) and then reposted by postUpdate.
     */
    private val mealPlanItems = ArrayList<FoodItemCell>()
    private val myFoodItems = ArrayList<FoodItemCell>()
    private val recentItems = ArrayList<FoodItemCell>()

    /**
     * Search result lists: the two search resets clear the first two, and browseRecipeDefaultItems
     * is the source that requestBrowseSearch filters.
     */
    val allFoodSearchItems = ArrayList<FoodItemCell>()
    val trainerFoodSearchItems = ArrayList<FoodItemCell>()
    val browseRecipeDefaultItems = ArrayList<FoodItemCell>()

    /**
     * Per-tab lists used when the search tab is shown; noTabCells holds the single combined list
     * when it is hidden.
     */
    val mealPlanCells = MutableLiveData<List<Cell>>()
    val recentCells = MutableLiveData<List<Cell>>()
    val myFoodCells = MutableLiveData<List<Cell>>()
    val noTabCells = MutableLiveData<List<Cell>>()
    val trainerFoodSearchCells = MutableLiveData<List<Cell>>()

    /**
     * Number of selected portions as counted in postUpdate, with alternatives counted per logged
     * alternative.
     */
    val selectedCells = MutableLiveData<Int>()

    /**
     * searchLocalItemCells gets the filtered local list for a non-blank query; requestServerSearch
     * empties searchApiItemCells.
     */
    val searchLocalItemCells = MutableLiveData<List<Cell>>()
    val searchApiItemCells = MutableLiveData<List<Cell>>()

    /**
     * Re-runs whenever the week or the quick-access items emit. Meal plan cells are rebuilt only
     * when the trainer does not show the meal plan diary; otherwise mealPlanItems keeps its
     * previous contents. The returned LiveData is the same instance every time and receives the
     * mealPlanItems list itself.
     */
    fun cells(
        weekRef: String,
        dayIndex: Int,
        category: String
    ): LiveData<List<Cell>> {
        return DoubleTrigger(
            WeekRepository.get(weekRef),
            UserFoodItemRepository.quickAccessFoodItems()
        ).switchMap { (it, quickAccessed) ->
            val prevAddedMealPlanItems = HashSet<String>()
            val isMealPlanDiary =
                TrainerRepository.trainer?.showsMealPlanDiary() == true
            if (!isMealPlanDiary) {

                mealPlanItems.forEach { cell ->
                    if (cell.isAdded) prevAddedMealPlanItems.add(cell.path)
                }
                mealPlanItems.clear()

                val weekWrap = it

                val foodItemsByCategory = weekWrap?.data()?.getFoodItemsByCategory(category, dayIndex)
                val groupsMeta = weekWrap?.data()?.getMeals(dayIndex)?.mealMeta
                foodItemsByCategory?.let {
                    // getCellUpdated never returns null, so every food item in the category yields
                    // one cell.
                    mealPlanItems.addAll(foodItemsByCategory.foodItems?.mapNotNull { foodItem ->
                        getCellUpdated(foodItem, foodItemsByCategory.type, groupsMeta, prevAddedMealPlanItems)
                    } ?: ArrayList())
                }
            }
            val frequentlyAccessedCells = ArrayList<FoodItemCell>()

            // Collected before myFoodItems and recentItems are cleared below; the new quick-access
            // cells inherit their added state from these paths.
            val prevAddedFrequentItems = HashSet<String>()

            recentItems.forEach { cell ->
                if (cell.isAdded) prevAddedFrequentItems.add(cell.path)
            }

            myFoodItems.forEach { cell ->
                if (cell.isAdded) prevAddedFrequentItems.add(cell.path)
            }


            quickAccessed?.let { quickAccessedRes ->
                if (quickAccessedRes.isSuccessful) {
                    val quickAccessItems = quickAccessedRes.data()
                    val selectedCategory = category
                    if (!quickAccessItems.isNullOrEmpty()) {
                        // Items flagged deleted are dropped. getFoodItemCell still finds the old
                        // cells here because the lists are cleared only afterwards, so deletion
                        // marks survive the rebuild.
                        val cells = quickAccessItems.mapNotNull { item ->
                            if (item.foodItem.isDeleted != true) FoodItemCell(
                                item.remotePath,
                                selectedCategory,
                                item,
                                loggedItem = null,
                                isAdded = prevAddedFrequentItems.contains(item.remotePath),
                                isImageMissing = false,
                                isMarkedForDeletion = getFoodItemCell(item.remotePath)?.isMarkedForDeletion
                            ) else null
                        }
                        frequentlyAccessedCells.addAll(cells)
                    }
                }
            }

            // Cleared only after the new cells are built from the old state; reversing the order
            // would lose added and deletion marks.
            myFoodItems.clear()
            recentItems.clear()
            // Empty or manual types go to my food; any type other than manual goes to recent.
            val myFoodItemCells = frequentlyAccessedCells.filter { it.food is UserFoodItemWrap && (it.food as UserFoodItemWrap).foodItem.type.isEmpty() || (it.food as UserFoodItemWrap).foodItem.type == FoodType.MANUAL.value }
            myFoodItems.addAll(myFoodItemCells)
            val recentItemCells = frequentlyAccessedCells.filter { it.food is UserFoodItemWrap && (it.food as UserFoodItemWrap).foodItem.type != FoodType.MANUAL.value }
            recentItems.addAll(recentItemCells)

            // Refreshes the cells' foods and reposts every list before the meal plan list goes out
            // on cellsLiveData.
            postUpdate()
            cellsLiveData.postValue(mealPlanItems)
            cellsLiveData
        }
    }

    /**
     * Builds one meal plan cell from a plan food item that has either a single ref or a list of
     * alternatives. Example: no ref, alternatives A and B, with B logged in the local copy; the
     * logged ref matches B, so addedPath is B's path and isAdded is true, quantity is the logged
     * quantity, path is still A's, hasAlts is true and altsInfo is {A:0, B:0}.
     */
    private fun getCellUpdated(foodItem: FoodItem, category: String, groupsMeta: HashMap<String, MealGroupMeta>?, addedMealPlanItems: HashSet<String>): FoodItemCell? {
        // A direct ref wins; otherwise the alternatives' refs are used, and with neither the list
        // is empty.
        val refs = foodItem.ref?.let { listOf(it) }
            ?: foodItem.alternatives?.mapNotNull { it.ref } ?: emptyList()

        // Each recipe path is observed so onRecipeChange refreshes the cells when a recipe loads
        // or changes.
        refs.forEach { ref ->
            observeRecipe(ref.path)
        }

        val loggedItemRef =
            localCopy()?.getFoodItemInCategory(category, refs.map { it.id })

        // Finds which alternative was logged, if any, by matching document ids.
        val additionRef = refs.find { it.id == loggedItemRef?.ref?.id }

        // Falls back to the first ref and then to the empty string when the item has no refs.
        val addedPath = additionRef?.path ?: refs.firstOrNull()?.path ?: ""
        // Added state holds when a logged item was found or the path was added before.
        val isAdded = loggedItemRef != null || addedMealPlanItems.contains(addedPath)

        val defIndex = 0
        // The first alternative supplies the cell's assigned food item; the plan item itself is
        // used when there are none.
        val alternative = foodItem.alternatives?.getOrNull(defIndex)

        val assignedFoodItem = alternative?.toFoodItem() ?: foodItem
        // An added cell shows the logged quantity, while a cell that is not added shows the
        // planned quantity; both default to 1.0.
        val quantity = if (isAdded) loggedItemRef?.quantity ?: 1.0 else assignedFoodItem.quantity ?: 1.0

        val path = refs.firstOrNull()?.path ?: addedPath
        val hasAlts = refs.size > 1

        // Per-alternative logged counts start at zero in ref order; addAltFoodItem and
        // removeAltFoodItem change them, and postUpdate sums them.
        val altsInfo = refs.associateWithTo(LinkedHashMap<DocumentReference, Int>()) { 0 }

        return FoodItemCell(
            path,
            category = category,
            food = null,
            assignedFoodItem = assignedFoodItem,
            quantity = quantity,
            isAdded = isAdded,
            loggedItem = loggedItemRef,
            groupsMeta = groupsMeta,
            hasAlts = hasAlts,
            altsInfo = altsInfo
        )
    }

    /**
     * All recipe sources share one observer on the mediator.
     */
    private fun observeRecipe(path: String) {
        recipesMediator.addSource(FoodRecipeRepository.get(path), recipeObserver)
    }

    /**
     * On success, copies the matching cell's assigned quantity (default 1.0) into the recipe's
     * consumedQty. The lists are refreshed even on failure or null.
     */
    override fun onRecipeChange(t: Resource<FoodRecipeWrap>?) {
        super.onRecipeChange(t)
        t?.let {
            if (t.isSuccessful) {
                t.data()?.let { foodRecipeWrap ->
                    foodRecipeWrap.remotePath?.let { path ->
                        val resource = t.data()
                        // Looks the recipe up by its remote path across my food, recent and meal
                        // plan cells, in that order.
                        getFoodItemCell(path)?.let { cell ->
                            resource?.recipe?.consumedQty =
                                cell.assignedFoodItem?.quantity ?: 1.0
                        }
                    }
                }
            }
        }
        postUpdate()
    }

    override fun onFoodItemChange(t: Resource<UserFoodItemWrap>?) {
        super.onFoodItemChange(t)
        postUpdate()
    }

    fun category(): String {
        return category
    }

    fun setCategory(value: String) {
        category = value
    }

    /**
     * These three checks read the in-memory lists, so they reflect the last cells() rebuild or
     * local additions.
     */
    fun hasSuggestedMeal(): Boolean {
        return mealPlanItems.isNotEmpty()
    }

    fun hasMyFoodItems(): Boolean {
        return myFoodItems.isNotEmpty()
    }

    fun hasRecentItems(): Boolean {
        return recentItems.isNotEmpty()
    }

    /**
     * Re-resolves each cell's food from the repository caches, recipes first and then user food
     * items, and finds its logged entry in the local copy. Cells in the first list come from the
     * other three lists, so they are processed more than once. A cache miss leaves food null and
     * keeps the previous loggedItem.
     */
    private fun updateFood(vararg cells: List<FoodItemCell>) {
        for (list in cells) {
            for (foodItem in list) {
                val food =
                    FoodRecipeRepository.getCachedData(foodItem.path)
                        ?: UserFoodItemRepository.getCachedData(foodItem.path)

                foodItem.food = food
                if (food != null) {
                    // Recipes are adapted to the assigned plan item and to the group meta of the
                    // cell's own category.
                    if (food is FoodRecipeWrap) {
                        foodItem.assignedFoodItem?.let {
                            food.transformFoodRecipe(
                                it,
                                foodItem.category,
                                foodItem.groupsMeta?.get(foodItem.category)
                            )
                        }
                    }

                    if (food is UserFoodItemWrap) food.updateItem()

                    // With alternatives shown, the lookup is limited to alternatives logged here;
                    // when none are counted, all alternative ids are searched. Example: altsInfo
                    // {A:0, B:2} searches only B's id.
                    if (foodItem.showAlt == true && foodItem.altsInfo.isNotEmpty()) {
                        val paths = foodItem.altsInfo.keys.filter { (foodItem.altsInfo[it] ?: 0) > 0 }.map { it.id }
                        // Looks up the logged entry in the view model's category rather than the
                        // cell's.
                        val loggedItemRef =
                            localCopy()?.getFoodItemInCategory(
                                category,
                                if (paths.isEmpty()) foodItem.altsInfo.keys.map { it.id } else paths
                            )
                        foodItem.loggedItem = loggedItemRef

                        foodItem.loggedItem?.let {
                            if (paths.isNotEmpty()) {
                                // When a counted alternative is logged, the cell shows that
                                // alternative's cached recipe.
                                foodItem.food = FoodRecipeRepository.getCachedData(it.ref?.path ?: "")
                            }
                        }
                    } else {
                        // Without alternatives, the logged entry is matched by the food itself.
                        val loggedItemRef =
                            localCopy()?.getFoodItemInCategory(category, food)
                        foodItem.loggedItem = loggedItemRef
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every derived output from the in-memory lists; all mutators end here. It runs
     * updateFood, posts the selection count, then posts one of three layouts: the filtered search
     * list for a non-blank query, the single list when the search tab is hidden, or the three
     * per-tab lists. Finally it may leave deletion mode and reposts the category header.
     */
    private fun postUpdate() {
        // The sort runs before updateFood below, so it orders by the food each cell held on entry;
        // compareBy places null names first.
        val frequentSorted =
            myFoodItems.sortedWith(compareBy { it.food?.name })

        // Holds added cells only, in meal plan, my food, recent order.
        val selectedItems =
            getSelectedItems(mealPlanItems, myFoodItems, recentItems)

        updateFood(selectedItems, mealPlanItems, myFoodItems, recentItems)

        var globalSelectedCount = 0
        for (cell in selectedItems) {
            if (cell.altsInfo.isNotEmpty()) {
                val altsSelectedCount = cell.altsInfo.values.sum()
                // Example: altsInfo {A:2, B:1} adds 3; an added cell with {A:0, B:0}, added
                // through a logged entry rather than a counted alternative, adds 1; a cell without
                // alternatives adds 1.
                globalSelectedCount += if (cell.isAdded && altsSelectedCount == 0) 1 else altsSelectedCount
            } else {
                globalSelectedCount += 1
            }
        }
        selectedCells.postValue(globalSelectedCount)


        var local_cells: List<Cell>
        // A non-blank query shows one filtered list. The query is lowercased too, so matching
        // against the lowercased names ignores case.
        if (searchQuery.trim().isNotEmpty()) {
            // The blank check trims the query, but matching uses it untrimmed, so surrounding
            // spaces must appear in the name.
            local_cells = ArrayList()

            // Meal Plan
            (local_cells as ArrayList<Cell>).let { list ->
                mealPlanItems.filter {
                    it.food?.name?.lowercase(Locale.getDefault())?.contains(searchQuery.lowercase(Locale.getDefault())) == true
                }.let { cells ->
                    if (cells.isNotEmpty()) {
                        // Each section is a spaced separator, a header, a separator, then the
                        // items, each followed by a separator; a section with no matches is left
                        // out.
                        list.add(OrSeparatorCell(false, null, true, toPx(4)))
                        list.add(SectionHeaderCell(app.keyToString("mealPlanTitle", R.string.mealPlanTitle)))
                        list.add(
                            OrSeparatorCell(
                                false,
                                null,
                                true
                            )
                        )
                        list.addAll(cells.withSeparators())
                    }
                }
            }

            (local_cells as ArrayList<Cell>).let { list ->
                recentItems.filter {
                    it.food?.name?.lowercase(Locale.getDefault())?.contains(searchQuery.lowercase(Locale.getDefault())) == true
                }.let { cells ->
                    if (cells.isNotEmpty()) {
                        list.add(OrSeparatorCell(false, null, true, toPx(4)))
                        list.add(SectionHeaderCell(app.keyToString("recentFoodTitle", R.string.recentFoodTitle)))
                        list.add(
                            OrSeparatorCell(
                                false,
                                null,
                                true
                            )
                        )
                        list.addAll(cells.withSeparators())
                    }
                }
            }

            (local_cells as ArrayList<Cell>).let { list ->
                frequentSorted.filter {
                    it.food?.name?.lowercase(Locale.getDefault())?.contains(searchQuery.lowercase(Locale.getDefault())) == true
                }.let { cells ->
                    if (cells.isNotEmpty()) {
                        list.add(OrSeparatorCell(false, null, true, toPx(4)))
                        list.add(SectionHeaderCell(app.keyToString("myFoodTitle", R.string.myFoodTitle)))
                        list.add(
                            OrSeparatorCell(
                                false,
                                null,
                                true
                            )
                        )
                        list.addAll(cells.withSeparators())
                    }
                }
            }
            // After the sections comes a search cell carrying the query, between two spaced
            // separators.
            local_cells.add(
                OrSeparatorCell(
                    false,
                    null,
                    true,
                    toPx(4)
                )
            )
            local_cells.add(SearchCell("$searchQuery"))
            local_cells.add(OrSeparatorCell(false, null, true, toPx(4)))

            searchLocalItemCells.postValue(local_cells)
        } else {
            // With no trainer the search tab counts as shown.
            val searchApi = TrainerRepository.trainer?.showsSearchMealTab() ?: true

            // The hidden-tab layout uses the same sections as the search list but unfiltered, plus
            // a closing spaced separator.
            if (!searchApi) {
                local_cells = ArrayList()
                if (mealPlanItems.isNotEmpty()) {
                    local_cells.add(OrSeparatorCell(false, null, true, toPx(4)))
                    local_cells.add(SectionHeaderCell(app.keyToString("mealPlanTitle", R.string.mealPlanTitle)))
                    local_cells.add(
                        OrSeparatorCell(
                            false,
                            null,
                            true
                        )
                    )
                    local_cells.addAll(mealPlanItems.withSeparators())
                }

                if (recentItems.isNotEmpty()) {
                    local_cells.add(OrSeparatorCell(false, null, true, toPx(4)))
                    local_cells.add(SectionHeaderCell(app.keyToString("recentFoodTitle", R.string.recentFoodTitle)))
                    local_cells.add(
                        OrSeparatorCell(
                            false,
                            null,
                            true
                        )
                    )
                    local_cells.addAll(recentItems.withSeparators())
                }

                if (frequentSorted.isNotEmpty()) {
                    local_cells.add(OrSeparatorCell(false, null, true, toPx(4)))
                    local_cells.add(SectionHeaderCell(app.keyToString("myFoodTitle", R.string.myFoodTitle)))
                    local_cells.add(
                        OrSeparatorCell(
                            false,
                            null,
                            true
                        )
                    )
                    local_cells.addAll(frequentSorted.withSeparators())
                }
                local_cells.add(OrSeparatorCell(false, null, true, toPx(4)))
                noTabCells.postValue(local_cells)
            } else {
                // Meal plan items get separators only between neighbours, while the other tabs get
                // one after every item.
                mealPlanCells.postValue(addSeparators())
                myFoodCells.postValue(frequentSorted.withSeparators())
                recentCells.postValue(recentItems.withSeparators())
            }
        }

        // Leaves deletion mode once no deletable cells remain. clearDeletionCells sets the
        // deletion list synchronously before calling back here, so the nested pass sees deletion
        // mode off and does not repeat.
        if (isInDeletionMode() && myFoodItems.isEmpty() && recentItems.isEmpty()) {
            clearDeletionCells()
        }


        // A missing tag wrap or key gives null, which toString turns into the text "null".
        headerLiveData.postValue(
            TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)?.valueOf(category)
                .toString()
        )
    }

    /**
     * Posts the same header as postUpdate without rebuilding any list.
     */
    fun setCategoryHeader() {
        headerLiveData.postValue(
            TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)?.valueOf(category)
                .toString()
        )
    }

    /**
     * A non-empty foodSearch feature selects trainer food when nofdc is true and both sources
     * otherwise. With no foodSearch feature, or no trainer, the result is all foods and nofdc is
     * ignored.
     */
    fun getFoodQuerySegmentType(): FoodQuerySegment {
        val showFood =
            !TrainerRepository.trainer?.trainer?.features?.foodSearch.isNullOrEmpty()
        val showTrainerFood = TrainerRepository.trainer?.trainer?.features?.nofdc == true

        return if (showFood) {
            if (showTrainerFood) FoodQuerySegment.TRAINER_FOOD else FoodQuerySegment.BOTH
        } else {
            FoodQuerySegment.ALL_FOODS
        }
    }

    /**
     * Returns null when the tag wrap or the key is missing.
     */
    fun getCategoryName(key: String): String? {
        return TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)?.valueOf(key)
    }

    /**
     * Copies the meal plan cells and inserts a separator only between two neighbouring food cells,
     * none after the last. The separator flag is true only when both neighbours have alternatives.
     * Example: [A(alts), B(alts), C] becomes [A, sep(true), B, sep(false), C].
     */
    private fun addSeparators(): List<Cell> {
        val arrayList = ArrayList<Cell>()
        arrayList.addAll(mealPlanItems)

        // ListIterator.add inserts right after the element just returned and moves the cursor past
        // it, so the next call to next() returns the original neighbour and never revisits the new
        // separator.
        val iterator = arrayList.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // The neighbour is read by index without advancing the iterator.
            if (next is FoodItemCell && iterator.hasNext()) {
                val nextItem = arrayList[iterator.nextIndex()]
                if (nextItem is FoodItemCell) {
                    iterator.add(OrSeparatorCell(if (next.hasAlts) nextItem.hasAlts else false))
                }
            }
        }

        return arrayList
    }


    /**
     * Appends one shared separator instance after every item, the last included. Example: [X, Y]
     * becomes [X, sep, Y, sep].
     */
    internal fun List<Cell>.withSeparators(): List<Cell> {
        val list = ArrayList<Cell>()
        val cell = OrSeparatorCell(false)
        for (item in this) {
            list.add(item)
            list.add(cell)
        }
        return list
    }

    /**
     * Concatenates the added cells of each list in argument order; a cell present in two lists
     * appears twice.
     */
    private fun getSelectedItems(vararg cells: List<FoodItemCell>): List<FoodItemCell> {
        val list = ArrayList<FoodItemCell>()
        for (cellList in cells) {
            list.addAll(cellList.filter {
                it.isAdded
            })
        }
        return list
    }

    /**
     * Searches my food, then recent, then meal plan; the first cell with a matching path wins.
     */
    private fun getFoodItemCell(path: String): FoodItemCell? {
        return getFoodItemCell(
            path,
            myFoodItems,
            recentItems,
            mealPlanItems
        )
    }

    /**
     * Linear scan; returns null when no cell in any list has the path.
     */
    private fun getFoodItemCell(
        path: String,
        vararg cells: List<FoodItemCell>
    ): FoodItemCell? {
        for (list in cells) {
            for (foodItemCell in list) {
                if (foodItemCell.path == path) return foodItemCell
            }
        }
        return null
    }

    /**
     * Handles a food added from the detail screen in one of three ways: an existing cell with the
     * same path is relogged with the new food, a meal plan cell listing the path as an alternative
     * gets that alternative counted, and otherwise the food is added to the day under cat. A null
     * food or a null id does nothing beyond storing the value.
     */
    fun onFoodAddedFromDetailScreen(food: Food?, cat: String = category) {
        foodAddedFromDetailScreen = food
        food?.id()?.let { path ->
            getFoodItemCell(path)?.let { cell ->
                // already added food
                if (cell.isAdded) removeFoodItem(cell)
                // The food is swapped only after removal, because removeFoodItem finds the logged
                // entry through the cell's old food.
                cell.food = food
                addFoodItem(cell)
                // A recipe selects tab 0. Manual user food selects tab 2 with a meal plan and tab
                // 1 without; any other food selects tab 1 with a meal plan and tab 0 without.
                if (food is FoodRecipeWrap) selectedTabLiveData.value = 0 else if (food is UserFoodItemWrap && food.type == FoodType.MANUAL.value) selectedTabLiveData.value = if (hasSuggestedMeal()) 2 else 1 else selectedTabLiveData.value = if (hasSuggestedMeal()) 1 else 0
            } ?: run {
                // newly added alt
                mealPlanItems.toList().find { cell ->
                    cell.altsInfo.isNotEmpty() && cell.altsInfo.keys.any { it.path == path }
                }?.let {
                    // Iterates over a snapshot taken with toList, separate from mealPlanItems.
                    addAltFoodItem(it, food)
                } ?: run {
                    // This overwrites the view model's category, so later additions and lookups
                    // also use cat.
                    category = cat
                    addFood(food)
                    addedBrowsedRecipeLiveData.postValue(true)
                }
            }
        }

    }


    /**
     * Does nothing when there is no local copy.
     */
    private fun addFood(food: Food) {
        localCopy()?.addFood(food, category)
    }

    /**
     * Adds a cached user food item by path; a cache miss does nothing. The new cell starts not
     * added so that addFoodItem below logs it.
     */
    fun addFoodItem(path: String) {
        val wrap = UserFoodItemRepository.getCachedData(path)
        wrap?.let {
            wrap.updateItem()
            val cell =
                FoodItemCell(
                    wrap.remotePath,
                    category,
                    wrap,
                    loggedItem = null,
                    assignedFoodItem = null,
                    quantity = wrap.foodItem.consumedQty,
                    isAdded = false
                )

            val itemType = wrap.foodItem.type
            // Non-library items reuse an existing my-food cell with the same path, so adding twice
            // does not duplicate the cell.
            val cellRef = if (itemType != FoodType.LIBRARY.value) {
                val dbCell = myFoodItems.firstOrNull { it.path == path }
                if (dbCell == null) {
                    myFoodItems.add(cell)
                    cell
                } else {
                    dbCell
                }
            } else {
                // Library items are appended to recent without a duplicate check.
                recentItems.add(cell)
                cell
            }
            addFoodItem(cellRef)
        }
    }

    /**
     * Logs the cell's food once; a cell without food or already added is left as is and no refresh
     * is posted.
     */
    fun addFoodItem(foodItemCell: FoodItemCell) {
        val food = foodItemCell.food
        if (food != null && !foodItemCell.isAdded) {
            addFood(food)
            foodItemCell.isAdded = true
            postUpdate()
        }
    }

    /**
     * Unlogs an added cell: if the loaded day already held the entry, the local copy is reset to
     * it; otherwise the food is deleted from the local copy by id. The lists are refreshed even
     * when nothing changed.
     */
    fun removeFoodItem(foodItemCell: FoodItemCell) {
        val food = foodItemCell.food
        if (food != null) {
            val dayWiseCopy = localCopy()
            if (dayWiseCopy != null && foodItemCell.isAdded) {
                // The entry is looked up in selectedDayWise, the loaded day, not in the local
                // copy.
                val loggedItemRef =
                    selectedDayWise?.getFoodItemInCategory(category, food)
                loggedItemRef?.let {
                    dayWiseCopy.reset(it, category)
                } ?: run {
                    dayWiseCopy.deleteFood(food.id())
                }
                foodItemCell.isAdded = false
            }
        }
        postUpdate()
    }

    /**
     * Counts one more use of a recipe alternative, matched by remote path, then logs it. A
     * non-recipe food or an unmatched path leaves the counts alone but still logs the food.
     * Example: {A:0, B:0} with B added becomes {A:0, B:1}.
     */
    fun addAltFoodItem(foodItemCell: FoodItemCell, food: Food) {
        val fr = food as? FoodRecipeWrap

        fr?.let {
            val key = foodItemCell.altsInfo.keys.firstOrNull { it.path == fr.remotePath }
            key?.let {
                val count = foodItemCell.altsInfo[it]
                foodItemCell.altsInfo[it] = (count ?: 0) + 1
            }
        }

        addFood(food)
        foodItemCell.isAdded = true
        postUpdate()
    }

    /**
     * Decrements the alternative's count, never below zero, and unlogs the food in this category.
     */
    fun removeAltFoodItem(foodItemCell: FoodItemCell, food: Food) {
        val fr = food as? FoodRecipeWrap

        fr?.let {
            val key = foodItemCell.altsInfo.keys.firstOrNull { it.path == fr.remotePath }
            key?.let {
                val count = foodItemCell.altsInfo[it]
                foodItemCell.altsInfo[it] = maxOf(0, (count ?: 0) - 1)
            }
        }

        val dayWiseCopy = localCopy()
        if (dayWiseCopy != null) {
            val loggedItemRef =
                selectedDayWise?.getFoodItemInCategory(category, food)
            loggedItemRef?.let {
                dayWiseCopy.reset(it, category)
            } ?: run {
                dayWiseCopy.deleteFood(food.id(), category)
            }

            // The cell stays added while any alternative count is above zero. Example: {A:1, B:0}
            // after removing A sums to 0, so the cell is no longer added. Without a local copy the
            // count still drops but isAdded is unchanged.
            foodItemCell.isAdded = foodItemCell.altsInfo.values.sum() != 0
        }
        postUpdate()
    }

    /**
     * Reads the current value, so a list sent with postValue is seen here only after the main
     * thread applies it.
     */
    fun isInDeletionMode(): Boolean {
        return !deletionModeLiveData.value.isNullOrEmpty()
    }

    /**
     * Collects my-food and recent cells marked true and sets every other mark in those lists, and
     * all meal plan marks, to false. With no marked cell it leaves deletion mode through
     * clearDeletionCells.
     */
    fun requestDeletionCells() {
        var removeSomeItems = false
        val copy = ArrayList<Cell>()
        val myFoodIterator = myFoodItems.iterator()
        while (myFoodIterator.hasNext()) {
            val cell = myFoodIterator.next()
            if (cell.isMarkedForDeletion == true) {
                copy.add(cell)
                removeSomeItems = true
            } else {
                cell.isMarkedForDeletion = false
            }
        }

        val recentItemsIterator = recentItems.iterator()
        while (recentItemsIterator.hasNext()) {
            val cell = recentItemsIterator.next()
            if (cell.isMarkedForDeletion == true) {
                copy.add(cell)
                removeSomeItems = true
            } else {
                cell.isMarkedForDeletion = false
            }
        }

        // Meal plan cells cannot be marked for deletion, so they are always reset.
        val mealPlanItemsIterator = mealPlanItems.iterator()
        while (mealPlanItemsIterator.hasNext()) {
            val cell = mealPlanItemsIterator.next()
            cell.isMarkedForDeletion = false
        }

        if (!removeSomeItems) {
            clearDeletionCells()
            return
        }
        // Posted before the refresh, but isInDeletionMode in postUpdate may still read the old
        // list until the post is delivered.
        deletionModeLiveData.postValue(copy)
        postUpdate()
    }

    /**
     * Sets every mark back to null and empties the deletion list with setValue, which must run on
     * the main thread.
     */
    fun clearDeletionCells() {
        val myFoodIterator = myFoodItems.iterator()
        while (myFoodIterator.hasNext()) {
            val cell = myFoodIterator.next()
            cell.isMarkedForDeletion = null
        }

        val recentItemsIterator = recentItems.iterator()
        while (recentItemsIterator.hasNext()) {
            val cell = recentItemsIterator.next()
            cell.isMarkedForDeletion = null
        }

        val mealPlanItemsIterator = mealPlanItems.iterator()
        while (mealPlanItemsIterator.hasNext()) {
            val cell = mealPlanItemsIterator.next()
            cell.isMarkedForDeletion = null
        }
        deletionModeLiveData.value = ArrayList()
        postUpdate()
    }

    /**
     * Soft-deletes the user food items in the deletion list: each is unlogged first if added,
     * flagged deleted and saved through the repository. Recipe cells are skipped. The deletion
     * list itself is left as it is.
     */
    fun saveDeletion() {
        deletionModeLiveData.value?.let {
            for (cell in it) {
                if (cell !is FoodItemCell) continue
                if (cell.food is UserFoodItemWrap) {

                    if (cell.isAdded) removeFoodItem(cell)
                    val userFoodItemWrap = cell.food as UserFoodItemWrap
                    // cells() drops items with this flag when the quick-access source next emits.
                    userFoodItemWrap.foodItem.isDeleted = true
                    UserFoodItemRepository.update(userFoodItemWrap)
                }
            }
        }
    }

    /**
     * Public entry to postUpdate for callers outside the view model.
     */
    fun requestUpdate() {
        postUpdate()
    }

    /**
     * Sets both query fields and rebuilds, so a non-blank query posts the filtered local list.
     */
    fun requestSearchQuery(query: String) {
        searchQuery = query
        localSearchQuery = query
        postUpdate()
    }

    /**
     * Filters the browse recipe list in memory by case-insensitive name; an empty query posts the
     * whole list. Only the empty check is used here, so a single space filters for names
     * containing a space.
     */
    fun requestBrowseSearch(query: String) {
        searchQuery = query
        if (query.isNotEmpty()) {
            // Matches the lowercased query against lowercased names, so the match ignores the
            // query's case.
            val cells = browseRecipeDefaultItems.filter { it.food?.name?.lowercase(Locale.getDefault())?.contains(searchQuery.lowercase(Locale.getDefault())) == true }
            trainerFoodSearchCells.postValue(cells.withSeparators())
        } else {
            trainerFoodSearchCells.postValue(browseRecipeDefaultItems.withSeparators())
        }
    }

    /**
     * Starts a new recipe catalog search from its first page by resetting the result list, the
     * cursors and the page counter before fetching.
     */
    fun requestRecipeSearch(query: String) {
        searchQuery = query
        loading.postValue(true)
        trainerFoodSearchItems.clear()
        trainerFoodNextQuery = ""
        recipeNextQuery = ""
        nextPage = 0
        fetchCatalog(query)
    }


    /**
     * Starts a server search from scratch: clears results and cursors, then fetches trainer food
     * with the default type, so fetchTrainerFood uses trainerFoodNextQuery.
     */
    fun requestServerSearch(query: String = searchQuery) {
        serverSearchLiveData.postValue(query)
        allFoodSearchItems.clear()
        trainerFoodSearchItems.clear()
        searchApiItemCells.postValue(emptyList())
        loading.postValue(true)

        // Reset together with the trainer cursor, as in onSearchClose.
        allFoodNextQuery = null
        trainerFoodNextQuery = ""

        fetchTrainerFood(query)
        headerLiveData.postValue(app.keyToString("searchFoodLibraryTitle", R.string.searchFoodLibraryTitle))
    }

    /**
     * Launches fetchFoodItems with the current user's Firebase ID token; getIdToken(false) reuses
     * a cached token unless it has expired. Nothing happens for a blank query or when no user is
     * signed in.
     */
    fun fetchFoods(query: String = searchQuery, isBarcode: Boolean = false) {

        fun loadItems(admin: String) {
            launch {
                fetchFoodItems(isBarcode, query, admin)
            }
        }

        // Checked after the local function is declared but before any token request.
        if (query.trim().isEmpty()) return

        FirebaseAuth.getInstance().currentUser?.let { user ->
            user.getIdToken(false)?.addOnSuccessListener {
                it.token?.let {
                    loadItems(it)
                }
            }
        }
    }

    /**
     * Pages trainer food or recipes from the cursor matching the request. A blank non-recipe
     * query, or a blank recipe query with no default cursor, goes to fetchFoods, whose own blank
     * check then returns without fetching.
     */
    fun fetchTrainerFood(query: String = searchQuery, type: String = "") {
        val fetchRecipe = type == FoodType.RECIPE.value

        if (!fetchRecipe && query.trim().isEmpty()) {
            fetchFoods(query)
            return
        }

        if (type == FoodType.RECIPE.value && query.trim().isEmpty() && recipeDefaultNextQuery == null) {
            fetchFoods(query)
            return
        }

        // Recipe with an empty query uses the default cursor, recipe with any other query uses
        // recipeNextQuery, and anything else uses the trainer cursor. Example: a recipe query of
        // one space is not empty, so recipeNextQuery is used.
        val nextQuery = if (type == FoodType.RECIPE.value && query.isEmpty()) recipeDefaultNextQuery else if (type == FoodType.RECIPE.value && query.isNotEmpty()) recipeNextQuery else trainerFoodNextQuery

        // A null cursor stops further fetches.
        if (nextQuery == null) return

        fun loadItems(admin: String) {
            launch {
                fetchTrainerFoodBlock(this@NutritionCategoryViewModel, admin, query, type, nextQuery)
            }
        }

        // The fetch is launched only after the token arrives; without a signed-in user nothing
        // happens.
        FirebaseAuth.getInstance().currentUser?.let { user ->
            user.getIdToken(false)?.addOnSuccessListener {
                it.token?.let {
                    loadItems(it)
                }
            }
        }
    }

    /**
     * Fetches the next catalog page with a fresh ID token; -1 stops it, and page 0 also turns on
     * the loading flag.
     */
    fun fetchCatalog(query: String = searchQuery) {
        if (nextPage == -1) return
        if (nextPage == 0) loading.postValue(true)

        fun loadCatalog(admin: String) {
            launch {
                loadCatalogPage(query, admin)
            }
        }

        FirebaseAuth.getInstance().currentUser?.let { user ->
            user.getIdToken(false)?.addOnSuccessListener {
                it.token?.let {
                    loadCatalog(it)
                }
            }
        }
    }

    /**
     * Resets the server search cursors so the next search starts from its first page.
     */
    fun onSearchClose() {
        allFoodNextQuery = null
        trainerFoodNextQuery = ""
    }
}
