/*
 * Implements HomeExploreRepository by passing each call straight to the injected HomeExploreApi
 * and returning its Deferred unchanged. It adds no caching, retries or error mapping, so HTTP
 * failures reach callers through the Response and network failures surface when the Deferred is
 * awaited.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.api.HomeExploreApi
import com.seltafen.repository.model.explorehome.ExploreCollectionDetailsResponse
import com.seltafen.repository.model.explorehome.ExploreHomeResponse
import com.seltafen.repository.model.explorehome.ExploreMealPlanResponse
import com.seltafen.repository.model.explorehome.ExploreMealScheduleResponse
import com.seltafen.repository.model.explorehome.ExploreProgramListResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response

/**
 * The api instance is supplied through the constructor and held for the object's lifetime; every
 * method uses it.
 */
class HomeExploreRepositoryImpl(private val exploreApi: HomeExploreApi) : HomeExploreRepository {

    override fun getExplorePageData(
        token: String, cid: String, type: String,
        user_state: String,
        plan_id: String?,
        custom: Int?,
        recipes: Int?
    ): Deferred<Response<ExploreHomeResponse>> {
        // The arguments are passed by position. cid, type and user_state are all Strings, so
        // swapping two of them still compiles but puts values in the wrong URL slots.
        return exploreApi.getExplorePageData(token, cid, type, user_state, plan_id, custom, recipes)
    }

    override fun getScheduleDetails(
        token: String,
        cid: String,
        id: String,
        user_state: String,
        plan_id: String?,
        custom: Int?
    ): Deferred<Response<ExploreScheduleResponse>> {
        // id goes into the {id} path segment, while cid fills {cid}; keep this order, because both
        // are Strings and the compiler cannot catch a swap.
        return exploreApi.getScheduleDetails(token, cid, id, user_state, plan_id, custom)

    }


    override fun getScheduleProgramList(
        token: String,
        cid: String,
        user_state: String,
        plan_id: String?,
        custom: Int?,

        ): Deferred<Response<ExploreProgramListResponse>> {
        return exploreApi.getScheduleProgramList(token, cid, user_state, plan_id, custom)
    }

    override fun getMealPlanDetails(
        token: String,
        cid: String,
        id: String,
        user_state: String,
        plan_id: String?,
        custom: Int?
    ): Deferred<Response<ExploreMealPlanResponse>> {
        return exploreApi.getMealPlanDetails(token, cid, id, user_state, plan_id, custom)
    }


    override fun getMealScheduleDetails(
        token: String,
        cid: String,
        id: String,
        user_state: String,
        plan_id: String?,
        custom: Int?
    ): Deferred<Response<ExploreMealScheduleResponse>> {
        return exploreApi.getMealScheduleDetails(token, cid, id, user_state, plan_id, custom)
    }

    override fun getExploreCollectionDetails(
        token: String,
        cid: String,
        key: String,
        id: String,
        user_state: String,
        plan_id: String?,
        custom: Int?
    ): Deferred<Response<ExploreCollectionDetailsResponse>> {
        // key and id fill the {key} and {collectionId} segments in that order. Example: key "k"
        // and id "42" produce .../k/collection/42.
        return exploreApi.getExploreCollectionDetails(token, cid, key, id, user_state, plan_id, custom)
    }

    override fun getChallengeDetails(
        token: String,
        cid: String,
        id: String
    ): Deferred<Response<ExploreScheduleResponse>> {
        // Only three arguments are forwarded, because this endpoint takes no query values.
        return exploreApi.getChallengeDetails(token, cid, id)
    }


}
