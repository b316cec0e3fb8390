/*
 * Exercise search built on the shared paged catalog search. It tags requests with the exercises
 * tab type, fetches each page from SearchApi and maps every result to a favorite cell.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.model.Result
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.model.search.ExerciseSearchData
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The trainer's exercises whose title matches the query, a page at a time; each cell keeps the
 * exercise's tracker type as its subtitle.
 */
class ExerciseSearchViewModel(
    val app: Application,
    appPreference: AppPreference,
    val searchApi: SearchApi
) : CatalogSearchViewModel<ExerciseSearchData>(app, appPreference) {

    override fun JSONObject.catalog(): JSONObject = put("type", ExploreTabType.EXERCISES.value)

    /**
     * Any result that is not a success becomes null, which the base class treats as no page.
     */
    override suspend fun page(token: String, body: RequestBody) =
        (safeCall { searchApi.fetchCatalogExercise(token, body) } as? Result.Success)?.body?.data

    /**
     * The title falls back to ref_name when missing; a missing id or extype becomes an empty
     * string.
     */
    override fun cell(item: ExerciseSearchData) =
        ExploreFavoriteCell(item._id.orEmpty(), item.extype.orEmpty(), item.title ?: item.ref_name, null, item.thumbnail, false)

    fun toggleBookmark(cell: ExploreFavoriteCell) {
        // Sends the cell's isBookmarked value as it stands, keyed by the cell's id and type.
        AggregateRepository.updateExerciseBookmark(cell.exploreId, cell.type, cell.isBookmarked)
    }
}
