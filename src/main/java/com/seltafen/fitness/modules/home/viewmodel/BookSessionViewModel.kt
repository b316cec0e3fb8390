/*
 * Builds the week ranges that the booking screen offers from the trainer's published_till days. It
 * turns a chosen time slot into either a new booking or a reschedule of mCancellationBooking. Both
 * requests run in the view model's scope and go through postResult. postResult flattens a success,
 * a failure or an empty body into a message, a success flag and a status code, and posts them as
 * one event to mBookingResult.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.home.cell.BookSessionTimeCell
import com.seltafen.fitness.modules.home.cell.BookSessionWeekCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.repository.VideoCallRepository
import com.seltafen.repository.api.repository.VideoCallRepositoryImpl
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.model.videocall.BookVideoCallRequest
import com.seltafen.repository.model.videocall.RescheduleVideoCallRequest
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Booking a video session: the weeks the trainer publishes, then booking a chosen time, or moving
 * [mCancellationBooking] to it.
 */
class BookSessionViewModel(
    val app: Application,
    val appPreference: AppPreference,
    private val videoCallRepository: VideoCallRepository
) : BaseScopeViewModel(app) {

    var mCancellationBooking: BookingWrap? = null
    var mSelectedSession: BookSessionTimeCell? = null

    private val _weekDataList = MutableLiveData<Event<List<BookSessionWeekCell>>>()
    val mWeekDataList: LiveData<Event<List<BookSessionWeekCell>>> = _weekDataList

    /** Each booking result: its message, whether it succeeded and its status code. */
    val mBookingResult = MutableLiveData<Event<Triple<String, Boolean, Int>>>()

    /** Weeks of seven days from today, as many as cover the trainer's published days (7 by default). */
    fun getWeeklySessionData() {
        val publishedTill = TrainerRepository.trainer?.trainer?.videoSchedulingConf?.published_till ?: 7
        // Weeks are rounded up: published_till 10 gives (10 + 6) / 7 = 2 weeks, 7 gives 1, and 0
        // or less still gives one week through maxOf.
        val weeks = (0 until maxOf(1, (publishedTill + 6) / 7)).map { week ->
            val start = DateHelper.addDaysToDate(DateHelper.getToday(), week * 7)
            // Each week runs from its start to six days later, both as yyyyMMdd strings, so week 1
            // starts seven days after today.
            BookSessionWeekCell(DateHelper.format(start, "yyyyMMdd"), DateHelper.format(DateHelper.addDaysToDate(start, 6), "yyyyMMdd"))
        }
        _weekDataList.postValue(Event(weeks))
    }

    fun bookSession(token: String, session: BookSessionTimeCell, serviceId: String?, staffId: String?) = launch {
        // The chosen slot is sent as a UTC ISO timestamp, together with the stored trainer id and
        // the staff and service ids.
        val request = BookVideoCallRequest(appPreference.getTrainerId(), isoUtc(session.date.time), staffId, serviceId, null)
        postResult(safeCall { videoCallRepository.bookVideoCallSessionAsync(token, request) }) { Triple(it.message, it.success, it.status_code) }
    }

    fun rescheduleSession(token: String, session: BookSessionTimeCell, booking: BookingWrap) = launch {
        // A booking without a time cannot be rescheduled: the coroutine ends and nothing is posted
        // to mBookingResult.
        val oldTime = booking.booking.time?.toDate() ?: return@launch
        val request = RescheduleVideoCallRequest(appPreference.getTrainerId(), booking.id, isoUtc(oldTime), isoUtc(session.date.time))
        postResult(safeCall { videoCallRepository.rescheduleBookingAsync(token, request) }) { Triple(it.message, it.success, it.status_code) }
    }

    private fun <T> postResult(result: Result<T>, read: (T) -> Triple<String, Boolean, Int>) {
        val outcome = when (result) {
            is Result.Success -> result.body?.let(read)
            is Result.Failure -> result.toFailureDataState().let { Triple(it.errorMessage, false, it.code) }
        } ?: Triple("", false, VideoCallRepositoryImpl.BOOK_CALL_STATUS_DEFAULT)
        mBookingResult.postValue(Event(outcome))
    }

    /**
     * The Z pattern writes a numeric offset, so every timestamp ends in +0000.
     */
    private fun isoUtc(date: Date) = DateHelper.format(date, "yyyy-MM-dd'T'HH:mm:ssZ", TimeZone.getTimeZone("UTC"))
}
