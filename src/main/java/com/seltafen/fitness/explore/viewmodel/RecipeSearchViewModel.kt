/*
 * Supplies the recipe parts of a CatalogSearchViewModel search: the catalog fields added to the
 * request body, the call that fetches one page, and how one result becomes an ExploreFavoriteCell.
 * It also holds the user's favorites, so that every posted cell carries its bookmark state.
 * Toggled bookmarks are written back through AppInfoRepository. The same favorites handling
 * appears in WorkoutSearchViewModel, keyed there by the workouts type.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.Result
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.FetchCatalogStoreType
import com.seltafen.repository.data.FetchCatalogType
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.model.search.RecipeSearchData
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The trainer's recipes whose name matches the query, a page at a time, with their preparation
 * time as the subtitle.
 */
class RecipeSearchViewModel(
    val app: Application,
    appPreference: AppPreference,
    val searchApi: SearchApi
) : CatalogSearchViewModel<RecipeSearchData>(app, appPreference) {

    /**
     * Starts empty, so every cell shows as not bookmarked until the first favorites arrive through
     * onFavoritesObserved.
     */
    private var favorites = FavoriteInfoWrap.makeWrap(emptyMap())

    /**
     * JSONObject.put returns the same object, so both type and storeKey are added to the body the
     * base class is building.
     */
    override fun JSONObject.catalog(): JSONObject =
        put("type", FetchCatalogType.FOODRECIPES.value).put("storeKey", FetchCatalogStoreType.FOODRECIPES.value)

    /**
     * Any non-success result, failure included, comes back as null rather than as an exception.
     */
    override suspend fun page(token: String, body: RequestBody) =
        (safeCall { searchApi.fetchCatalogRecipe(token, body) } as? Result.Success)?.body?.data

    /**
     * The title falls back to ref_name. The subtitle appears only for a positive duration: 25
     * becomes "25" followed by the mins string, while 0 or null gives no subtitle. Cells start
     * unbookmarked, and showBookmarks sets the real state.
     */
    override fun cell(item: RecipeSearchData) = ExploreFavoriteCell(
        item._id.orEmpty(), ExploreEntryType.FOOD_RECIPES.value, item.title ?: item.ref_name,
        item.duration?.takeIf { d -> d > 0 }?.let { d -> "$d ${app.getString(R.string.mins)}" }, item.thumbnail, false
    )

    override fun publish() = showBookmarks()

    /**
     * A null resource counts as having no favorites; a failed one is ignored and the last known
     * favorites stay. The cells are redrawn only once some list has already been posted.
     */
    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {
        if (fav != null && !fav.isSuccessful) return
        favorites = FavoriteInfoWrap.makeWrap((fav?.takeIf { it.isSuccessful }?.data() as? FavoriteInfoWrap)?.data.orEmpty())
        if (mCellListLive.value != null) showBookmarks()
    }

    private fun showBookmarks() {
        val ids = favorites.data[ExploreEntryType.FOOD_RECIPES.value].orEmpty()
        // The flags are set in place on the base class's cells, then a copy is posted so observers
        // receive a new list object.
        cells.forEach { it.isBookmarked = it.exploreId in ids }
        mCellListLive.postValue(cells.toList())
    }

    /**
     * Reads cell.isBookmarked as the wanted state: true adds the id (distinct keeps it listed
     * once), false removes it. The whole favorites wrap is then passed to
     * AppInfoRepository.update.
     */
    fun toggleBookmark(cell: ExploreFavoriteCell) {
        val ids = favorites.data[cell.type].orEmpty()
        favorites.data[cell.type] = if (cell.isBookmarked) (ids + cell.exploreId).distinct() else ids - cell.exploreId
        AppInfoRepository.update(favorites)
    }
}
