/*
 * Adds recipe-catalog paging to NutritionCategoryViewModel. loadCatalogPage builds a JSON body
 * from the trainer id, the recipe type and store key, the current page, the page size and the
 * query, and sends it through searchApi. It then appends the mapped recipes to
 * trainerFoodSearchItems and republishes the whole list. It reads and advances the view model's
 * shared nextPage, so calls must run one after another to keep pages in order.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.support.utils.Constants
import com.seltafen.fitness.utils.toExploreFood
import com.seltafen.repository.data.FetchCatalogStoreType
import com.seltafen.repository.data.FetchCatalogType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber

// Loads the next page of the trainer's recipe catalog for the query and posts every page so far;
// an empty page ends the paging (nextPage -1), a failure leaves the page to be asked again.
internal suspend fun NutritionCategoryViewModel.loadCatalogPage(query: String, token: String) {
    val json = JSONObject()
    json.put("cid", prefs.trainerId)
    json.put("type", FetchCatalogType.FOODRECIPES.value)
    json.put("storeKey", FetchCatalogStoreType.FOODRECIPES.value)
    // nextPage is sent as the page number, so a page that succeeded at 0 makes the next call ask
    // for page 1.
    json.put("pg", nextPage)
    json.put("n", Constants.DEFAULT_PAGING_ITEM_COUNT)
    json.put("q", query)
    val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    val response = try {
        searchApi.fetchCatalogRecipe(token, body).await()
    } catch (e: Exception) {
        Timber.tag("Network Request").e(e)
        null
    }
    // The spinner is cleared before the result is checked, so it also stops on an exception or an
    // unsuccessful response.
    loading.postValue(false)
    // A null, unsuccessful or empty-bodied response returns here without touching nextPage or the
    // posted list.
    val recipes = response?.takeIf { it.isSuccessful }?.body()?.data ?: return
    if (recipes.isEmpty()) {
        nextPage = -1
    } else {
        nextPage += 1
        // A recipe without an id gets an empty string as its cell id.
        trainerFoodSearchItems.addAll(recipes.map { FoodItemCell(it._id ?: "", category, it.toExploreFood()) })
    }
    // The full accumulated list is posted each time, not just the new page.
    trainerFoodSearchCells.postValue(trainerFoodSearchItems.withSeparators())
}

// Runs block with value when there is one.
internal inline fun <T> nullElse(value: T?, block: (T) -> Unit) {
    if (value != null) block(value)
}
