package com.seltafen.fitness.ui.chat

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.chat.adapter.ChatPagedAdapter
import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.support.helper.minutesPassed
import com.seltafen.fitness.support.helper.nextDayOfWeek
import com.seltafen.fitness.support.helper.previousDayOfWeek
import com.seltafen.fitness.support.utils.PermissionCheckerForFragment
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.GroupSelectionMode
import com.seltafen.repository.data.TimeRange
import com.seltafen.repository.db.entities.UserChatMessage
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

abstract class AbstractChatPagedFragment<T : ViewBinding> :
  BaseScopeFragment<BaseViewModel, FragmentChatMessagesBinding>(), PermissionCheckerForFragment,
  View.OnClickListener, ChatPagedAdapter.ChatInteractionListener {

  private fun showQuotedMessage(position: Int) {
    // The snapshot entry can be null when the item at that position is not loaded, and then
    // nothing is posted.
    val userChatMessage = chatPagedAdapter.snapshot()[position]
    userChatMessage?.let {
      // The reply payload and view are set after a 200 ms delay on the main thread.
      Handler(Looper.getMainLooper()).postDelayed({
        getViewModel().setReplyPayload(userChatMessage)
        setReplyView(userChatMessage)
      }, 200)
    }
  }

  internal fun handleSwitchGroup() {
    // The auto switcher opens at most once per activity view model, and only for the ONCE or
    // EVERYTIME group modes.
    if (getViewModel().roomSwitcherIsNeeded && !activityViewModel.didShowAutoSwitcher) {
      val groupMode = TrainerRepository.getTrainer()?.groupSelectionMode()
      if (groupMode == GroupSelectionMode.ONCE.value || groupMode == GroupSelectionMode.EVERYTIME.value) {
        _binding?.clGroups?.performClick()
        activityViewModel.didShowAutoSwitcher = true
      }
    }
  }

  private fun onHeaderClicked() {
    // Group details make no sense for a direct message, so the header click does nothing there.
    if (getViewModel().isDirectMessageSelected) {
      return
    }
    val chatGroupDetailFragment = ChatGroupDetailFragment()
    chatGroupDetailFragment.show(parentFragmentManager, "javaClass")
  }

  internal fun setBusinessHours() {
    val showBusinessHours = TrainerRepository.getTrainer()?.trainer?.features?.businessHours == true
    val isForOneToOne = getViewModel().isDirectMessageSelected
    if (showBusinessHours && isForOneToOne) {
      val assignedStaff = StaffRepository.getAssignedStaff()
      // Hours and time zone from the assigned staff take precedence; each falls back to the
      // trainer's value on its own, so they can come from different sources.
      val workingHours = assignedStaff?.staff?.meta?.get(getCompanyId())?.businessHours
        ?: TrainerRepository.getTrainer()?.trainer?.businessHours
      val staffTimeZone = StaffRepository.getAssignedStaff()?.staff?.timeZone
        ?: TrainerRepository.getTrainer()?.trainer?.profile?.timeZone
      setBusinessHours(staffTimeZone, workingHours)
    } else {
      Visibility(false, _binding?.businessHoursContainer)
    }
  }

  private fun setBusinessHours(
    timeZone: String?,
    it: java.util.HashMap<String, TimeRange>?
  ) {
    it ?: return
    val workingDays = it["working_days"]
    val workingHours = it["working_hours"]
    // Both maps need two values, start then end; if any is missing nothing is shown and the banner
    // keeps its last visibility.
    val startDay = workingDays?.values?.getOrNull(0) ?: return
    val startTime = workingHours?.values?.getOrNull(0) ?: return
    val endDay = workingDays?.values?.getOrNull(1) ?: return
    val endTime = workingHours?.values?.getOrNull(1) ?: return

    val timeFormatter = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
    val dayFormatter = SimpleDateFormat("EE", Locale.ENGLISH)
    // Parsing uses the English formatters so the stored "hh:mm a" strings read the same in every
    // locale; output uses the device locale.
    val newFormatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
    val newDayFormatter = SimpleDateFormat("EE", Locale.getDefault())
    val startDate = GregorianCalendar(TimeZone.getTimeZone(timeZone))
    startDate.previousDayOfWeek(startDay)
    // Parsing updates the formatter's own calendar, which is read back below
    timeFormatter.parse(startTime)
    startDate.set(Calendar.HOUR_OF_DAY, timeFormatter.calendar.get(Calendar.HOUR_OF_DAY))
    startDate.set(Calendar.MINUTE, timeFormatter.calendar.get(Calendar.MINUTE))

    val datePlus1 = GregorianCalendar(TimeZone.getTimeZone(timeZone))
    // The end day is found from the start date, so the range stays in the staff's time zone and
    // comes after the start.
    datePlus1.timeInMillis = startDate.timeInMillis
    datePlus1.nextDayOfWeek(endDay)
    // Captured before the end time of day is applied, so only its weekday is used for the day
    // label.
    val endDate = datePlus1.time
    timeFormatter.parse(endTime)
    datePlus1.set(Calendar.HOUR_OF_DAY, timeFormatter.calendar.get(Calendar.HOUR_OF_DAY))
    datePlus1.set(Calendar.MINUTE, timeFormatter.calendar.get(Calendar.MINUTE))

    var isNextDay = false
    // End clock time earlier than start clock time means the window crosses midnight, so the end
    // moves one day forward.
    if (datePlus1.minutesPassed() < startDate.minutesPassed()) {
      isNextDay = true
      datePlus1.add(Calendar.DATE, 1)
    }

    val todayCalendar = GregorianCalendar(TimeZone.getTimeZone(timeZone))
    // For a window crossing midnight, the current time is inside if it is after the start or
    // before the end; otherwise it must be after the start and before the end.
    val isNow = if (isNextDay) {
      todayCalendar.minutesPassed() > startDate.minutesPassed() || todayCalendar.minutesPassed() < datePlus1.minutesPassed()
    } else {
      todayCalendar.minutesPassed() > startDate.minutesPassed() && todayCalendar.minutesPassed() < datePlus1.minutesPassed()
    }
    // Hidden only when now is on or after the start and not after the end, and the minute-of-day
    // check also passes; otherwise the hours banner shows.
    if (!todayCalendar.time.before(startDate.time) && !todayCalendar.time.after(datePlus1.time) && isNow) {
      Visibility(false, _binding?.businessHoursContainer)
      return
    }

    Visibility(true, _binding?.businessHoursContainer)
    val sDay = newDayFormatter.format(startDate.time)
    val eDay = newDayFormatter.format(endDate)
    val day = if (sDay != eDay) "$sDay - $eDay" else sDay
    var time =
      "${newFormatter.format(startDate.time)} - ${newFormatter.format(datePlus1.time)}"
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = startDate.timeInMillis
    val calendar1 = Calendar.getInstance()
    calendar1.timeInMillis = datePlus1.timeInMillis
    // Start and end are compared as minutes of the day in the device zone. The label gets "(Next
    // Day)" when the end falls earlier in the day than the start there.
    if (calendar.minutesPassed() > calendar1.minutesPassed()) {
      time = "$time (Next Day)"
    }
    val availableStr = getString(R.string.available)
    _binding?.availableText?.setContent(TextContent(
      TextUtils.concat(availableStr, ": ", day, ", ", time),
      Appearance.chat.dateFont,
      Colors.fg.dark
    ))
  }

  internal fun setFloatingDate(chatPagedAdapter: ChatPagedAdapter) {
    val binBinding = _binding ?: return
    if (binBinding.rvChat != null && chatPagedAdapter.snapshot() != null) {
      val layoutManager = binBinding.rvChat.layoutManager as LinearLayoutManager
      // A position of -1 means no item is visible, so the date label is left as it is.
      if (layoutManager.findLastVisibleItemPosition() >= 0) {
        val data = chatPagedAdapter.snapshot()
          .getOrNull((binBinding.rvChat.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())
        data?.let {
          binBinding.tvTopTime.setContent(TextContent(
            ChatUtils.getChatDate(
              it.date, "dd MMM yyyy"
            ),
            Appearance.chat.dateFont,
            if (Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.dark
          ))
        }
      }
    }
    if (isRecyclerScrollable()) {
      binBinding.mcvTopTime.setVisibility(View.VISIBLE)
    } else {
      binBinding.mcvTopTime.setVisibility(View.GONE)
    }

  }

  private fun isRecyclerScrollable(): Boolean {
    val layoutManager = _binding?.rvChat?.layoutManager as? LinearLayoutManager
    val adapter = _binding?.rvChat?.adapter
    // Scrollable when the last item is not fully visible; the floating date is shown only then.
    return layoutManager != null && adapter != null && layoutManager
      .findLastCompletelyVisibleItemPosition() < adapter.itemCount - 1
  }

}
