/*
 * Lets the user pick a video-call slot from the loaded weeks' availability and book it, or
 * reschedule an existing booking. The setup in viewInitialization ends in apiCall, which asks
 * viewModel for weekly data. The base class then calls onWeeksLoaded, which requests availability
 * for the whole week range with a Firebase ID token. checkAvailabilityResponse groups the future,
 * available slots by day into the adapter. Tapping a slot enables the confirm button, which builds
 * a BookSessionTimeCell and books or reschedules it. showMessage then shows a dialog that depends
 * on whether a cancellation booking was passed in.
 */
package com.seltafen.fitness.ui.livesession.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.FragmentBookSessionBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.adapter.GroupClassSlotsAdapter
import com.seltafen.fitness.home.disableBtn
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.home.cell.BookSessionTimeCell
import com.seltafen.fitness.modules.home.cell.BookSessionWeekCell
import com.seltafen.fitness.modules.home.model.VideoCallBookingStatus
import com.seltafen.fitness.modules.home.view.AbstractBookSessionFragment
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.isNetworkAvailable
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.formatDuration
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.FBError
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.GCMode
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.model.videocall.CheckAvailabilityResponse
import com.seltafen.repository.model.videocall.DayAvailability
import com.google.firebase.auth.FirebaseAuth
import java.util.Calendar

class BookSessionFragment : AbstractBookSessionFragment<FragmentBookSessionBinding>() {

  /**
   * Created only in onWeeksLoaded; until then the confirm handler and clearSelection find no items
   * and do nothing.
   */
  private var adapter: GroupClassSlotsAdapter? = null
  /**
   * First week cell of the last load; its startDate anchors day 0 of the loop in
   * checkAvailabilityResponse.
   */
  private var mWeekInfo: BookSessionWeekCell? = null

  override fun statusBarParsedColor() = Colors.bg.default

  override fun navigationBarParsedColor() = Colors.bg.default

  companion object {

    /**
     * Argument keys, read back when requesting availability and when booking.
     */
    const val KeyServiceId = "keyServiceId"
    const val KeyStaffId = "keyStaffId"

    /**
     * A non-null cancellationBooking is stored under "cancellation_booking_time", and its presence
     * puts the screen in reschedule mode. staffId is stored only when non-null, while serviceId is
     * always put, even as null.
     */
    fun newInstance(
        serviceId: String?,
        staffId: String?,
        cancellationBooking: BookingWrap? = null
    ): BookSessionFragment {
      val bookSessionFragment = BookSessionFragment()
      val bundle = Bundle()
      if (cancellationBooking != null) {
        bundle.putSerializable("cancellation_booking_time", cancellationBooking)
      }
      staffId?.let { bundle.putString(KeyStaffId, it) }
      bundle.putString(KeyServiceId, serviceId)
      bookSessionFragment.arguments = bundle
      return bookSessionFragment
    }
  }

  /**
   * checkBookingType runs before apiCall so viewModel.mCancellationBooking is set before weekly
   * data and availability are requested.
   */
  override fun viewInitialization(view: View) {
    super.viewInitialization(view)
    setupHeader()
    setupView()
    checkBookingType()
    setupListeners()
    apiCall()
  }

  /**
   * Offline, the no-internet layout is shown and the bottom bar hidden; the bottom bar is shown
   * again only in onWeeksLoaded. The retry button calls this method again.
   */
  private fun apiCall() {
    _binding ?: return

    if (activity?.isNetworkAvailable() == true) {
      viewModel.getWeeklySessionData()
      Visibility(false, _binding!!.noInternetLayout.root)
    } else {
      Visibility(true, _binding!!.noInternetLayout.root)
      Visibility(false, _binding!!.bottomView)
    }
  }

  private fun setupHeader() {
    _binding ?: return

    _binding?.run {
      fdHeader.setTopLevelViewRef(rvSlots, requireActivity())
      fdHeader.setHeaderModel(
          HeaderMediaModel.getHeaderModel(this.fdHeader.context?.keyToString("gcSelectAvailableSlotsTitle", com.seltafen.fitness.ui.R.string.gcSelectAvailableSlotsTitle) ?: ""),
          Colors.bg.primary,
          Colors.bg.default,
          Colors.bg.separator,
          false
      )
      fdHeader.setLeftButton(com.seltafen.fitness.ui.R.drawable.ic_back) { activity?.onBackPressed() }
    }
  }

  private fun setupView() {
    _binding ?: return
    _binding?.run {
      container.setBackgroundColor(Colors.bg.primary)
      rvSlots.setBackgroundColor(Colors.bg.primary)
      bottomView.setBackgroundColor(Colors.bg.default)

      loader.progressTintList = ColorStateList.valueOf(Colors.progress())
      loader.progressBackgroundTintList = ColorStateList.valueOf(Colors.track())
      loader.indeterminateTintList = ColorStateList.valueOf(Colors.progress())

      viewHorizontalBottom.layoutParams.height = Theme.sepWidth
      viewHorizontalBottom.setBackgroundColor(Colors.bg.separator)

      tvNoDataTitle.setContent(
          TextContent(
              context?.keyToString("noSlotsAvaiableMessage", com.seltafen.fitness.R.string.noSlotsAvaiableMessage),
              Font.title.h17,
              Colors.fg.primary
          )
      )

      noInternetLayout.run {

        root.setBackgroundColor(Colors.bg.primary)
        Visibility(false, tvBrowseWorkout)
        // image
        ivNoInternet.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_INTERNET))
        ivNoInternet.imageTintList =
            FBError.tintColor(FBError.PlaceHolderImage.NO_INTERNET)?.let { ColorStateList.valueOf(it) }

        // retry button
        btnReload.setTitle(root.context.keyToString("retry", com.seltafen.fitness.ui.R.string.retry))
      }

      btConfirm.setTitle(context?.keyToString("bookCall", com.seltafen.fitness.R.string.bookCall) ?: "")
      // Confirm stays disabled until a slot is tapped in the adapter callback.
      disableConfirmBtn(true)
    }
  }

  /**
   * In reschedule mode the serialized booking is copied into the view model, where bookSession and
   * getWeekAvailability read it.
   */
  private fun checkBookingType() {
    if (arguments?.containsKey("cancellation_booking_time") == true) {
      viewModel.mCancellationBooking = arguments?.getSerializable("cancellation_booking_time") as BookingWrap

    }

  }

  private fun setupListeners() {
    _binding ?: return

    _binding?.run {
      disableConfirmBtn(true)
      // Scans every day group for a selected slot; if several were selected, the last one found
      // wins.
      btConfirm.setSafeOnClickListener {

        var selected: BookSessionTimeCell? = null
        var selectedItem: GroupClassSlotCell? = null
        adapter?.items?.forEach { cell ->
          (cell as GroupClassSlotCell).slotList?.forEach { c ->
            if (c.isSelected) {
              selectedItem = c
            }
          }
        }

        selectedItem?.let {
          // The slot's time string is parsed as UTC with "yyyyMMddHHmm", the same format
          // checkAvailabilityResponse writes. If time is null the first Calendar stays at now. A
          // missing duration becomes 15, and the second Calendar is the current moment.
          selected = BookSessionTimeCell(
              Calendar.getInstance().also { dt ->
                it.time?.let { time ->
                  dt.time = DateHelper.getUTCDate(time, "yyyyMMddHHmm")
                }
              },
              Calendar.getInstance(),
              it.duration ?: 15
          )
          selected?.let { booking ->
            onTimeSelected(booking)
          }
        }
      }

      noInternetLayout.btnReload.setSafeOnClickListener {
        apiCall()
      }
    }

  }

  /**
   * Builds a fresh adapter, then requests availability from the first week's startDate to the last
   * week's endDate.
   */
  override fun onWeeksLoaded(sessions: MutableList<BookSessionWeekCell>) {
    _binding ?: return

    Visibility(true, _binding!!.bottomView)
    // Tap callback: every slot in every group whose time equals the tapped slot's time is marked
    // selected and all others cleared, so one tap leaves a single selected time, then confirm is
    // enabled.
    adapter = GroupClassSlotsAdapter {
      adapter?.items?.forEach { item ->
        (item as GroupClassSlotCell).slotList?.forEach { cell ->
          cell.isSelected = cell.time == it.time
        }
      }
      adapter?.notifyDataSetChanged()
      disableConfirmBtn(false)
    }


    _binding!!.rvSlots.adapter = adapter

    var start: BookSessionWeekCell? = null
    var end: BookSessionWeekCell? = null
    with(sessions[0]) {
      start = this
      mWeekInfo = this
    }
    with(sessions[sessions.lastIndex]) {
      end = this
    }
    // With no signed-in user or a null token, no request is sent and the loader is never shown.
    val user = FirebaseAuth.getInstance().currentUser
    if (user != null) {
      user.getIdToken(false)?.addOnSuccessListener {
        val token = it.token
        token?.let { tk ->
          _binding?.loader?.visibility = View.VISIBLE
          sessionAvailabilityViewModel.getWeekAvailability(
                  tk,
                  start!!.startDate,
                  end!!.endDate,
                  viewModel.mCancellationBooking,
                  arguments?.getString(KeyServiceId, null),
                  arguments?.getString(KeyStaffId, null)
          )
        }

      }
    }
    // Each availability result, successful or not, goes to checkAvailabilityResponse, which also
    // hides the loader.
    sessionAvailabilityViewModel.mCheckAvailabilityResponse.observe(
        viewLifecycleOwner,
        EventObserver {
          checkAvailabilityResponse(it)
        })
  }

  /**
   * Reschedule-mode dialog. On success it shows the booked title and message, and its button
   * finishes the activity. On failure it shows the alert with the given message, and the button
   * only closes the dialog.
   */
  private fun showRescheduleDialog(message: String, isSuccess: Boolean = false) {
    DialogPopup.setTitle(
        if (isSuccess) getString(com.seltafen.fitness.R.string.callBooked) else getString(
            com.seltafen.fitness.ui.R.string.alert
        )
    )
        .setMessage(if (isSuccess) getBookingSuccessDialogMessage() else message)
        .isCancellable()
        .setPositiveButtonText(
            if (isSuccess) getString(com.seltafen.fitness.ui.R.string.go_home) else getString(
                com.seltafen.fitness.ui.R.string.okay
            )
        ) {
          if (isSuccess) {
            activity?.finish()
          }
        }
        .show(childFragmentManager)
  }

  /**
   * New-booking dialog. Success shows the booked message, and "done" finishes the activity. Any
   * failure clears the slot selection first; status 3003 reloads weekly data on OK, and every
   * other code just closes the dialog.
   */
  private fun showDialog(message: String, isSuccess: Boolean, statusCode: Int) {

    var title = getString(com.seltafen.fitness.ui.R.string.alert)
    var _message: String
    val cancel = getString(com.seltafen.fitness.ui.R.string.okay)
    var _positiveListener: () -> Unit = {}
    var buttonText = cancel
    when (isSuccess) {
      true -> {
        title = getString(com.seltafen.fitness.R.string.callBooked)
        _message = getBookingSuccessDialogMessage()
        _positiveListener = {
          (requireActivity() as BaseActivity<*, *>).finish()
        }
        buttonText = getString(com.seltafen.fitness.R.string.done)
      }
      false -> {
        _message = message
        clearSelection()
        when (statusCode) {
          3001 -> buttonText = cancel
          3002 -> buttonText = cancel
          3003 -> {
            buttonText = cancel
            _positiveListener = {
              viewModel.getWeeklySessionData()
            }
          }
          else -> buttonText = cancel
        }

      }
    }
    DialogPopup.setTitle(title)
        .setMessage(_message)
        .isCancellable()
        .setPositiveButtonText(
            buttonText, _positiveListener
        )
        .show(childFragmentManager)
  }


  /**
   * The date comes from viewModel.mSelectedSession, or now if none is set. The duration prefers
   * the current user's vid_call duration and falls back to the selected session's duration. For
   * example, a session at 14:30 yields "02:30 PM" plus a date such as "Mon, 03 Jun 2024".
   */
  private fun getBookingSuccessDialogMessage(): String {
    val mZeroOffsetCalender = Calendar.getInstance()
    viewModel.mSelectedSession?.let { mZeroOffsetCalender.time = it.date.time }
    var duration: Int? = UserRepository.currentUser?.user?.vid_call?.duration
    if (duration == null) {
      if (viewModel.mSelectedSession != null) {
        duration = viewModel.mSelectedSession?.duration
      }
    }
    return context?.keyToString(
        "callBookedMessage",
        com.seltafen.fitness.R.string.callBookedMessage,
        duration?.formatDuration() ?: "",
        DateHelper.format(mZeroOffsetCalender.time, "hh:mm a"),
        DateHelper.format(mZeroOffsetCalender.time, "EEE, dd MMM yyyy")
    ) ?: ""
  }


  /**
   * The cancellation argument, not the view model field, decides which dialog style is used.
   */
  override fun showMessage(
      message: String,
      isSuccess: Boolean,
      statusCode: Int
  ) {

    if (arguments?.containsKey("cancellation_booking_time") == true) {
      showRescheduleDialog(
          message,
          isSuccess
      )
    } else {
      showDialog(message, isSuccess, statusCode)
    }
  }

  override fun getBindingView(
      inflater: LayoutInflater,
      container: ViewGroup?
  ) = FragmentBookSessionBinding.inflate(inflater, container, false)

  /**
   * When success is false, only the no-data text is shown. Otherwise the slots are regrouped into
   * one header cell per day that holds at least one bookable slot.
   */
  private fun checkAvailabilityResponse(it: DataState<CheckAvailabilityResponse>) {
    when (it) {
      is DataState.Success -> {
        if (!it.data.success) {
          Visibility(true, _binding?.tvNoDataTitle)
          Visibility(false, _binding?.innerContainer)
        } else {
          val slots = it.data.data
          // An empty slot list shows the no-data text and hides the slot container.
          Visibility(slots.isEmpty(), _binding?.tvNoDataTitle)
          Visibility(slots.isNotEmpty(), _binding?.innerContainer)
          val cal = Calendar.getInstance()
          // If mWeekInfo is null, day 0 is today.
          mWeekInfo?.startDate?.let { startDate -> cal.time = DateHelper.getDate(startDate, "yyyyMMdd") }
          val map: MutableList<GroupClassSlotCell> = mutableListOf()
          // One group per day (covering the loaded weeks) that has bookable slots
          for (i in 0..(viewModel.mWeekDataList.value?.peekContent()?.size ?: 0) * 8) {
            val dayCal = Calendar.getInstance()
            dayCal.time = cal.time
            with(CalendarExtension) { dayCal.addField(Calendar.DATE, i) }
            // Filters the whole slot list again for each day, matching on calendar date.
            val slotsForDate = slots.filter {
              val encounterCal = Calendar.getInstance()
              encounterCal.time = it.getAvailabilityDateCal().time
              DateHelper.isDateSame(dayCal, encounterCal)
            }
            val sessions = ArrayList<GroupClassSlotCell>()
            slotsForDate.forEach {

              // Each slot time is rewritten from ISO form "yyyy-MM-dd'T'HH:mm:ss.SSSZ" to
              // "yyyyMMddHHmm" and then to a UTC string; the confirm handler parses this back.
              if (isBookingAllowed(it)) {
                sessions.add(
                    GroupClassSlotCell(
                        time = DateHelper.convertToUTCString(
                            DateHelper.formatDate("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyyMMddHHmm", it.time)
                                ?: "",
                            "yyyyMMddHHmm"
                        ),
                        mode = GCMode.ONLINE.value,
                        duration = it.slot_duration
                    )
                )
              }
            }
            // Days with no allowed slots get no header, so gaps in the week are skipped.
            if (sessions.isNotEmpty()) {
              map.add(
                  GroupClassSlotCell(
                      time = DateHelper.formatDate("yyyyMMdd", "dd MMM yyyy EEEE", DateHelper.format(dayCal.time, "yyyyMMdd")),
                      mode = GCMode.ONLINE.value,
                      slotList = sessions
                  )
              )
            }
          }
          // Replaces all groups, which also drops any previous selection.
          adapter?.updateItems(map)
        }

      }
      is DataState.Failure -> {
      }
      else -> {}
    }
    // Runs after every state, so the loader is hidden even on failure.
    _binding?.loader?.visibility = View.GONE
  }

  /**
   * A slot is allowed only if its time is not before now and its lowercased status equals
   * AVAILABLE.value; any other status is rejected.
   */
  private fun isBookingAllowed(it: DayAvailability): Boolean {
    val cal = Calendar.getInstance()
    cal.time = it.getAvailabilityDateCal().time
    if (cal.before(Calendar.getInstance()))
      return false
    if (it.status.lowercase() == VideoCallBookingStatus.AVAILABLE.value) {
      return true
    }
    return false
  }

  private fun onTimeSelected(selectedValue: BookSessionTimeCell) {
    // Stored first so getBookingSuccessDialogMessage can read the chosen time and duration once
    // the booking result arrives.
    viewModel.mSelectedSession = selectedValue
    bookSession(selectedValue)
  }

  /**
   * Deselects every slot in every group and disables confirm; used after a failed booking.
   */
  fun clearSelection() {
    adapter?.items?.forEach { item ->
      (item as GroupClassSlotCell).slotList?.forEach { cell -> cell.isSelected = false }
    }
    adapter?.notifyDataSetChanged()
    disableConfirmBtn(true)
  }

  /**
   * Without a signed-in user or token, nothing is sent and no dialog appears. The HubSpot event is
   * logged before either request. A set mCancellationBooking sends a reschedule of that booking;
   * otherwise a new booking is sent with the service and staff arguments.
   */
  private fun bookSession(
      bookSessionTimeCell: BookSessionTimeCell
  ) {
    FirebaseAuth.getInstance()
        .currentUser?.getIdToken(false)
        ?.addOnSuccessListener {
          val token = it.token
          token?.let { tk ->
            HubSpotManager.logHubSpotEvent("client_scheduled_call")
            viewModel.mCancellationBooking?.let {
              viewModel.rescheduleSession(
                  tk,
                  bookSessionTimeCell,
                  it
              )
            } ?: kotlin.run {
              viewModel.bookSession(
                  tk,
                  bookSessionTimeCell,
                  arguments?.getString(KeyServiceId, null),
                  arguments?.getString(KeyStaffId, null)
              )
            }
          }
        }
  }

  /**
   * Does nothing once the binding is gone, so it can run from late callbacks.
   */
  private fun disableConfirmBtn(isDisable: Boolean) {
    _binding ?: return
    _binding?.btConfirm?.disableBtn(isDisable)
  }
}
