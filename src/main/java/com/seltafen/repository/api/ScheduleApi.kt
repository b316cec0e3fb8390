/*
 * Declares four POST calls under /rpc that look up catalog entries by id, schedule a program or
 * meal plan, and exit a program. Each call takes the fb-token header and a request body, and
 * returns a Deferred Response.
 */
package com.seltafen.repository.api

import com.seltafen.repository.model.explorehome.ExploreCatalogByIdRequest
import com.seltafen.repository.model.explorehome.ExploreCatalogByIdResponse
import com.seltafen.repository.model.explorehome.ExploreExitProgramRequest
import com.seltafen.repository.model.explorehome.ExploreExitProgramResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ScheduleApi {

    /**
     * The request type ExploreCatalogByIdRequest carries the ids, so one call can fetch several
     * entries.
     */
    @POST("/rpc/getCatalogByIds")
    fun getCatalogByIds(@Header("fb-token") token: String,
                        @Body request: ExploreCatalogByIdRequest)
            : Deferred<Response<ExploreCatalogByIdResponse>>

    @POST("/rpc/scheduleProgram")
    fun scheduleProgram(@Header("fb-token") token: String,
                        @Body request: ExploreScheduleProgramRequest)
            : Deferred<Response<ExploreScheduleProgramResponse>>

    /**
     * This takes the same request type and returns the same response type as scheduleProgram; only
     * the endpoint path tells the two apart, so a request built for one can be sent to the other
     * without any compiler error.
     */
    @POST("/rpc/scheduleMeal")
    fun scheduleMealPlan(@Header("fb-token") token: String,
                        @Body request: ExploreScheduleProgramRequest)
            : Deferred<Response<ExploreScheduleProgramResponse>>

    /**
     * HTTP error statuses come back as a Response whose isSuccessful is false rather than as a
     * thrown exception, so callers must check it before reading the body.
     */
    @POST("/rpc/exitProgram")
    fun exitProgram(@Header("fb-token") token: String,
                        @Body request: ExploreExitProgramRequest)
            : Deferred<Response<ExploreExitProgramResponse>>
}
