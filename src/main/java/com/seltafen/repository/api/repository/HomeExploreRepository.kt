/*
 * Defines the contract for reading explore content, matching HomeExploreApi method for method but
 * with no HTTP annotations. Callers can depend on this interface and swap in another
 * implementation, such as a fake in tests. It keeps the same positional parameter order as the
 * API, so implementations can forward arguments one to one.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.model.explorehome.ExploreCollectionDetailsResponse
import com.seltafen.repository.model.explorehome.ExploreHomeResponse
import com.seltafen.repository.model.explorehome.ExploreMealPlanResponse
import com.seltafen.repository.model.explorehome.ExploreMealScheduleResponse
import com.seltafen.repository.model.explorehome.ExploreProgramListResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response

/**
 * The contract still exposes Retrofit's Response and coroutines' Deferred, so callers stay tied to
 * both libraries even when they go through this interface.
 */
interface HomeExploreRepository {
    /**
     * Nullable plan_id, custom and recipes mean those values may be left out; the API
     * implementation drops a null from the URL.
     */
    fun getExplorePageData(
        token: String, cid: String, type: String,
        user_state: String,
        plan_id: String?,
        custom: Int?, recipes: Int?
    ): Deferred<Response<ExploreHomeResponse>>


    fun getScheduleDetails(
        token: String,
        cid: String,
        id: String,
        user_state: String,
        plan_id: String?,
        custom: Int?
    ): Deferred<Response<ExploreScheduleResponse>>


    fun getScheduleProgramList(
        token: String,
        cid: String,
        user_state: String,
        plan_id: String?,
        custom: Int?,
    ): Deferred<Response<ExploreProgramListResponse>>

    fun getMealPlanDetails(
        token: String,
        cid: String, id: String,
        user_state: String,
        plan_id: String?,
        custom: Int?
    ): Deferred<Response<ExploreMealPlanResponse>>

    fun getMealScheduleDetails(
        token: String,
        cid: String, id: String,
        user_state: String,
        plan_id: String?,
        custom: Int?
    ): Deferred<Response<ExploreMealScheduleResponse>>


    fun getExploreCollectionDetails(
        token: String,
        cid: String,
        key: String,
        id: String,
        user_state: String,
        plan_id: String?,
        custom: Int?
    ): Deferred<Response<ExploreCollectionDetailsResponse>>

    /**
     * Unlike the other methods it takes no user_state, plan_id or custom, matching the query-free
     * challenge endpoint.
     */
    fun getChallengeDetails(
        token: String,
        cid: String,
        id: String
    ): Deferred<Response<ExploreScheduleResponse>>
}
