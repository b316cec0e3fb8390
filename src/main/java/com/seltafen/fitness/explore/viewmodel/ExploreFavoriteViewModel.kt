/*
 * Keeps the favorites map taken from app info, plus the list of bookmarked cells.
 * onFavoritesObserved stores every successful favorites update but builds the list only once,
 * fetching the workouts and recipes by id with the user's token. toggleBookmark edits the stored
 * map and saves it through AppInfoRepository without rebuilding the list.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.model.explorehome.ExploreCatalogByIdRequest
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

/**
 * The user's bookmarked workouts and recipes, looked up in the trainer's catalog by their ids.
 * Un-bookmarking keeps the row (so it can be bookmarked again) until the list is reloaded.
 */
class ExploreFavoriteViewModel(
    val app: Application,
    val appPreference: AppPreference,
    private val scheduleRepository: ScheduleRepository
) : BaseScopeViewModel(app) {

    val loader = MutableLiveData<Boolean>()
    val mCellListLive = MutableLiveData<List<ExploreFavoriteCell>>()

    private var favorites = FavoriteInfoWrap.makeWrap(emptyMap())

    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {
        // A failed resource is ignored entirely; a null one is treated as an empty favorites set.
        if (fav != null && !fav.isSuccessful) return
        val wrap = fav?.takeIf { it.isSuccessful }?.data() as? FavoriteInfoWrap
        // loaded is read before favorites is replaced. Once the list holds a value, later updates
        // only refresh the map that toggleBookmark edits.
        val loaded = mCellListLive.value != null
        favorites = FavoriteInfoWrap.makeWrap(wrap?.data.orEmpty())
        if (loaded) return
        val workouts = favorites.data[ExploreEntryType.WORKOUTS.value].orEmpty()
        val recipes = favorites.data[ExploreEntryType.FOOD_RECIPES.value].orEmpty()
        if (workouts.isEmpty() && recipes.isEmpty()) {
            // With nothing bookmarked an empty list is posted, which also counts as loaded for
            // later calls.
            mCellListLive.postValue(emptyList())
            return
        }
        // The token lookup runs asynchronously; if it fails or yields no token, nothing is fetched
        // or posted.
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener { result ->
            result.token?.let { fetchCatalog(it, workouts, recipes) }
        }
    }

    private fun fetchCatalog(token: String, workouts: List<String>, recipes: List<String>) = launch {
        loader.postValue(true)
        val result = scheduleRepository.getCatalogByIds(
            token,
            ExploreCatalogByIdRequest(appPreference.trainerId, workouts = workouts, foodrecipes = recipes)
        ).awaitHandlingResult()
        loader.postValue(false)
        if (result !is Result.Success) {
            // A failure shows the exception message when one exists, otherwise a generic string. A
            // success with no body posts nothing.
            showToast.postValue((result as? Result.Failure<*>)?.exception?.message ?: app.getString(R.string.something_went_wrong))
            return@launch
        }
        val catalog = result.body ?: return@launch
        mCellListLive.postValue(
            catalog.workouts.map {
                ExploreFavoriteCell(it._id.orEmpty(), ExploreEntryType.WORKOUTS.value, it.title, null, it.thumbnail)
            } + catalog.foodrecipes.map {
                // A recipe's duration is shown only when positive; for example, 15 becomes 15
                // followed by the mins string.
                ExploreFavoriteCell(
                    it._id.orEmpty(), ExploreEntryType.FOOD_RECIPES.value, it.title,
                    it.duration?.takeIf { d -> d > 0 }?.let { d -> "$d ${app.getString(R.string.mins)}" },
                    it.thumbnail
                )
            }
        )
    }

    fun toggleBookmark(cell: ExploreFavoriteCell) {
        val ids = favorites.data[cell.type].orEmpty()
        // Bookmarking adds the id without creating duplicates, and unbookmarking removes it. The
        // whole favorites map is then saved.
        favorites.data[cell.type] = if (cell.isBookmarked) (ids + cell.exploreId).distinct() else ids - cell.exploreId
        AppInfoRepository.update(favorites)
    }
}
