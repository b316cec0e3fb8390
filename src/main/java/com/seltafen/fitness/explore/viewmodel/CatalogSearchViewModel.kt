/*
 * Base class for paged catalog searches. search resets the page and results and starts a fetch;
 * loadMore fetches the next page only while paging has not ended and no fetch is running.
 * Subclasses add their catalog keys to the request body, make the call in page and turn each
 * result into a cell. publish posts a copy of all cells gathered so far.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.utils.Constants
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * A catalog search of the trainer's items of one type whose title matches the query, a page at a
 * time: each page's items become cells after those already found; an empty page ends the paging.
 */
abstract class CatalogSearchViewModel<T>(app: Application, val appPreference: AppPreference) : BaseScopeViewModel(app) {

    /**
     * nextPage becomes -1 once an empty page arrives, and loadMore then does nothing.
     */
    var nextPage = 0
    val loader = MutableLiveData<Event<Boolean>>()
    val mCellListLive = MutableLiveData<List<ExploreFavoriteCell>>()

    private var query = ""
    private var job: Job? = null
    protected val cells = mutableListOf<ExploreFavoriteCell>()

    fun search(query: String) {
        // Cancelling the previous job stops a late page from the old query from being added after
        // the reset.
        job?.cancel()
        this.query = query
        nextPage = 0
        cells.clear()
        job = fetch()
    }

    fun loadMore() {
        // The isActive check prevents a second request while one is still running.
        if (nextPage >= 0 && job?.isActive != true) job = fetch()
    }

    /** The request's type and any other keys of this catalog. */
    protected abstract fun JSONObject.catalog(): JSONObject

    protected abstract suspend fun page(token: String, body: RequestBody): List<T>?

    protected abstract fun cell(item: T): ExploreFavoriteCell

    /**
     * Posting a copy means observers never see later additions to the mutable list.
     */
    protected open fun publish() = mCellListLive.postValue(cells.toList())

    private fun fetch() = launch {
        // Without a signed-in user or token, the fetch ends quietly and the loader is never shown.
        val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token ?: return@launch
        val body = JSONObject()
            .put("cid", appPreference.trainerId)
            .catalog()
            .put("pg", nextPage)
            .put("n", Constants.DEFAULT_PAGING_ITEM_COUNT)
            .put("q", query)
            .toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        loader.postValue(Event(true))
        val data = page(token, body)
        loader.postValue(Event(false))
        // A null page ends the fetch after the loader is hidden, and nextPage stays as it was, so
        // loadMore can retry the same page.
        data ?: return@launch
        // ensureActive throws if search cancelled this job while the request was running, so a
        // stale page is dropped.
        ensureActive()
        // Example: page 0 returns 20 items and nextPage becomes 1; a later empty page sets it to
        // -1.
        nextPage = if (data.isEmpty()) -1 else nextPage + 1
        cells.addAll(data.map { cell(it) })
        publish()
    }
}
