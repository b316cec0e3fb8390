/*
 * Fills in the resource parts of a catalog search: the request carries only the resources type,
 * pages come from fetchCatalogResource, and each result becomes a cell showing just its title.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import com.seltafen.fitness.explore.cell.ExploreFavoriteCell
import com.seltafen.fitness.support.model.Result
import com.seltafen.repository.api.SearchApi
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.model.search.ResourceSearchData
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The trainer's resources whose title matches the query, a page at a time.
 */
class ResourceSearchViewModel(
    val app: Application,
    appPreference: AppPreference,
    val searchApi: SearchApi
) : CatalogSearchViewModel<ResourceSearchData>(app, appPreference) {

    override fun JSONObject.catalog(): JSONObject = put("type", ExploreEntryType.RESOURCES.value)

    /**
     * Yields null for any result that is not a Success.
     */
    override suspend fun page(token: String, body: RequestBody) =
        (safeCall { searchApi.fetchCatalogResource(token, body) } as? Result.Success)?.body?.data

    /**
     * No subtitle and no thumbnail; the cell starts unbookmarked, and no code here changes that
     * flag.
     */
    override fun cell(item: ResourceSearchData) =
        ExploreFavoriteCell(item._id.orEmpty(), ExploreEntryType.RESOURCES.value, item.title, null, null, false)
}
