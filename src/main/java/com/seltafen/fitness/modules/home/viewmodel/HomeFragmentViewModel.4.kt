package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.Observer
import com.seltafen.fitness.modules.groupClasses.GcBookingHorizontalCell
import com.seltafen.fitness.modules.groupClasses.GcBookingVerticalCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellMode
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellType
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.dashboard.FloatingCalendarDashCell
import com.seltafen.fitness.modules.home.dashboard.SectionTitleDashCell
import com.seltafen.fitness.modules.home.getAppointmentStatus
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Day
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardSection
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FDCalendarWeek
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class HomeFragmentViewModel(
    private val app: Application,
    private val appPreference: AppPreference
) : BaseScopeViewModel() {

    private var isDashboardEnabled: Boolean = false
    private var day: Day? = null
    private var bookingWrap: List<BookingWrap>? = null

    private fun addCalendarWeekCell(sectionIndex: Int, calendarWeek: FDCalendarWeek
    ): Cell {
        val title = if (calendarWeek.isCurrentWeek && calendarWeek.isTodayUnderPlan ) {
            app.keyToString("thisWeekTitle", R.string.thisWeekTitle)
        } else {
            val startTimeStamp = calendarWeek.weekDays.firstOrNull { it.isEnabled }?.timeInMillis
            val endTimeStamp = calendarWeek.weekDays.lastOrNull { it.isEnabled }?.timeInMillis
            val weekTitleStartDate =
                if (startTimeStamp == null) "-" else DateHelper.format(
                    "d MMM",
                    Date(startTimeStamp)
                )
            val weekTitleEndDate =
                if (endTimeStamp == null) "-" else DateHelper.format("d MMM", Date(endTimeStamp))
            // When start and end share a month token, only the start day is kept, so "3 Mar" and
            // "9 Mar" become "3 - 9 Mar". A "-" placeholder on either side has no second token and
            // falls through to the full form.
            if (weekTitleStartDate.split(" ").lastOrNull() == weekTitleEndDate.split(" ")
                    .lastOrNull()
            ) {
                "${weekTitleStartDate.split(" ").firstOrNull()} - $weekTitleEndDate"
            } else {
                "$weekTitleStartDate - $weekTitleEndDate"
            }
        }
        return FloatingCalendarDashCell(sectionIndex, title, calendarWeek)
    }

    private suspend fun addLiveSessionCell(
        sectionIndex: Int,
        dashboardSection: DashboardSection
    ): List<Cell>? {
        // Returns null, not an empty list, while bookings are unset, so callers can tell "not
        // loaded" apart from "nothing to show".
        val list = bookingWrap ?: return null


        val finalList = ArrayList<Cell>()
        val tmpList = ArrayList<AppointmentSessionDashCell>()
        list.forEach {

            // for dashboard display booking only if today
            // otherwise only bookings on the selected date
            val isBookingVisible =
                isToday() && isDashboardEnabled || if (isDashboardEnabled) false else {
                    // A booking without a time is treated as now, so it counts as being on the
                    // current date.
                    val bookingDate = Calendar.getInstance().apply { time = it.booking.time?.toDate() ?: Date() }
                    val currentCal = Calendar.getInstance().apply{time = DateHelper.getDate(getSelectedDate(), "yyyyMMdd")}
                    with(CalendarExtension) {
                        // The selected date is parsed from "yyyyMMdd" and has no time of day, so
                        // the current hour, minute and second are copied onto it before comparing
                        // with the booking.
                        currentCal.setField(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                            .setField(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE))
                            .setField(Calendar.SECOND, Calendar.getInstance().get(Calendar.SECOND))
                    }
                    DateHelper.isDateSame(bookingDate, currentCal)
                }

            if (isBookingVisible) {
                val trainerProfile: String?
                val staffName: String
                // Group-class and service bookings take the name and image of the booking's own
                // staff member. Other bookings use the image of the user's assigned trainer, then
                // the trainer profile image, and leave the name empty.
                if(it.booking.provider == "group-classes" || it.booking.isServiceBooking) {
                    staffName = StaffRepository.getStaffFromLocalList(it.booking.trainer_id)?.staff?.name ?: ""
                    trainerProfile = StaffRepository.getStaffFromLocalList(it.booking.trainer_id)?.staff?.meta?.get(appPreference.trainerId)?.image
                }else{
                    trainerProfile =  StaffRepository.getStaffFromLocalList(
                        UserRepository.currentUser?.user?.trainer_id
                    )?.staff?.meta?.get(appPreference.trainerId)?.image
                        ?: TrainerRepository.trainer?.trainer?.profile?.image
                            ?: ""
                    staffName = ""
                }

                // The service is looked up only when both the stored trainer id and the booking's
                // service id are non-blank. Otherwise the title falls back to the booking title,
                // then to the video-call text.
                val serviceWrap  =
                    appPreference.trainerId
                        ?.takeIf {it.isNotBlank()}
                        ?.let {downId ->
                            it.booking.service
                                ?.takeIf { it.isNotBlank() }
                                ?.let {sId->
                                    Repo.get<IFDServiceRepo>().getOrLoadService(downId,sId)
                                }
                        }

                val bookingTitle = (serviceWrap?.state?.title ?: "")
                    .takeIf { it.isNotBlank() }
                    ?: it.booking.title?.takeIf { it.isNotBlank() } ?:  app.keyToString("videoCallTitle", R.string.videoCallTitle)

                val cell =
                    AppointmentSessionDashCell(
                        sectionIndex, 1, bookingId = it.id,
                        time = it.booking.time?.toDate()?.time ?: 0,
                        title = "",
                        subTitle = bookingTitle,
                        duration = it.booking.duration ?: 0, trainerProfile = trainerProfile,
                        staffName = staffName,
                        staffId = it.booking.trainer_id,
                        mode = it.booking.mode, classId = it.booking.classId ?: "",
                        instanceId = it.booking.instanceId ?: "", provider = it.booking.provider ?: "",
                        status = it.booking.getAppointmentStatus(true),
                        cellMode = if (isDashboardEnabled) AppointmentCellMode.TimeAndImage else AppointmentCellMode.NoTimeAndImage,
                        cellType = if (isDashboardEnabled) AppointmentCellType.Dashboard_Horizontal else AppointmentCellType.Dashboard_Vertical,
                        aspectRatio = getDashboardConfig().smallAspect.toFloat(),
                        totalCellCount = list.size
                    )
                tmpList.add(cell)
            }
        }

        // Indexes are assigned after filtering so that visible cells are numbered 0..n-1 without
        // gaps.
        tmpList.forEachIndexed { index, cell ->
            cell.cellIndex = index
        }
        // When no booking is visible, the section title is also left out and an empty list is
        // returned. A null return means the bookings are not loaded yet.
        if (tmpList.isNotEmpty()) {
            finalList.add(
                SectionTitleDashCell(
                    SectionType.Appointments.type,
                    cellSectionIndex = sectionIndex,
                    title = dashboardSection.title.takeIf { !it.isNullOrBlank() }
                        ?: app.keyToString("gcBookingTitle", R.string.gcBookingTitle)
                )
            )
            if (isDashboardEnabled) {
                finalList.add(
                    GcBookingHorizontalCell(
                        SectionType.GCLandingMyBookings.type,
                        sectionIndex, getDashboardConfig().bannerColumns.toFloat(),
                        getDashboardConfig().bannerAspect.toFloat(), tmpList
                    )
                )
            } else {
                finalList.add(
                    GcBookingVerticalCell(
                        SectionType.GCLandingMyBookings.type,
                        sectionIndex,
                        getDashboardConfig().bannerColumns.toFloat(),
                        getDashboardConfig().bannerAspect.toFloat(), tmpList
                    )
                )
            }
        }
        return finalList
    }

    /**
     * Reports through block whether any staff records came back. An empty id set reports false at
     * once without a request.
     */
    fun fetchStaffData(staffIdList: Set<String>, block: (hasData: Boolean) -> Unit) {
        if (staffIdList.isEmpty()) {
            block.invoke(false)
        } else {
            val staffListApi =
                    StaffRepository.getStaffListByIds(staffIdList.toList())
            // The source is attached on the main thread, where MediatorLiveData source changes are
            // made.
            launch(Dispatchers.Main) {
                get_staffList().apply {
                    // The source is removed before it is added, so a second call with the same
                    // LiveData does not add a duplicate source.
                    removeSource(staffListApi)
                    addSource(staffListApi, Observer { resource ->
                        block(!resource.data.isNullOrEmpty())
                    })
                }
            }
        }
    }
}
