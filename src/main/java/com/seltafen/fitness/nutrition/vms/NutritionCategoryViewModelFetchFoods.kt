/*
 * Sends one page of a food search and turns the reply into the list of cells shown on screen. A
 * barcode goes in the request as "upc" and text as "q", and a stored page cursor goes in as
 * "next". On success, the page's foods are added to allFoodSearchItems, and foods whose fdcId
 * matches a trainer food are removed. Trainer foods are then placed first under their own header.
 * An error response is read against three error formats and becomes a RequestException, and a
 * thrown exception also counts as a failure. In both branches, loading is cleared before the cells
 * are posted.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.OrSeparatorCell
import com.seltafen.fitness.nutrition.SectionHeaderCell
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.sequencelayout.toPx
import com.seltafen.repository.model.search.SearchFoodItem
import com.squareup.moshi.Moshi
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

// Runs the food search query and posts the result cells, with trainer foods listed before all other foods.
internal suspend fun NutritionCategoryViewModel.fetchFoodItems(isBarCode: Boolean, searchQuery: String, token: String) {
    val result = try {
        val ids = JSONObject()
        if (isBarCode) ids.put("upc", searchQuery) else ids.put("q", searchQuery)
        // The cursor from the previous page is stored as a JSON string. It is parsed back into an
        // object so it is sent nested under "next", not as a quoted string.
        nullElse(allFoodNextQuery) {
            ids.put("next", JSONObject(it))
        }
        val json = ids.toString()
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // The call suspends here until the request finishes. Network errors thrown by the call go
        // to the catch block, where they become a Result.Failure.
        val response = searchApi.queryAsync(token, requestBody).await()
        if (response.isSuccessful) {
            Result.Success(response.body(), response.code())
        } else {
            // The error body is read once, and the same string is tried against each error format
            // in turn. A parse failure is swallowed so the next format still gets its try.
            response.errorBody()?.source()?.readUtf8().let {
                Timber.e(it)
                val moshi = Moshi.Builder().build()
                var message: String? = null
                val defaultErrorAdapter = moshi.adapter(DefaultErrorResponse::class.java)
                try {
                    message = defaultErrorAdapter.fromJson(it)?.message
                } catch (e: Exception) {
                }
                var dynamicErrors: String? = null
                val dynamicErrorAdapter = moshi.adapter(DynamicErrorResponse::class.java)
                try {
                    dynamicErrors = dynamicErrorAdapter
                        .fromJson(it)?.errors?.values?.flatten()?.joinToString(", ")
                } catch (e: Exception) {
                }

                var jsonApiErrors: List<JsonApiErrorResponse.Error>? = null
                val jsonApiErrorAdapter = moshi.adapter(JsonApiErrorResponse::class.java)
                try {
                    jsonApiErrors = jsonApiErrorAdapter.fromJson(it)?.errorList
                } catch (e: Exception) {
                }

                // JSON:API errors win over the other two formats. Each error is keyed by its
                // source parameter, or "" when there is none. Two errors for the same parameter
                // keep only the later detail.
                if (jsonApiErrors != null) {
                    val errMap = mutableMapOf<String, String>()
                    jsonApiErrors.forEach { error ->
                        errMap[error.source?.parameter ?: ""] = error.detail.capitalize()
                    }
                    Result.Failure(RequestException(response.code(), errMap))
                } else {
                    // There is a single entry under "". The default message is used first, then
                    // the dynamic errors, then "". For example, errors {"q": ["too short",
                    // "invalid"]} give "too short, invalid".
                    Result.Failure(
                        RequestException(
                            response.code(),
                            mapOf("" to (message ?: (dynamicErrors ?: "")))
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        // Connectivity exceptions skip logging but still end up as failures, like every other
        // exception.
        if (e !is UnknownHostException
            && e !is SocketException
            && e !is SocketTimeoutException
            && e !is TimeoutException
            && e !is ConnectException
        ) {
            Timber.tag("Network Request").e(e)
        }
        Result.Failure(e)
    }

    if (result is Result.Success) {
        loading.postValue(false)
        result.body?.let {
            // A non-null next is kept for the following call. When the last page arrives,
            // searchQuery is cleared and the old cursor stays unchanged.
            allFoodNextQuery = if (it.next != null) {
                it.next.toString()
            } else {
                this.searchQuery = ""
                allFoodNextQuery
            }

            // Each food is passed through rectify and updateItem before it is wrapped. A missing
            // reference name becomes "".
            var foodItems: List<Cell> =
                it.foodItems.map { f ->
                    f.rectify(); f.updateItem(); FoodItemCell(
                    f.getRefName() ?: "",
                    category,
                    f
                )
                }

            // The foods add up across pages. The separators are then rebuilt from the full list,
            // so each post shows every page loaded so far.
            allFoodSearchItems.addAll(foodItems.filterIsInstance<FoodItemCell>())
            foodItems = allFoodSearchItems.withSeparators()
            // Drop foods that are already listed among the trainer's foods
            foodItems = foodItems.filter { cell ->
                !(cell is FoodItemCell && trainerFoodSearchItems.any { trainerItem ->
                    (trainerItem.food as? SearchFoodItem)?.fdcId() ==
                        ((cell as? FoodItemCell)?.food as? SearchFoodItem)?.fdcId()
                })
            }

            // The list is rebuilt from an empty list on every fetch, so the trainer section and
            // headers added here lead the accumulated food cells.
            val finalFoodItemCells = mutableListOf<Cell>()

            // The trainer section is built at positions 0 to 2: padded separator, header,
            // separator. The trainer foods follow it.
            if (trainerFoodSearchItems.withSeparators().isNotEmpty()) {
                finalFoodItemCells.add(
                    0,
                    OrSeparatorCell(
                        addTopDivider = false,
                        addBottomDivider = true,
                        topPadding = 4.toPx
                    )
                )
                finalFoodItemCells.add(
                    1,
                    SectionHeaderCell(app.keyToString("trainerFoodSearchTitle", R.string.trainerFoodSearchTitle))
                )
                finalFoodItemCells.add(
                    2,
                    OrSeparatorCell(addTopDivider = false, addBottomDivider = true)
                )
                finalFoodItemCells.addAll(trainerFoodSearchItems.withSeparators())
            }

            // The "all foods" header is added only when a trainer section exists above it and some
            // foods are left after removing duplicates.
            if (finalFoodItemCells.isNotEmpty() && foodItems.isNotEmpty()) {
                finalFoodItemCells.add(
                    OrSeparatorCell(
                        addTopDivider = false,
                        addBottomDivider = true,
                        topPadding = 4.toPx
                    )
                )
                finalFoodItemCells.add(
                    SectionHeaderCell(
                        app.keyToString("allFoodSearchTitle", R.string.allFoodSearchTitle)
                    )
                )
                finalFoodItemCells.add(OrSeparatorCell(addTopDivider = false, addBottomDivider = true))
            }

            finalFoodItemCells.addAll(foodItems)

            // When no section header was added, a padded separator is put at the top so the first
            // row keeps its spacing.
            if (finalFoodItemCells.isNotEmpty() && finalFoodItemCells.filterIsInstance<SectionHeaderCell>().isEmpty())
                finalFoodItemCells.add(
                    0,
                    OrSeparatorCell(
                        addTopDivider = false,
                        addBottomDivider = true,
                        topPadding = 4.toPx
                    )
                )

            // postValue can be called off the main thread. Observers receive the list on the main
            // thread.
            searchApiItemCells.postValue(finalFoodItemCells)
        }
    } else if (result is Result.Failure) {
        loading.postValue(false)

        // A failure leaves the cursor and the stored foods as they are, but posts only the trainer
        // section. With no trainer foods, an empty list is posted and the shown results are
        // cleared.
        val finalFoodItemCells = mutableListOf<Cell>()
        if (trainerFoodSearchItems.withSeparators().isNotEmpty()) {
            finalFoodItemCells.add(
                0,
                OrSeparatorCell(
                    addTopDivider = false,
                    addBottomDivider = true,
                    topPadding = 4.toPx
                )
            )
            finalFoodItemCells.add(
                1,
                SectionHeaderCell(app.keyToString("trainerFoodSearchTitle", R.string.trainerFoodSearchTitle))
            )
            finalFoodItemCells.add(
                2,
                OrSeparatorCell(addTopDivider = false, addBottomDivider = true)
            )
            finalFoodItemCells.addAll(trainerFoodSearchItems.withSeparators())
        }
        searchApiItemCells.postValue(finalFoodItemCells)
    }
}
