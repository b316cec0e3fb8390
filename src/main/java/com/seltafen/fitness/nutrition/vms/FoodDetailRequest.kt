/*
 * Posts a food-detail request and merges the response into the view model's current cells. A
 * failed HTTP response becomes a Result.Failure built from whichever of three error-body formats
 * parses, and a thrown exception becomes a Failure too. On success the existing AddServingCell
 * drives the merge: its servings are rebuilt, the type-specific updater runs, and document,
 * ingredient, step and macro data are written into a copy of the cell list. That list is posted to
 * cellLD, the serving cell to cellUpdateLD, and the food item to libraryFoodLD.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.modules.nutrition.FoodDetailHeaderCell
import com.seltafen.fitness.nutrition.AddServingCell
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.PointDescCell
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.ExploreFood
import com.seltafen.repository.data.Serving
import com.seltafen.repository.data.TAGS
import com.seltafen.repository.model.search.FoodDetailResponse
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
import kotlin.math.max

/**
 * Must run in a coroutine because it awaits the API call. It returns nothing; callers see the
 * outcome only through the posted LiveData values.
 */
internal suspend fun FoodDetailViewModel.requestFoodDetail(
    isTrainerFood: Boolean,
    id: String,
    fdcId: String?,
    type: String,
    token: String
) {
    val jsonObject = JSONObject()
    val key = if (isTrainerFood) "tid" else "id"
    jsonObject.put(key, id)
    // A non-empty fdcId is written under "id" after the key above, so for a non-trainer food it
    // replaces the given id. With isTrainerFood=false, id="12" and fdcId="900", the request sends
    // id "900".
    if (fdcId != null && fdcId.isNotEmpty()) {
        jsonObject.put("id", fdcId)
    }
    jsonObject.put("cid", prefs.getTrainerId())
    jsonObject.put("type", type)
    val body = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    val response: Result<FoodDetailResponse?> = try {
        val apiResponse = searchApi.foodDetail(token, body).await()
        if (apiResponse.isSuccessful) {
            Result.Success(apiResponse.body(), apiResponse.code())
        } else {
            val errorJson = apiResponse.errorBody()?.source()?.readUtf8()
            Timber.e(errorJson)
            val moshi = Moshi.Builder().build()
            // The error body may come in one of three formats
            val defaultAdapter = moshi.adapter(DefaultErrorResponse::class.java)
            // Each format is parsed separately, and any exception, including one from a missing
            // body, yields null for that format instead of aborting.
            val defaultMessage = try {
                defaultAdapter.fromJson(errorJson)?.message
            } catch (e: Exception) {
                null
            }
            val dynamicAdapter = moshi.adapter(DynamicErrorResponse::class.java)
            val dynamicMessage = try {
                dynamicAdapter.fromJson(errorJson)?.errors?.values?.flatten()?.joinToString(", ")
            } catch (e: Exception) {
                null
            }
            val jsonApiAdapter = moshi.adapter(JsonApiErrorResponse::class.java)
            val jsonApiError = try {
                jsonApiAdapter.fromJson(errorJson)
            } catch (e: Exception) {
                null
            }
            val errorList = jsonApiError?.errorList
            // A JSON:API error list takes precedence. Each entry maps its source parameter, or ""
            // if absent, to its capitalized detail, and associate keeps the last entry when
            // parameters repeat.
            if (errorList != null) {
                Result.Failure(
                    RequestException(
                        apiResponse.code(),
                        errorList.associate { error ->
                            (error.source?.parameter ?: "") to error.detail.capitalize()
                        }
                    )
                )
            } else {
                // Otherwise a single message sits under the "" key: the default format's message,
                // then the dynamic format's comma-joined messages, then an empty string.
                Result.Failure(
                    RequestException(
                        apiResponse.code(),
                        mapOf("" to (defaultMessage ?: dynamicMessage ?: ""))
                    )
                )
            }
        }
    } catch (e: Exception) {
        // Connectivity problems are expected and not logged
        if (!(e is UnknownHostException || e is SocketException || e is SocketTimeoutException
                    || e is TimeoutException || e is ConnectException)
        ) {
            Timber.tag("Network Request").e(e)
        }
        // Every exception becomes a Failure carrying that exception, whether or not it was logged.
        Result.Failure(e)
    }
    when (response) {
        is Result.Success -> {
            // When the body has no food item, the function ends without posting anything, so
            // observers keep their old values.
            val searchFoodItem = response.body?.foodItem ?: return
            // The list is a new copy, but it holds the same cell objects. Property changes such as
            // servingUnit and macros therefore also affect cells in the current value.
            val cellList = arrayListOf<Cell>()
            cellLD.value?.let { cellList.addAll(it) }
            // Everything below runs only when the current cells contain an AddServingCell;
            // otherwise only libraryFoodLD is posted.
            cellLD.value?.filterIsInstance<AddServingCell>()?.firstOrNull()?.let {
                // Insertion order is kept and equal servings are dropped. API options come first,
                // then the cell's existing servings.
                val listOfServing = linkedSetOf<Serving>()
                //Add default serving to Add serving cell from api response
                searchFoodItem.servingOption?.forEach { item ->
                    val value = TagsRepository.getTagWrap(TAGS.SERVING.value)?.valueOf(item.id)
                    // The label comes from the serving tag lookup when it has one, else the API
                    // label.
                    listOfServing.add(Serving(item.id, value ?: item.label, item.servingSize))
                }
                // The placeholder serving with id "dummy_id" takes the localized API serving unit
                // as its label. The nutrition cell's unit is set only when that label actually
                // changes.
                val dummyServing = it.list.firstOrNull { item -> item.id == "dummy_id" }
                dummyServing?.let { serving ->
                    if (serving.label != localUnit(searchFoodItem.servingUnit)) {
                        serving.label = localUnit(searchFoodItem.servingUnit)
                        cellList.filterIsInstance<NutritionInfoCell>().firstOrNull()?.servingUnit =
                            searchFoodItem.servingUnit
                    }
                }
                listOfServing.addAll(it.list)

                // We need to do data update on the basis of static or local data ,
                // coming from api response runtime only.
                val position = cellList.indexOfFirst { cell -> cell is FoodDetailHeaderCell }
                when (val food = it.food) {
                    is SearchFoodItem -> {
                        updateSearchFoodItem(
                            food,
                            searchFoodItem,
                            position,
                            cellList,
                            it,
                            listOfServing
                        )
                    }
                    is UserFoodItemWrap -> {
                        updateUserFoodItemWrap(food, searchFoodItem, cellList, position, it)
                    }
                    is ExploreFood -> {
                        updateExploreFoodItem(food, searchFoodItem, cellList, position, it)
                    }
                    else -> {
                    }
                }

                // Documents are inserted just before the AddServingCell, only when that cell
                // exists and the document list is non-empty.
                val posForDocumentCell =
                    cellList.indexOfFirst { cell -> cell is AddServingCell }
                //Add document cell
                it.food.documentList?.run {
                    if (this.isNotEmpty() && posForDocumentCell > -1)
                        cellList.addAll(
                            max(0, posForDocumentCell),
                            getDocumentCell(this)
                        )
                }

                // If the selected serving is missing from the rebuilt list, selection falls back
                // to its first entry; with an empty list it stays as it was.
                it.list = listOfServing.toMutableList()
                if (!it.list.contains(it.selectedSpinner)) {
                    it.list.firstOrNull()?.let { serving ->
                        it.selectedSpinner = serving
                    }
                }
                //Update ingredients Data on Cell here
                updateIngredientOnApi(it, cellList)
                //Add steps of food into the foodcell
                it.food.stepsToPrepare()?.let { stepList ->
                    if (!it.food.stepsToPrepare().isNullOrEmpty()
                        && cellList.none { cell -> cell is PointDescCell })
                        cellList.addAll(getStepsCell(stepList))
                }


                // Update macros on the nutrition card
                val cell = cellList.filterIsInstance<NutritionInfoCell>().firstOrNull()
                // Macros are overwritten only when the response supplies them, and nothing happens
                // when there is no NutritionInfoCell.
                searchFoodItem.tMacros?.let { macroItem ->
                    cell?.macros = macroItem
                }

                searchFoodItem.tMacrosPercent?.let { macroPercent ->
                    cell?.macrosInPercent = macroPercent
                }

                // The edited list goes to cellLD first, then the updated serving cell to
                // cellUpdateLD.
                cellLD.postValue(cellList)
                cellUpdateLD.postValue(it)
            }
            // This is posted on every success with a food item, even when no AddServingCell was
            // found.
            libraryFoodLD.postValue(searchFoodItem)
        }
        is Result.Failure -> {
            // Observers get only null; the error details in the Failure are not passed on.
            libraryFoodLD.postValue(null)
        }
    }
}
