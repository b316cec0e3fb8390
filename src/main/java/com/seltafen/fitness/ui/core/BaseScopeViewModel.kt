/*
 * Runs requests as coroutines in the view model's scope and turns each awaited Retrofit response
 * into a Result; the other request helpers all go through safeCall.
 */
package com.seltafen.fitness.ui.core

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.model.Result
import com.seltafen.repository.util.ConnectionUpdate
import com.seltafen.repository.util.message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

/**
 * A view model that is itself a coroutine scope: its coroutines run on the IO dispatcher and end
 * with the view model.
 */
open class BaseScopeViewModel(application: Application? = null) : BaseViewModel(application),
    CoroutineScope {

    /**
     * Adding Dispatchers.IO swaps only the dispatcher; the job stays viewModelScope's, so
     * onCleared still cancels these coroutines.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext + Dispatchers.IO

    fun isConnected(): Boolean = ConnectionUpdate.isConnected()

    /**
     * Awaits the request [call] makes: its body and status, a [RequestException] with the error
     * body's message on an unsuccessful status, or the error it threw.
     */
    suspend fun <T> safeCall(call: () -> Deferred<Response<T>>): Result<T> = try {
        val response = call().await()
        // A successful status can carry a null body; otherwise the message comes from the error
        // body, or from the status line when there is no error body.
        if (response.isSuccessful) Result.Success(response.body(), response.code())
        else Result.Failure(RequestException(response.code(), mapOf("" to (response.errorBody()?.let { message(it) } ?: response.message()))))
    } catch (e: Exception) {
        Result.Failure(e)
    }

    suspend fun <T> safeApiCallForSingleRequest(call: () -> Deferred<Response<T>>): Result<T> = safeCall(call)

    /**
     * Both extensions wrap the receiver in a lambda so that safeCall awaits it.
     */
    suspend fun <T> Deferred<Response<T>>.awaitHandlingResult(): Result<T> = safeCall { this }

    suspend fun <T> Deferred<Response<T>>.asResult(): Result<T> = safeCall { this }
}
