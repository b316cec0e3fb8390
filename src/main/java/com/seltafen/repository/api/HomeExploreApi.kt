/*
 * Declares seven GET endpoints under /explore/{cid}, each returning a Deferred Response of its own
 * model type. Path parameters fill the matching braces in the URL. Every method except
 * getChallengeDetails also sends user_state, plus the nullable plan_id and custom, as query
 * parameters. Retrofit leaves out a query parameter whose argument is null, so a null optional
 * value simply does not appear in the URL rather than being sent empty.
 */
package com.seltafen.repository.api

import com.seltafen.repository.model.explorehome.ExploreCollectionDetailsResponse
import com.seltafen.repository.model.explorehome.ExploreHomeResponse
import com.seltafen.repository.model.explorehome.ExploreMealPlanResponse
import com.seltafen.repository.model.explorehome.ExploreMealScheduleResponse
import com.seltafen.repository.model.explorehome.ExploreProgramListResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeExploreApi {
    /**
     * This is the only endpoint that sends recipes. Example: cid "c1", type "home", user_state
     * "s", plan_id null, custom 1 and recipes null give
     * /explore/c1/page/home?user_state=s&custom=1.
     */
    @GET("/explore/{cid}/page/{type}")
    fun getExplorePageData(
        @Header("fb-token") token: String, @Path("cid") cid: String, @Path("type") type: String,
        @Query("user_state") user_state: String,
        @Query("plan_id") plan_id: String?,
        @Query("custom") custom: Int?, @Query("recipes") recipes: Int?
    ): Deferred<Response<ExploreHomeResponse>>

    /**
     * Path values are URL-encoded by default, so an id that contains a slash is sent as %2F and
     * stays one segment instead of adding a path level.
     */
    @GET("/explore/{cid}/program/{id}")
    fun getScheduleDetails(
        @Header("fb-token") token: String,
        @Path("cid") cid: String,
        @Path("id") id: String,
        @Query("user_state") user_state: String,
        @Query("plan_id") plan_id: String?,
        @Query("custom") custom: Int?
    ): Deferred<Response<ExploreScheduleResponse>>

    /**
     * This endpoint has no {id} segment, so it is keyed by cid alone; the trailing comma after
     * custom is legal Kotlin and changes nothing.
     */
    @GET("/explore/{cid}/programs")
    fun getScheduleProgramList(
        @Header("fb-token") token: String,
        @Path("cid") cid: String,
        @Query("user_state") user_state: String,
        @Query("plan_id") plan_id: String?,
        @Query("custom") custom: Int?,
    ): Deferred<Response<ExploreProgramListResponse>>

    @GET("/explore/{cid}/mealplan/{id}")
    fun getMealPlanDetails(
        @Header("fb-token") token: String,
        @Path("cid") cid: String,
        @Path("id") id: String,
        @Query("user_state") user_state: String,
        @Query("plan_id") plan_id: String?,
        @Query("custom") custom: Int?
    ): Deferred<Response<ExploreMealPlanResponse>>

    @GET("/explore/{cid}/meal-program/{id}")
    fun getMealScheduleDetails(
        @Header("fb-token") token: String,
        @Path("cid") cid: String,
        @Path("id") id: String,
        @Query("user_state") user_state: String,
        @Query("plan_id") plan_id: String?,
        @Query("custom") custom: Int?
    ): Deferred<Response<ExploreMealScheduleResponse>>


    /**
     * The annotation string binds the Kotlin parameter id to the {collectionId} placeholder, not
     * the parameter name. If the annotation and the URL template stop matching, Retrofit rejects
     * the method when it is first used. Example: cid "c1", key "k", id "42" and user_state "s"
     * with both optionals null give /explore/c1/k/collection/42?user_state=s.
     */
    @GET("/explore/{cid}/{key}/collection/{collectionId}")
    fun getExploreCollectionDetails(
        @Header("fb-token") token: String,
        @Path("cid") cid: String,
        @Path("key") key: String,
        @Path("collectionId") id: String,
        @Query("user_state") user_state: String,
        @Query("plan_id") plan_id: String?,
        @Query("custom") custom: Int?
    ): Deferred<Response<ExploreCollectionDetailsResponse>>

    /**
     * This returns the same ExploreScheduleResponse type as getScheduleDetails but sends no query
     * parameters, so the URL holds only the two path values.
     */
    @GET("/explore/{cid}/challenge/{id}")
    fun getChallengeDetails(
        @Header("fb-token") token: String,
        @Path("cid") cid: String,
        @Path("id") id: String
    ): Deferred<Response<ExploreScheduleResponse>>
}
