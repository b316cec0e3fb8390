/*
 * Fetches the join token for a booking's video room in three steps, and any failing step ends the
 * coroutine. First comes the signed-in user's Firebase ID token, then the trainer id from
 * preferences, then the booking API call. Every outcome is posted to roomLiveData, with failures
 * carrying code 0 and a message.
 */
package com.seltafen.fitness.ui.livesession.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.model.livesession.RoomToken
import com.seltafen.repository.model.livesession.RoomTokenRequest
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The video room of a booking: the room and the user's token to join it, as the booking API
 * hands them out.
 */
class VideoCallViewModel(
    val app: Application,
    private val bookingApi: BookingApi,
    private val appPreference: AppPreference
) : BaseScopeViewModel(app) {

    val roomLiveData = MutableLiveData<DataState<RoomToken>>()

    fun getRoom(bookingId: String) = viewModelScope.launch {
        val failure = { message: String -> roomLiveData.postValue(DataState.Failure(0, message)) }
        val token = runCatching {
            // getIdToken(false) may return a cached token instead of forcing a refresh. Any
            // exception, or the lack of a signed-in user, becomes the No Token failure.
            FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token
        }.getOrNull() ?: return@launch failure("No Token found")
        // A blank trainer id counts as missing.
        val staffId = appPreference.getTrainerId()?.takeIf { it.isNotBlank() }
            ?: return@launch failure("Trainer not found!")
        val response = runCatching {
            bookingApi.getRoomToken(token, RoomTokenRequest(staffId, bookingId)).await()
        }.getOrElse { return@launch failure(it.message ?: "Api Failed") }
        val body = response.body()
        // Success needs both an HTTP success and success true in the body. Otherwise the body's
        // message is preferred over the HTTP status message.
        if (response.isSuccessful && body?.success == true) roomLiveData.postValue(DataState.Success(body.data))
        else failure(body?.message ?: response.message())
    }
}
