/*
 * Pages through workout search results for one query at a time. search resets the state and starts
 * a fetch; loadMore adds the next page unless paging has ended or a fetch is still running. Each
 * fetch gets the ID token and hands the query to WorkoutSearchFetcher. createCells appends the
 * results and reposts the list with bookmark flags taken from the favorites map, which
 * onFavoritesObserved keeps current.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.components.BaseAppInfoWrap
import com.seltafen.repository.components.FavoriteInfoWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.model.search.WorkoutSearchData
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The trainer's workouts whose title matches the query, a page at a time ([WorkoutSearchFetcher]).
 */
class WorkoutSearchViewModel(
    val app: Application,
    val appPreference: AppPreference,
    val searchApi: SearchApi
) : BaseScopeViewModel(app) {

    /**
     * The page to fetch next. search resets it to 0, and a negative value makes loadMore do
     * nothing; nothing in this class sets it to anything else.
     */
    var nextPage = 0
    val loader = MutableLiveData<Event<Boolean>>()
    val bottomLoader = MutableLiveData<Event<Boolean>>()
    val mCellListLive = MutableLiveData<List<ExploreFavoriteCell>>()

    private var query = ""
    /**
     * The latest fetch; loadMore checks it so that two page requests never overlap.
     */
    private var job: Job? = null
    /**
     * Accumulates every page of the current query; only search clears it.
     */
    private val cells = mutableListOf<ExploreFavoriteCell>()
    private var favorites = FavoriteInfoWrap.makeWrap(emptyMap())

    fun search(query: String) {
        // Cancelling first stops a fetch for the previous query before the new query, page and
        // cells are set.
        job?.cancel()
        this.query = query
        nextPage = 0
        cells.clear()
        loader.postValue(Event(true))
        job = fetch()
    }

    fun loadMore() {
        // Stops once paging has ended (nextPage negative) or while a fetch is still active.
        if (nextPage < 0 || job?.isActive == true) return
        bottomLoader.postValue(Event(true))
        job = fetch()
    }

    private fun fetch() = launch {
        // With no signed-in user or no token, the coroutine ends without fetching.
        val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token ?: return@launch
        WorkoutSearchFetcher(this@WorkoutSearchViewModel, query, token).fetch()
    }

    /**
     * Appends a page after the cells already shown, then reposts the whole list with bookmark
     * flags applied.
     */
    internal fun createCells(data: List<WorkoutSearchData>) {
        cells.addAll(data.map {
            ExploreFavoriteCell(it._id.orEmpty(), ExploreEntryType.WORKOUTS.value, it.title, null, it.thumbnail, false)
        })
        showBookmarks()
    }

    /**
     * A null resource means no favorites; a failed one is ignored. The list is redrawn only once
     * one has been posted.
     */
    fun onFavoritesObserved(fav: Resource<BaseAppInfoWrap>?) {
        if (fav != null && !fav.isSuccessful) return
        favorites = FavoriteInfoWrap.makeWrap((fav?.takeIf { it.isSuccessful }?.data() as? FavoriteInfoWrap)?.data.orEmpty())
        if (mCellListLive.value != null) showBookmarks()
    }

    private fun showBookmarks() {
        val ids = favorites.data[ExploreEntryType.WORKOUTS.value].orEmpty()
        cells.forEach { it.isBookmarked = it.exploreId in ids }
        mCellListLive.postValue(cells.toList())
    }

    /**
     * cell.isBookmarked is the wanted state: true adds the id once, false removes it; the wrap
     * then goes to AppInfoRepository.update.
     */
    fun toggleBookmark(cell: ExploreFavoriteCell) {
        val ids = favorites.data[cell.type].orEmpty()
        favorites.data[cell.type] = if (cell.isBookmarked) (ids + cell.exploreId).distinct() else ids - cell.exploreId
        AppInfoRepository.update(favorites)
    }
}
