/*
 * Defines the contract for catalog lookup, scheduling and exiting programs, mirroring ScheduleApi
 * one to one. Every method takes the token plus a request object and returns a Deferred Response.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.model.explorehome.ExploreCatalogByIdRequest
import com.seltafen.repository.model.explorehome.ExploreCatalogByIdResponse
import com.seltafen.repository.model.explorehome.ExploreExitProgramRequest
import com.seltafen.repository.model.explorehome.ExploreExitProgramResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response

/**
 * The token is passed separately from the request, so request objects carry no authentication.
 */
interface ScheduleRepository {
    fun getCatalogByIds(
        token: String,
        request: ExploreCatalogByIdRequest
    ): Deferred<Response<ExploreCatalogByIdResponse>>

    fun scheduleProgram(
        token: String,
        request: ExploreScheduleProgramRequest
    ): Deferred<Response<ExploreScheduleProgramResponse>>

    /**
     * This uses the same request and response types as scheduleProgram; only the chosen method
     * decides which endpoint is hit.
     */
    fun scheduleMealPlan(
        token: String,
        request: ExploreScheduleProgramRequest
    ): Deferred<Response<ExploreScheduleProgramResponse>>

    fun exitProgram(
        token: String,
        request: ExploreExitProgramRequest
    ): Deferred<Response<ExploreExitProgramResponse>>
}
