/*
 * Shows one explore meal schedule and lets the user add it to their plan, reschedule it, or buy
 * access to it. The fragment takes an ExploreItemCell from its arguments and hands it to an
 * activity-scoped view model. It then renders whatever the view model publishes: the cell list,
 * the loader, the schedule responses and the requests to open a date or weekday picker. A bottom
 * bar chosen from the active plan sends taps either to plan purchase or to
 * MealScheduleDateDialogFragment. Picker results are written back to viewModel.mPickedDate, and
 * that dialog is reopened. A successful schedule ends the host activity with RESULT_OK, either
 * directly or after the success or auto-trial dialog.
 */
package com.seltafen.fitness.explore

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.seltafen.fitness.explore.dialog.MealScheduleDateDialogFragment
import com.seltafen.fitness.explore.viewmodel.MealScheduleDetailViewModel
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.extension.CalendarExtension
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.date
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
import com.seltafen.fitness.ui.chat.VideoPlayerActivity
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.utils.openDocumentChooser
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.fitness.views.HeaderMediaType
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.GCFirebaseFunctionError
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.data.planLoggableEndDate
import com.seltafen.repository.model.explorehome.ExploreExitProgramResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import com.seltafen.repository.util.AnalyticsUtils
import com.seltafen.repository.util.LaunchSource
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MealScheduleDetailFragment :
        BaseFragment<MealScheduleDetailViewModel, FragmentScheduleDetailsBinding>(),
        ScheduleDetailAdapter.ScheduleDetailInteractionListener,
        FragmentNavigation {

    /**
     * Created in setupRecyclerView, which viewInitialization runs before any observer is
     * registered. The cell-list observer goes through the nullable reference and skips list
     * updates if no adapter exists.
     */
    var mListAdapter: ScheduleDetailAdapter? = null

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentScheduleDetailsBinding {
        return FragmentScheduleDetailsBinding.inflate(inflater, container, false)
    }

    /**
     * Koin's sharedViewModel scopes the instance to the hosting activity, so other fragments of
     * that activity get the same object and its state.
     */
    override val viewModel: MealScheduleDetailViewModel by sharedViewModel()

    /**
     * Returns a parsed colour value, whereas statusBarColor returns a colour resource id.
     */
    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.toolbarElevated
    }

    /**
     * The order matters: setupView stores the explore cell and creates the adapter before
     * setupViewModelObserver subscribes. LiveData replays its current value on observe, so the
     * adapter must already exist.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    private fun setupViewModelObserver() {
        // Observers close over this binding instance; if there is no binding yet, no observer is
        // registered at all.
        val binding = get_binding() ?: return
        viewModel.mUserProfileLive.observe(viewLifecycleOwner) {
            // Profile changes can alter lock state, so the bottom bar is recomputed.
            setupPurchaseView()
        }

        viewModel.loader.observe(
                viewLifecycleOwner,
                EventObserver {
                    Visibility(it, get_binding()?.loader)
                }
        )

        viewModel.mCellListLive.observe(
                viewLifecycleOwner,
                EventObserver {
                    // toMutableList copies the delivered list, so removing the banner and
                    // inserting the offset below does not alter the event's own list.
                    val list = it.toMutableList()
                    // Only the first banner cell and first title cell are used; getOrNull yields
                    // null when none exists, which selects the plain title header and an empty
                    // title.
                    val headerCell = list.filterIsInstance<DetailImageBannerCell>().getOrNull(0)
                    val titleCell = list.filterIsInstance<DetailTitleCell>().getOrNull(0)
                    if (headerCell != null) {
                        updateHeaderTitle(headerCell, titleCell?.text?.toString() ?: "")
                    } else {
                        updateHeaderTitle(null, titleCell?.text?.toString() ?: "")
                    }
                    mListAdapter?.let { adapter ->
                        // The banner is shown in the header, so the list only keeps an offset for it
                        headerCell?.let { list.remove(it) }
                        // The offset cell carries the header's media type so the list can reserve
                        // matching space, falling back to NONE when the header has no model.
                        list.add(0, HeaderOffsetCell(binding.fdHeader.getHeaderModel()?.mediaType ?: HeaderMediaType.NONE))
                        adapter.updateItems(list)
                    }

                    // The purchase bar stays hidden until the first cell list arrives.
                    Visibility(true, binding.layoutPurchase.root)

                    setupPurchaseView()
                }
        )

        viewModel.mScheduleMealResponseLive.observe(
                viewLifecycleOwner,
                EventObserver<DataState<ExploreScheduleProgramResponse>> {
                    // A successful call can still report PURCHASE_REQUIRED in its code; the
                    // returned packs are stored first because openPlanPurchase reads them to build
                    // its extras.
                    if (it is DataState.Success && it.data.code == GCFirebaseFunctionError.PURCHASE_REQUIRED.value) {
                        viewModel.scheduleConnectionLockedPacks = it.data.packs
                        openPlanPurchase()
                    } else if (it is DataState.Success) {
                        val autoTrial = it.data.autotrial

                        // With no auto-trial id the schedule is done; otherwise the user is
                        // offered the auto-trial before leaving.
                        if (autoTrial.isNullOrEmpty()) {
                            showSuccessDialogAndExit()
                        } else {
                            showAutoTrialDialog(it)
                        }
                    } else if (it is DataState.Failure) {
                        // Any other DataState is ignored here.
                        showLongToast(it.errorMessage)
                    }
                }
        )

        viewModel.mScheduleAutoTrialProgramResponse.observe(
                viewLifecycleOwner,
                EventObserver {
                    // Only a true value closes the screen with RESULT_OK; false leaves it open.
                    if (it) {
                        activity?.apply {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
        )

        viewModel.mDialogDatePickerLive.observe(
                viewLifecycleOwner,
                EventObserver {
                    if (it) {
                        // Passes min_start, but openDatePickerDialog uses it only to decide
                        // whether to raise the lower bound; it recomputes the bound itself.
                        openDatePickerDialog(viewModel.mExploreSchedule?.min_start)
                    }
                }
        )

        viewModel.mDialogWeekdayPickerLive.observe(
                viewLifecycleOwner,
                EventObserver {
                    if (it) {
                        openWeekdayDatePickerDialog()
                    }
                }
        )

        viewModel.mScheduleExitProgramResponse.observe(
                viewLifecycleOwner,
                EventObserver<DataState<ExploreExitProgramResponse>> { }
        )
    }

    /**
     * Not cancellable, so one button must be pressed. "No" ends the activity with RESULT_OK. "Yes"
     * schedules the auto-trial program from the later of the active plan start and today. Both are
     * yyyyMMdd strings read as numbers, so numeric order equals day order, and an unparsable value
     * counts as 0 and loses.
     */
    private fun showAutoTrialDialog(it: DataState.Success<ExploreScheduleProgramResponse>) {
        DialogPopup
                .setTitle(context?.keyToString("mealScheduleAutotrialTitle") ?: "")
                .setMessage(context?.keyToString("mealScheduleAutotrialBody") ?: "")
                .isCancellable(false)
                .setNegativeButtonText(
                        getString(R.string.no),
                        onClick =
                                {
                                    activity?.apply {
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    }
                                }
                )
                .setPositiveButtonText(
                        getString(R.string.yes),
                        onClick = {
                            val maxOf = maxOf(
                                    PlanRepository.getActivePlan()?.plan?.startDate?.toLongOrNull()
                                            ?: 0L,
                                    DateHelper.getCurrentDate("yyyyMMdd").toLongOrNull() ?: 0L
                            )
                            viewModel.enqueueScheduleProgram(it.data.autotrial ?: "", maxOf.toString(), true)
                        }
                )
                .show(childFragmentManager)
    }

    /**
     * Has only the Done button and cannot be cancelled, so leaving always returns RESULT_OK to the
     * caller.
     */
    private fun showSuccessDialogAndExit() {
        DialogPopup
                .setTitle(getString(R.string.mealPlanScheduleSuccessTitle))
                .setMessage(getString(R.string.mealPlanAddToScheduleSuccess))
                .isCancellable(false)
                .setNegativeButtonText(
                        getString(R.string.done),
                        onClick =
                                {
                                    activity?.apply {
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    }
                                }
                )
                .show(childFragmentManager)
    }

    private fun setupView() {
        val binding = get_binding() ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        // The bar's background matches navigationBarParsedColor, so it blends with the system
        // navigation bar.
        binding.layoutPurchase.root.setBackgroundColor(Colors.bg.toolbarElevated)
        binding.layoutPurchase.topSeparator.setBackgroundColor(Colors.strokes.regular)
        (arguments?.getSerializable(EXPLORE_ITEM_CELL) as? ExploreItemCell)
                ?.let { viewModel.setExploreCell(it) }
        setupHeader()
        setupRecyclerView()
    }

    private fun setupHeader() {
        val binding = get_binding() ?: return
        // Links the header to the list and activity, and starts it with an empty title until the
        // first cell list supplies one.
        binding.fdHeader.setTopLevelViewRef(binding.rv, requireActivity())
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(""))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { activity?.onBackPressed() }
    }

    /**
     * A banner cell produces an image header whose play button opens the schedule's first video;
     * otherwise a text-only header shows the title. A null image URL becomes an empty string.
     */
    private fun updateHeaderTitle(headerCell: DetailImageBannerCell?, title: String) {
        val binding = get_binding() ?: return
        val headerModel =
                headerCell?.let {
                    HeaderMediaModel.getImageHeaderMediaModel(
                            title,
                            it.imageUrl ?: "",
                            showPlayOption = it.showPlayOption,
                            onPlayClicked = { onVideoPlayClicked() }
                    )
                }
                        ?: HeaderMediaModel.getHeaderModel(title)
        binding.fdHeader.setHeaderModel(headerModel)
    }

    private fun setupPurchaseView() {
        // Locked collections only retitle the purchase button. Which of the button or the text
        // action is visible is left as the previous call set it.
        if (viewModel.isScheduleCollectionLocked) {
            get_binding()?.layoutPurchase?.btnPurchase?.setTitle(
                context?.keyToString(
                    "purchaseButton",
                    R.string.purchaseButton
                ) ?: ""
            )
        } else {
            val boughtPlan = PlanRepository.getActivePlan()
            // Only the first active meal-schedule master is checked. Its first current entry is
            // compared first; then its past entries are searched for one with this schedule's
            // explore id.
            val plan = boughtPlan?.getActiveMasters(ExploreEntryType.MEAL_SCHEDULE)

            val scheduleCell =
                    plan?.firstOrNull()?.let {
                        it.current?.firstOrNull()
                    }

            val pastSchedule =
                    plan?.firstOrNull()?.let {
                        it.past?.find { it.master.id == viewModel.mExploreCell?.exploreId }
                    }

            var title: CharSequence
            var buttonText = ""

            // Cases are checked in order. This schedule is current; then this schedule is in the
            // past; then some other meal schedule lies in the future; then none applies. The first
            // three set isReschedule, which selects the text-and-link layout below.
            when {
                scheduleCell?.master?.id == viewModel.mExploreCell?.exploreId -> {
                    title = getString(R.string.currentMealPlanInfo)
                    buttonText = getString(R.string.updateSchedule)
                    viewModel.isReschedule = true
                }
                pastSchedule != null &&
                        pastSchedule.master.id == viewModel.mExploreCell?.exploreId -> {
                    // Builds "planStarts - dd MMM yyyy". The semibold span runs from the separator
                    // to the end, so the separator and the date are bold. If the font cannot be
                    // loaded, the text stays plain.
                    SpannableString(
                            getString(R.string.planStarts) +
                                    " - " +
                                    DateHelper.format(
                                            "dd MMM yyyy",
                                            pastSchedule.date?.date()
                                    )
                    ).apply {
                        ResourcesCompat.getFont(requireContext(), R.font.semibold)
                                ?.let {
                                    setSpan(
                                            CustomTypefaceSpan("", it),
                                            indexOf(" - "),
                                            length,
                                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                }
                    }
                            .also {
                                title = it
                            }
                    buttonText = getString(R.string.updateSchedule)
                    viewModel.isReschedule = true
                }
                // Another meal schedule is ahead, so the bar explains this and offers "add to
                // schedule" as a link rather than the main button.
                PlanRepository.getActivePlan()?.hasMealScheduleInFuture() == true -> {
                    title = getString(R.string.otherMealPlanInfo)
                    buttonText = getString(R.string.addToSchedule)
                    viewModel.isReschedule = true
                }
                else -> {
                    // buttonText stays empty here because the title itself becomes the button's
                    // label.
                    title = getString(R.string.addToSchedule)
                    viewModel.isReschedule = false
                }
            }

            // Re-reads the binding, since this method can run from observers after the view is
            // gone.
            val layoutBinding = get_binding()?.layoutPurchase ?: return
            if (viewModel.isReschedule) {
                Visibility(true, layoutBinding.tvTitle, layoutBinding.tvAction)
                Visibility(false, layoutBinding.btnPurchase)
                layoutBinding.tvTitle.setContent(
                        TextContent(
                                title,
                                Font.body.info.font,
                                Colors.fg.gray
                        )
                )
                layoutBinding.tvAction.setTitle(buttonText)
                // The underline makes the text action read as a link.
                layoutBinding.tvAction.addUnderline()
            } else {
                Visibility(false, layoutBinding.tvTitle, layoutBinding.tvAction)
                Visibility(true, layoutBinding.btnPurchase)
                layoutBinding.btnPurchase.setTitle(title.toString())
            }
        }
    }

    private fun setupRecyclerView() {
        val binding = get_binding() ?: return
        binding.rv.layoutManager = LinearLayoutManager(context)
        mListAdapter = ScheduleDetailAdapter(this, null)
        binding.rv.adapter = mListAdapter
    }

    private fun setupListener() {
        // Both the button and the text action lead to the same purchase/lock check.
        get_binding()?.layoutPurchase?.btnPurchase?.setSafeOnClickListener { checkPurchaseState() }
        get_binding()?.layoutPurchase?.tvAction?.setSafeOnClickListener { checkPurchaseState() }
    }

    private fun checkPurchaseState() {
        // When the collection is locked, a user whose explore access is locked sees purchase only
        // if showExplorePurchase allows it; otherwise a pending-activation notice is shown. A
        // locked collection with unlocked explore access goes straight to purchase. An unlocked
        // collection opens the scheduling dialog.
        if (viewModel.isScheduleCollectionLocked) {
            if (UserRepository.getCurrentUser()?.isExploreLocked() == true) {
                if (UserRepository.getCurrentUser()?.showExplorePurchase() == true) {
                    openPlanPurchase()
                } else {
                    DialogPopup.setTitle(getString(R.string.pendingActivation))
                            .setMessage(getString(R.string.exploreContentSelectMessage))
                            .isCancellable(true)
                            .setNegativeButtonText(getString(R.string.okay), onClick = {})
                            .show(childFragmentManager)
                }
            } else {
                openPlanPurchase()
            }
        } else {
            openScheduleDateDialog()
        }
    }

    private fun openScheduleDateDialog() {
        // Uses the parent fragment manager with the class name as tag, so the dialog is not owned
        // by this fragment's child manager.
        MealScheduleDateDialogFragment().show(
                parentFragmentManager,
                MealScheduleDateDialogFragment::class.java.name
        )
    }

    private fun openPlanPurchase() {
        // Each purchase launch is logged with source "app" before the activity starts.
        AnalyticsUtils.logEvent("screen_launched_explore_plans", hashMapOf("source" to "app"))
        startActivity(
                Intent(
                        requireActivity(),
                        PlanPurchaseActivity::class.java
                ).apply {
                    putExtra("bundleGcName", viewModel.mExploreSchedule?.title)
                    // No stored packs sends the "planEmptyList" flag. Otherwise the explore
                    // navigation context is sent, plus the pack id list unless the packs include
                    // "all".
                    if (viewModel.scheduleConnectionLockedPacks.isNullOrEmpty()) {
                        putExtra("planEmptyList", true)
                    } else {
                        putExtra("purchaseNavContext", PurchaseNavContext.EXPLORE.key)
                        if (viewModel.scheduleConnectionLockedPacks?.contains("all")?.not() == true) {
                            putStringArrayListExtra(
                                    "planIdList",
                                    ArrayList(viewModel.scheduleConnectionLockedPacks)
                            )
                        }
                    }
                }
        )
    }

    /**
     * The lower bound starts at now. When a minimum is given it moves to the latest of min_start,
     * the plan start date and today, each read as yyyyMMdd numbers. An empty minimum keeps now,
     * time of day included.
     */
    private fun openDatePickerDialog(minDate: String?) {
        val c = Calendar.getInstance()

        if (!minDate.isNullOrEmpty()) {
            val maxOf =
                    maxOf(
                            viewModel.mExploreSchedule?.min_start?.toLongOrNull() ?: 0L,
                            PlanRepository.getActivePlan()
                                    ?.plan
                                    ?.startDate
                                    ?.toLongOrNull()
                                    ?: 0L,
                            DateHelper.getCurrentDate("yyyyMMdd").toLongOrNull() ?: 0L
                    )
            c.time = DateHelper.parse("yyyyMMdd", maxOf.toString())
        }

        val materialDate = Calendar.getInstance()
        // The upper bound is the plan's loggable end date if there is one. Otherwise it is today
        // plus the user's duration in days, and an unknown duration keeps it at today.
        val loggable =
                PlanRepository.getActivePlan()?.plan?.planLoggableEndDate()
        if (loggable != null) {
            materialDate.time = DateHelper.parse("yyyyMMdd", loggable)
        } else {
            CalendarExtension.addField(
                    materialDate,
                    Calendar.DAY_OF_YEAR,
                    UserRepository.getCurrentUser()?.user?.duration ?: 0
            )
        }
        val dpd =
                DatePickerDialog(
                                context ?: return,
                                { _, year, month, day ->
                                    val calendar = Calendar.getInstance()
                                    calendar.set(Calendar.YEAR, year)
                                    calendar.set(Calendar.MONTH, month)
                                    calendar.set(Calendar.DAY_OF_MONTH, day)
                                    val date = DateHelper.parseDate(calendar.time, "yyyyMMdd")
                                    viewModel.mPickedDate = date ?: ""
                                    openScheduleDateDialog()
                                },
                                c.get(Calendar.YEAR),
                                c.get(Calendar.MONTH),
                                c.get(Calendar.DAY_OF_MONTH)
                        )
                        .apply {
                            // The bounds are milliseconds from the two calendars above, so the
                            // picker cannot go before the computed start or past the loggable end.
                            datePicker.minDate = c.timeInMillis
                            datePicker.maxDate = materialDate.timeInMillis
                        }

        dpd.show()
    }

    private fun openWeekdayDatePickerDialog() {
        // Defaults to Calendar.SUNDAY when the schedule has no weekday_start. UTC is used because
        // MaterialDatePicker selections are UTC-midnight milliseconds.
        val weekDay = viewModel.mExploreSchedule?.weekday_start ?: Calendar.SUNDAY
        val timeZone = TimeZone.getTimeZone("UTC")
        val now = Calendar.getInstance(timeZone)

        val validDatesList = listOf(weekDay)

        // The same three-way maximum as the plain picker: schedule minimum, plan start and today,
        // compared as yyyyMMdd numbers.
        val maxOf =
                maxOf(
                        viewModel.mExploreSchedule?.min_start?.toLongOrNull() ?: 0L,
                        PlanRepository.getActivePlan()?.plan?.startDate?.toLongOrNull()
                                ?: 0L,
                        DateHelper.getCurrentDate("yyyyMMdd").toLongOrNull() ?: 0L
                )

        now.time = DateHelper.parse("yyyyMMdd", maxOf.toString())

        // getFirstXDayOfMonth is given the start and the one allowed weekday. Its yyyyMMdd result
        // replaces now as the first selectable day.
        val outputDate =
                CustomWeekdayCalenderDayValidator.getFirstXDayOfMonth(
                        maxOf.toString(),
                        validDatesList
                )
        val outputDateCalender = Calendar.getInstance(timeZone)
        outputDateCalender.time = DateHelper.parse("yyyyMMdd", outputDate)
        now.timeInMillis = outputDateCalender.timeInMillis
        // `start` is the window's upper bound: the plan's loggable end date, or else 101 days
        // after the first selectable day.
        val start = Calendar.getInstance(timeZone)
        start.timeInMillis = now.timeInMillis
        PlanRepository.getActivePlan()
                ?.plan
                ?.planLoggableEndDate()
                ?.let { start.time = DateHelper.parse("yyyyMMdd", it) }
                ?: CalendarExtension.addField(start, Calendar.DAY_OF_YEAR, 101)

        // The window runs from now to start and opens at now. The validator gets the same bounds
        // and weekday list so only matching days can be chosen.
        val constraintsBuilder =
                MaterialDatePicker.Builder.datePicker()
                        .setCalendarConstraints(
                                CalendarConstraints.Builder()
                                        .apply {
                                            setStart(
                                                    CalendarExtension.materialCalenderMillis(
                                                            now
                                                    )
                                            )
                                            setEnd(
                                                    CalendarExtension.materialCalenderMillis(
                                                            start
                                                    )
                                            )
                                            setOpenAt(
                                                    CalendarExtension.materialCalenderMillis(
                                                            now
                                                    )
                                            )
                                            setValidator(
                                                    CustomWeekdayCalenderDayValidator(
                                                            now,
                                                            start,
                                                            validDatesList
                                                    )
                                            )
                                        }
                                        .build()
                        )
                        .setTitleText(getString(R.string.select_start_date))
                        .setTheme(R.style.MaterialCalendarTheme)
        val picker = constraintsBuilder.build()
        picker.show(childFragmentManager, picker.toString())

        // The selection is UTC milliseconds and is formatted in UTC, so the stored yyyyMMdd day is
        // not shifted by the device's offset.
        picker.addOnPositiveButtonClickListener { selection ->
            val calendar = Calendar.getInstance(timeZone)
            calendar.timeInMillis = selection
            viewModel.mPickedDate = DateHelper.format((calendar as GregorianCalendar).time, "yyyyMMdd", timeZone)
            selection.toString().dumpError()
        }

        // Fires on both confirm and cancel, so the schedule dialog returns either way; after a
        // cancel, mPickedDate keeps its earlier value.
        picker.addOnDismissListener { openScheduleDateDialog() }
    }

    internal fun onVideoPlayClicked() {
        // Uses only the first media item; a schedule without media does nothing.
        val media = viewModel.getMealSchedule()?.media?.getOrNull(0) ?: return
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        intent.putExtra("video_media", media)
        startActivity(intent)
    }

    /**
     * Locked meals follow the same purchase/pending-activation ladder as checkPurchaseState.
     * Unlocked meals open only when their main entry is a meal plan; other types do nothing. The
     * EXPLORE_ITEM_CELL key carries the entry's id here, not a serialized cell.
     */
    override fun onMealClicked(cell: ScheduleMealInfoCell) {
        if (cell.isLock) {
            if (UserRepository.getCurrentUser()?.isExploreLocked() == true) {
                if (UserRepository.getCurrentUser()?.showExplorePurchase() == true) {
                    openPlanPurchase()
                } else {
                    DialogPopup.setTitle(getString(R.string.pendingActivation))
                            .setMessage(getString(R.string.exploreContentSelectMessage))
                            .isCancellable(true)
                            .setNegativeButtonText(getString(R.string.okay), onClick = {})
                            .show(childFragmentManager)
                }
            } else {
                openPlanPurchase()
            }
        } else {
            if (cell.scheduleMeal?.main?.type == ExploreEntryType.MEAL_PLANS.value) {
                val intent = Intent(requireContext(), MealPlanDetailsActivity::class.java)
                intent.putExtra(EXPLORE_ITEM_CELL, cell.scheduleMeal?.main?.id)
                intent.putExtra(
                        "bundle_launch_source",
                        LaunchSource.EXPLORE_MEAL_SCHEDULE.value
                )
                startActivity(intent)
            }
        }
    }

    override fun onWorkoutClicked(cell: ScheduleWorkoutInfoCell) {
    }

    override fun onMadeByClicked(cell: ScheduleDetailMadeByCell) {
        val link = cell.madeBy.link
        // An empty or null link is ignored. Otherwise the MIME type comes from FileUtils, falling
        // back to text/html when unknown.
        if (link.isNullOrEmpty().not()) {
            val uri = Uri.parse(cell.madeBy.link)
            val extension = FileUtils.getMimeType(uri)
            activity?.let {
                it.openDocumentChooser(cell.madeBy.link ?: "", extension ?: "text/html")
            }
        }
    }

    override fun onRemoveSchedule() {
        // Exit runs only on "Yes"; "No" just closes the dialog. Titles use keyToString with string
        // resources as fallback.
        DialogPopup.setTitle(requireActivity().keyToString("exitWoProgramConfirmTitle", R.string.exitWoProgramConfirmTitle))
                .setMessage(requireActivity().keyToString("exitWoProgramConfirmDescription", R.string.exitWoProgramConfirmDescription))
                .setPositiveButtonText(getString(R.string.yes), onClick = {
                    viewModel.enqueueExitSchedule()
                })
                .setNegativeButtonText(getString(R.string.no), onClick = {})
                .show(childFragmentManager)
    }

    companion object {
        const val EXPLORE_ITEM_CELL = "explore_item_cell"

        /**
         * Stores the cell as Serializable under EXPLORE_ITEM_CELL, the key that setupView reads
         * back.
         */
        fun newInstance(item: ExploreItemCell): MealScheduleDetailFragment {
            return MealScheduleDetailFragment().apply {
                arguments =
                        Bundle().apply { putSerializable(EXPLORE_ITEM_CELL, item) }
            }
        }
    }

    override fun statusBarColor(): Int {
        return R.color.title_view_background
    }
}
