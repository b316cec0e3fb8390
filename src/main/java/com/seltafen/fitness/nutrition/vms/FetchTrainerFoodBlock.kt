/*
 * Sends a trainer food search to the search API, turns the reply into FoodItemCell rows kept on
 * the NutritionCategoryViewModel, and then asks the view model to fetch foods for the same query.
 * The request body is JSON built from the query, the trainer id in prefs, a food type and an
 * optional paging cursor. A failed HTTP reply becomes a RequestException built from whichever
 * error format parses, and a thrown exception becomes a plain failure. On success the returned
 * cursor is saved in one of three view model fields, chosen by food type and query.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.model.search.FoodSearchResponse
import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber

suspend fun fetchTrainerFoodBlock(
    viewModel: NutritionCategoryViewModel,
    freshToken: String,
    query: String,
    foodType: String,
    next: String
) {
    val list = mutableListOf<FoodItemCell>()
    val jsonObject = JSONObject()
    jsonObject.put("q", query)
    jsonObject.put("cid", viewModel.prefs.trainerId)
    // An empty food type falls back to the trainer's food search feature. If that chain is null,
    // org.json's put drops the key.
    if (foodType.isNotEmpty()) {
        jsonObject.put("foodType", foodType)
    } else {
        jsonObject.put(
            "foodType",
            TrainerRepository.trainer?.trainer?.features?.foodSearch
        )
    }
    // The cursor is JSON text saved from an earlier reply. It is parsed back into an object so it
    // nests instead of being sent as a quoted string. A blank cursor requests the first page.
    if (next.isNotBlank())
        jsonObject.put("next", JSONObject(next))


    val request = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    val result: Result<FoodSearchResponse> = try {
        val response = viewModel.searchApi.queryAsyncTrainerFood(freshToken, request).await()
        if (response.isSuccessful) {
            Result.Success(response.body(), response.code())
        } else {
            val errorBody = response.errorBody()?.source()?.readUtf8()
            Timber.e(errorBody)
            val moshi = Moshi.Builder().build()
            // The error body may come in one of several formats; try each of them
            var message = try {
                moshi.adapter(DefaultErrorResponse::class.java).fromJson(errorBody)?.message
            } catch (e: Exception) {
                null
            }
            val dynamicMessage = try {
                moshi.adapter(DynamicErrorResponse::class.java).fromJson(errorBody)
                    ?.errors?.values?.flatten()?.joinToString(", ")
            } catch (e: Exception) {
                null
            }
            val jsonApiError = try {
                moshi.adapter(JsonApiErrorResponse::class.java).fromJson(errorBody)
            } catch (e: Exception) {
                null
            }
            // JSON:API errors take priority. Each one maps its source parameter (or "") to its
            // capitalized detail, and with associate a repeated parameter keeps only the last
            // detail.
            if (jsonApiError?.errorList != null) {
                Result.Failure(
                    RequestException(
                        response.code(),
                        jsonApiError.errorList.associate {
                            (it.source?.parameter ?: "") to it.detail.capitalize()
                        }
                    )
                )
            } else {
                // The default format's message wins over the joined dynamic errors. If neither
                // parsed, the failure carries "" under key "".
                if (message == null) {
                    message = dynamicMessage
                }
                Result.Failure(RequestException(response.code(), mapOf("" to (message ?: ""))))
            }
        }
    } catch (e: Exception) {
        // Connectivity problems are expected and not logged
        when (e) {
            is UnknownHostException, is SocketException, is SocketTimeoutException,
            is TimeoutException, is ConnectException -> Unit
            else -> Timber.tag("Network Request").e(e)
        }
        // The caught exception itself is the failure cause, whether or not it was logged.
        Result.Failure(e)
    }
    when (result) {
        is Result.Success -> {
            val foodResponse = result.body
            foodResponse?.apply {
                // Only the foodType argument is compared here. A call with an empty argument
                // therefore takes the trainer food branch, even if the fallback type was recipe.
                if (foodType == FoodType.RECIPE.value) {
                    if (query.isEmpty()) {
                        viewModel.recipeDefaultNextQuery = this.next?.toString()
                    } else {
                        viewModel.recipeNextQuery = this.next?.toString()
                    }
                } else {
                    viewModel.trainerFoodNextQuery = this.next?.toString()
                    // A null cursor means there are no more pages, so the stored search query is
                    // cleared.
                    if (viewModel.trainerFoodNextQuery == null) {
                        viewModel.searchQuery = ""
                    }
                }

                // map is used only for its side effects: each food is updated and then wrapped,
                // with a null refName shown as "".
                foodItems.map { food ->
                    food.updateItem()
                    list.add(
                        FoodItemCell(
                            food.refName ?: "",
                            viewModel.category,
                            food
                        )
                    )
                }
                // Results for an empty query also go into the default browse list.
                if (query.isEmpty()) {
                    viewModel.browseRecipeDefaultItems.addAll(list.filterIsInstance<FoodItemCell>())
                }
                viewModel.trainerFoodSearchItems.addAll(list.filterIsInstance<FoodItemCell>())
                // This resets the mode on every accumulated item, not just the rows added from
                // this page.
                viewModel.trainerFoodSearchItems.forEach {
                    it.mode = SECTION.TRAINER_FOOD.ordinal
                }

            }
            // This runs even when the success body was null.
            viewModel.fetchFoods(query)
        }
        is Result.Failure -> {
            // A failure still triggers the same fetch, so the view model refreshes either way.
            viewModel.fetchFoods(query)
        }
    }
}
