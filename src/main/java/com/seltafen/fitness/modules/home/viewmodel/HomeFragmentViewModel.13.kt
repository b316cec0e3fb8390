package com.seltafen.fitness.modules.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.modules.groupClasses.GcBookingHorizontalCell
import com.seltafen.fitness.modules.groupClasses.GcBookingVerticalCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentStatus
import com.seltafen.fitness.modules.home.getAppointmentStatus
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.FoodRecipeWrap
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class HomeFragmentViewModel : BaseScopeViewModel() {


    private var bookingWrap: List<BookingWrap>? = null

    private var timer: Timer? = null

    val timerLiveData = MutableLiveData<Boolean>()

    fun startTimer() {
        // Cancel any running timer first so repeated calls never leave two timers updating the
        // same cells.
        if (timer != null) {
            timer?.cancel()
            timerLiveData.postValue(false)
        }

        timer = Timer()

        // Runs on the Timer's background thread, so results go out through postValue rather than
        // setValue; the first tick runs at once, then every second.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Only the first booking card on the home list is refreshed; a second one stays
                // stale.
                val groupClass =
                    homeCardsLiveData.value?.firstOrNull { it is GcBookingHorizontalCell || it is GcBookingVerticalCell }


                if (groupClass is GcBookingHorizontalCell) {
                    //Update the time of every cell and remove the cell which is completed with buffer time.
                    val cells = groupClass.cells?.mapNotNull { cell ->
                        if (cell is AppointmentSessionDashCell) {
                            bookingWrap?.firstOrNull { it.id == cell.bookingId }?.booking?.let { booking ->
                                val status = booking.getAppointmentStatus(true)
                                cell.status = status
                                val cal = Calendar.getInstance()
                                cal.setTime(Date(cell.time))
                                // cell.time is epoch millis, so the difference over 1000 is whole
                                // seconds left; it goes negative once the start time has passed,
                                // e.g. a session 90 s away gives 90.
                                val remainingTime =
                                    (((cal.timeInMillis) - Calendar.getInstance().timeInMillis) / 1000).toInt()
                                cell.timerValue = remainingTime.getMinuteSecond()
                            }
                            cell
                        } else null
                    }?.filterNot {
                        it.status == AppointmentStatus.COMPLETED_WITH_BUFFER
                    }
                    // Every remaining cell carries the new count, so the count falls as completed
                    // cells drop out.
                    cells?.forEach { it.totalItemCount = cells.size }
                    groupClass.cells = cells
                }
                //Update the time of every cell and remove the cell which is completed with buffer time.
                if (groupClass is GcBookingVerticalCell) {
                    val cells = groupClass.cells?.map { cell ->

                        bookingWrap?.firstOrNull { it.id == cell.bookingId }?.booking?.let { booking ->
                            val status = booking.getAppointmentStatus(true)
                            cell.status = status
                            val cal = Calendar.getInstance()
                            cal.setTime(Date(cell.time))
                            val remainingTime =
                                (((cal.timeInMillis) - Calendar.getInstance().timeInMillis) / 1000).toInt()
                            cell.timerValue = remainingTime.getMinuteSecond()
                        }
                        cell
                    }?.filterNot {
                        it.status == AppointmentStatus.COMPLETED_WITH_BUFFER
                    }
                    cells?.forEach { it.totalItemCount = cells.size }
                    groupClass.cells = cells
                }
                // Posted after each tick, even when no booking card is found, so observers redraw
                // every second.
                timerLiveData.postValue(true)
            }
        }, 0, 1000)

    }

    public fun cancelTimer() {
        // After cancel the timer cannot be rescheduled; startTimer always makes a new one.
        timer?.cancel()
        timerLiveData.postValue(false)
    }

    fun isVisibleDayFromLastWeek(): Boolean {
        return false
    }

    inner class RecipeObserver : Observer<Resource<FoodRecipeWrap>> {

        override fun onChanged(t: Resource<FoodRecipeWrap>) {
            publish()
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

}
