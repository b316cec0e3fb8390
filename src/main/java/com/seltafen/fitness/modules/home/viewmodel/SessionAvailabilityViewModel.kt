/*
 * Fetches a trainer's availability for a date window and publishes the loading state and the
 * result through LiveData. getWeekAvailability builds the window from weekStart and either weekEnd
 * or a published_till day count. If the window covers today, it moves the start forward to now
 * plus the book_by lead time. It then turns the loader on, runs the request in a coroutine and
 * posts either a success or a failure DataState. toggleLoading lets callers drive the same loader
 * directly.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.repository.VideoCallRepository
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.model.videocall.CheckAvailabilityRequest
import com.seltafen.repository.model.videocall.CheckAvailabilityResponse
import com.seltafen.repository.prefs.AppPreference

import java.util.Calendar

import kotlinx.coroutines.launch

class SessionAvailabilityViewModel constructor(
    val app: Application,
    val appPreference: AppPreference,
    private val videoCallRepository: VideoCallRepository,
) : BaseScopeViewModel(app) {

    /**
     * The pair holds the toggleLoading flags: the first says whether to show the loader, the
     * second whether it is full screen. getWeekAvailability always posts false for the second.
     */
    val loader = MutableLiveData<Event<Pair<Boolean, Boolean>>>()

    private val _checkAvailabilityResponse by lazy {
        MutableLiveData<Event<DataState<CheckAvailabilityResponse>>>()
    }
    /**
     * Read-only view of the same lazily created backing LiveData, so observers cannot post results
     * themselves.
     */
    val mCheckAvailabilityResponse: LiveData<Event<DataState<CheckAvailabilityResponse>>> by lazy { _checkAvailabilityResponse }


    fun getWeekAvailability(
        token: String,
        weekStart: String,
        weekEnd: String?,
        cancellationBooking: BookingWrap?,
        serviceId: String?,
        staffId: String?,
    ) {
        //get start date of the week
        var startCalendar = Calendar.getInstance().apply {
            // weekStart must be in yyyyMMdd form. Only its day, month and year are taken here; the
            // time of day is set later, either by markDayStart or by resetting the start to now.
            this.time =
                CalendarExtension.copyFields(
                    this,
                    DateHelper.getDate(weekStart, "yyyyMMdd"),
                    Calendar.DAY_OF_MONTH,
                    Calendar.MONTH,
                    Calendar.YEAR
                ).time
        }
        // Falls back to 7 days when the trainer, its scheduling config or published_till is null.
        val publishedTill = TrainerRepository.trainer?.trainer?.videoSchedulingConf?.published_till ?: 7

        //get end date of the week (published_till days after the start by default)
        val endCalendar = if (weekEnd != null) {
            Calendar.getInstance().apply {
                this.time =
                    CalendarExtension.copyFields(
                        this,
                        DateHelper.getDate(weekEnd, "yyyyMMdd"),
                        Calendar.DAY_OF_MONTH,
                        Calendar.MONTH,
                        Calendar.YEAR
                    ).time

            }
        } else {
            // Because run yields its last expression, endCalendar is whatever addField returns.
            // For example, a start on the 10th with published_till 7 ends on the 17th.
            Calendar.getInstance().run {
                this.time = CalendarExtension.copyFields(
                    this,
                    startCalendar,
                    Calendar.DAY_OF_MONTH,
                    Calendar.MONTH,
                    Calendar.YEAR
                ).time
                CalendarExtension.addField(this, Calendar.DAY_OF_MONTH, publishedTill)
            }
        }

        //if start date of this week is today or if today comes inside the week - move start to now plus the booking lead time
        if (DateHelper.isToday(startCalendar.timeInMillis)
            || (startCalendar.before(Calendar.getInstance())
                    && endCalendar.after(Calendar.getInstance()))
        ) {
            // Without this step the query would begin at midnight and could return slots that have
            // already passed. With book_by 30 and the time now 14:10, the start becomes 14:40; a
            // missing book_by adds nothing.
            startCalendar = Calendar.getInstance()
            val bookByMinutes =
                TrainerRepository.trainer?.trainer?.videoSchedulingConf?.book_by ?: 0
            CalendarExtension.addField(startCalendar, Calendar.MINUTE, bookByMinutes)
        } else {
            // A window that does not contain today runs from the very start of its first day.
            CalendarExtension.markDayStart(startCalendar)
        }
        // In both branches the end covers its whole final day.
        CalendarExtension.markDayEnd(endCalendar)

        // The loader is shown in windowed mode before the coroutine starts, and both result
        // branches below clear it.
        loader.postValue(Event(Pair(true, false)))
        launch {
            val checkAvailabilityResponse = safeApiCallForSingleRequest {
                // Both bounds are sent as ISO strings. The id of the booking being cancelled, if
                // any, is passed so the request can take it into account.
                videoCallRepository.getAvailabilityForDatesAsync(
                    token, CheckAvailabilityRequest(
                        appPreference.getTrainerId(),
                        CalendarExtension.toISODateString(startCalendar),
                        CalendarExtension.toISODateString(endCalendar),
                        cancellationBooking?.id,
                        staffId,
                        null,
                        serviceId,
                        null
                    )
                )
            }

            // The loader is hidden before the response event is posted, in both the success and
            // the failure branch.
            if (checkAvailabilityResponse is Result.Success) {
                loader.postValue(Event(Pair(false, false)))
                _checkAvailabilityResponse.postValue(
                    checkAvailabilityResponse.body?.let { Event(DataState.Success(it)) }
                )
            } else if (checkAvailabilityResponse is Result.Failure) {
                loader.postValue(Event(Pair(false, false)))
                _checkAvailabilityResponse.postValue(
                    Event(
                        checkAvailabilityResponse.toFailureDataState()
                    )
                )
            }


        }

    }


    /**
     * Posts to the same loader that getWeekAvailability uses, so a later request may overwrite
     * this state.
     */
    fun toggleLoading(shouldShow: Boolean, isFullScreen: Boolean) {
        loader.postValue(Event(Pair(shouldShow, isFullScreen)))
    }

}
