package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.FetchCatalogStoreType
import com.seltafen.repository.data.FetchCatalogType
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The trainer's recipes whose name matches the query, a page at a time, with their preparation
 * time as the subtitle.
 */
class RecipeSearchViewModel(
    val app: Application,
    val appPreference: AppPreference,
    val searchApi: SearchApi
) : BaseScopeViewModel(app) {

    var nextPage = 0
    val loader = MutableLiveData<Event<Boolean>>()
    val mCellListLive = MutableLiveData<List<ExploreFavoriteCell>>()

    private var query = ""
    private val cells = mutableListOf<ExploreFavoriteCell>()
    private var favorites = FavoriteInfoWrap.makeWrap(emptyMap())

    fun search(query: String) {
        this.query = query
        nextPage = 0
        cells.clear()
        fetch()
    }

    fun loadMore() {
        if (nextPage >= 0) fetch()
    }

    private fun fetch() = launch {
        val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token ?: return@launch
        val body = JSONObject()
            .put("cid", appPreference.trainerId)
            .put("type", FetchCatalogType.FOODRECIPES.value)
            .put("storeKey", FetchCatalogStoreType.FOODRECIPES.value)
            .put("pg", nextPage)
            .put("n", 15)
            .put("q", query)
            .toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        loader.postValue(Event(true))
        val result = safeCall { searchApi.fetchCatalogRecipe(token, body) }
        loader.postValue(Event(false))
        val data = (result as? Result.Success)?.body?.data ?: return@launch
        nextPage = if (data.isEmpty()) -1 else nextPage + 1
        cells.addAll(data.map {
            ExploreFavoriteCell(
                it._id.orEmpty(), ExploreEntryType.FOOD_RECIPES.value, it.title ?: it.ref_name,
                it.duration?.takeIf { d -> d > 0 }?.let { d -> "$d ${app.getString(R.string.mins)}" }, it.thumbnail, false
            )
        })
        showBookmarks()
    }

    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {
        favorites = FavoriteInfoWrap.makeWrap((fav?.takeIf { it.isSuccessful }?.data() as? FavoriteInfoWrap)?.data.orEmpty())
        if (mCellListLive.value != null) showBookmarks()
    }

    private fun showBookmarks() {
        val ids = favorites.data[ExploreEntryType.FOOD_RECIPES.value].orEmpty()
        cells.forEach { it.isBookmarked = it.exploreId in ids }
        mCellListLive.postValue(cells.toList())
    }

    fun toggleBookmark(cell: ExploreFavoriteCell) {
        val ids = favorites.data[cell.type].orEmpty()
        favorites.data[cell.type] = if (cell.isBookmarked) (ids + cell.exploreId).distinct() else ids - cell.exploreId
        AppInfoRepository.update(favorites)
    }
}
