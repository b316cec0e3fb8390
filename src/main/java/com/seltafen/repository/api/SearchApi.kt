/*
 * Declares the coroutine Retrofit search calls for the trainer's catalog and for foods. Callers
 * build the raw JSON RequestBody themselves and pass the session token as a header. The return
 * type only chooses which model Retrofit parses the reply into.
 */
package com.seltafen.repository.api

import com.seltafen.repository.model.search.ExerciseSearchResponse
import com.seltafen.repository.model.search.FoodDetailResponse
import com.seltafen.repository.model.search.FoodSearchResponse
import com.seltafen.repository.model.search.RecipeSearchResponse
import com.seltafen.repository.model.search.ResourceSearchResponse
import com.seltafen.repository.model.search.WorkoutSearchResponse
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SearchApi {
    /**
     * The four fetchCatalog methods post to the same path and differ only in their reply model.
     * The catalog kind asked for in the body must match the method chosen.
     */
    @POST("/api/fetchCatalog")
    fun fetchCatalogWorkout(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<WorkoutSearchResponse>>

    @POST("/api/fetchCatalog")
    fun fetchCatalogRecipe(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<RecipeSearchResponse>>

    @POST("/api/fetchCatalog")
    fun fetchCatalogExercise(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<ExerciseSearchResponse>>

    @POST("/api/fetchCatalog")
    fun fetchCatalogResource(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<ResourceSearchResponse>>

    /**
     * queryAsync and queryAsyncTrainerFood use different paths but parse into the same
     * FoodSearchResponse, so the same code can handle results from either.
     */
    @POST("/api/foodSearch")
    fun queryAsync(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<FoodSearchResponse>>

    @POST("/api/trainerFoodSearch")
    fun queryAsyncTrainerFood(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<FoodSearchResponse>>

    @POST("/api/foodDetail")
    fun foodDetail(
        @Header("fb-token") token: String,
        @Body body: RequestBody
    ): Deferred<Response<FoodDetailResponse>>
}
