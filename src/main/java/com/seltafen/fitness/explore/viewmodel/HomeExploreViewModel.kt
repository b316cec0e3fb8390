/*
 * Builds and serves the explore screen's data. It fetches the explore page with a Firebase ID
 * token, turns the response's data items into display cells (sometimes with a nutrition header
 * cell first), and posts them through LiveData. Two pieces of state are shared: the last response
 * in mExploreResponse and the built cells in mExploreCellList. enqueueDataFor goes to the network
 * only while the cell list is empty; otherwise it rebuilds cells from the cached response, so
 * callers clear the list to force a refetch. Favorites feed the bookmark flags, BMR macros feed
 * the nutrition header, and the cached response also answers food, alternate and workout-card
 * lookups.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.explore.cell.ExploreItemSpaceCell
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.explore.ExploreCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.home.cell.homeActivity.CalculateNutritionCell
import com.seltafen.fitness.modules.home.cell.homeActivity.NutritionCell
import com.seltafen.fitness.modules.home.cell.homeActivity.toWorkoutModel
import com.seltafen.fitness.modules.home.dashboard.DashboardSubSection
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.modules.home.model.NutritionModel
import com.seltafen.fitness.modules.home.model.WorkoutModel
import com.seltafen.fitness.nutrition.vms.BaseDayWiseViewModel
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.utils.ExploreUtil
import com.seltafen.fitness.utils.toExploreFood
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.BaseMiscWrap
import com.seltafen.repository.components.DayWiseWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.components.MicsBmrWrap
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.TagWrap
import com.seltafen.repository.components.deepCopy
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.MiscRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.DatedMasterInfo
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExploreDataItem
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.ExploreGridItemType
import com.seltafen.repository.data.ExploreItemType
import com.seltafen.repository.data.ExploreNavigationType
import com.seltafen.repository.data.ExploreSetting
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.Meals
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.Purchase
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.data.WorkoutType
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.data.apiParamsRecipeValue
import com.seltafen.repository.data.canShowMacrosCard
import com.seltafen.repository.data.getColumns
import com.seltafen.repository.data.getDirectionType
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.db.entities.DWState
import com.seltafen.repository.db.entities.DwWorkout
import com.seltafen.repository.model.explorehome.ExploreHomeResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * dwWorkoutDao is used only to build validWorkoutDownloads; the rest of the state comes from
 * repositories, the injected explore and schedule repositories, and the signed-in Firebase user.
 */
@ExperimentalStdlibApi
class HomeExploreViewModel(
    val app: Application,
    val appPreference: AppPreference,
    private val exploreRepository: HomeExploreRepository,
    private val scheduleRepository: ScheduleRepository,
    dwWorkoutDao: DwWorkoutDao
) : BaseDayWiseViewModel(app) {

    /**
     * Posted true when an explore fetch, a BMR meal-plan request or a Vimeo lookup starts, and
     * false once a success or failure result arrives.
     */
    val loader: MutableLiveData<Event<Boolean>> = MutableLiveData()

    /**
     * Last successful explore body, set to null after a failed fetch. All lookup methods (food,
     * alternates, workout cards, related data item) read it, so they return empty results until a
     * fetch succeeds.
     */
    private var mExploreResponse: ExploreHomeResponse? = null

    /**
     * Cells built by createCells. Its emptiness decides whether enqueueDataFor calls the network
     * or only rebuilds from mExploreResponse.
     */
    private val mExploreCellList = arrayListOf<Cell>()
    val mExploreCellListLive = MutableLiveData<Event<List<Cell>>>()
    val mExploreResponseLive by lazy { _exploreResponse }
    /**
     * Its key is the type string sent to the explore API and compared with the nutrition tab value
     * when updating thumbnails and choosing the macros header.
     */
    var mExploreType: ExploreConfig? = null
    /**
     * Re-evaluated on each DAO emission; only downloads whose status is COMPLETE and whose json is
     * present are kept.
     */
    val validWorkoutDownloads: LiveData<List<DwWorkout>> =
        dwWorkoutDao.getAllWorkoutsLive().map {
            mapValidWorkoutDownloads(it)
        }

    /**
     * Maps an entry type to the ids bookmarked under it. onFavoritesObserved replaces it, and
     * toggleBookmark mutates it in place before pushing it to AppInfoRepository.
     */
    private var mFavoriteInfoWrap =
        FavoriteInfoWrap.makeWrap(hashMapOf())

    /**
     * True until the first onFavoritesObserved call. That first call goes through
     * fetchBMRMacrosData; later favorite changes call enqueueDataFor directly.
     */
    var requireSoftRefresh: Boolean = true

    /**
     * Snapshot fields taken by setInitialUserState and compared by onUserUpdated to detect user or
     * plan changes that need a refetch.
     */
    private var mCurrentLockStatus: Boolean? = null
    private var mCurrentPurchaseStatus: Boolean? = null
    private var mCurrentMealMaster: DatedMasterInfo? = null
    private var mExploreSetting: ExploreSetting? = null
    private var mUserPurchases: List<Purchase>? = null

    /**
     * Backing LiveData, created lazily and exposed through the lazy public properties below.
     */
    private val _exploreResponse: MutableLiveData<Event<DataState<ExploreHomeResponse>>> by lazy { MutableLiveData<Event<DataState<ExploreHomeResponse>>>() }
    private val _bmrLiveData: MediatorLiveData<Resource<BaseMiscWrap>> by lazy { MediatorLiveData<Resource<BaseMiscWrap>>() }
    private val _scheduleMealPlanResponse: MutableLiveData<Event<DataState<ExploreScheduleProgramResponse>>> by lazy { MutableLiveData<Event<DataState<ExploreScheduleProgramResponse>>>() }

    val bmrLiveData by lazy {
        _bmrLiveData
    }

    val mScheduleMealPlanResponseLive by lazy {
        _scheduleMealPlanResponse
    }

    /**
     * Passed to apiParamsRecipeValue for the recipes request parameter and to canShowMacrosCard
     * when deciding on the nutrition header.
     */
    var mExploreNavigationType: ExploreNavigationType = ExploreNavigationType.TAB

    /**
     * Also takes the user/plan snapshot, so a later onUserUpdated compares against the state at
     * the moment the tab type was chosen.
     */
    fun setExploreType(
        type: ExploreConfig
    ) {
        this.mExploreType = type
        setInitialUserState()
    }

    val dayWiseLiveData = MutableLiveData<DayWiseWrap>()

    /**
     * On every emission of the repository's day data, a successful non-null result replaces the
     * selected day-wise data. The local copy is then initialised and its category set. The same
     * dayWiseLiveData instance is posted and returned each time, so a failed emission re-posts the
     * previously selected data.
     */
    fun dayWise(selectedDay: String, category: String): LiveData<DayWiseWrap> {
        setSelectedDay(selectedDay)
        val nutritionLiveData = DayWiseRepository.getNutritionByDay(selectedDay)

        return nutritionLiveData.switchMap {
            if (it != null && it.isSuccessful()) {
                val d = it.data()
                if (d != null) {
                    setSelectedDayWise(d)
                }
            }
            initDayWiseLocalCopy()
            localCopy()?.activeCategoryType = category
            dayWiseLiveData.postValue(getSelectedDayWise())
            return@switchMap dayWiseLiveData
        }
    }

    private fun getDashboardConfig(): DashboardConfig {
        val optionalTrainer = Repo.get<IFDTrainerRepo>().getTrainer(appPreference.trainerId)
        // Falls back to DashboardConfig(false) when there is no trainer for
        // appPreference.trainerId or it has no schedule dashboard config.
        return optionalTrainer?.state?.dashboardConfigSchedule ?: DashboardConfig(false)
    }

    /**
     * With no signed-in user, or a token result without a token, nothing happens.
     * getIdToken(false) returns the cached token unless it has expired. A user without a type is
     * requested as LEAD.
     */
    fun enqueueDataFor(type: String) {
        if (mExploreCellList.isEmpty()) {
            val user = FirebaseAuth.getInstance().currentUser
            user?.getIdToken(false)
                ?.addOnSuccessListener {
                    it.token?.let { token ->
                        val userState =
                            UserRepository.getCurrentUser()?.userType() ?: UserStateType.LEAD
                        enqueueExploreFor(type, token, userState)
                    }
                }
        } else {
            // Rebuild-only path: reuses the cached response without a network call, which
            // refreshes bookmark flags and the nutrition header. If no response is cached, nothing
            // is posted.
            mExploreResponse?.data?.let {
                createCells(it)
            }
        }
    }

    private fun enqueueExploreFor(
        type: String,
        token: String,
        userStateType: UserStateType
    ) {
        // Pack id and custom-purchase flag are read before launching, so the request uses the user
        // state at call time.
        val packId = UserRepository.getCurrentUser()?.getActivePackId()
        val isCustom = UserRepository.getCurrentUser()?.isCustomPurchase()
        launch {
            loader.postValue(Event(true))
            val result = exploreRepository.getExplorePageData(
                token = token,
                cid = appPreference.trainerId,
                type = type,
                user_state = userStateType.value,
                plan_id = packId,
                custom = isCustom,
                recipes = apiParamsRecipeValue(mExploreNavigationType)
            ).awaitHandlingResult()

            // A success with a null body turns the loader off but posts nothing and leaves
            // mExploreResponse unchanged.
            if (result is Result.Success) {
                loader.postValue(Event(false))
                result.body?.let { body ->
                    body.data?.forEach { dataItem ->
                        dataItem.items?.forEach { items ->
                            items.updateThumbnail(mExploreType?.key == ExploreTabType.NUTRITION.value)
                            items.alternatives?.forEach { alt ->
                                alt.updateThumbnail(mExploreType?.key == ExploreTabType.NUTRITION.value)
                            }
                        }
                    }
                    // Cells are built from body.data directly, so they do not depend on
                    // mExploreResponse yet; lookup methods see the new body only after the next
                    // line.
                    createCells(body.data.orEmpty())
                    mExploreResponse = body
                    _exploreResponse.postValue(Event(DataState.Success(body)))
                }
            } else if (result is Result.Failure) {
                loader.postValue(Event(false))
                // Clearing the cached response makes getSelectedFood return null, hasAlternates
                // false and getWorkoutCells an empty list until the next success.
                mExploreResponse = null
                _exploreResponse.postValue(Event(result.toFailureDataState()))
            }
        }

    }

    /**
     * Clears the list, may insert one header at index 0, then appends one cell per usable data
     * item and posts the result.
     */
    private fun createCells(dataItems: List<ExploreDataItem>) {
        mExploreCellList.clear()

        // The header is considered only when the navigation type allows a macros card, target
        // calories are enabled and the tab is nutrition.
        if (canShowMacrosCard(mExploreNavigationType) && isTargetCaloriesEnabled()) {
            if (mExploreType?.key == ExploreTabType.NUTRITION.value) {
                //nutritionals
                if (macros == null || UserRepository.getCurrentUser()?.showCalculatedCaloriesExplore() == false) {
                    if (macros != null && UserRepository.getCurrentUser()
                            ?.showCalculatedCaloriesExplore() == false
                    ) {
                        // Copies the BMR macros, turning any missing value into 0.0.
                        val currentMeal = Macros().apply {
                            calories = macros?.calories ?: 0.0
                            carbs = macros?.carbs ?: 0.0
                            fat = macros?.fat ?: 0.0
                            protein = macros?.protein ?: 0.0
                        }

                        val meals = Meals(
                            macros = currentMeal,
                        )

                        val model = NutritionModel("", meals)
                        val resetBMRPlanButton = showResetBMRPlanButton()
                        mExploreCellList.add(
                            0,
                            NutritionCell(
                                model,
                                resetBMRPlanButton = resetBMRPlanButton
                            )
                        )
                    } else {
                        if (UserRepository.getCurrentUser()?.user?.onboarding_skipped == true ||
                            UserRepository.getCurrentUser()?.user?.isOnboardingComplete != true) {
                            mExploreCellList.add(0, CalculateNutritionCell())
                        }
                    }
                }
            }
        }

        // Types are matched case-insensitively by lowercasing both sides. Only GRID and SPACE add
        // cells here; unmatched types are skipped.
        dataItems.forEach {
            when (it.type.lowercase(Locale.ROOT)) {
                ExploreItemType.GRID.name.lowercase(Locale.ROOT) -> {
                    addGridCell(it)
                }
                ExploreItemType.CAROUSAL.name.lowercase(Locale.getDefault()) -> {
                    addCarousalCell(it)
                }
                ExploreItemType.SPACE.name.lowercase(Locale.getDefault()) -> {
                    addSpaceCell(it)
                }
            }
        }
        // Posted after every rebuild, including rebuilds from the cache.
        mExploreCellListLive.postValue(Event(mExploreCellList))
    }

    /**
     * Shown only for an activated plan whose trainer enables BMR reset. Example: if the first
     * current meal-schedule master has id "bmr" the result is false; if that id is null the result
     * is true.
     */
    private fun showResetBMRPlanButton(): Boolean {
        if (UserRepository.getCurrentUser()?.planState() != PlanState.Activated) return false

        if (TrainerRepository.getTrainer()?.isResetBMREnabled != true) return false

        val id = PlanRepository.getActivePlan()?.getActiveMasters(ExploreEntryType.MEAL_SCHEDULE)
            ?.firstOrNull()?.current?.firstOrNull()?.master?.id

        return id != "bmr"
    }

    private fun addSpaceCell(dataItem: ExploreDataItem) {
        // Missing fields default to an empty header, a white card and no accent painting.
        val cell = ExploreItemSpaceCell(
            header = dataItem.titleLocalized ?: "",
            cardColor = dataItem.accent_color ?: "#FFFFFF",
            paintHeader = dataItem.draws_accent ?: false
        )
        mExploreCellList.add(cell)
    }

    private fun addCarousalCell(dataItem: ExploreDataItem) {}

    /**
     * Every item in the group is rendered with the same common_item_config type. Items are dropped
     * when that type is missing or unknown, and the grid is added only if at least one item cell
     * results.
     */
    private fun addGridCell(dataItem: ExploreDataItem) {
        val cell = ExploreItemGridCell(
            gridDirection = dataItem.getDirectionType(),
            gridColumns = dataItem.getColumns(2.2f),
            title = dataItem.titleLocalized ?: "",
            colorBackground = dataItem.background ?: "#FFFFFF",
            colorAccent = dataItem.accent_color ?: "#697380",
            drawAccent = dataItem.draws_accent ?: false,
            showItems = dataItem.collapsed != true,
            commonConfigType = dataItem.common_item_config?.type?.lowercase(Locale.getDefault()),
            compact = dataItem.compact ?: false
        )

        cell.setAllMode(dataItem.all ?: false)

        val itemCells = arrayListOf<ExploreItemCell>()

        dataItem.items?.forEach {
            val cell =
                when (dataItem.common_item_config?.type?.lowercase(Locale.ROOT)) {
                    ExploreGridItemType.TEXT_OVER_IMAGE.name.lowercase(Locale.ROOT) ->
                        getTextOverImageExploreCell(it, dataItem)
                    ExploreGridItemType.IMAGE_ONLY.name.lowercase(Locale.ROOT) ->
                        getImageOnlyExploreCell(it, dataItem)
                    ExploreGridItemType.TEXT_BELOW_IMAGE.name.lowercase(Locale.ROOT) ->
                        getTextBelowImageExploreCell(it, dataItem)
                    ExploreGridItemType.PILL.name.lowercase(Locale.ROOT) ->
                        getPillExploreCell(it, dataItem)
                    else -> null
                }
            cell?.let { itm ->
                itemCells.add(itm)
            }
        }
        cell.items = itemCells

        if (cell.items?.isNotEmpty() == true) {
            mExploreCellList.add(cell)
        }
    }

    /**
     * Unlike the other item styles, text-over-image cells are built without bookmark flags.
     */
    private fun getTextOverImageExploreCell(
        cellItem: ExploreDataItemItems,
        dataItem: ExploreDataItem
    ) =
        ExploreUtil.generateExploreTextOverImageCell(
            cellItem = cellItem,
            gridConfig = dataItem,
        )

    private fun getTextBelowImageExploreCell(
        cellItem: ExploreDataItemItems,
        dataItem: ExploreDataItem
    ) =
        ExploreUtil.generateExploreTextBelowImageCell(
            cellItem = cellItem,
            gridConfig = dataItem,
            canBookmark = checkBookmarkEnable(cellItem),
            isBookmarked = checkBookmarkState(cellItem)
        )

    private fun getImageOnlyExploreCell(
        cellItem: ExploreDataItemItems,
        dataItem: ExploreDataItem
    ) =
        ExploreUtil.generateExploreImageCell(
            cellItem = cellItem,
            gridConfig = dataItem,
            canBookmark = checkBookmarkEnable(cellItem),
            isBookmarked = checkBookmarkState(cellItem)
        )

    private fun getPillExploreCell(
        cellItem: ExploreDataItemItems,
        dataItem: ExploreDataItem
    ) =
        ExploreUtil.generatePillCell(
            cellItem = cellItem,
            gridConfig = dataItem,
            canBookmark = checkBookmarkEnable(cellItem),
            isBookmarked = checkBookmarkState(cellItem)
        )

    /**
     * shouldRequestExplore stays true for null, failed or non-favorite resources, and also when
     * the stored favorites differ. Example: after the first call, unchanged favorites do nothing
     * and changed ones call enqueueDataFor, which rebuilds cells from the cache while the list is
     * non-empty. The first call always clears requireSoftRefresh and, when an explore type key is
     * set, starts fetchBMRMacrosData.
     */
    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {

        var shouldRequestExplore = true

        fav?.takeIf { it.isSuccessful }?.data()?.let {
            if (it is FavoriteInfoWrap) {
                shouldRequestExplore = it != mFavoriteInfoWrap
                // The comparison above uses the stored wrap, so this copy becomes the baseline for
                // the next emission.
                mFavoriteInfoWrap = it.deepCopy()
            }
        }

        if (shouldRequestExplore && !requireSoftRefresh) {
            mExploreType?.key?.let {
                enqueueDataFor(it)
            }
            return
        }

        if (shouldRequestExplore || requireSoftRefresh) {
            requireSoftRefresh = false
            if (mExploreType != null && mExploreType?.key != null) {
                fetchBMRMacrosData()
            }
        }
    }

    /**
     * Returns false when the type has no entry or the entry is not a list.
     */
    private fun checkBookmarkState(cellItem: ExploreDataItemItems): Boolean {
        val bookmarks = mFavoriteInfoWrap.data[cellItem.type] as? List<String>
        return bookmarks?.contains(cellItem.id) == true
    }

    /**
     * Bookmarking requires a workout or recipe entry type (lowercased) and explore being
     * explicitly unlocked; with no current user it is false.
     */
    private fun checkBookmarkEnable(cellItem: ExploreDataItemItems): Boolean {
        return (cellItem.type.lowercase(Locale.getDefault()) in listOf(
            ExploreEntryType.WORKOUTS.value,
            ExploreEntryType.FOOD_RECIPES.value
        )) && UserRepository.getCurrentUser()?.isExploreLocked == false
    }

    /**
     * Example: with data["workouts"] = ["a"], toggling "a" leaves an empty list, and toggling "b"
     * then gives ["b"]. An unseen type gets a new one-element list. The whole wrap is then written
     * through AppInfoRepository.
     */
    fun toggleBookmark(id: String, type: String) {
        if (mFavoriteInfoWrap.data[type] != null) {
            val bookmarks = mFavoriteInfoWrap.data[type] as? List<String>
            if (bookmarks?.contains(id) == true) {
                (mFavoriteInfoWrap.data[type] as MutableList).remove(id)
            } else {
                (mFavoriteInfoWrap.data[type] as MutableList).add(id)
            }
        } else {
            mFavoriteInfoWrap.data[type] = mutableListOf(id)
        }
        AppInfoRepository.update(mFavoriteInfoWrap)
    }

    /**
     * Does nothing without a signed-in user or when the token result carries no token.
     */
    fun enqueueBMRScheduleMealPlan() {
        val user = FirebaseAuth.getInstance().currentUser
        user?.getIdToken(false)
            ?.addOnSuccessListener { getTokenResult ->
                val idToken = getTokenResult.token
                idToken?.let {
                    scheduleBMRProgram(idToken)
                }
            }
    }

    /**
     * Requests a meal-plan schedule for the current trainer with the "bmr" master. A success with
     * a null body only turns the loader off.
     */
    private fun scheduleBMRProgram(idToken: String) {
        viewModelScope.launch {
            loader.postValue(Event(true))
            val result = scheduleRepository.scheduleMealPlan(
                token = idToken,
                request = ExploreScheduleProgramRequest(appPreference.trainerId, "bmr")
            ).awaitHandlingResult()

            if (result is Result.Success) {
                loader.postValue(Event(false))
                result.body?.let { body ->
                    _scheduleMealPlanResponse.postValue(Event(DataState.Success(body)))
                }
            } else if (result is Result.Failure) {
                loader.postValue(Event(false))
                _scheduleMealPlanResponse.postValue(Event(result.toFailureDataState()))
            }
        }
    }

    /**
     * Finds the response item behind a grid cell by localized title and a case-insensitive GRID
     * type; the first match wins when titles repeat. Non-grid cells, or no cached response, give
     * null.
     */
    fun getRelatedDataItem(exploreCell: ExploreCell): ExploreDataItem? {
        val dataItemResults = mExploreResponse?.data?.filter {
            if (exploreCell is ExploreItemGridCell) {
                it.titleLocalized == exploreCell.title &&
                        it.type.equals(ExploreItemType.GRID.name, true)
            } else {
                false
            }
        }
        return dataItemResults?.firstOrNull()
    }

    /**
     * Records lock, purchase-visibility, explore settings, active purchases and the first current
     * meal-schedule master for onUserUpdated.
     */
    private fun setInitialUserState() {
        mCurrentLockStatus = UserRepository.getCurrentUser()?.isExploreLocked
        mCurrentPurchaseStatus = UserRepository.getCurrentUser()?.showExplorePurchase()
        mExploreSetting = UserRepository.getCurrentUser()?.getExploreSettings()
        mUserPurchases = UserRepository.getCurrentUser()?.user?.activePurchases

        mCurrentMealMaster =
            PlanRepository.getActivePlan()?.getActiveMasters(ExploreEntryType.MEAL_SCHEDULE)
                ?.firstOrNull()?.current?.firstOrNull()
    }

    /**
     * Returns early only when all five snapshot values match the current user and plan. A null
     * stored explore setting never counts as matching.
     */
    fun onUserUpdated() {
        if (mCurrentLockStatus == UserRepository.getCurrentUser()
                ?.isExploreLocked && mCurrentPurchaseStatus == UserRepository.getCurrentUser()
                ?.showExplorePurchase() && mExploreSetting?.areSame(
                UserRepository.getCurrentUser()?.getExploreSettings()
            ) == true && mUserPurchases == UserRepository.getCurrentUser()?.user?.activePurchases && mCurrentMealMaster == PlanRepository.getActivePlan()
                ?.getActiveMasters(ExploreEntryType.MEAL_SCHEDULE)?.firstOrNull()?.current?.firstOrNull()
        ) {
            return
        }

        mUserPurchases = UserRepository.getCurrentUser()?.user?.activePurchases
        mCurrentLockStatus = UserRepository.getCurrentUser()?.isExploreLocked
        mCurrentPurchaseStatus = UserRepository.getCurrentUser()?.showExplorePurchase()
        mExploreSetting = UserRepository.getCurrentUser()?.getExploreSettings()
        mCurrentMealMaster =
            PlanRepository.getActivePlan()?.getActiveMasters(ExploreEntryType.MEAL_SCHEDULE)
                ?.firstOrNull()?.current?.firstOrNull()

        // Clearing the cells forces enqueueDataFor to refetch from the network instead of
        // rebuilding from the old response.
        mExploreCellList.clear()
        mExploreType?.key?.let {
            enqueueDataFor(it)
        }
    }

    /**
     * Set by fetchBMRMacrosData on a successful BMR emission and read by createCells for the
     * nutrition header. A failed emission leaves the previous value.
     */
    var macros: Macros? = null

    /**
     * Receives either a playable link or an empty link when the config request fails.
     */
    val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()
    fun getVimeoVideo(exploreId: String) {
        loader.postValue(Event(true))
        // The video id is the last segment of the parsed URI's path. If there is none, nothing
        // further happens.
        val videoId = Uri.parse(exploreId).lastPathSegment
        if (videoId != null) {
            // A cached link is posted immediately and no config request is made.
            VimeoRepository.getCachedLink(videoId)?.let {
                loader.postValue(Event(false))
                mVimeoUrlParsedLive.postValue(Event(it))
                return
            }

            val configLiveData: LiveData<Resource<VimeoConfig>> =
                VimeoRepository.getVimeoConfig(videoId)
            // MediatorLiveData rejects adding a source that is already attached with a different
            // observer, and each call passes a new lambda, so any earlier attachment of this
            // source is removed first.
            mVimeoUrlParsedLive.removeSource(configLiveData)
            mVimeoUrlParsedLive.addSource(configLiveData) { res ->
                loader.postValue(Event(false))
                if (res.isSuccessful) {
                    mVimeoUrlParsedLive.postValue(Event(res.data()?.playableLink ?: ""))
                } else {
                    mVimeoUrlParsedLive.postValue(Event(""))
                }
            }
        }
    }

    /**
     * Searches items across all data items and converts the first with a matching id; returns null
     * with no cached response or no match.
     */
    fun getSelectedFood(id: String): Food? {
        return mExploreResponse?.data?.flatMap {
            it.items ?: emptyList()
        }?.firstOrNull { it.id == id }?.toExploreFood()
    }

    /**
     * True if any item with this id, in any data item, has alternatives.
     */
    fun hasAlternates(id: String): Boolean {
        return mExploreResponse?.data?.flatMap {
            it.items ?: emptyList()
        }?.filter { it.id == id }?.any { it.hasAlternatives } ?: false
    }

    /**
     * Returns at most one card: for the first item with this id that has alternatives. Its
     * alternatives become nested cards, and the tag wraps and dashboard config are loaded once and
     * shared.
     */
    fun getWorkoutCells(id: String): ArrayList<WorkoutCardCell> {
        val bodyPartTagWrap = TagsRepository.getTagWrap(TAGS.BODYPARTS.value)
        val woSubTypeTags = TagsRepository.getTagWrap(TAGS.WOSUBTYPES.value)
        val config = getDashboardConfig()
        val flattenItems = mExploreResponse?.data?.flatMap {
            it.items ?: emptyList()
        }
        val actionCells = arrayListOf<WorkoutCardCell>()
        if (flattenItems != null) {
            val original = flattenItems.firstOrNull { it.id == id && it.hasAlternatives }
            if (original != null) {
                val originalModel = original.toWorkoutModel()
                val alternatives = original.alternatives
                val cell = makeWorkoutCardCell(
                    this,
                    woSubTypeTags,
                    config,
                    bodyPartTagWrap,
                    originalModel,
                    alternatives?.map { it.toWorkoutModel() })
                if (cell != null) {
                    actionCells.add(cell)
                }
            }
        }
        return actionCells
    }

    /**
     * Returns null when the model has no workout or its id is null or blank.
     */
    private fun makeWorkoutCardCell(
        model: HomeExploreViewModel,
        woSubTypeTags: TagWrap?,
        config: DashboardConfig,
        bodyPartTagWrap: TagWrap?,
        workoutModel: WorkoutModel,
        actions: List<WorkoutModel>?
    ): WorkoutCardCell? {
        val workout = workoutModel.workout ?: return null
        val workoutId = workout.id.let { if (it.isNullOrBlank()) return@let null else it }
            ?: return null
        val thumbUrl = workout.thumbnailUrl
        // Tag precedence: cardio, then intro, then a non-blank sub-type tag, then the trainer's
        // default tag if that feature is on, else an empty tag.
        val tag = if (workout.type == WorkoutType.CARDIO.value) {
            model.app.keyToString("cardio", R.string.cardio)
        } else if (workout.intro == true) {
            model.app.keyToString("workoutIntro", R.string.workoutIntro)
        } else {
            if (woSubTypeTags?.valueOf(workout.subType).isNullOrBlank().not()) woSubTypeTags?.valueOf(
                workout.subType
            ) else if (TrainerRepository.getTrainer()
                    ?.trainer?.features?.workoutDefaultTag == true
            ) {
                model.app.keyToString(
                    "defaultWorkoutTag",
                    R.string.defaultWorkoutTag
                )
            } else ""
        }
        val woDesignType = if (config.largeWorkout) {
            DesignType.FullCard
        } else {
            DesignType.TextSideImage
        }

        // FullCard is used only when the config asks for large workouts and a thumbnail exists;
        // otherwise the card is text-beside-image.
        val type = if (thumbUrl.isNullOrEmpty()) {
            DesignType.TextSideImage
        } else {
            woDesignType
        }

        return WorkoutCardCell(
            type,
            0,
            DashboardSubSection.Workouts.Workouts.ordinal,
            (if (type == DesignType.FullCard) config.woAspect else config.smallAspect).toFloat(),
            config.smallMinHeight.toInt(),
            false,
            workoutId,
            tag,
            workoutModel.workout?.subType,
            workoutModel.title ?: "--",
            ViewUtils.optimizedImageUrl(thumbUrl ?: "").let { if (it.isBlank()) null else it },
            workout.duration ?: 0,
            workout.distance?.toFloat() ?: 0.0f,
            0.0f,
            workout.targetArea?.mapNotNull { bodyPartTagWrap?.valueOf(it) }.orEmpty(),
            actions?.mapNotNull {
                // Nested cards are built with no actions, so nesting stops at one level, and
                // alternatives that yield null are dropped.
                makeWorkoutCardCell(model, woSubTypeTags, config, bodyPartTagWrap, it, null)
            },
            workout,
            null,
            workout.isOptional,
            -1,
            null
        )
    }

    /**
     * When target calories are enabled, every BMR emission refreshes macros, clears the cells and
     * refetches the explore page, then posts the wrapped result. Otherwise it only enqueues, which
     * rebuilds from the cache while cells exist.
     */
    fun fetchBMRMacrosData() {
        if (isTargetCaloriesEnabled()) {
            val bmrLiveData = MiscRepository.observeBMR()
            _bmrLiveData.removeSource(bmrLiveData)
            _bmrLiveData.addSource(bmrLiveData) {
                val result =
                    if (it.isSuccessful && it.data() is MicsBmrWrap) {
                        // Macros are stored before enqueueDataFor runs, so the header built after
                        // the fetch sees the new values; missing values become 0.0.
                        val macros = Macros()
                        macros.calories = (it.data() as? MicsBmrWrap)?.bmr?.macros?.calories ?: 0.0
                        macros.carbs = (it.data() as? MicsBmrWrap)?.bmr?.macros?.carbs ?: 0.0
                        macros.fat = (it.data() as? MicsBmrWrap)?.bmr?.macros?.fat ?: 0.0
                        macros.protein = (it.data() as? MicsBmrWrap)?.bmr?.macros?.protein ?: 0.0
                        this.macros = macros
                        Resource<BaseMiscWrap>(it.data() as MicsBmrWrap)
                    } else {
                        // A failed or non-BMR emission becomes an error resource, using the
                        // generic "No BMR" exception when the resource has no error.
                        Resource<BaseMiscWrap>(it.error() ?: Exception("No BMR"))
                    }
                mExploreType?.key?.let { type ->
                    mExploreCellList.clear()
                    enqueueDataFor(type)
                }
                _bmrLiveData.postValue(result)
            }
        } else {
            mExploreType?.key?.let { type ->
                enqueueDataFor(type)
            }
        }
    }

    private fun mapValidWorkoutDownloads(workouts: List<DwWorkout>): List<DwWorkout> =
        workouts.filter { it.dwStatusInfo.dwStatus == DWState.COMPLETE && it.json != null }

    /**
     * Requires macro explore to be explicitly enabled for the user and the trainer to have a BMR
     * configuration.
     */
    private fun isTargetCaloriesEnabled(): Boolean {
        return UserRepository.getCurrentUser()?.isMacroExploreEnabled == true && ((TrainerRepository.getTrainer()?.trainer?.bmr) != null)
    }

}
