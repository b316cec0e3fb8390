/*
 * Fetches one page of workout search results for a query and feeds them back into
 * WorkoutSearchViewModel. fetch builds a JSON body from the view model's trainer id, its nextPage
 * and the query, then awaits the search API's deferred call. A successful response becomes a
 * Success, while a non-2xx response goes through parseError, which tries three error body shapes.
 * On success both loaders are hidden, the items go to createCells and nextPage moves forward; on
 * failure only the loaders are hidden.
 */
package com.seltafen.fitness.explore.viewmodel

import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.support.utils.Constants
import com.seltafen.repository.data.FetchCatalogStoreType
import com.seltafen.repository.data.FetchCatalogType
import com.seltafen.repository.model.search.WorkoutSearchResponse
import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response
import timber.log.Timber

internal class WorkoutSearchFetcher(private val viewModel: WorkoutSearchViewModel, private val query: String, private val token: String) {
    suspend fun fetch() {
        val json = JSONObject()

        json.put("cid", viewModel.appPreference.trainerId)
        json.put("type", FetchCatalogType.WORKOUTS.value)
        json.put("storeKey", FetchCatalogStoreType.WORKOUTS.value)
        // The page is read here but only changed after a successful response with a body, so a
        // failed fetch asks for the same page on the next call.
        json.put("pg", viewModel.nextPage)
        json.put("n", Constants.DEFAULT_PAGING_ITEM_COUNT)
        json.put("q", query)


        val body = json.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val deferred = viewModel.searchApi.fetchCatalogWorkout(token, body)
        val result = try {
            // await throws on transport errors; those are caught below and become a Failure.
            val response = deferred.await()
            if (response.isSuccessful) {
                // The body can be null, in which case the success branch only hides the loaders.
                Result.Success<WorkoutSearchResponse>(response.body(), response.code())
            } else {
                parseError(response)
            }
        } catch (e: Exception) {
            when (e) {
                // connectivity problems are expected and not logged
                is UnknownHostException, is SocketException,
                is SocketTimeoutException, is TimeoutException,
                is ConnectException -> {
                }
                else -> {
                    // Both the silent connectivity cases and these logged cases end up as a
                    // Failure.
                    Timber.tag("Network Request").e(e)
                }
            }
            Result.Failure(e)
        }
        when (result) {
            is Result.Success -> {
                // If the coroutine was cancelled while awaiting, this throws, so an abandoned
                // search does not touch the cells or the paging state.
                coroutineContext.ensureActive()
                viewModel.loader.postValue(Event(false))
                viewModel.bottomLoader.postValue(Event(false))
                val data = result.body as? WorkoutSearchResponse
                data?.let {
                    viewModel.createCells(it.data)
                    // For example, with nextPage 3, a non-empty page sets it to 4, while an empty
                    // page sets it to -1 to mark that no more results remain.
                    if (it.data.isEmpty()) {
                        viewModel.nextPage = -1
                    } else {
                        viewModel.nextPage = viewModel.nextPage + 1
                    }
                }

            }
            is Result.Failure -> {
                viewModel.loader.postValue(Event(false))
                viewModel.bottomLoader.postValue(Event(false))
            }
        }
    }

    private fun parseError(response: Response<WorkoutSearchResponse>): Result<WorkoutSearchResponse> {
        // The error body is read once as UTF-8 and logged; msg is null when there is no error
        // body.
        var msg = response.errorBody()?.source()?.readUtf8().also {
            Timber.e(it)
        }
        var error: DefaultErrorResponse? = null
        var dynamicError: DynamicErrorResponse? = null
        var jsonApiError: JsonApiErrorResponse? = null
        // Each parse attempt is independent: a failure is swallowed and leaves that variable null.
        try {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(DefaultErrorResponse::class.java)
            error = jsonAdapter.fromJson(msg)
        } catch (e: Exception) {
        }

        //if jsonApi response is received
        try {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(JsonApiErrorResponse::class.java)
            jsonApiError = jsonAdapter.fromJson(msg)
        } catch (e: Exception) {

        }

        //if dynamic error response is received
        try {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(DynamicErrorResponse::class.java)
            dynamicError = jsonAdapter.fromJson(msg)
        } catch (e: Exception) {

        }

        // A JSON:API error list wins, mapping each source parameter (empty key if absent) to its
        // capitalised detail; associate keeps the last detail for a repeated key. Otherwise a
        // single entry under the "" key holds the default message, else all dynamic errors
        // flattened and joined with ", ", else "". For example, {"email":["taken"],"name":["too
        // short"]} gives "taken, too short".
        return if (jsonApiError?.errorList != null) {
            Result.Failure(RequestException(response.code(), jsonApiError.errorList!!.associate {
                it.source?.parameter.orEmpty() to it.detail.capitalize()
            }))
        } else
            Result.Failure(
                RequestException(
                    response.code(), mapOf("" to (error?.message
                        ?: (dynamicError?.errors?.values?.flatten()?.joinToString(", ")).orEmpty())
                    )
                )
            )
    }
}
