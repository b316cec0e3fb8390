/*
 * Shows the detail screen for one program from the explore section and lets the user add it to, or
 * move it within, their schedule. Setup runs in viewInitialization. The explore cell from the
 * arguments goes into the activity-shared view model, the header and list adapter are built, and
 * only then are the LiveData observers attached. Each cell list from the view model fills the
 * list, with the banner cell moved into the header, and also rebuilds the bottom purchase bar from
 * the active plan. Taps on that bar open plan purchase or a date dialog. The picked start date is
 * kept in viewModel.mPickedDate, and the result of the schedule request decides which dialog or
 * screen follows.
 */
package com.seltafen.fitness.explore

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentScheduleDetailsBinding
import com.seltafen.fitness.explore.adapter.ScheduleDetailAdapter
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.HeaderOffsetCell
import com.seltafen.fitness.explore.cell.ScheduleDetailMadeByCell
import com.seltafen.fitness.explore.cell.ScheduleMealInfoCell
import com.seltafen.fitness.explore.cell.ScheduleWorkoutInfoCell
import com.seltafen.fitness.explore.dialog.ProgramDateDialogFragment
import com.seltafen.fitness.explore.viewmodel.ProgramScheduleDetailViewModel
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.home.cell.homeActivity.getChallengeMetaList
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.CalendarExtension.addField
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.support.extension.CalendarExtension.materialCalenderMillis
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.date
import com.seltafen.fitness.support.helper.todayId
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.CustomTypefaceSpan
import com.seltafen.fitness.support.utils.CustomWeekdayCalenderDayValidator
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.chat.VideoPlayerActivity
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.home.WorkoutListActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.fitness.utils.openDocumentChooser
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.GCFirebaseFunctionError
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.data.planLoggableEndDate
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.util.AnalyticsUtils
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.Serializable
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlin.math.max

class ProgramScheduleDetailFragment :
    BaseFragment<ProgramScheduleDetailViewModel, FragmentScheduleDetailsBinding>(),
    FragmentNavigation,
    ScheduleDetailAdapter.ScheduleDetailInteractionListener,
    OnCellSelectListener {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity. Other fragments of the
     * same activity that ask for it get the same state, such as mPickedDate and isReschedule.
     */
    override val viewModel: ProgramScheduleDetailViewModel by sharedViewModel()

    /**
     * Null until setupRecyclerView runs. Cell lists that arrive while it is null are not shown,
     * because the list observer only acts inside mListAdapter?.let.
     */
    var mListAdapter: ScheduleDetailAdapter? = null

    /**
     * Registered while the fragment is being constructed, which AndroidX requires before the
     * fragment is created. The callback ignores the result code, so returning from plan purchase
     * in any way finishes the host activity.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            activity?.finish()
        }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentScheduleDetailsBinding {
        return FragmentScheduleDetailsBinding.inflate(inflater, container, false)
    }

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    /**
     * The order matters. setupView hands the explore cell to the view model and creates the
     * adapter, and setupViewModelObserver comes last. A value that LiveData already holds is then
     * delivered to an adapter that exists.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
    }


    /**
     * Starts the header with an empty title. The real title and any banner image are set later by
     * updateHeaderTitle, once the first cell list arrives.
     */
    private fun setupHeader() {
        _binding?.let { binding ->
            val fHeader = binding.fdHeader
            val rv = binding.rv
            fHeader.setTopLevelViewRef(rv, requireActivity())
            fHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(""))
            fHeader.setLeftButton(R.drawable.ic_fd_back) { activity?.onBackPressed() }
        }
    }

    /**
     * With a banner cell, this builds an image header from its imageUrl (or "" when that is null)
     * and its play flag, and the play action goes to onVideoPlayClicked. Without one, it builds a
     * plain title header.
     */
    private fun updateHeaderTitle(bannerCell: DetailImageBannerCell?, title: String) {
        _binding?.let { binding ->
            val header = binding.fdHeader
            val headerModel = if (bannerCell == null) {
                HeaderMediaModel.getHeaderModel(title)
            } else {
                HeaderMediaModel.getImageHeaderMediaModel(title,
                    bannerCell.imageUrl ?: "",
                    showPlayOption = bannerCell.showPlayOption,
                    onPlayClicked = {
                        onVideoPlayClicked()
                    })
            }
            header.setHeaderModel(headerModel, allowDismissTitle = true)
        }
    }

    /**
     * Returns null and attaches no observers when the binding is already gone.
     */
    private fun setupViewModelObserver(): Unit? =
        _binding?.let { dataBinding ->
            viewModel.mUserProfileLive.observe(
                viewLifecycleOwner
            ) {
                // Each emission of the profile LiveData rebuilds the purchase bar. The bar's state
                // depends on the active plan and the lock flag, which can change with the user.
                setupPurchaseView()
            }
            viewModel.loader.observe(viewLifecycleOwner, EventObserver {
                it.Visibility(_binding?.loader)
            })
            // Copied into a mutable list because the banner cell is removed and an offset cell is
            // inserted before it goes to the adapter.
            viewModel.mCellListLive.observe(viewLifecycleOwner, EventObserver {
                val list = it.toMutableList()

                // Only the first banner cell and the first title cell count. A missing title or a
                // null text gives an empty header title.
                val bannerCell =
                    list.filterIsInstance<DetailImageBannerCell>().getOrNull(0)
                if (bannerCell != null) {
                    val title = list.filterIsInstance<DetailTitleCell>().getOrNull(0)?.text?.toString() ?: ""
                    updateHeaderTitle(bannerCell,title)
                } else {
                    val title = list.filterIsInstance<DetailTitleCell>().getOrNull(0)?.text?.toString() ?: ""
                    updateHeaderTitle(null, title)
                }

                // The banner's content is now shown in the header, so it is dropped from the list.
                // A HeaderOffsetCell takes index 0 instead, sized by the header's media type. The
                // media type is read after updateHeaderTitle has set the new model; reading it
                // earlier would size the offset for the old header. With no model, NONE is used.
                mListAdapter?.let {
                    bannerCell?.let { list.remove(it) }
                    val mediaType = dataBinding.fdHeader.getHeaderModel()?.mediaType ?: HeaderMediaType.NONE
                    list.add(0, HeaderOffsetCell(mediaType))
                    it.updateItems(list)
                }
                // The purchase bar is passed true through Visibility only once a cell list has
                // arrived. It is then filled from the current plan state.
                true.Visibility(_binding?.layoutPurchase?.root)
                setupPurchaseView()
            })


            // Handles the result of enqueueScheduleProgram. A successful reply with an autotrial
            // id offers the trial, and one without it confirms and exits. An unsuccessful reply is
            // matched on its error code. A Failure shows its message, and any other DataState is
            // ignored.
            viewModel.mScheduleProgramResponseLive.observe(viewLifecycleOwner, EventObserver {

                when (it) {
                    is DataState.Success -> {
                        if (it.data.success) {
                            val autotrial = it.data.autotrial
                            if (!autotrial.isNullOrEmpty()) {
                                showAutoTrialDialog(it)

                            } else {
                                showSuccessDialogAndExit()
                            }
                        } else if (it.data.code == GCFirebaseFunctionError.CHALLENGE_CONFLICT.value) {
                            showJoinConfirmationDialog()
                        } else if (it.data.code == GCFirebaseFunctionError.PURCHASE_REQUIRED.value) {
                            // The packs must be stored before openPlanPurchase, which reads
                            // scheduleConnectionLockedPacks to decide which extras to send.
                            viewModel.scheduleConnectionLockedPacks = it.data.packs
                            openPlanPurchase()
                        } else {
                            showToast(getString(R.string.something_went_wrong))
                        }
                    }
                    is DataState.Failure -> {
                        showLongToast(it.errorMessage)
                    }
                    else -> {

                    }
                }

            })

            // A true value means the trial schedule was added. The activity reports RESULT_OK and
            // closes; false is ignored.
            viewModel.mScheduleAutoTrialProgramResponse.observe(viewLifecycleOwner, EventObserver {
                if (it) {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
            })
            viewModel.mDialogDatePickerLive.observe(viewLifecycleOwner, EventObserver {
                if (it) {
                    // The argument only decides whether a minimum date is computed.
                    // openDatePickerDialog reads min_start again from mExploreSchedule for the
                    // value itself.
                    openDatePickerDialog(viewModel.mExploreSchedule?.min_start)
                }
            })
            viewModel.mDialogWeekdayPickerLive.observe(viewLifecycleOwner, EventObserver {
                if (it) {
                    openWeekdayDatePickerDialog()
                }
            })

            viewModel.mScheduleExitProgramResponse.observe(viewLifecycleOwner, EventObserver {
            })
        }

    /**
     * The dialog cannot be cancelled, so the user must choose. Answering no still reports
     * RESULT_OK and closes the activity.
     */
    private fun showAutoTrialDialog(it: DataState.Success<ExploreScheduleProgramResponse>) {
        DialogPopup.setTitle(context?.keyToString("scheduleAutotrialTitle").orEmpty())
            .setMessage(context?.keyToString("scheduleAutotrialBody").orEmpty())
            .isCancellable(false)
            .setNegativeButtonText(getString(R.string.no)) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
            .setPositiveButtonText(getString(R.string.yes)) {

                // The trial starts on the later of the active plan's start and today. Both are
                // yyyyMMdd strings turned into numbers, so max picks the later day. A missing plan
                // or an unparsable start becomes 0, and today's value wins.
                val activePlan = PlanRepository.getActivePlan()
                val plan = activePlan?.plan
                val planStartDate =
                    plan?.startDate?.toLongOrNull() ?: 0L
                val currentLong =
                    DateHelper.getCurrentDate("yyyyMMdd").toLongOrNull() ?: 0L
                val startAt = max(planStartDate, currentLong).toString()

                viewModel.enqueueScheduleProgram(
                    it.data.autotrial.orEmpty(),
                    startAt,
                    true
                )
            }
            .show(childFragmentManager)
    }

    /**
     * RESULT_OK is always set. The activity is finished unless the arguments hold key_dont_kill as
     * true, which newInstance sets from noKill. Missing arguments therefore finish it.
     */
    private fun showSuccessDialogAndExit() {
        DialogPopup.setTitle(getString(R.string.addToScheduleSuccessTitle))
            .setMessage(
                getString(R.string.programAddToScheduleSuccess)
            )
            .isCancellable(false)
            .setNegativeButtonText(getString(R.string.done)) {
                activity?.setResult(Activity.RESULT_OK)
                if (arguments?.getBoolean("key_dont_kill") != true) {
                    activity?.finish()
                }
            }
            .show(childFragmentManager)
    }

    /**
     * Shown after the server reports that the program overlaps a challenge. Yes resends the
     * request with the date picked earlier and fromWarning set to true. No only closes the dialog.
     * Unlike the other dialogs here, this one uses parentFragmentManager.
     */
    private fun showJoinConfirmationDialog() {
        DialogPopup.setTitle(getString(R.string.programChallengeOverlapTitle))
            .setMessage(
                getString(R.string.programChallengeOverlapDesc)
            )
            .isCancellable(true)
            .setPositiveButtonText(getString(R.string.yes)) {
                viewModel.enqueueScheduleProgram(
                    startDate = viewModel.mPickedDate,
                    fromWarning = true
                )
            }
            .setNegativeButtonText(getString(R.string.no)) {
            }
            .show(parentFragmentManager)
    }

    private fun setupView() {
        _binding?.let { binding ->
            binding.root.setBackgroundColor(Colors.bg.primary)
            binding.layoutPurchase.root.setBackgroundColor(Colors.bg.toolbarElevated)
            binding.layoutPurchase.topSeparator.setBackgroundColor(Colors.strokes.regular)
            // Only an ExploreItemCell is handed to the view model. A missing argument or a value
            // of another type leaves the view model without an explore cell.
            arguments?.getSerializable(EXPLORE_ITEM_CELL)
                ?.let { if (it is ExploreItemCell) it else null }
                ?.let {
                    viewModel.setExploreCell(it)
                }
            setupHeader()
            setupRecyclerView()
        }
    }

    /**
     * When the collection is locked, only the purchase button's title is set, from the
     * purchaseButton key with the resource as fallback. Otherwise this picks one of four states
     * from the active plan, sets viewModel.isReschedule, and shows either a text-and-action row or
     * the single button.
     */
    private fun setupPurchaseView() {
        if (viewModel.isScheduleCollectionLocked) {
            _binding?.layoutPurchase?.btnPurchase?.setTitle(
                context?.keyToString("purchaseButton", R.string.purchaseButton) ?: ""
            )
        } else {
            var title: CharSequence = ""
            var buttonTitle = ""
            val activePlan = PlanRepository.getActivePlan()
            // Among the active plan's schedule masters, only the one whose slot matches the
            // schedule's slot is used. A null schedule or slot falls back to "a".
            val activeMasters = activePlan?.getActiveMasters(ExploreEntryType.SCHEDULES)
            val activeMaster = activeMasters?.firstOrNull {
                it.slot == (viewModel.mExploreSchedule?.slot ?: "a")
            }

            val current =
                activeMaster?.current?.firstOrNull { it.master.id == viewModel.mExploreCell?.exploreId }
            val next =
                activeMaster?.next?.firstOrNull { it.master.id == viewModel.mExploreCell?.exploreId }
            // This program is the one now running in that slot. The bar explains that and offers
            // to update the schedule.
            if (current?.master?.id == viewModel.mExploreCell?.exploreId) {
                title = getString(R.string.currentProgramInfo)
                buttonTitle = getString(R.string.updateSchedule)
                viewModel.isReschedule = true
            } else if (next != null && next.master.id == viewModel.mExploreCell?.exploreId) {
                val startInfo = SpannableString(
                    getString(R.string.planStarts) + " - " + DateHelper.format(
                        "dd MMM yyyy",
                        date(next.date)
                    )
                )
                // The semibold span runs from the " - " separator to the end, so only the
                // separator and date are bold and the leading text keeps the regular font. If the
                // font cannot be loaded, the label stays unstyled.
                ResourcesCompat.getFont(
                    requireContext(),
                    R.font.semibold
                )?.apply {
                    startInfo.setSpan(
                        CustomTypefaceSpan(
                            "",
                            this
                        ),
                        startInfo.indexOf(" - "),
                        startInfo.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                title = startInfo
                buttonTitle = getString(R.string.updateSchedule)
                viewModel.isReschedule = true
            } else if (PlanRepository.getActivePlan()
                    ?.hasScheduleInFuture() == true && current == null
            ) {
                title = getString(R.string.otherProgramInfo)
                buttonTitle = getString(R.string.addToSchedule)
                viewModel.isReschedule = true
            } else {
                // No schedule relation was found. The text becomes the button title, and
                // buttonTitle is not used in this case.
                title = getString(R.string.addToSchedule)
                viewModel.isReschedule = false
            }
            // isReschedule picks the layout. When true, the info text and underlined action are
            // shown and the button is hidden; otherwise the button alone is shown with the title.
            _binding?.layoutPurchase?.let { layout ->
                if (viewModel.isReschedule) {
                    true.Visibility(layout.tvTitle, layout.tvAction)
                    false.Visibility(layout.btnPurchase)
                    layout.tvTitle.setContent(
                        TextContent(
                            title,
                            Font.body.info.font,
                            Colors.fg.gray
                        )
                    )
                    layout.tvAction.setTitle(buttonTitle)
                    layout.tvAction.addUnderline()
                } else {
                    false.Visibility(layout.tvTitle, layout.tvAction)
                    true.Visibility(layout.btnPurchase)
                    layout.btnPurchase.setTitle(title.toString())
                }
            }
        }
    }

    private fun setupRecyclerView() {
        _binding?.let { dataBinding ->
            dataBinding.rv.layoutManager = LinearLayoutManager(context)
            // The fragment is passed twice, as the adapter's interaction listener and as its
            // cell-select listener.
            mListAdapter = ScheduleDetailAdapter(this, this)
            dataBinding.rv.adapter = mListAdapter
        }
    }

    private fun setupListener() {
        _binding?.let {
            // Both the big button and the underlined action lead to the same check, so every
            // layout of the bar behaves alike.
            it.layoutPurchase.btnPurchase.setSafeOnClickListener {
                checkPurchaseState()
            }
            it.layoutPurchase.tvAction.setSafeOnClickListener {
                checkPurchaseState()
            }
        }
    }

    /**
     * A locked collection goes to plan purchase unless the user is explore-locked and not allowed
     * to see the purchase screen; in that case a pending-activation notice is shown. With no
     * current user, isExploreLocked() yields null, which is not true, so purchase opens. An
     * unlocked collection goes straight to the start-date dialog.
     */
    private fun checkPurchaseState() {
        if (viewModel.isScheduleCollectionLocked) {
            if (UserRepository.getCurrentUser()
                    ?.isExploreLocked() != true || UserRepository.getCurrentUser()
                    ?.showExplorePurchase() == true
            ) {
                openPlanPurchase()
            } else {
                DialogPopup.setTitle(getString(R.string.pendingActivation))
                    .setMessage(getString(R.string.exploreContentSelectMessage))
                    .isCancellable(true)
                    .setNegativeButtonText(getString(R.string.okay)) {}
                    .show(childFragmentManager)
            }
        } else {
            openScheduleDateDialog()
        }
    }

    private fun openScheduleDateDialog() {
        // Shown on parentFragmentManager with the class name as tag. It shares this view model
        // through the activity scope, so it can read the picked date.
        ProgramDateDialogFragment().show(
            parentFragmentManager,
            ProgramDateDialogFragment::class.java.name
        )
    }

    private fun openPlanPurchase() {
        AnalyticsUtils.logEvent(
            "screen_launched_explore_plans",
            hashMapOf("source" to "app")
        )

        // PlanPurchaseActivity gets the schedule title. A null or empty pack list sets only
        // planEmptyList. Otherwise it gets the explore nav context and a planIdList, except that a
        // list containing "all" sends no id list. The launch goes through activityResultLauncher,
        // so the activity finishes on return.
        val intentMainActivity = Intent(requireActivity(), PlanPurchaseActivity::class.java)
        intentMainActivity.putExtra("bundleGcName", viewModel.mExploreSchedule?.title)
        if (viewModel.scheduleConnectionLockedPacks.isNullOrEmpty()) {
            intentMainActivity.putExtra("planEmptyList", true)
        } else {
            intentMainActivity.putExtra("purchaseNavContext", PurchaseNavContext.EXPLORE.key)
            if (viewModel.scheduleConnectionLockedPacks?.contains("all") != true) {
                intentMainActivity.putStringArrayListExtra(
                    "planIdList",
                    ArrayList(viewModel.scheduleConnectionLockedPacks)
                )
            }
        }
        activityResultLauncher.launch(intentMainActivity)
    }

    private fun openDatePickerDialog(minDateStr: String?) {
        // Without a min_start, the earliest date is now. With one, it is the latest of min_start,
        // the plan start and today, compared as yyyyMMdd numbers where an unparsable value counts
        // as 0.
        val minDateCal = Calendar.getInstance()
        if (!minDateStr.isNullOrEmpty()) {
            // earliest selectable date: latest of schedule minimum, plan start and today
            val minStart = viewModel.mExploreSchedule?.min_start?.toLongOrNull() ?: 0L
            val planStart =
                PlanRepository.getActivePlan()?.plan?.startDate?.toLongOrNull() ?: 0L
            val currentLong = DateHelper.getCurrentDate("yyyyMMdd").toLongOrNull() ?: 0L
            val minDate = max(minStart, max(planStart, currentLong)).toString()
            minDateCal.time = DateHelper.parse("yyyyMMdd", minDate)
        }
        val maxDateCal = Calendar.getInstance()
        // The latest date is the plan's loggable end when there is an active plan. Otherwise it is
        // today plus the user's duration in days, and a missing duration of 0 leaves it at today.
        val maxDate = PlanRepository.getActivePlan()?.plan?.let { planLoggableEndDate(it) }
        if (maxDate != null) {
            maxDateCal.time = DateHelper.parse("yyyyMMdd", maxDate)
        } else {
            val duration = UserRepository.getCurrentUser()?.user?.duration ?: 0
            maxDateCal.addField(Calendar.DAY_OF_YEAR, duration)
        }
        // DatePickerDialog reports a zero-based month, the same as Calendar.MONTH, so the fields
        // are copied straight across. The picked day is stored as a yyyyMMdd string ("" if
        // formatting yields null), and the schedule dialog is shown again with it.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            val displayDate = Calendar.getInstance()
            displayDate.set(Calendar.YEAR, year)
            displayDate.set(Calendar.MONTH, month)
            displayDate.set(Calendar.DAY_OF_MONTH, day)
            val dateStr =
                DateHelper.parseDate(displayDate.time, "yyyyMMdd")
            viewModel.mPickedDate = dateStr.orEmpty()
            openScheduleDateDialog()
        }
        context?.let {
            // The picker opens on the minimum date.
            DatePickerDialog(
                it,
                dateSetListener,
                minDateCal.get(Calendar.YEAR),
                minDateCal.get(Calendar.MONTH), minDateCal.get(Calendar.DAY_OF_MONTH)
            ).apply {
                // only dates between the min and max date can be picked
                datePicker.minDate = minDateCal.timeInMillis
                datePicker.maxDate = maxDateCal.timeInMillis
                show()
            }
        }
    }

    /**
     * Builds a MaterialDatePicker that allows only the schedule's start weekday, with 1 used when
     * none is set. All calendars use UTC because the Material picker's bounds and selections are
     * UTC milliseconds. Local time could shift a day across midnight.
     */
    private fun openWeekdayDatePickerDialog() {
        val weekday = viewModel.mExploreSchedule?.weekday_start ?: 1
        val timezone = TimeZone.getTimeZone("UTC")

        val minCalUtc = Calendar.getInstance(timezone)
        val minStart = viewModel.mExploreSchedule?.min_start?.toLongOrNull() ?: 0L
        val planStart =
            PlanRepository.getActivePlan()?.plan?.startDate?.toLongOrNull() ?: 0L
        val currentLong = DateHelper.getCurrentDate("yyyyMMdd").toLongOrNull() ?: 0L
        // The same minimum rule as openDatePickerDialog, the latest of min_start, plan start and
        // today, but here it applies even when min_start is missing.
        val minDate = max(minStart, max(planStart, currentLong))
        minCalUtc.time = DateHelper.parse("yyyyMMdd", minDate.toString())

        // the picker opens on the first allowed weekday on or after the minimum date
        val openDate = CustomWeekdayCalenderDayValidator.getFirstXDayOfMonth(
            minDate.toString(),
            listOf(weekday)
        )
        val openAtCal = Calendar.getInstance(timezone)
        openAtCal.time = DateHelper.parse("yyyyMMdd", openDate)
        // The lower bound moves to the open date, so days before the first allowed weekday cannot
        // be reached.
        minCalUtc.timeInMillis = openAtCal.timeInMillis

        val maxCalUtc = Calendar.getInstance(timezone)
        // The upper bound starts from the moved minimum. Without an active plan it becomes 101
        // days later; with one it is replaced by the plan's loggable end.
        maxCalUtc.timeInMillis = minCalUtc.timeInMillis
        val maxDate = PlanRepository.getActivePlan()?.plan?.let { planLoggableEndDate(it) }
        if (maxDate != null) {
            maxCalUtc.time = DateHelper.parse("yyyyMMdd", maxDate)
        } else {
            maxCalUtc.addField(Calendar.DAY_OF_YEAR, 101)
        }

        val builder = MaterialDatePicker.Builder.datePicker()
        // The start, end and open-at values bound and position the calendar. The validator also
        // gets the same bounds and weekday to decide which single days are enabled.
        val constraintsBuilder = CalendarConstraints.Builder().apply {
            setStart(minCalUtc.materialCalenderMillis())
            setEnd(maxCalUtc.materialCalenderMillis())
            setOpenAt(minCalUtc.materialCalenderMillis())
            setValidator(
                CustomWeekdayCalenderDayValidator(
                    minCalUtc,
                    maxCalUtc,
                    listOf(weekday)
                )
            )
        }

        builder.setCalendarConstraints(constraintsBuilder.build())
        builder.setTitleText(getString(R.string.select_start_date))
        builder.setTheme(R.style.MaterialCalendarTheme)

        val picker = builder.build()
        picker.show(childFragmentManager, picker.toString())
        // The selection millis are read and formatted in UTC, so the stored yyyyMMdd matches the
        // day the user tapped whatever the device's zone.
        picker.addOnPositiveButtonClickListener { selection ->
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            cal.timeInMillis = selection
            val resultDate = (cal as GregorianCalendar).time
            val date = DateHelper.format(resultDate, "yyyyMMdd", TimeZone.getTimeZone("UTC"))
            viewModel.mPickedDate = date
            selection.toString().dumpError()
        }
        // Runs on every dismissal, including cancel or back. In those cases the schedule dialog
        // reopens with whatever mPickedDate held before.
        picker.addOnDismissListener {
            openScheduleDateDialog()
        }
    }

    /**
     * Plays only the first media item of the program schedule. Nothing happens when the schedule,
     * its media list or the first item is null or missing.
     */
    internal fun onVideoPlayClicked() {
        viewModel.getProgramSchedule()?.media?.let {
            it.getOrNull(0)?.let { media ->
                val intent = Intent(activity, VideoPlayerActivity::class.java).apply {
                    putExtra("video_media", media as Parcelable)
                }
                startActivity(intent)
            }
        }
    }

    override fun onCellSelected(cell: Cell) {

    }

    /**
     * A locked workout goes through the same purchase or pending-activation gate as
     * checkPurchaseState and then returns without opening anything.
     */
    override fun onWorkoutClicked(cell: ScheduleWorkoutInfoCell) {
        if (cell.isLock) {
            if (UserRepository.getCurrentUser()
                    ?.isExploreLocked() != true || UserRepository.getCurrentUser()
                    ?.showExplorePurchase() == true
            ) {
                openPlanPurchase()
            } else {
                DialogPopup.setTitle(getString(R.string.pendingActivation))
                    .setMessage(getString(R.string.exploreContentSelectMessage))
                    .isCancellable(true)
                    .setNegativeButtonText(getString(R.string.okay)) {}
                    .show(childFragmentManager)
            }
            return
        }

        // The day comes from the view model's date for the cell's slot and day index. A missing
        // program meta, a missing dayIndex or a null result falls back to todayId().
        val dayId = cell.programMeta?.run {
            viewModel.getDate(slot, dayIndex ?: return@run null)
        } ?: todayId()
        val scheduleWorkout = cell.scheduleWorkout
        val other = scheduleWorkout?.other
        val alternates = scheduleWorkout?.main?.alternates
        // With no other workouts and no alternates, the main workout opens directly. A missing
        // main id is sent as "", and the challenge list is built for the resolved day and the
        // meta's slot.
        if (other.isNullOrEmpty() && alternates.isNullOrEmpty()) {
            val intent = Intent(requireContext(), WorkoutDetailActivity::class.java).apply {
                putExtra("workoutPassable", WorkoutPassableBundle(
                    cell.scheduleWorkout?.main?.id ?: "",
                    ""
                ).apply {
                    woType = cell.scheduleWorkout?.main?.dtype
                    selectedDate = dayId
                    source = WorkoutSource.SCHEDULE.value
                    launchSource = WorkoutSource.SCHEDULE.value
                    programMetaList = listOfNotNull(cell.programMeta)
                    challengeMetaList = getChallengeMetaList(
                        dayId,
                        cell.programMeta?.slot,
                        WorkoutSource.SCHEDULE.value
                    )
                } as Parcelable)
            }
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
        } else {
            cell.scheduleWorkout?.apply {
                val dateStr = DateHelper.getCurrentDate("yyyyMMdd")
                // The list title joins the week label and week number. When dayTitle is non-empty,
                // the bullet string and the day title are added.
                val bundleTitle = "${getString(R.string.weekTitle)} ${cell.weekNo} ${
                    if (!cell.dayTitle.isNullOrEmpty()) getString(R.string.bullet) + " ${cell.dayTitle}" else ""
                }"

                // Exactly one resolved cell opens its detail screen, carrying alternates, the
                // selected alternate and the thumbnail. Several cells open the list screen. Zero
                // cells open nothing, but the slide transition below still runs.
                val cells = viewModel.getWorkoutCells(this, dayId)
                if (cells.size == 1) {
                    val workoutCell = cells.first()
                    val intent = Intent(requireActivity(), WorkoutDetailActivity::class.java)
                    intent.putExtra("workoutPassable", WorkoutPassableBundle(
                        workoutCell.id,
                        dayId
                    ).apply {
                        baseWorkout = workoutCell.workout
                        woType = workoutCell.workout.type
                        selectedDate = dayId
                        source = WorkoutSource.SCHEDULE.value
                        launchSource = WorkoutSource.SCHEDULE.value
                        programMetaList = listOfNotNull(cell.programMeta)
                        keyThumbnail = workoutCell.bgUrl
                        alternateWorkouts = workoutCell.alts?.map { it.workout } ?: emptyList()
                        selectedAlternate = workoutCell.selectedAltIndex
                        challengeMetaList = getChallengeMetaList(
                            dayId,
                            workoutCell.sourceSlot,
                            WorkoutSource.SCHEDULE.value
                        )
                    } as Parcelable)

                    startActivity(intent)
                } else if (cells.isNotEmpty()) {
                    val intent = Intent(requireActivity(), WorkoutListActivity::class.java)
                    intent.putExtra("key_workout_cells", viewModel.getWorkoutCells(this, dayId) as Serializable)
                    intent.putStringArrayListExtra("key_inline_tags", viewModel.getWorkoutTags(this, true))
                    intent.putExtra("selectedDate", dayId)
                    intent.putExtra("workoutSource", WorkoutSource.SCHEDULE.value)
                    intent.putExtra("dayId", dayId)
                    intent.putExtra("bundleTitle", bundleTitle)
                    intent.putExtra("program_meta", cell.programMeta as Parcelable?)
                    startActivity(intent)
                }
                activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
            }
        }
    }

    override fun onMealClicked(cell: ScheduleMealInfoCell) {

    }

    companion object {
        const val EXPLORE_ITEM_CELL = "explore_item_cell"

        /**
         * The item is stored as Serializable under EXPLORE_ITEM_CELL, which setupView reads back.
         * noKill becomes key_dont_kill, which keeps the activity open after the success dialog.
         */
        fun newInstance(item: ExploreItemCell, noKill: Boolean = false): ProgramScheduleDetailFragment {
            return ProgramScheduleDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXPLORE_ITEM_CELL, item)
                    putBoolean("key_dont_kill", noKill)
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty link. The MIME type is guessed from the link, and text/html
     * is used when no type is found.
     */
    override fun onMadeByClicked(cell: ScheduleDetailMadeByCell) {
        val madeByLink = cell.madeBy.link
        if (!madeByLink.isNullOrEmpty()) {
            val webpage = Uri.parse(cell.madeBy.link)
            val mime = FileUtils.getMimeType(webpage)
            activity?.openDocumentChooser(cell.madeBy.link ?: "", mime ?: "text/html")
        }
    }

    /**
     * Title and message come from localized keys, with the string resources as fallback. Yes
     * enqueues the exit request, whose LiveData observer takes no action; no only closes the
     * dialog.
     */
    override fun onRemoveSchedule() {
        DialogPopup.setTitle(
            requireActivity().keyToString(
                "exitWoProgramConfirmTitle",
                R.string.exitWoProgramConfirmTitle
            )
        )
            .setMessage(
                requireActivity().keyToString(
                    "exitWoProgramConfirmDescription",
                    R.string.exitWoProgramConfirmDescription
                )
            )
            .setPositiveButtonText(getString(R.string.yes)) {
                viewModel.enqueueExitSchedule()
            }
            .setNegativeButtonText(getString(R.string.no)) {
            }
            .show(childFragmentManager)
    }
}
