/*
 * Fetches a short-lived diagnostic token over HTTP and hands it back from a suspend call.
 * getDiagnosticRoomToken builds a GET request and enqueues it on the shared OkHttp client. A
 * CompletableDeferred links OkHttp's async callback to the suspended caller, completed with the
 * parsed response or with a typed error.
 */
package live.hms.video.diagnostics

import java.io.IOException

import kotlinx.coroutines.CompletableDeferred

import live.hms.video.diagnostics.models.DiagnosticTokenResponse
import live.hms.video.error.ErrorFactory
import live.hms.video.factories.OkHttpFactory
import live.hms.video.utils.GsonUtils
import live.hms.video.utils.HMSLogger

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * To procure short-term tokens to fetch the room details
 */
internal object DiagnosticTokenService {

    private const val TAG = "GetDiagnosticTokenService"

    private fun makeDiagnosticTokenRequest(region: String?, userId: String?): Request {

        // When region is null or "", the bare endpoint is used; otherwise region becomes a query
        // parameter, so region "in" ends the URL with "?region=in".
        val apiUrl = if (region.isNullOrEmpty()) {
            "https://api.diagnostics.example/v2/diagnostics/token"
        } else {
            "https://api.diagnostics.example/v2/diagnostics/token?region=$region"
        }

        val request = Request.Builder().url(apiUrl)
            .addHeader("Accept-Type", "application/json")
            .build()

        HMSLogger.d(TAG, "Request to get diagnostic token: $request")

        return request
    }

    suspend fun getDiagnosticRoomToken(
        region: String?,
        userId: String?
    ): DiagnosticTokenResponse {
        val request = makeDiagnosticTokenRequest(region, userId)
        // Each callback path below completes this deferred once, either with a value or
        // exceptionally, which is what lets the await at the end return.
        val deferred = CompletableDeferred<DiagnosticTokenResponse>()
        val okHttpClient = OkHttpFactory.client

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                HMSLogger.e(TAG, e.message.toString(), e)
                val error = ErrorFactory.APIErrors.EndpointUnreachable(
                    ErrorFactory.Action.DIAGNOSTICS,
                    e.message ?: "",
                    e
                )
                deferred.completeExceptionally(error)
            }

            override fun onResponse(call: Call, response: Response) {
                HMSLogger.d(TAG, "response=$response")
                // Any status other than 200, including other 2xx codes, becomes an HTTPError with
                // the code and message, and the body is not read.
                if (response.code != 200) {
                    val error = ErrorFactory.APIErrors.HTTPError(
                        response.code,
                        ErrorFactory.Action.DIAGNOSTICS,
                        "Received ${response.message}"
                    )
                    deferred.completeExceptionally(error)
                } else {
                    val responseString = try {
                        // A missing body becomes "", which still goes on to the parser.
                        response.body?.string() ?: ""
                    } catch (e: IOException) {
                        // A failed body read is routed through onFailure so it surfaces as
                        // EndpointUnreachable; the return stops parsing of an incomplete body.
                        onFailure(call, e)
                        return
                    }
                    try {
                        val tokenResponse =
                            GsonUtils.gson.fromJson(
                                responseString,
                                DiagnosticTokenResponse::class.java
                            )
                        HMSLogger.d(TAG, "Response :: $tokenResponse")
                        deferred.complete(tokenResponse)
                    } catch (ex: Exception) {
                        // Any exception from Gson becomes JsonParsingFailed, carrying the raw
                        // response text for inspection.
                        val error = ErrorFactory.GenericErrors.JsonParsingFailed(
                            ErrorFactory.Action.DIAGNOSTICS,
                            responseString,
                            ex.message ?: "",
                            ex
                        )
                        HMSLogger.e(TAG, "Diagnostic token Service: ${error.message}", error)
                        deferred.completeExceptionally(error)
                    }
                }
            }
        })
        // Suspends until a callback completes the deferred; an exceptional completion is rethrown
        // here to the caller.
        return deferred.await()
    }

}
