/*
 * Defines the contract for the three payment pre-pay checks, mirroring PaymentApi without HTTP
 * annotations. Each check returns a Deferred Response of the shared PaymentPrePayCheckResponse.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.model.payment.PaymentInstancePrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckResponse
import com.seltafen.repository.model.payment.PaymentServiceDropInPrePayCheckRequest
import kotlinx.coroutines.Deferred
import retrofit2.Response

/**
 * The request type chooses which check runs, since all three share one response type.
 */
interface PaymentRepository {

    fun getPaymentPreCheckAsync(token: String, body: PaymentPrePayCheckRequest):
            Deferred<Response<PaymentPrePayCheckResponse>>

    fun getPaymentInstancePreCheckAsync(token: String, body: PaymentInstancePrePayCheckRequest):
            Deferred<Response<PaymentPrePayCheckResponse>>

    fun getPaymentServiceDropInPreCheckAsync(token: String, body: PaymentServiceDropInPrePayCheckRequest):
            Deferred<Response<PaymentPrePayCheckResponse>>
}
