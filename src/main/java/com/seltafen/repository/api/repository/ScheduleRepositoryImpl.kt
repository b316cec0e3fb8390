/*
 * Implements ScheduleRepository by handing each call to the injected ScheduleApi and returning its
 * Deferred untouched. Because it only forwards calls, any change to a request or response model
 * affects callers directly, with no mapping layer in between.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.api.ScheduleApi
import com.seltafen.repository.model.explorehome.ExploreCatalogByIdRequest
import com.seltafen.repository.model.explorehome.ExploreCatalogByIdResponse
import com.seltafen.repository.model.explorehome.ExploreExitProgramRequest
import com.seltafen.repository.model.explorehome.ExploreExitProgramResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response

/**
 * This holds the single ScheduleApi supplied at construction; every method delegates to it.
 */
class ScheduleRepositoryImpl(private val scheduleApi: ScheduleApi) : ScheduleRepository {
    override fun getCatalogByIds(
        token: String,
        request: ExploreCatalogByIdRequest
    ): Deferred<Response<ExploreCatalogByIdResponse>> {
        return scheduleApi.getCatalogByIds(token, request)
    }

    override fun scheduleProgram(
        token: String,
        request: ExploreScheduleProgramRequest
    ): Deferred<Response<ExploreScheduleProgramResponse>> {
        return scheduleApi.scheduleProgram(token, request)
    }

    override fun scheduleMealPlan(
        token: String,
        request: ExploreScheduleProgramRequest
    ): Deferred<Response<ExploreScheduleProgramResponse>> {
        // This must call scheduleMealPlan, not scheduleProgram: both accept
        // ExploreScheduleProgramRequest, so choosing the wrong one would compile but reach the
        // other endpoint.
        return scheduleApi.scheduleMealPlan(token, request)
    }

    override fun exitProgram(
        token: String,
        request: ExploreExitProgramRequest
    ): Deferred<Response<ExploreExitProgramResponse>> {
        return scheduleApi.exitProgram(token, request)
    }
}
