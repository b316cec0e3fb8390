/*
 * Implements PaymentRepository by forwarding each pre-pay check to the injected PaymentApi with
 * the same token and body, returning the API's Deferred as is. It performs no validation or
 * transformation, so HTTP outcomes and exceptions reach the caller exactly as Retrofit produces
 * them.
 */
package com.seltafen.repository.api.repository

import com.seltafen.repository.api.PaymentApi
import com.seltafen.repository.model.payment.PaymentInstancePrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckResponse
import com.seltafen.repository.model.payment.PaymentServiceDropInPrePayCheckRequest
import kotlinx.coroutines.Deferred
import retrofit2.Response

/**
 * The api instance is supplied through the constructor, so callers control which Retrofit-built
 * PaymentApi is used.
 */
class PaymentRepositoryImpl(private val paymentApi: PaymentApi) : PaymentRepository{

    override fun getPaymentPreCheckAsync(
        token: String,
        body: PaymentPrePayCheckRequest
    ): Deferred<Response<PaymentPrePayCheckResponse>> {
        // No try/catch is used here; a network failure shows up only when the caller awaits the
        // returned Deferred.
        return paymentApi.getPaymentPreCheckAsync(token, body)
    }

    override fun getPaymentInstancePreCheckAsync(
        token: String,
        body: PaymentInstancePrePayCheckRequest
    ): Deferred<Response<PaymentPrePayCheckResponse>> {
        return paymentApi.getPaymentInstancePreCheckAsync(token, body)
    }

    override fun getPaymentServiceDropInPreCheckAsync(
        token: String,
        body: PaymentServiceDropInPrePayCheckRequest
    ): Deferred<Response<PaymentPrePayCheckResponse>> {
        return paymentApi.getPaymentServiceDropInPreCheckAsync(token, body)
    }
}
