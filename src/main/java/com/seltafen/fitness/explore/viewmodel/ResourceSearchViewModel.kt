package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The trainer's resources whose title matches the query, a page at a time.
 */
class ResourceSearchViewModel(
    val app: Application,
    val appPreference: AppPreference,
    val searchApi: SearchApi
) : BaseScopeViewModel(app) {

    var nextPage = 0
    val loader = MutableLiveData<Event<Boolean>>()
    val mCellListLive = MutableLiveData<List<ExploreFavoriteCell>>()

    private var query = ""
    private val cells = mutableListOf<ExploreFavoriteCell>()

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
            .put("type", ExploreEntryType.RESOURCES.value)
            .put("pg", nextPage)
            .put("n", 15)
            .put("q", query)
            .toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        loader.postValue(Event(true))
        val result = safeCall { searchApi.fetchCatalogResource(token, body) }
        loader.postValue(Event(false))
        val data = (result as? Result.Success)?.body?.data ?: return@launch
        nextPage = if (data.isEmpty()) -1 else nextPage + 1
        cells.addAll(data.map {
            ExploreFavoriteCell(it._id.orEmpty(), ExploreEntryType.RESOURCES.value, it.title, null, null, false)
        })
        mCellListLive.postValue(cells.toList())
    }
}
