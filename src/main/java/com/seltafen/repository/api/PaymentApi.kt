/*
 * Declares three POST pre-pay checks, each authorised by the fb-token header. The request types
 * differ, but all three decode into PaymentPrePayCheckResponse, so callers can handle every result
 * with the same code.
 */
package com.seltafen.repository.api

import com.seltafen.repository.model.payment.PaymentInstancePrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckResponse
import com.seltafen.repository.model.payment.PaymentServiceDropInPrePayCheckRequest
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface PaymentApi {
    @POST("/api/prePayCheck")
    fun getPaymentPreCheckAsync(@Header("fb-token") token: String,
                                @Body body: PaymentPrePayCheckRequest)
            : Deferred<Response<PaymentPrePayCheckResponse>>

    /**
     * This differs from getPaymentPreCheckAsync only in its endpoint and request type; the
     * response model is shared.
     */
    @POST("/api/instancePrePayCheck")
    fun getPaymentInstancePreCheckAsync(@Header("fb-token") token: String,
                                @Body body: PaymentInstancePrePayCheckRequest)
            : Deferred<Response<PaymentPrePayCheckResponse>>

    @POST("/api/serviceDropInPrePayCheck")
    fun getPaymentServiceDropInPreCheckAsync(@Header("fb-token") token: String,
                                        @Body body: PaymentServiceDropInPrePayCheckRequest)
            : Deferred<Response<PaymentPrePayCheckResponse>>
}
