/*
 * A screen for one upcoming live-session booking, drawn in a dark theme with a date tile, the
 * session time and duration, and the trainer or location card. The booking id and a "join now"
 * flag come from the fragment arguments and are handed to the view model. State then flows back
 * through collectors launched at CREATED and STARTED and through the overridden callbacks, chiefly
 * onBookingResponse. checkBookingStatus turns the booking time into one of five states, and each
 * show* method shows one of three action layouts and restarts the shared one-second timer. The
 * fragment also hosts the slot picker used for rescheduling and launches the video call or
 * external links.
 */
package com.seltafen.fitness.ui.livesession.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.databinding.FragmentLiveSessionUpcomingBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.fragments.OnSlotPickerHandler
import com.seltafen.fitness.groupClasses.fragments.SlotPickerBottomSheetFragment
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.modules.groupClasses.AppointmentLocationCell
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.groupClasses.State100msCell
import com.seltafen.fitness.modules.groupClasses.StateTwilioCell
import com.seltafen.fitness.modules.home.view.AbstractLiveSessionUpcomingFragment
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.helper.format
import com.seltafen.fitness.support.utils.ClipBoardUtils
import com.seltafen.fitness.support.utils.camelCase
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.Theme.Style
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.livesession.VideoCallActivity
import com.seltafen.fitness.utils.HMSHelper
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.LocalBookingState
import com.seltafen.repository.prefs.AppPreference
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import live.hms.roomkit.ui.HMSPrebuiltOptions
import org.koin.android.ext.android.inject
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import com.seltafen.fitness.R as AppR

/**
 * Uses the abstract parent for the binding and view model, and implements OnSlotPickerHandler so
 * the slot picker bottom sheet can read slots and report choices back here.
 */
class LiveSessionUpcomingFragment : AbstractLiveSessionUpcomingFragment<FragmentLiveSessionUpcomingBinding>(), OnSlotPickerHandler {

    /**
     * Holds the one countdown Timer shared by every booking state; each show* method cancels it
     * before it schedules a new one, so only one ticking task runs at a time.
     */
    var timer: Timer? = null

    /**
     * Holds the last booking received in onBookingResponse.
     */
    var booking: BookingWrap? = null

    val appPreference by inject<AppPreference>()

    companion object {
        // Stores the id under "booking_id" and the flag under "can_join"; readArgument and
        // checkIfCanJoinSessionDirectly read them back under the same keys.
        fun newInstance(bookingId: String?, canJoinSessionDirectly: Boolean = false) =
            LiveSessionUpcomingFragment().apply {
                arguments = Bundle().apply {
                    putString("booking_id", bookingId)
                    putBoolean("can_join", canJoinSessionDirectly)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Order matters here: readArgument must put the booking id into the view model before the join
     * label check and checkIfCanJoinSessionDirectly read it.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)

        // Disable the keyboard from opening up automatically
        KeyboardUtil.alwaysHideKeyboard(activity)

        // Returns early without a binding, so none of the flows, styling or labels are set up.
        val binding = _binding ?: return

        // Both launches use the view lifecycle scope, so the collectors stop when the view is
        // destroyed and start again with a new view.
        viewLifecycleOwner.lifecycleScope.launch { flowsOnCreated(binding) }
        viewLifecycleOwner.lifecycleScope.launch { flowsOnStarted(binding) }

        setupHeader()
        readArgument()
        binding.apply {
            container.setBackgroundColor(Colors.bg.primary(Style.Dark))
            ivDateBgFront.backgroundTintList = ColorStateList.valueOf(Colors.fg.primary(Style.Dark))
            ivDateBgBack.backgroundTintList = ColorStateList.valueOf(Colors.fg.light(Style.Dark))
            btnReschedule.setType(ButtonAppearance.ButtonType.Primary, Style.Dark)
            btnCancel.setType(ButtonAppearance.ButtonType.Stroke, Style.Dark)
            btnJoinSession.setType(ButtonAppearance.ButtonType.Primary, Style.Dark)
            blurImageBgView.setOverlayColor(Color.argb(150, 0, 0, 0))
        }

        binding.root.context.let { ctx ->
            binding.btnReschedule.title = ctx.keyToString("reschedule", R.string.reschedule)
            binding.btnCancel.title = ctx.keyToString("cancelBooking", R.string.cancelBooking)
            // Offline bookings reuse the join button for marking attendance, so only its label
            // changes; the click still goes through joinSession.
            var joinLabel = ctx.keyToString("joinNow", R.string.joinNow)
            val bookingId = getViewModel().bookingId
            if (bookingId != null && getViewModel().isBookingOffline(bookingId)) {
                joinLabel = ctx.keyToString("markAttendance", R.string.markAttendance)
            }
            binding.btnJoinSession.title = joinLabel
        }

        // This runs last so the view model already holds the booking id and the join happens right
        // after the screen is built.
        checkIfCanJoinSessionDirectly()
    }

    override fun hasLimitedSlots(): Boolean {
        return false
    }

    override fun getBookActionText(): String {
        return context?.keyToString("bookCall", AppR.string.bookCall) ?: "Book Appointment"
    }

    /**
     * A null cell shows nothing, and blank titles and messages are left out of the popup rather
     * than shown empty.
     */
    internal fun showDialog(cell: FDDialogCell?) {
        cell ?: return

        val dialog = DialogPopup.builder()
        cell.title?.takeUnless { it.isBlank() }?.let { dialog.setTitle(it) }
        cell.message?.takeUnless { it.isBlank() }?.let { dialog.setMessage(it) }
        cell.detail?.takeUnless { it.isBlank() }?.let { }

        // The left call-to-action always leaves the screen through the activity's back handling,
        // while the right one only closes the popup.
        dialog.setPositiveButtonText(
            text = cell.ctaLeft,
            onClick = { activity?.onBackPressed() }
        )

        cell.ctaRight?.let { dialog.setNegativeButtonText(text = it, onClick = {}) }

        // Without an attached activity there is no fragment manager to show the popup, so it is
        // dropped.
        activity?.let { dialog.show(it.supportFragmentManager) }
    }

    private fun setupHeader() {
        val binding = _binding ?: return
        (activity as? BaseActivity<*, *>)?.initStatusAndNavigationBar(
            statusBarParsedColor = Color.BLACK,
            navigationBarParsedColor = Color.BLACK,
            useLightStatusBarIconColorPreM = false
        )
        binding.ivBack.setTint(Colors.toolbar(Style.Dark))
        binding.ivBack.setSafeOnClickListener { activity?.onBackPressed() }
    }

    /**
     * Opening always adds a new sheet tagged with its class name; closing dismisses the first
     * sheet found among the child fragments and does nothing if none is open.
     */
    internal fun onSlotPicker(binding: FragmentLiveSessionUpcomingBinding, shouldOpen: Boolean) {
        if (shouldOpen) {
            SlotPickerBottomSheetFragment.instance()
                .show(childFragmentManager, SlotPickerBottomSheetFragment::class.java.name)
        } else {
            val fragment =
                childFragmentManager.fragments.firstOrNull { it is SlotPickerBottomSheetFragment }
                    ?: return
            (fragment as SlotPickerBottomSheetFragment).dismiss()
        }
    }

    /**
     * repeatOnLifecycle is called on the fragment itself, so the block restarts with the fragment
     * lifecycle, while the outer coroutine still ends with the view's scope.
     */
    private suspend fun flowsOnCreated(binding: FragmentLiveSessionUpcomingBinding) =
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            launch { collectOnCreated1(binding) }
            launch { collectOnCreated2(binding) }
            launch { collectOnCreated3(binding) }
            launch { collectOnCreated4(binding) }
        }

    /**
     * These collectors run only while the fragment is at least STARTED and are cancelled and
     * relaunched when it stops and starts again.
     */
    private suspend fun flowsOnStarted(binding: FragmentLiveSessionUpcomingBinding) =
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { collectOnStarted1(binding) }
            launch { collectOnStarted2(binding) }
            launch { collectOnStarted3(binding) }
            launch { collectOnStarted4(binding) }
            launch { collectOnStarted5() }
        }

    /**
     * A blank title falls back to the localized "videoCallTitle" string.
     */
    internal fun setupTitle(binding: FragmentLiveSessionUpcomingBinding, title: String) {
        binding.apply {
            val titleText =
                title.takeUnless { it.isBlank() } ?: context?.keyToString("videoCallTitle", AppR.string.videoCallTitle)
            tvTitle.setContent(TextContent(titleText, Appearance.barTitle, Colors.fg.primaryOpacity2(Style.Dark)))
        }
    }

    internal fun setupThumbnail(binding: FragmentLiveSessionUpcomingBinding, url: String) {
        // The blur overlay only shows for a non-blank url, but Glide is asked to load the url in
        // every case.
        Visibility(url.isNotBlank(), binding.blurImageBgView)
        Glide.with(this)
            .load(url)
            .centerCrop()
            .into(binding.blurImageBg)
    }

    /**
     * A null cell hides the whole card; the remaining styling still runs, with null text and no
     * thumbnail.
     */
    internal fun setUpAppointmentLocation(binding: FragmentLiveSessionUpcomingBinding, cell: AppointmentLocationCell?) {
        Visibility(cell != null, binding.mcvAppointmentLocation)

        // With a trainer name the card gets 15 dp of padding on every side, and without one it
        // gets 10 dp.
        val initialsPadding = if (cell?.trainerName?.isNotBlank() == true) 15 else 10

        binding.mcvAppointmentLocation.apply {
            cardElevation = 0f
            radius = 10.dpToPixels().toFloat()
            strokeWidth = Theme.sepWidth
            strokeColor = Colors.strokes.regular(Style.Dark)
            binding.appointmentDetailsContainer.setPadding(
                initialsPadding.dpToPixels(),
                initialsPadding.dpToPixels(),
                initialsPadding.dpToPixels(),
                initialsPadding.dpToPixels()
            )

            setCardBackgroundColor(Color.TRANSPARENT)
        }
        binding.blurAppointmentView.setOverlayColor(Color.argb(150, 60, 60, 60))

        Visibility(
            cell?.location?.isNotBlank() ?: false,
            binding.tvLocation,
            binding.ivLocation
        )
        binding.ivLocation.setImageResource(AppR.drawable.ic_location)

        // A name line takes space above the location, so the location is cut to one line and its
        // icon moves down 8 dp; with no name the location may use two lines.
        if (cell?.trainerName?.isNotBlank() == true) {
            binding.tvLocation.maxLines = 1
            binding.ivLocation.apply {
                this.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = 8.dpToPixels()
                }
            }
        } else {
            binding.tvLocation.maxLines = 2
        }

        binding.tvLocation.ellipsize = TextUtils.TruncateAt.END

        binding.tvLocation.setContent(
            TextContent(
                cell?.location,
                Font.body.regular.font,
                Colors.fg.primaryOpacity2(Style.Dark)
            )
        )

        binding.tvName.setContent(
            TextContent(
                cell?.trainerName,
                Font.body.mediumHeavy.font,
                Colors.fg.primary(Style.Dark)
            )
        )

        binding.mcvImage.apply {
            cardElevation = 0f
            radius = 35.dpToPixels().toFloat()
        }

        val thumbnail = cell?.trainerThumbnail
        binding.ivImage.loadImage(
            thumbnail, variant = PlaceHolderVariant.SMALL,
            errorVariant = PlaceHolderVariant.LOGO
        )

        // The photo shows only with a thumbnail, but its card stays visible when just a name
        // exists, so the initials placeholder can fill it.
        Visibility(!thumbnail.isNullOrBlank(), binding.ivImage)

        Visibility(
            thumbnail.isNullOrBlank().not() || cell?.trainerName.isNullOrBlank().not(),
            binding.mcvImage
        )

        Visibility(cell?.trainerName.isNullOrBlank().not(), binding.tvName)

        // The placeholder text comes from initials(2) of the trainer name and is null when there
        // is no name.
        binding.placeholderInitials.setContent(
            TextContent(
                cell?.trainerName?.initials(2),
                Font.title.cap10.font,
                Colors.fg.gray
            )
        )

        // The card only becomes clickable for bookings that don't connect in-app, where a tap goes
        // to the view model's offline location handling.
        cell?.bookingId?.let { bookingId ->
            if (getViewModel().connectInApp(bookingId).not()) {
                binding.mcvAppointmentLocation.setOnClickListener {
                    getViewModel().onOfflineLocation(bookingId)
                }
            }
        }
    }

    /**
     * A null cell launches nothing; otherwise the prebuilt room starts from the cell's token, with
     * the cell's user name and an empty endpoint map.
     */
    internal fun launch100ms(binding: FragmentLiveSessionUpcomingBinding, cell: State100msCell?) {
        cell ?: return
        val hmsPrebuiltOptions = HMSPrebuiltOptions(userName = cell.userName, endPoints = HashMap())
        HMSHelper.launchPrebuiltUsingAuthToken(
            token = cell.token,
            activity = requireActivity(),
            options = hmsPrebuiltOptions,
        )
    }

    /**
     * The booking id is passed to VideoCallActivity under the "key_meeting_date" extra key.
     */
    internal fun launchTwilio(binding: FragmentLiveSessionUpcomingBinding, cell: StateTwilioCell?) {
        cell ?: return
        val intent = Intent(requireContext(), VideoCallActivity::class.java)
        intent.putExtra("key_meeting_date", cell.bookingId)
        startActivity(intent)
    }

    /**
     * The popup can't be dismissed from outside its buttons; "copy" puts the address on the
     * clipboard, and missing localized strings become empty text when the context is gone.
     */
    internal fun showAddressDialog(binding: FragmentLiveSessionUpcomingBinding, address: String) {
        DialogPopup
            .setTitle(
                context?.keyToString(
                    "gcBookingCopyTitle",
                    R.string.gcBookingCopyTitle
                ) ?: ""
            )
            .setMessage(address)
            .isCancellable(false)
            .setPositiveButtonText(
                context?.keyToString("copy", R.string.copy) ?: "",
                {
                    ClipBoardUtils.copyTextToClipboard(
                        requireContext(),
                        address,
                        "",
                        true,
                        text = context?.keyToString(
                            "textCopiedSuccessfully",
                            R.string.textCopiedSuccessfully
                        ) ?: ""
                    )
                }
            )
            .setNegativeButtonText(
                context?.keyToString("cancel", R.string.cancel) ?: "",
                onClick = {}
            )
            .show(childFragmentManager)
    }

    /**
     * Null or blank links are ignored; any other value is opened with an ACTION_VIEW intent.
     */
    internal fun launchExternalLink(binding: FragmentLiveSessionUpcomingBinding, uri: String?) {
        uri?.takeIf { it.isNotBlank() }?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    /**
     * Cancels the countdown so its scheduled task stops running once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    private fun readArgument() {
        getViewModel().apply {
            bookingId = arguments?.getString("booking_id")
        }
    }

    /**
     * Joins right away only when "can_join" is true and the view model has a booking id.
     */
    private fun checkIfCanJoinSessionDirectly() {
        arguments?.getBoolean("can_join")?.let {
            if (it) getViewModel().bookingId?.let {
                joinSession(it)
            }
        }
    }

    /**
     * Works out four moments from the booking time and picks the state from the latest one already
     * passed. Trainer cancel_by defaults to 15 minutes, join_threshold to 5 and end_buffer to 10.
     */
    private fun checkBookingStatus(data: BookingWrap) {
        val cancelBy = TrainerRepository.trainer?.trainer?.videoSchedulingConf?.cancel_by ?: 15
        val calendarCancelBy = Calendar.getInstance().apply {
            time = data.booking.time?.toDate()
        }
        val calendarStartsAfter = Calendar.getInstance().apply {
            time = data.booking.time?.toDate()
        }
        // This calendar marks the start of the join window, which is the booking
        // time minus join_threshold minutes.
        val calendarJoinFrom = Calendar.getInstance().apply {
            time = data.booking.time?.toDate()
        }


        val joinThreshold = ConfigRepository.appConfig?.videoInfo?.join_threshold ?: 5
        with(CalendarExtension) {
            calendarJoinFrom.addField(
                Calendar.MINUTE, -(joinThreshold)
            )
        }

        val calendarEndTime = Calendar.getInstance().apply {
            time = data.booking.time?.toDate()
        }
        with(CalendarExtension) {
            // The end moment is the start plus the booking duration plus the end buffer, with a
            // missing duration counted as 0 minutes.
            calendarEndTime.addField(
                Calendar.MINUTE,
                (data.booking.duration
                    ?: 0) + (ConfigRepository.appConfig?.videoInfo?.end_buffer ?: 10)
            )
            calendarCancelBy.addField(
                Calendar.MINUTE, -cancelBy
            )
        }

        val now = Calendar.getInstance()

        // The latest window the current time has passed decides the booking state
        val bookingStatus = when {
            // Example: a 10:00 booking of 30 minutes with the defaults ends at 10:40, opens
            // joining at 9:55 and stops cancellation at 9:45, so at 9:50 the state is
            // NON_CANCELLABLE and at 9:57 it is STARTING.
            now.after(calendarEndTime) -> LocalBookingState.COMPLETED
            now.after(calendarStartsAfter) -> LocalBookingState.STARTED
            now.after(calendarJoinFrom) -> LocalBookingState.STARTING
            now.after(calendarCancelBy) -> LocalBookingState.NON_CANCELLABLE
            else -> LocalBookingState.CANCELLABLE
        }

        updateBookingView(bookingStatus, data)
    }

    /**
     * Binds the date tile and the session time and duration the same way for every state, then
     * lets the state choose which action layout and timer to show.
     */
    private fun updateBookingView(bookingStatus: LocalBookingState, data: BookingWrap) {
        val binding = _binding ?: return
        val calendarBooking = Calendar.getInstance()
        calendarBooking.time = data.booking.time?.toDate()

        //Bind date view
        val monthName = calendarBooking.getDisplayName(
            Calendar.MONTH, Calendar.SHORT,
            Locale.getDefault()
        )
        binding.tvMonth.apply {
            setContent(
                TextContent(
                    monthName?.uppercase(Locale.ROOT),
                    Font.number.xxlUnit,
                    Colors.fg.dark(Style.Light)
                )
            )
        }
        binding.tvDate.setContent(
            TextContent(
                calendarBooking.timeInMillis.format("dd"),
                Font.number.xxl,
                Colors.fg.primary(Style.Light)
            )
        )
        binding.tvDay.setContent(
            TextContent(
                calendarBooking.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.SHORT,
                    Locale.getDefault()
                ),
                Font.body.regularHeavy.font,
                Colors.fg.dark(Style.Light)
            )
        )

        //Bind session times
        binding.tvSessionTimeLabel.apply {
            setContent(
                TextContent(
                    getString(AppR.string.time).uppercase(Locale.ROOT),
                    Font.body.regular.font,
                    Colors.fg.primaryOpacity2(Style.Dark)
                )
            )
        }
        binding.tvSessionDurationLabel.apply {
            setContent(
                TextContent(
                    getString(AppR.string.duration).uppercase(Locale.ROOT),
                    Font.body.regular.font,
                    Colors.fg.primaryOpacity2(Style.Dark)
                )
            )
        }

        binding.tvSessionTime.setContents(
            TextContent(
                data.booking.time?.toDate()?.time?.format("hh:mm"),
                Font.number.lg,
                Colors.fg.primary(Style.Dark)
            ),
            TextContent(
                data.booking.time?.toDate()?.time?.format("aaa")?.lowercase(Locale.ROOT),
                Font.number.xlUnit,
                Colors.fg.primary(Style.Dark)
            )
        )
        // The duration is in minutes, the same unit used for the end time, and is multiplied by 60
        // before formatDuration; with no duration the field is left as it was.
        data.booking.duration?.let { duration ->
            binding.tvSessionDuration.setContents(
                *formatDuration(
                    binding.root.context,
                    duration * 60,
                    Colors.fg.primary(Style.Dark),
                    Font.number.lg,
                    Font.number.xlUnit
                ).toTypedArray()
            )
        }

        // Any other LocalBookingState value leaves the action area unchanged.
        when (bookingStatus) {
            LocalBookingState.CANCELLABLE -> showCancellableBooking(data)
            LocalBookingState.NON_CANCELLABLE -> showNonCancellableBooking(data)
            LocalBookingState.STARTING -> showStartingBooking(data)
            LocalBookingState.STARTED -> showStartedBooking(data)
            LocalBookingState.COMPLETED -> showCompletedBooking(data)
            else -> {}
        }
    }

    /**
     * Shows the join layout and starts a one-second countdown built from the booking start time.
     */
    private fun showStartingBooking(data: BookingWrap) {
        val binding = _binding ?: return
        Visibility(true, binding.layoutJoinSession)
        Visibility(false, binding.layoutActions, binding.layoutNoActions)

        val calendarBooking = Calendar.getInstance()
        calendarBooking.time = data.booking.time?.toDate()

        // The old timer is cancelled first, because a Timer stays running after it is replaced and
        // its task would keep ticking.
        timer?.cancel()
        timer = Timer()
        // With no first delay and a 1000 ms period, the task runs at once and then every second.
        timer?.scheduleAtFixedRate(startingBookingTask(calendarBooking, this, binding), 0, 1000)

        binding.btnJoinSession.setOnClickListener {
            joinSession(data.id)
        }
    }

    private fun showStartedBooking(data: BookingWrap) {
        val binding = _binding ?: return
        timer?.cancel()
        Visibility(true, binding.layoutJoinSession)
        Visibility(false, binding.layoutActions, binding.layoutNoActions)
        binding.tvJoinSessionInfo.setContent(
            TextContent(
                context?.keyToString("callHasStarted", R.string.callHasStarted),
                Font.body.regular.font,
                Colors.fg.dark(Style.Dark)
            )
        )
        binding.btnJoinSession.setOnClickListener {
            joinSession(data.id)
        }
    }

    private fun showCompletedBooking(data: BookingWrap) {
        val binding = _binding ?: return
        timer?.cancel()
        Visibility(true, binding.layoutJoinSession)
        // After the call ends the join button is hidden, and only the "call has ended" text is
        // left.
        Visibility(false, binding.btnJoinSession)
        Visibility(false, binding.layoutActions, binding.layoutNoActions)
        binding.tvJoinSessionInfo.setContent(
            TextContent(
                context?.keyToString("callHasEnded", R.string.callHasEnded),
                Font.body.regular.font,
                Colors.fg.dark(Style.Dark)
            )
        )
    }

    /**
     * Past the cancel deadline but before joining opens, only the "starts in" countdown layout is
     * shown.
     */
    private fun showNonCancellableBooking(data: BookingWrap) {
        val binding = _binding ?: return
        Visibility(true, binding.layoutNoActions)
        Visibility(false, binding.layoutActions, binding.layoutJoinSession)

        val calendarBooking = Calendar.getInstance()
        calendarBooking.time = data.booking.time?.toDate()

        binding.tvStartInLabel.setContent(
            TextContent(
                context?.keyToString("startsInText", R.string.startsInText)?.camelCase(),
                Font.body.regular.font,
                Colors.fg.dark(Style.Dark)
            )
        )

        timer?.cancel()
        timer = Timer()
        timer?.scheduleAtFixedRate(nonCancellableBookingTask(calendarBooking, this, binding), 0, 1000)
    }

    /**
     * Before the cancel deadline, cancel and reschedule are offered, and the timer task gets the
     * trainer's cancel_by (default 15 minutes) with the booking time.
     */
    private fun showCancellableBooking(data: BookingWrap) {
        val binding = _binding ?: return
        Visibility(true, binding.layoutActions)
        Visibility(false, binding.layoutNoActions, binding.layoutJoinSession)

        binding.btnCancel.setOnClickListener { cancelBooking(data) }
        binding.btnReschedule.setOnClickListener { rescheduleBooking(data) }
        val cancelBy = TrainerRepository.trainer?.trainer?.videoSchedulingConf?.cancel_by ?: 15
        val calendarBooking = Calendar.getInstance()
        calendarBooking.setTime(data.booking.time?.toDate())
        timer?.cancel()
        timer = Timer()
        timer?.scheduleAtFixedRate(cancellableBookingTask(calendarBooking, cancelBy, this), 0, 1000)
    }

    /**
     * Checks the connection before asking for confirmation; offline, only an error toast is shown.
     */
    private fun cancelBooking(data: BookingWrap) {
        if (getViewModel().isConnected()) {
            DialogPopup
                .setTitle(getString(R.string.cancelBookingTitle))
                .setMessage(getString(R.string.cancelBookingDescription))
                .isCancellable()
                .setPositiveButtonText(getString(R.string.yes)) {
                    setCancellingBooking(true)
                    // Marks cancelling as in progress, then gets the current Firebase user's ID
                    // token without forcing a refresh; cancelBookingCallback runs only when that
                    // succeeds.
                    FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.apply {
                        addOnSuccessListener(cancelBookingCallback(data))
                    }
                }
                .setNegativeButtonText(getString(R.string.no))
                .show(childFragmentManager)
        } else {
            onError(getString(AppR.string.noInternetTitle))
        }
    }

    /**
     * When online, asks the view model for reschedule availability for this booking; offline, only
     * a toast is shown.
     */
    private fun rescheduleBooking(data: BookingWrap) {
        if (getViewModel().isConnected()) {
            getViewModel().rescheduleAvailability(data.id)
        } else {
            onError(getString(AppR.string.noInternetTitle))
        }
    }

    private fun joinSession(bookingId: String) {
        getViewModel().initJoin(bookingId)
    }

    override fun onError(errorMessage: String) {
        showLongToast(errorMessage)
    }

    /**
     * Keeps the booking and recomputes its state every time the parent delivers one.
     */
    override fun onBookingResponse(data: BookingWrap) {
        booking = data
        checkBookingStatus(data)
    }


    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentLiveSessionUpcomingBinding {
        return FragmentLiveSessionUpcomingBinding.inflate(inflater, container, false)
    }

    /**
     * The popup text comes from the localized "callCancelledMessage" key, and "okay" closes the
     * whole activity.
     */
    override fun onBookingCancelled(message: String) {
        val message1 = context?.keyToString("callCancelledMessage", R.string.callCancelledMessage) ?: "Booking Cancelled"
        DialogPopup
            .setTitle(context?.keyToString("callCancelledTitle", R.string.callCancelledTitle) ?: getString(R.string.alert))
            .setMessage(message1)
            .isCancellable(false)
            .setPositiveButtonText(getString(R.string.okay)) { activity?.finish() }
            .show(childFragmentManager)
    }

    /**
     * Gives the slot picker the view model's ordered map of locations to their slots.
     */
    override fun getLocationToSlotsMap(): LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>> {
        return getViewModel().locationToSlotsMap
    }

    /**
     * Dismisses the open picker only while a binding exists.
     */
    override fun onSlotPickerClose() {
        _binding?.let { onSlotPicker(it, false) }
    }

    override fun onSlotSelected(
        location: LocationPickerCell,
        slot: GroupClassSlotCell
    ) {
        getViewModel().setSelectedSlot(location, slot)
    }

    /**
     * Reschedules the booking held by the view model; with no booking id it does nothing.
     */
    override fun onSlotPickerPrimaryIntent() {
        getViewModel().bookingId?.let { bookingId ->
            getViewModel().initReschedule(bookingId)
        }
    }
}
