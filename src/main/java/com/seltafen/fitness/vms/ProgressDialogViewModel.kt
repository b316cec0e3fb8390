/*
 * Backs a progress dialog with LiveData streams: one check-in wrap, whether a pack can be bought,
 * whether the check-in header card is clickable, the next upcoming booking, and the result of a
 * payment pre-pay check. The pre-pay path starts in getUserIdTokenForPrePay, which gets a Firebase
 * ID token. getPrePayCheck then calls the payment repository, turns any error body or exception
 * into a Result.Failure and posts an Event to prePayResponse. The app preference supplies the user
 * id for check-ins and the trainer id for pre-pay requests.
 */
package com.seltafen.fitness.vms

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.repository.PaymentRepository
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.CheckInRepository
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.PackRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.data.CheckIn
import com.seltafen.repository.model.payment.PaymentPrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckResponse
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap
import com.seltafen.repository.platform.data.domain.checkin.IFDCheckInRepo
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

class ProgressDialogViewModel(
    val app: Application,
    private val appPreference: AppPreference,
    val paymentRepository: PaymentRepository
) : BaseScopeViewModel(app) {
    /**
     * Set only by getCheckInWrapById, and only ever with a success Resource.
     */
    val checkInLiveData = MutableLiveData<Resource<FDCheckInWrap>>()

    fun getCheckInWrapById(checkInDocId: String) {
        // With no stored user id nothing is launched and nothing is posted.
        val userId = appPreference.getUserId() ?: return
        launch {
            loadCheckInWrap(userId, checkInDocId, checkInLiveData)
        }
    }

    private suspend fun loadCheckInWrap(
        userId: String,
        checkInDocId: String,
        liveData: MutableLiveData<Resource<FDCheckInWrap>>
    ) {
        // first suspends until the check-in flow emits a non-null wrap, so the !! below holds; if
        // the flow completes without one, first throws instead.
        val wrap = Repo.get<IFDCheckInRepo>().connectCheckIn(userId, checkInDocId).first { it != null }
        liveData.postValue(Resource.success(wrap!!))
    }

    /**
     * Returns null when the repository has no live source for the path. The result is true only
     * when the pack is active or hidden and has at least one active price option.
     */
    fun getActivePackWrap(path: String): LiveData<Boolean>? {
        return PackRepository.getPackLive(path)?.map {
            if (it.isSuccessful()) {
                val pack = it.data()
                pack != null && (pack.pack.active() == true || pack.pack.hidden == true) && pack.pack.price_opts.orEmpty()
                    .isNotEmpty() && pack.pack.price_opts.orEmpty()
                    .filter { options -> options.active() }.isNotEmpty()
            } else {
                false
            }
        }
    }

    fun isCheckInHeaderCardClickable(): LiveData<Boolean> {
        return CheckInRepository.listLimitCheckin().map {
            if (it.isSuccessful()) {
                val checkinList = mutableListOf<CheckIn>()
                it.data()?.forEach { wrap ->
                    checkinList.add(wrap.checkIn)
                }
                // sortedBy puts null keys first, so dates that do not parse as Int sort to the
                // front. For dates "abc", "3" and "12", the order is abc, 3, 12, and "12" is taken
                // as the latest.
                val checkIn = checkinList.sortedBy { checkIn ->
                    checkIn.date?.toIntOrNull()
                }.lastOrNull()

                // The active plan is passed only when check-ins are allowed; otherwise the card is
                // built from the latest check-in alone.
                val card = CheckInUtils.getCheckInCard(
                    app,
                    if (CheckInUtils.isCheckInAllowed()) PlanRepository.activePlan?.plan else null,
                    checkIn
                )
                // A null card counts as not clickable.
                return@map card?.clickable == true
            } else {
                return@map false
            }
        }
    }

    fun getLatestUpcomingBooking(): LiveData<BookingWrap?>? {
        return BookingRepository.getCurrentUserBookings()?.map {
            if (it.isSuccessful()) {
                val data = it.data()
                // Takes the earliest booked booking whose start is after now minus its duration
                // and the end buffer. With a 30 minute duration and the default 10 minute buffer,
                // a booking that started 35 minutes ago still qualifies, and one that started 45
                // minutes ago does not. A missing duration counts as 0.
                data?.sortedBy { it.booking.time }?.firstOrNull { bookingWrap ->
                    val date = Calendar.getInstance()
                    with(CalendarExtension) {
                        date.addField(
                            Calendar.MINUTE,
                            -(bookingWrap.booking.duration?.toInt()
                                ?: 0) - (ConfigRepository.getAppConfig()?.videoInfo?.end_buffer
                                ?: 10)
                        )
                    }
                    bookingWrap.booking.status == BookingStatus.BOOKED.value && bookingWrap.booking.time?.toDate()
                        ?.after(date.time) == true
                }
            } else {
                // A failed resource maps to null, the same value as having no upcoming booking.
                null
            }
        }
    }

    fun getUserIdTokenForPrePay(planId: String, priceId: String) {
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        // Passing false lets Firebase reuse a cached token unless it has expired. With no
        // signed-in user, a failed task or a null token, nothing is posted to prePayResponse.
        val tokenTask = firebaseUser?.getIdToken(false)
        tokenTask?.addOnSuccessListener {
            val token = it.token
            token?.let {
                getPrePayCheck(it, planId, priceId)
            }
        }
    }

    private fun getPrePayCheck(accessToken: String, planId: String, priceId: String) {
        launch {
            val result: Result<PaymentPrePayCheckResponse> = try {
                val responseAsync = paymentRepository.getPaymentPreCheckAsync(
                    accessToken,
                    getPrePayCheckRequest(planId, priceId)
                ).await()

                if (responseAsync.isSuccessful) {
                    Result.Success(responseAsync.body(), responseAsync.code())
                } else {
                    val errorBody = responseAsync.errorBody()
                    // The error body is read as UTF-8 once, and that one string feeds all three
                    // parsers below.
                    val errorBodyJson = errorBody?.source()?.readUtf8()
                    Timber.e(errorBodyJson)
                    val moshi: Moshi = Moshi.Builder().build()
                    val defaultErrorResponseAdapter =
                        moshi.adapter(DefaultErrorResponse::class.java)
                    // Each of the three parse attempts turns a malformed body or a shape mismatch
                    // into null, so a bad body never escapes this block.
                    val apiErrorMessage = try {
                        defaultErrorResponseAdapter.fromJson(errorBodyJson)?.message
                    } catch (e: Exception) {
                        null
                    }
                    val dynamicErrorResponseAdapter =
                        moshi.adapter(DynamicErrorResponse::class.java)
                    val dynamicErrorsMessage: String? = try {
                        // All error lists are flattened into one string; values such as ["x","y"]
                        // and ["z"] become "x, y, z".
                        dynamicErrorResponseAdapter.fromJson(errorBodyJson)?.errors?.values?.flatten()
                            ?.joinToString(separator = ", ")
                    } catch (e: Exception) {
                        null
                    }

                    val jsonApiErrorResponseAdapter =
                        moshi.adapter(JsonApiErrorResponse::class.java)
                    val jsonApiErrorResponse = try {
                        jsonApiErrorResponseAdapter.fromJson(errorBodyJson)
                    } catch (e: Exception) {
                        null
                    }

                    // A JSON:API error list wins. Each error is keyed by its source parameter, or
                    // "" when there is none, and associate keeps the last detail for a repeated
                    // key. Otherwise a single "" entry holds the default message, then the dynamic
                    // errors, then an empty string.
                    jsonApiErrorResponse?.getErrorList()?.let {
                        Result.Failure(RequestException(responseAsync.code(), it.associate { error ->
                            (error.source?.parameter ?: "") to (error.detail.capitalize())
                        }))
                    } ?: run {
                        Result.Failure(
                            RequestException(
                                responseAsync.code(),
                                mapOf(
                                    "" to (apiErrorMessage ?: dynamicErrorsMessage
                                    ?: "")
                                )
                            )
                        )
                    }
                }
            } catch (exception: Exception) {
                // Connectivity failures are expected and not logged
                if (exception !is UnknownHostException && exception !is SocketException &&
                    exception !is SocketTimeoutException && exception !is TimeoutException &&
                    exception !is ConnectException
                ) {
                    Timber.tag("Network Request").e(exception)
                }
                // Any exception, logged or not, becomes a Failure, so the when below always
                // receives a result.
                Result.Failure(exception)
            }

            when (result) {
                is Result.Success -> {
                    // A successful response with a null body posts nothing.
                    result.body?.let {
                        prePayResponse.postValue(Event(DataState.Success(it)))
                    }
                }
                is Result.Failure -> {
                    // Every failure, from an HTTP error or from an exception, is posted through
                    // toFailureDataState.
                    prePayResponse.postValue(Event(result.toFailureDataState()))
                }
            }
        }
    }

    private fun getPrePayCheckRequest(
        packId: String,
        pricingId: String
    ): PaymentPrePayCheckRequest {
        // The request carries the stored trainer id, and an empty email when the current user has
        // no profile email.
        val trainerId = appPreference.trainerId
        val email = UserRepository.currentUser?.user?.profile?.email ?: ""
        return PaymentPrePayCheckRequest(trainerId, email, packId, pricingId)
    }

    /**
     * Declared after the methods but set at construction, so it exists before any pre-pay call
     * posts to it. The Event wrapper carries each result as one separate post.
     */
    val prePayResponse = MutableLiveData<Event<DataState<PaymentPrePayCheckResponse>>>()
}
