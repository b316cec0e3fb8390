/*
 * Drives the food detail screen in stages. dayWise loads the stored day for the date and opens the
 * working copy with the chosen category. makeCells then builds the cell list into cellLD from the
 * Food, and the update helpers fold data from the detail request into a cell list. Later edits
 * change cells in place and post them on cellUpdateLD or cellUpdateForceLD. The logging actions
 * read the serving cell back out of cellLD, so makeCells must run before them. Favourites and
 * video links are kept here and announced through one-shot events.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailTagCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.nutrition.FoodDetailHeaderCell
import com.seltafen.fitness.nutrition.AddServingCell
import com.seltafen.fitness.nutrition.DocumentCell
import com.seltafen.fitness.nutrition.DummyCell
import com.seltafen.fitness.nutrition.IngredientMode
import com.seltafen.fitness.nutrition.IngredientSectionTitleCell
import com.seltafen.fitness.nutrition.IngredientsContentCell
import com.seltafen.fitness.nutrition.IngredientsTitleCell
import com.seltafen.fitness.nutrition.MediaImageCell
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.fitness.nutrition.SectionHeaderCell
import com.seltafen.fitness.nutrition.makeFoodTypeTagCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.PointDescCell
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.components.deepCopy
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserFoodItemRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.Document
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.ExploreFood
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.data.Serving
import com.seltafen.repository.data.TAGS
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.model.search.SearchFoodItem
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The food detail screen: builds the cells of one food (media, macros, serving picker,
 * ingredients, steps), completes them from the food detail request, and logs, updates or removes
 * the food in the day's working copy for the chosen category.
 */
class FoodDetailViewModel(
    val app: Application,
    val searchApi: SearchApi,
    val prefs: AppPreference
) : BaseDayWiseViewModel(app) {

    /**
     * This is the category the screen opened with; a blank category makes the serving cell offer
     * every meal category.
     */
    var category: String = ""
    private var food: Food? = null
    /**
     * Emits the stored day for dayWise's switchMap once the repository has answered.
     */
    private val dayWiseLiveData = MutableLiveData<DayWiseWrap>()

    val cellLD = MutableLiveData<List<Cell>>()
    val cellUpdateLD = MutableLiveData<Cell>()
    val cellUpdateForceLD = MutableLiveData<Cell>()
    val libraryFoodLD = MutableLiveData<SearchFoodItem?>()

    val vimeoMediator = MediatorLiveData<Resource<VimeoConfig>>()
    var mVideoUrl: String? = null
    var mVideoType: MediaEnums? = null
    val mVideoUrlLive = MutableLiveData<Event<String>>()

    val mFavoriteLive = MutableLiveData<Event<Boolean>>()
    private var mFavoriteInfoWrap: FavoriteInfoWrap = FavoriteInfoWrap.makeWrap(HashMap<String, String>())

    fun dayWise(selectedDay: String, category: String, isUpdate: Boolean): LiveData<DayWiseWrap> {
        this.category = category
        setSelectedDay(selectedDay)
        // Every answer runs the setup below, failed ones included; a failure keeps whatever
        // selectedDayWise already held.
        return DayWiseRepository.getNutritionByDay(selectedDay).switchMap {
            if (it.isSuccessful) {
                it.data()?.let { wrap -> selectedDayWise = wrap }
            }
            // This call must follow the assignment above, so that a freshly loaded day can replace
            // an untouched empty copy.
            initDayWiseLocalCopy()
            localCopy()?.activeCategoryType = category
            // This emits the stored day, not the working copy.
            dayWiseLiveData.postValue(selectedDayWise)
            dayWiseLiveData
        }
    }

    /**
     * Builds the cells of [food]; when [isUpdate], the serving picker starts from the item logged
     * at [dayWiseIndex] of the category.
     */
    fun makeCells(food: Food?, isUpdate: Boolean, dayWiseIndex: Int, isMealPlan: Boolean) {
        food ?: return
        this.food = food
        val cells = arrayListOf<Cell>()
        // With a picture, the media cell's flag is true for anything but a recipe. Without a
        // picture, a DummyCell takes that slot, and updateSearchFoodItem may replace it later.
        if (food.picUrl.isNotEmpty()) cells.add(MediaImageCell(food.picUrl, food.type != FoodType.RECIPE.value))
        else cells.add(DummyCell())
        cells.add(FoodDetailHeaderCell(food.name))
        // Blank tags are dropped, and the tag cell is added only when some tags remain.
        food.tags.filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }?.let { cells.add(makeFoodTypeTagCell(it)) }
        food.description?.trim()?.takeIf { it.isNotEmpty() }?.let { cells.add(DetailDescriptionCell(it, false)) }

        val servings = servingList(food)
        // When updating, the item already logged at dayWiseIndex supplies the serving and the
        // quantity; otherwise the food's serving for the category does.
        val logged = if (isUpdate) localCopy()?.getFoodItemInCategory(category, dayWiseIndex) else null
        val current = food.getServing(category)
        // The selected serving is the list entry with a matching id, or else the first entry,
        // which is the base serving. For example, a logged servingId that is not in the list falls
        // back to the base serving.
        val selected = servings.firstOrNull { it.id == (logged?.servingId ?: current.id) } ?: servings.first()
        // The quantity is taken from the logged item, then from the serving's own qty, then
        // defaults to 1.0.
        val quantity = logged?.quantity ?: current.qty ?: 1.0
        // Meal choices are offered only when no category was given, in tag order; otherwise the
        // list is empty.
        val meals = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)?.takeIf { category.isBlank() }
            ?.let { tags -> tags.hashMap.keys.sortedBy { tags.orderOf(it) } }.orEmpty()
        val servingCell = AddServingCell(food, category, servings, selected, quantity, isUpdate, meals)
        // The copy carries the quantity, so the macros and total size follow it while the serving
        // in the list stays unchanged.
        val chosen = selected.copy(qty = quantity)
        cells.add(
            NutritionInfoCell(
                macros = food.getMacros(chosen),
                servingQty = quantity,
                servingQtyUnit = selected.label ?: "",
                servingSize = chosen.totalServingSize(),
                servingUnit = food.servingUnit,
                isMealPlan = isMealPlan
            )
        )
        food.documentList?.takeIf { it.isNotEmpty() }?.let { cells.addAll(getDocumentCell(it)) }
        // The order is media, header, tags, description, macros, documents, serving picker,
        // ingredients, then steps. ingredientCells reads the quantity from the serving cell, and
        // updateIngredientOnApi later places the ingredients by the serving cell's position.
        cells.add(servingCell)
        cells.addAll(ingredientCells(servingCell))
        food.stepsToPrepare()?.takeIf { it.isNotEmpty() }?.let { cells.addAll(getStepsCell(it)) }
        // The value is set directly rather than posted, so this must run on the main thread.
        cellLD.value = cells
    }

    /** The food's base serving, its other serving options and one unit of its serving unit. */
    private fun servingList(food: Food): MutableList<Serving> {
        // A linked set keeps insertion order and drops any option equal to one already present, so
        // the base serving with qty 1.0 always comes first.
        val list = linkedSetOf(food.getBaseServing(category).copy(qty = 1.0))
        food.servingOptions?.let { list.addAll(it) }
        // One unit of the serving unit is offered only when there is a unit and the base serving
        // has a positive size.
        if (food.servingUnit.isNotEmpty() && (food.getBaseServing(category).servingSize ?: 0.0) > 0.0) {
            list.add(Serving("dummy_id", localUnit(food.servingUnit), 1.0))
        }
        return list.toMutableList()
    }

    fun fetchFoodDetail(id: String, type: String, fdcId: String, isTrainerFood: Boolean) {
        // No signed-in user and a failed token fetch both post null to libraryFoodLD, so observers
        // see either failure the same way.
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            libraryFoodLD.postValue(null)
            return
        }
        // getIdToken(false) may return a cached token. The request runs on the main dispatcher and
        // gets an empty string when the token is null.
        user.getIdToken(false).addOnSuccessListener {
            launch(Dispatchers.Main) { requestFoodDetail(isTrainerFood, id, fdcId, type, it.token ?: "") }
        }.addOnFailureListener { libraryFoodLD.postValue(null) }
    }

    internal fun updateSearchFoodItem(
        food: SearchFoodItem,
        detail: SearchFoodItem,
        position: Int,
        cellList: ArrayList<Cell>,
        cell: AddServingCell,
        servings: LinkedHashSet<Serving>
    ) {
        // Only the fields the detail carries overwrite the food; absent fields keep their search
        // values.
        detail.macros?.let { food.macros = it }
        detail.serving_size?.let { food.serving_size = it }
        detail.serving_unit?.let { food.serving_unit = it }
        detail.serving?.let { food.serving = it }
        addTags(detail.tags, position, cellList)
        // A fetched picture takes the place of the placeholder.
        val dummy = cellList.indexOfFirst { it is DummyCell }
        if (dummy > -1 && detail.picUrl.isNotEmpty()) cellList[dummy] = MediaImageCell(detail.picUrl, true)
    }

    internal fun updateUserFoodItemWrap(
        food: UserFoodItemWrap,
        detail: SearchFoodItem,
        cellList: ArrayList<Cell>,
        position: Int,
        cell: AddServingCell
    ) {
        // Ingredients, steps and documents are replaced only when the detail carries them.
        detail.ingredientList?.let { food.ingredients = it }
        detail.steps?.let { food.steps = it }
        detail.document?.let { food.document = it }
        addTags(detail.tags, position, cellList)
    }

    internal fun updateExploreFoodItem(
        food: ExploreFood,
        detail: SearchFoodItem,
        cellList: ArrayList<Cell>,
        position: Int,
        cell: AddServingCell
    ) {
        detail.ingredientList?.let { food.ingredients = it }
        addTags(detail.tags, position, cellList)
        // When the detail has media, its first item replaces every picture and DummyCell, and
        // ExploreFoodMediaLambda is then invoked with that item's URL, or with an empty string.
        detail.media?.firstOrNull()?.let { media ->
            cellList.removeAll { it is MediaImageCell || it is DummyCell }
            ExploreFoodMediaLambda(food, media, detail, this, cellList).invoke(media.url ?: "")
        }
    }

    private fun addTags(tags: List<String>, position: Int, cellList: ArrayList<Cell>) {
        val shown = tags.filter { it.isNotBlank() }
        // Tags are added at most once. Nothing happens when no non-blank tag remains or a tag cell
        // already exists.
        if (shown.isEmpty() || cellList.any { it is DetailTagCell }) return
        // The index is kept within the list. For example, position 1 in a list of size 1 inserts
        // at the end (index 1), and position -2 inserts at 0.
        cellList.add(minOf(position + 1, cellList.size).coerceAtLeast(0), makeFoodTypeTagCell(shown))
    }

    /** Replaces the ingredient cells with those of the serving cell's food, after the serving cell. */
    internal fun updateIngredientOnApi(cell: AddServingCell, cellList: ArrayList<Cell>) {
        // All three kinds of ingredient cell are removed first, so repeated calls never duplicate
        // them.
        cellList.removeAll { it is IngredientsTitleCell || it is IngredientSectionTitleCell || it is IngredientsContentCell }
        val position = cellList.indexOf(cell)
        // Without the serving cell, the ingredients are appended at the end.
        cellList.addAll(if (position > -1) position + 1 else cellList.size, ingredientCells(cell))
    }

    private fun ingredientCells(cell: AddServingCell): List<Cell> {
        val food = cell.food
        // Sections come from ingredientsV2, keeping only non-empty ones. If none remain, the flat
        // ingredient list becomes one untitled section, and with neither there are no ingredient
        // cells at all.
        val sections = food.ingredientsV2()?.filter { it.items.isNotEmpty() }
            ?.takeIf { it.isNotEmpty() }?.map { it.title to it.items }
            ?: food.ingredients()?.takeIf { it.isNotEmpty() }?.let { listOf(null to it) }
            ?: return emptyList()
        // In quantity mode, the ingredients follow the serving quantity. Otherwise they start at
        // the recipe's own serves, with a multiplier of 1. For example, a recipe for 4 with
        // quantity 2 in quantity mode gives a multiplier of 0.5.
        val serves = if (ingredientMode() == IngredientMode.QUANTITY.value) cell.quantity else baseServes(food)
        val multiplier = serves / baseServes(food)
        val cells = arrayListOf<Cell>(
            IngredientsTitleCell(app.keyToString("ingredients", R.string.ingredients), food, serves)
        )
        sections.forEach { (title, items) ->
            title?.takeIf { it.isNotBlank() }?.let { cells.add(IngredientSectionTitleCell(it)) }
            // Only the first ingredient of each section is marked as first.
            items.forEachIndexed { index, ingredient ->
                cells.add(IngredientsContentCell(ingredient, firstElement = index == 0, servesMultiplier = multiplier))
            }
        }
        return cells
    }

    /**
     * A food that is not a recipe counts as one serve, and so does a recipe whose serves() is
     * null.
     */
    private fun baseServes(food: Food): Double = (food as? FoodRecipeWrap)?.serves() ?: 1.0

    private fun ingredientMode(): String =
        TrainerRepository.getTrainer()?.trainer?.appConfig?.ing_mode ?: IngredientMode.SERVES.value

    internal fun getStepsCell(steps: List<String>): List<Cell> {
        val cells = arrayListOf<Cell>(SectionHeaderCell(app.keyToString("instructions", R.string.instructions)))
        // Blank steps are dropped before numbering, so the numbers stay consecutive; for example,
        // steps "a", "", "b" become 1 and 2.
        steps.filter { it.isNotBlank() }.forEachIndexed { index, step -> cells.add(PointDescCell("${index + 1}", step)) }
        return cells
    }

    /** A document's url is preferred over its stored path; one with neither is left out. */
    internal fun getDocumentCell(documents: List<Document>): List<Cell> =
        documents.mapNotNull { document ->
            document.url.ifEmpty { document.s3Path }.takeIf { it.isNotEmpty() }?.let {
                // The last flag tells whether the location used is the URL rather than the stored
                // path.
                DocumentCell(document.name, it, document.type, document.url.isNotEmpty())
            }
        }

    /** A Vimeo video plays through its resolved link; other videos play from [url] as it is. */
    fun checkForVideo(url: String, type: MediaEnums?) {
        mVideoType = type
        if (type == MediaEnums.VIMEO) {
            // The Vimeo id is the URL's last path segment; without one, nothing happens.
            val id = Uri.parse(url)?.lastPathSegment ?: return
            // The mediator delivers only while the screen observes it.
            vimeoMediator.addSource(VimeoRepository.getVimeoConfig(id)) {
                if (it.isSuccessful) {
                    mVideoUrl = it.data()?.playableLink
                    // Once the link is resolved, the video is treated as a plain video that plays
                    // from that link.
                    mVideoType = MediaEnums.VIDEO
                    mVideoUrlLive.postValue(Event(mVideoUrl ?: ""))
                    // Reposting the unchanged list gives observers a fresh emission now that the
                    // video link is known.
                    cellLD.value?.let { cells -> cellLD.postValue(cells) }
                }
            }
        } else {
            mVideoUrl = url
            mVideoUrlLive.postValue(Event(url))
        }
    }

    /**
     * Returns the first serving cell in the list, or null before makeCells has run.
     */
    private fun servingCell(): AddServingCell? = cellLD.value?.filterIsInstance<AddServingCell>()?.firstOrNull()

    /**
     * Combines the spinner's serving with the entered quantity, without changing the spinner's own
     * serving.
     */
    private fun AddServingCell.chosenServing(): Serving = selectedSpinner.copy(qty = quantity)

    /** Keeps the chosen serving on [food] and hands it back to be logged. */
    fun updateFoodServing(food: Food, listMode: Int?): Food? {
        val cell = servingCell() ?: return null
        food.saveServing(cell.chosenServing(), cell.category)
        // A food from the search list is saved as a library food, and that saved result is what
        // gets logged.
        if (food is SearchFoodItem && listMode == SECTION.SEARCH.ordinal) return UserFoodItemRepository.saveLibraryFood(food, cell.category)
        return food
    }

    fun addFoodAndSave(food: Food) {
        val cell = servingCell()
        // Without a serving cell, the screen's category and the food's saved serving are used.
        localCopy()?.addFood(food, cell?.category ?: category, cell?.chosenServing() ?: food.getServing(category))
        // Adding saves at once, while updateDayWise and removeFood leave saving to the caller.
        saveDayWise()
    }

    fun updateDayWise(food: Food, index: Int) {
        val cell = servingCell() ?: return
        localCopy()?.updateFood(food, cell.category, cell.chosenServing(), index)
    }

    fun removeFood(index: Int) {
        localCopy()?.deleteFood(index)
    }

    /** The macros follow the chosen serving and quantity. */
    fun onServingCellChange(cell: AddServingCell) {
        // Without a macros cell, nothing is updated.
        val info = cellLD.value?.filterIsInstance<NutritionInfoCell>()?.firstOrNull() ?: return
        val chosen = cell.chosenServing()
        info.macros = cell.food.getMacros(chosen)
        info.servingQty = cell.quantity
        info.servingQtyUnit = cell.selectedSpinner.label ?: ""
        info.servingSize = chosen.totalServingSize()
        // Percentages are cleared because they no longer match the new macros.
        info.macrosInPercent = null
        // The same cell object is posted again after being changed in place.
        cellUpdateLD.value = info
    }

    fun isIngredientModelEnable(food: Food): Boolean =
        !food.ingredientsV2().isNullOrEmpty() || !food.ingredients().isNullOrEmpty()

    /** Scales every ingredient to [serves] of the recipe. */
    fun updateServesValue(cell: IngredientsTitleCell, serves: Double) {
        // For example, a recipe for 4 scaled to 6 gives a multiplier of 1.5. Each content cell is
        // then posted on its own.
        val multiplier = serves / baseServes(cell.food)
        cellLD.value?.filterIsInstance<IngredientsContentCell>()?.forEach {
            it.servesMultiplier = multiplier
            cellUpdateForceLD.value = it
        }
    }

    /**
     * Favourites hold the part after the last "/", so a full path and a bare id give the same key.
     */
    private fun favoriteId(): String = food?.id().orEmpty().substringAfterLast("/")

    /**
     * Returns false when there is no favourite list for food recipes.
     */
    fun isRecipeFavorite(): Boolean =
        mFavoriteInfoWrap.data[ExploreEntryType.FOOD_RECIPES.value]?.contains(favoriteId()) ?: false

    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {
        // A failed or null resource leaves the favourites unchanged and posts no event.
        if (fav?.isSuccessful() == true) {
            (fav.data() as? FavoriteInfoWrap)?.let { mFavoriteInfoWrap = it.deepCopy() }
            mFavoriteLive.postValue(Event(true))
        }
    }

    /** Adds the recipe to the favourites, or takes it out when it is there. */
    fun toggleBookmark() {
        val id = favoriteId()
        val type = ExploreEntryType.FOOD_RECIPES.value
        // The list is copied and toggled, then written back whole and sent to the repository, and
        // the event tells the screen to refresh its bookmark.
        val ids = mFavoriteInfoWrap.data[type]?.toMutableList() ?: mutableListOf()
        if (ids.contains(id)) ids.remove(id) else ids.add(id)
        mFavoriteInfoWrap.data[type] = ids
        AppInfoRepository.update(mFavoriteInfoWrap)
        mFavoriteLive.postValue(Event(true))
    }
}
