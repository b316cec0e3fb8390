/*
 * Turns one explore collection into the list of cells the screen shows, and keeps that list in
 * step with the user's lock state, purchase state, explore settings and favorites. The caller
 * stores the config and data item, then parseCellData builds one cell per item by grid type, puts
 * title and description cells first, and posts the list through mCellListLive. Changes to
 * favorites or user state go through onFavoritesObserved and onUserUpdated, which rebuild the list
 * because bookmark flags depend on both. enqueueForCollection gets a Firebase ID token, fetches a
 * collection and posts either the data or a failure to mExploreItemLive, switching loader around
 * the request. getVimeoVideo gets a playable link from the cache or from VimeoRepository.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import android.net.Uri

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.utils.ExploreUtil
import com.seltafen.fitness.utils.toExploreFood
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.components.deepCopy
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExploreDataItem
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.ExploreGridDirection
import com.seltafen.repository.data.ExploreGridItemType
import com.seltafen.repository.data.ExploreSetting
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.data.getColumns
import com.seltafen.repository.model.explorehome.ExploreCollectionDetailsResponse
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth

import java.util.Locale

import kotlinx.coroutines.launch

import kotlin.math.min
import kotlin.math.roundToInt

class HomeExploreListViewModel(val app: Application, val appPreference: AppPreference, val exploreRepository: HomeExploreRepository): BaseScopeViewModel(app) {

    var mExploreType: ExploreConfig? = null

    var mExploreItem: ExploreDataItem? = null

    /**
     * Snapshot of the user state the current cells were built with. onUserUpdated compares it
     * against the current user to skip needless rebuilds.
     */
    private var mCurrentLockStatus: Boolean? = null
    private var mCurrentPurchaseStatus: Boolean? = null
    private var mExploreSetting: ExploreSetting? = null

    val loader: MutableLiveData<Event<Boolean>> = MutableLiveData()

    /**
     * Maps an item type to the ids bookmarked under it. It starts empty, so every item shows as
     * not bookmarked until favorites are observed.
     */
    var mFavoriteInfoWrap: FavoriteInfoWrap = FavoriteInfoWrap.makeWrap(HashMap())

    /**
     * parseCellData replaces this reference with a new list at the end of each build.
     */
    var mCellList = mutableListOf<Cell>()
    val mCellListLive = MutableLiveData<Event<List<Cell>>>()

    val mTitle = MutableLiveData<String>()

    val mExploreItemLive = MutableLiveData<Event<DataState<ExploreDataItem>>>()

    /**
     * The sources for this are added by getVimeoVideo, one per Vimeo config request.
     */
    val mVimeoUrlParsedLive = MediatorLiveData<Event<String>>()

    fun setExploreType(type: ExploreConfig) {
        mExploreType = type
    }

    /**
     * Returns the column count for the grid so the caller can set up its layout before cells are
     * built.
     */
    fun setExploreData(dataItem: ExploreDataItem): Int {
        mExploreItem = dataItem
        return getSpanCount(dataItem)
    }

    /**
     * Cells are built from mExploreItem. If it is null, only the fallback title is posted and the
     * list is empty.
     */
    fun parseCellData() {
        mCellList.clear()

        val cellList = mutableListOf<Cell>()

        mExploreItem?.let { dataItem ->

            val gridType = dataItem.common_item_config?.type ?: ""

            // The span count is passed as a float to the cell builders. For example, grid_columns
            // of 3 gives 3f, and gridType "pill" ignores it.
            val averageColumn = getSpanCount(dataItem).toFloat()

            dataItem.items?.let {
                it.forEachIndexed { _, cellItem ->

                    val exploreCell: Cell? = when (gridType) {

                        // The type from the config is compared with the lowercased enum name, so
                        // it must arrive in lowercase, such as "image_only". A type that matches
                        // none of these gives null, and the item is left out.
                        ExploreGridItemType.TEXT_BELOW_IMAGE.name.lowercase(Locale.ROOT) -> getTextBelowImageExploreCell(cellItem, dataItem, averageColumn)

                        ExploreGridItemType.IMAGE_ONLY.name.lowercase(Locale.ROOT) -> getImageOnlyExploreCell(cellItem, dataItem, averageColumn)

                        ExploreGridItemType.TEXT_OVER_IMAGE.name.lowercase(Locale.ROOT) -> getTextOverImageExploreCell(cellItem, dataItem, averageColumn)

                        ExploreGridItemType.PILL.name.lowercase(Locale.ROOT) -> getPillExploreCell(cellItem, dataItem)

                        else -> null
                    }

                    exploreCell?.let {
                        cellList.add(it)
                    }

                }
            }
        }

        // parsing title
        val title = mExploreItem?.titleLocalized ?: app.getString(R.string.exploreTitle)
        // The string resource is used only when titleLocalized is null. An empty title is posted
        // as it is.
        mTitle.postValue(title)

        val updatedCellList = cellList.toMutableList()
        // Add description
        mExploreItem?.descriptionLocalized?.let {
            if (it.isNotEmpty()) {
                // The description is inserted at 0 before the title is also inserted at 0. The
                // final order is title, description, then the item cells.
                updatedCellList.add(0, DetailDescriptionCell(it))
            }
        }

        // Add title
        mExploreItem?.titleLocalized?.let {
            if (it.isNotEmpty()) {
                updatedCellList.add(0, DetailTitleCell(it))
            }
        }

        mCellList = updatedCellList

        // The Event holds the same list object as mCellList.
        mCellListLive.postValue(Event(mCellList))
    }

    private fun getTextOverImageExploreCell(
        cellItem: ExploreDataItemItems,
        dataItem: ExploreDataItem,
        spanCount: Float? = null
    ): ExploreItemCell {
        // The gradient overlay is used only for more than one column. With no span given, the
        // default of 1 turns it off.
        return ExploreUtil.generateExploreTextOverImageCell(
            cellItem,
            dataItem,
            direction = ExploreGridDirection.HORIZONTAL,
            spanCount = spanCount ?: 1f,
            useGradientOverlay = (spanCount ?: 1f) > 1
        )
    }

    private fun getImageOnlyExploreCell(
        cellItem: ExploreDataItemItems,
        dataItem: ExploreDataItem,
        spanCount: Float? = null
    ): ExploreItemCell {
        val bookmarkEnabled = checkBookmarkEnable(cellItem)
        val bookmarkState = checkBookmarkState(cellItem)
        // This builder and the text-below-image one default to 2 columns when no span is given.
        return ExploreUtil.generateExploreImageCell(
            cellItem = cellItem,
            gridConfig = dataItem,
            canBookmark = bookmarkEnabled,
            isBookmarked = bookmarkState,
            direction = ExploreGridDirection.HORIZONTAL,
            spanCount = spanCount ?: 2f
        )
    }

    private fun getTextBelowImageExploreCell(
        cellItem: ExploreDataItemItems,
        dataItem: ExploreDataItem,
        spanCount: Float? = null
    ): ExploreItemCell {
        val bookmarkEnabled = checkBookmarkEnable(cellItem)
        val bookmarkState = checkBookmarkState(cellItem)
        return ExploreUtil.generateExploreTextBelowImageCell(
            cellItem = cellItem,
            gridConfig = dataItem,
            canBookmark = bookmarkEnabled,
            isBookmarked = bookmarkState,
            direction = ExploreGridDirection.HORIZONTAL,
            spanCount = spanCount ?: 2f
        )
    }

    private fun getPillExploreCell(
        cellItem: ExploreDataItemItems,
        dataItem: ExploreDataItem
    ): ExploreItemCell {
        val bookmarkEnabled = checkBookmarkEnable(cellItem)
        val bookmarkState = checkBookmarkState(cellItem)
        // Pill cells take no span count, so the column value is not used for this type.
        return ExploreUtil.generatePillCell(
            cellItem = cellItem,
            gridConfig = dataItem,
            canBookmark = bookmarkEnabled,
            isBookmarked = bookmarkState
        )
    }

    /**
     * mExploreSetting is not set here. It stays null, so the first onUserUpdated call always
     * rebuilds the cells.
     */
    fun setInitialUserState() {
        mCurrentLockStatus = UserRepository.currentUser?.isExploreLocked
        mCurrentPurchaseStatus = UserRepository.currentUser?.showExplorePurchase()
    }

    fun onUserUpdated() {
        // The rebuild is skipped only when the lock state, the purchase flag and the explore
        // settings all match the stored snapshot.
        if (mCurrentLockStatus == UserRepository.currentUser?.isExploreLocked && mCurrentPurchaseStatus == UserRepository.currentUser?.showExplorePurchase() && mExploreSetting?.areSame(
                UserRepository.currentUser?.getExploreSettings()) == true) return

        mCurrentLockStatus = UserRepository.currentUser?.isExploreLocked
        mCurrentPurchaseStatus = UserRepository.currentUser?.showExplorePurchase()
        mExploreSetting = UserRepository.currentUser?.getExploreSettings()
        parseCellData()
    }

    fun enqueueForCollection(collectionId: String) {

        // getIdToken(false) does not force a token refresh. With no signed-in user or a null
        // token, no request is made and the loader is never shown.
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener { result ->
            result.token?.let { token ->
                enqueueExploreFor(token, collectionId, UserRepository.currentUser?.userType() ?: UserStateType.LEAD)
            }
        }
    }

    private fun enqueueExploreFor(token: String, collectionId: String, userStateType: UserStateType) {
        // These user values are read before the coroutine starts, so the request uses the state at
        // the time of the call.
        val activePackId = UserRepository.currentUser?.activePackId
        val isCustomPurchase = UserRepository.currentUser?.isCustomPurchase()
        launch {
            loader.postValue(Event(true))
            // Without a config, the key is sent as an empty string.
            val res = exploreRepository.getExploreCollectionDetails(
                token = token,
                cid = appPreference.trainerId,
                key = mExploreType?.key ?: "",
                id = collectionId,
                user_state = userStateType.value,
                plan_id = activePackId,
                custom = isCustomPurchase
            ).asResult()
            // On success with no body or no data, the loader is turned off but nothing is posted
            // to mExploreItemLive.
            if (res is Result.Success) {
                loader.postValue(Event(false))
                res.body?.data?.let {
                    mExploreItemLive.postValue(Event(DataState.Success(it)))
                }
            } else if (res is Result.Failure) {
                loader.postValue(Event(false))
                mExploreItemLive.postValue(Event(res.toFailureDataState<ExploreCollectionDetailsResponse, ExploreDataItem>()))
            }
        }

    }

    /**
     * The cells are rebuilt whenever an explore key is set, even when the favorites resource was
     * not successful. In that case the previous favorites stay in use.
     */
    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {
        if (fav?.isSuccessful() == true) {
            (fav.data() as? FavoriteInfoWrap)?.let {
                mFavoriteInfoWrap = it.deepCopy()
            }
        }
        if (mExploreType?.key != null) {
            parseCellData()
        }
    }

    private fun checkBookmarkState(it: ExploreDataItemItems): Boolean {
        // A type with no entry in the map counts as not bookmarked.
        return mFavoriteInfoWrap.data[it.type]?.contains(it.id) ?: false
    }

    private fun checkBookmarkEnable(it: ExploreDataItemItems): Boolean {
        // Only workout and food-recipe items can be bookmarked, compared after lowercasing with
        // the default locale. The explore state must also be explicitly unlocked, so a null user
        // turns bookmarking off.
        val shouldBookmark = listOf(ExploreEntryType.WORKOUTS.value, ExploreEntryType.FOOD_RECIPES.value).contains((it.type.lowercase(Locale.getDefault())))
        return shouldBookmark && UserRepository.currentUser?.isExploreLocked == false
    }

    /**
     * Adds the id to the list for this type if it is missing, removes it if present, and creates
     * the list on first use. The whole map is then sent to AppInfoRepository.
     */
    fun toggleBookmark(id: String, type: String) {
        if (mFavoriteInfoWrap.data[type] != null) {
            if (mFavoriteInfoWrap.data[type]?.contains(id) == true) {
                (mFavoriteInfoWrap.data[type] as MutableList<String>).remove(id)
            } else {
                (mFavoriteInfoWrap.data[type] as MutableList<String>).add(id)
            }
        } else {
            mFavoriteInfoWrap.data[type] = mutableListOf(id)
        }

        AppInfoRepository.update(mFavoriteInfoWrap)
    }

    /**
     * Fixed column counts per grid type string: 2 for text-below-image and image-only, 1 for
     * text-over-image, -1 for pill, and 2 for anything else.
     */
    private fun getSpanCount(type: String): Int {
        return when {
            (
                    type == ExploreGridItemType.TEXT_BELOW_IMAGE.name.lowercase(Locale.ROOT) ||
                            type == ExploreGridItemType.IMAGE_ONLY.name.lowercase(Locale.ROOT)
                    ) -> 2

            type == ExploreGridItemType.TEXT_OVER_IMAGE.name.lowercase(Locale.ROOT) -> 1

            type == ExploreGridItemType.PILL.name.lowercase(Locale.ROOT) -> -1

            else -> 2
        }
    }

    /**
     * An explicit grid_columns value always wins. Otherwise the computed average is rounded and
     * capped at 2; for example, 1.4 becomes 1 and 3.6 becomes 2.
     */
    private fun getSpanCount(dataItem: ExploreDataItem): Int {
        val spanCount = dataItem.grid_columns
        spanCount?.let { return spanCount }
        val average = getColumns(dataItem, minColumn = 2.2F)
        return min(2, average.roundToInt())
    }

    /**
     * Only the last path segment of the given string is used as the video id. Nothing is posted if
     * it has none.
     */
    fun getVimeoVideo(exploreId: String) {
        val uri: Uri? = Uri.parse(exploreId)
        uri?.lastPathSegment?.let { id ->
            val cachedLink = VimeoRepository.getCachedLink(id)
            if (cachedLink != null) {
                mVimeoUrlParsedLive.postValue(Event(cachedLink))
            } else {
                val liveData = VimeoRepository.getVimeoConfig(id)
                // MediatorLiveData does not allow the same source to be added twice with different
                // observers, so any earlier registration is removed first.
                mVimeoUrlParsedLive.removeSource(liveData)
                mVimeoUrlParsedLive.addSource(liveData) { resource ->
                    loader.postValue(Event(false))
                    if (resource.isSuccessful()) {
                        mVimeoUrlParsedLive.postValue(Event(resource.data()?.playableLink ?: ""))
                    } else {
                        mVimeoUrlParsedLive.postValue(Event(""))
                    }
                }

            }
        }
    }

    /**
     * Returns null when there is no data item, when it has no items, or when no item has this id.
     */
    fun getSelectedFood(id: String): Food? {
        return mExploreItem?.items?.firstOrNull { it.id == id }?.toExploreFood()
    }
}
