/*
 * Runs the home screen: a day-by-day content pager, a week calendar strip above it, a header
 * toolbar, and an error panel for plan states that have no content to show. viewInitialization
 * wires the listeners and adapters, starts the view-model flows, and observes planLiveData. Each
 * plan result goes through checkPlanData, which picks a PlanState, and updatePlanView, which
 * either hides the panel or fills it; for an active or in-grace plan, parsePlanData loads the
 * plan's days and selects one. onDateSelected is the shared path for every day change: it stores
 * the date in tvDate's tag, refreshes the header, moves the pager and requests catalogs.
 * planStartDate, tvDate's tag and viewModel.currentDayIndex are the state these steps share, and
 * date-to-index conversion depends on planStartDate being set first.
 */
package com.seltafen.fitness.ui.home.cardView

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2

import com.seltafen.fitness.R
import com.seltafen.fitness.ui.R as UiR
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.databinding.FragmentHomePagerBinding
import com.seltafen.fitness.databinding.LayoutHomeErrorBinding
import com.seltafen.fitness.explore.ExploreActivity
import com.seltafen.fitness.explore.ExploreFavoriteActivity
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.grocery.GroceryActivity
import com.seltafen.fitness.groupClasses.activities.GroupClassActivity
import com.seltafen.fitness.groupClasses.fragments.OnServiceHandler
import com.seltafen.fitness.groupClasses.fragments.OnSlotPickerHandler
import com.seltafen.fitness.groupClasses.fragments.ServicesDetailFragment
import com.seltafen.fitness.groupClasses.fragments.ServicesListFragment
import com.seltafen.fitness.groupClasses.fragments.SlotPickerBottomSheetFragment
import com.seltafen.fitness.home.FDCalendarPagerAdapter
import com.seltafen.fitness.modules.checkin.utils.CheckInUtils
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.groupClasses.ServiceMetaCell
import com.seltafen.fitness.modules.home.ICalendarVMCallback
import com.seltafen.fitness.modules.home.view.AbstractHomePagerFragment
import com.seltafen.fitness.modules.home.viewmodel.PlanDataResource
import com.seltafen.fitness.modules.profile.utils.DurationType
import com.seltafen.fitness.nutrition.activities.BrowseRecipeActivity
import com.seltafen.fitness.staff.StaffListFragment
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.toSafeLong
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.addDays
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.utils.FileUtilsUpdate
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.dumpError
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.extension.loadCircularImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.home.LogWorkoutFragment
import com.seltafen.fitness.ui.home.adapter.HomeViewPagerAdapter
import com.seltafen.fitness.ui.livesession.LiveSessionActivity
import com.seltafen.fitness.ui.onboarding.OnBoardingActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.userprofile.UserProfileFragment
import com.seltafen.fitness.ui.workout.download.WorkoutDownloadActivity
import com.seltafen.fitness.utils.deeplink.DeepLinkNavigator
import com.seltafen.fitness.utils.openAppPageInPlayStore
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.fitness.views.FBError
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.data.Plan
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.data.SubscriptionDurationType
import com.seltafen.repository.data.WeekTag
import com.seltafen.repository.data.pageableDuration
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.util.AnalyticsUtils
import com.seltafen.repository.util.GCLaunchSource
import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import unnamed.FDCalendarDay

/**
 * Besides drawing the screen, the fragment answers quick-action taps and the service and
 * slot-picker callbacks, and passes most of them on to the view model.
 */
class HomePagerFragment :
    AbstractHomePagerFragment<FragmentHomePagerBinding>(), FragmentNavigation, View.OnClickListener,
    QuickActionInteractionListener, OnServiceHandler, OnSlotPickerHandler {

    /**
     * Set only in parsePlanData, and only when the plan has a start date and PlanRepository has a
     * preferred duration. While it is null, the date-change receiver does nothing and the Today
     * button stays hidden.
     */
    private var planStartDate: Date? = null
    /**
     * Filled as a yyyyMMdd string in viewInitialization; checkPlanData declares a local of the
     * same name and does not read this field.
     */
    private var currentDate: String? = null
    /**
     * Created in setUpView. The force-update observer and parsePlanData both use it, so setUpView
     * must run before getActivePlanData, which is the order viewInitialization keeps.
     */
    private lateinit var homeViewPagerAdapter: HomeViewPagerAdapter
    /**
     * Set when the upcoming-session action is tapped and cleared by the first booking-list
     * emission, so each tap navigates at most once.
     */
    private var listenBookingChanges = false
    /**
     * Set by the "explore plans" buttons and cleared by the first pack result in checkActivePacks,
     * so later emissions of packLiveData do not navigate again.
     */
    private var listenPackChanges = false

    /**
     * Set to true after a calendar day is chosen through the view-model callback; reset to false
     * in setUpView and when the dashboard is toggled.
     */
    var smoothJump = false

    /**
     * Start date string of the plan from the last successful plan result; it is the base of the
     * grace-period calculation in checkPlanData.
     */
    private var startDate: String? = null
    /**
     * Starts as Inactive and is rewritten by checkPlanData. updateHeader reads it to hide the
     * Today button during a grace period.
     */
    private var currentPlanState: PlanState = PlanState.Inactive

    /**
     * Computed on first use and then kept for the fragment's lifetime, so it holds the day of
     * first access even after midnight passes.
     */
    private val todayId by lazy { DateHelper.getTodayId() }

    /**
     * The status bar and the navigation bar (below) both take the elevated toolbar background
     * colour.
     */
    override fun statusBarParsedColor(): Int? {
        return Colors.bg.toolbarElevated
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.toolbarElevated
    }

    /**
     * Builds a popup from a dialog cell. Title and message are set only when they are not blank,
     * and both buttons get handlers with empty bodies.
     */
    fun showDialog(cell: FDDialogCell?) {
        // The dialog flow can emit null; such an emission shows nothing.
        if (cell == null) return

        val dialogPopup = DialogPopup.builder()
        cell.title.takeIf { it.isNullOrBlank().not() }?.let { dialogPopup.setTitle(it) }
        cell.message.takeIf { it.isNullOrBlank().not() }?.let { dialogPopup.setMessage(it) }
        cell.detail.takeIf { it.isNullOrBlank().not() }?.let { }
        dialogPopup.setPositiveButtonText(cell.ctaLeft) { }
        cell.ctaRight?.let {
            dialogPopup.setNegativeButtonText(it) { }
        }

        // Uses the host activity's fragment manager, so no dialog is shown while the fragment is
        // detached.
        activity?.supportFragmentManager?.let { dialogPopup.show(fm = it) }
    }


    /**
     * The order of steps matters: listeners need the view pager, setUpView creates both adapters,
     * and getActivePlanData comes last because its observers use homeViewPagerAdapter.
     */
    override fun viewInitialization(view: View) {

        super.viewInitialization(view)
        setListeners()
        setUpView()
        setObservers()
        currentDate = DateHelper.getCurrentDate("yyyyMMdd")

        // Without a binding, the flow collection, the header setup and the plan observation are
        // all skipped.
        val binding = _binding ?: return

        // Flow collection is tied to the view's lifecycle scope, so it ends when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            flowsOnStarted(binding)
        }

        binding.apply {
            // The spinner stays visible until checkPlanData hides it on the first plan result.
            progressBar.visibility = View.VISIBLE
            tvToday.setTitle(
                root.context.keyToString(
                    "today",
                    R.string.today,
                )
            )
            tvToday.setButtonBackgroundColor(Colors.bg.translucent)
            tvToday.setTint(Colors.tints.calendar)
            tvToday.setTextColor(Colors.fg.primary)

            toolbarContainer.setBackgroundColor(Colors.bg.default)
            updateHeader()
            // Jumps the day pager to today's index and asks the view model to select the matching
            // calendar day. The index comes from getIndexFromDate, which is measured from
            // planStartDate.
            tvToday.setOnClickListener {
                val today = DateHelper.parseDate(Date(), "yyyyMMdd")!!
                var index = getIndexFromDate(today)
                viewpager.currentItem = index
                viewModel.requestCalendarDay(index)
            }
        }
        getActivePlanData()
    }

    /**
     * Listens for ACTION_DATE_CHANGED while the fragment is resumed and moves the pager to the new
     * day without animation, but only once the plan start is known.
     */
    private val dateChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (planStartDate != null) movePageToDate(DateHelper.getCurrentDate("yyyyMMdd"), false)
        }
    }

    /**
     * repeatOnLifecycle starts these five collectors each time the view reaches STARTED and
     * cancels them when it drops below STARTED, so no UI work runs while the view is stopped.
     */
    private suspend fun flowsOnStarted(binding: FragmentHomePagerBinding) {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { viewModel.flowOpenStaffPicker.collect { onStaffPicker(binding, it) } }
            launch { viewModel.flowOpenSlotPicker.collect { onSlotPicker(binding, it) } }
            launch { viewModel.flowDialog.collect { showDialog(it) } }
            launch { viewModel.flowLaunchService.collect { onServiceSelected(binding, it) } }
            launch { viewModel.flowLaunchPurchase.collect { onLaunchPurchase(binding, it) } }
        }
    }

    /**
     * A false emission is ignored. An empty trainer list gives a toast; otherwise
     * StaffListFragment is placed in the overlay container.
     */
    fun onStaffPicker(binding: FragmentHomePagerBinding, open: Boolean) {
        if (!open) return

        val introCallTrainers = viewModel.introCallTrainers
        if (introCallTrainers.isEmpty()) {
            showToast("No trainers found")
            return
        }

        (activity as BaseActivity<*, *>).addFragments(
            StaffListFragment.instance(introCallTrainers),
            R.id.fl_content_overlay,
            true,
            true,
            false,
            true
        )
    }

    /**
     * true shows a new slot bottom sheet in the child fragment manager, tagged with its class
     * name; false dismisses the first such sheet found. onSlotPickerClose also takes the false
     * path.
     */
    fun onSlotPicker(binding: FragmentHomePagerBinding, open: Boolean) {

        if (open) {
            SlotPickerBottomSheetFragment.instance()
                .show(
                    childFragmentManager,
                    SlotPickerBottomSheetFragment::class.java.name
                )
        } else {
            childFragmentManager.fragments.filterIsInstance<SlotPickerBottomSheetFragment>()
                .firstOrNull()?.dismiss()
        }
    }

    /**
     * Opens the details overlay for one service id. It is reached from the view-model flow and
     * from a booking quick action that offers a single service.
     */
    fun onServiceSelected(binding: FragmentHomePagerBinding, id: String) {
        (activity as BaseActivity<*, *>).addFragments(
            ServicesDetailFragment.instance(id),
            R.id.fl_content_overlay,
            true,
            true,
            false,
            true
        )
    }

    /**
     * An empty pack list marks the purchase as having no plans; otherwise the packs left out of an
     * "all" wildcard are sent, or else the packs that give the service.
     */
    fun onLaunchPurchase(binding: FragmentHomePagerBinding, purchase: Boolean) {
        // A false emission is ignored, so the purchase screen starts only on true.
        if (!purchase) return
        val intent = Intent(requireContext(), PlanPurchaseActivity::class.java)
        when {
            // The except list is checked only when the pack list is not empty. Example: packs [a,
            // b] with except [] send planIdList [a, b]; with except [c] they send only
            // planExceptList [c].
            viewModel.getServicePackList().isEmpty() -> {
                intent.putExtra("planEmptyList", true)
            }

            else -> {
                when {
                    viewModel.getServiceExceptPackList().isNotEmpty() -> {
                        intent.putStringArrayListExtra(
                            "planExceptList",
                            ArrayList(viewModel.getServiceExceptPackList())
                        )
                    }

                    else -> {
                        intent.putStringArrayListExtra(
                            "planIdList",
                            ArrayList(viewModel.getServicePackList())
                        )

                    }
                }
            }
        }

        // The extras below are added on all three branches.
        intent.putExtra(
            "purchaseNavContext",
            PurchaseNavContext.Services.key
        )
        intent.putExtra("bundleInstanceId", viewModel.getServiceId())
        intent.putExtra("bundleGcMode", viewModel.getServiceMode())
        // The cast to a nullable Parcelable selects putExtra's Parcelable overload, and a null
        // rate is passed through unchanged.
        intent.putExtra(
            "purchaseServiceDropIn",
            viewModel.serviceDropInRate as Parcelable?
        )
        intent.putExtra(
            "bundleGcName",
            viewModel.getServiceTitle()
        )

        startActivity(intent)
        // The slide transition is applied right after the activity starts, so the new screen comes
        // in from the right.
        activity?.overridePendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left
        )
    }

    /**
     * Observers registered here use viewLifecycleOwner, so they stop when the view is destroyed
     * and do not pile up when the view is recreated.
     */
    private fun setObservers() {

        // Re-runs onDateSelected for the date stored in tvDate's tag, so header texts that depend
        // on user data are rebuilt, then reloads the profile image.
        viewModel.onUserUpdate.observe(viewLifecycleOwner) {
            dumpError("USER UPDATE CALLED", "CHALLENGE")
            (_binding?.tvDate?.tag as? String)?.let { onDateSelected(it) }
            // The image loads from a local app-folder file paired with a storage reference; both
            // are derived from the same profile image URL.
            UserRepository.getCurrentUser()?.user?.profile?.image.takeUnless { it.isNullOrEmpty() }?.let { url ->
                val storageRef = ImageReferenceUtils.getDownloadStorageRef(
                    UploadFileSource.PROFILE,
                    url,
                    false
                )
                val localFile = FileUtilsUpdate.getAppFolderFileFor(
                    FileUtilsUpdate.AppFileType.APP_PROFILE_IMAGE,
                    url
                )
                _binding?.apply {
                    ivProfile.loadCircularImage(LocalStorageFile(localFile, storageRef), null)
                }
            }
        }

        _binding?.ivHomeToggleBtn?.setButtonBackgroundColor(0)

        // true means the dashboard is shown, so swiping the day pager is disabled; a null value
        // counts as false. The header is recomputed on every switch.
        viewModel.dashboardSwitchLD.observe(viewLifecycleOwner) {
            val newState = it == true
            _binding?.viewpager?.isUserInputEnabled = !newState
            updateHeader()
        }

        // The header avatar appears only when Profile is not among the first five home tabs.
        // Example: with Profile as the sixth tab, the avatar is still shown.
        viewModel.homeTabsLiveData.observe(
            viewLifecycleOwner,
        ) {
            showProfilePic(
                !it.take(5).any { it.type == HomeTabType.Profile }
            )
        }
    }

    /**
     * Recomputes every header flag from the dashboard setting, theme, tabs, week tag, plan state
     * and the selected date in tvDate's tag. It runs on setup, on each dashboard switch and on
     * each date selection.
     */
    private fun updateHeader() {

        val binding = _binding ?: return

        val logoUrl = Theme.toolbarImage

        val hasDashboardTab = viewModel.isDashboardEnabled()

        // True only when the tab list is loaded and has no Profile tab; a list that is not loaded
        // yet gives false.
        val hadProfileTab =
            viewModel.homeTabsLiveData.value?.any { it.type == HomeTabType.Profile } == false

        // The calendar icon is used when a dashboard exists, except under the Silbe template.
        val showToggleCalendar = hasDashboardTab && Theme.template != ThemeConfig.Template.Silbe

        // With no dashboard, the switch button and the calendar strip are shown instead.
        val showDashboardSwitchButton = !hasDashboardTab

        // The logo needs all three: a dashboard, the layout flag, and a non-empty image URL.
        val showLogo =
            hasDashboardTab && Theme.layout.homeLogoEnabled && logoUrl.isNullOrEmpty().not()

        // The date line appears only when no logo is shown and the user's week tag is LEGACY.
        val showDate = !showLogo && UserRepository.getCurrentUser()?.getWeekTag() == WeekTag.LEGACY

        // Today appears only for a visible date line, outside a grace period, when the selected
        // date is not today and the plan has already started. The non-null assertion is reached
        // only after the null check earlier in the same chain.
        val showToday =
            showDate && currentPlanState != PlanState.InGrace && todayId != binding.tvDate.tag && planStartDate != null && Date().time >= planStartDate!!.time


        // Silbe centres the logo; every other template aligns it to the start.
        if (Theme.template == ThemeConfig.Template.Silbe) {
            binding.ivLogo.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            binding.ivLogo.scaleType = ImageView.ScaleType.FIT_START
        }

        binding.ivHomeToggleBtn.setIcon(
            when {
                showToggleCalendar -> R.drawable.ic_fd_calendar
                else -> R.drawable.ic_fd_close_small
            }
        )

        if (showLogo) {
            // Glide is bound to this fragment's lifecycle, and an empty ColorDrawable serves as
            // the placeholder while the logo loads.
            Glide.with(this).load(logoUrl).placeholder(ColorDrawable())
                .into(binding.ivLogo)
        }


        // The completion badge needs no Profile tab, a user who skipped onboarding, and a trainer
        // config that enables the complete-profile prompt.
        val showCompleteProfileIndicator = if (hadProfileTab) {
            UserRepository.getCurrentUser()?.user?.onboarding_skipped == true &&
                    TrainerRepository.getTrainer()?.trainer?.appConfig?.obConfig?.showsCompleteProfile == true
        } else {
            false
        }



        Visibility(hasDashboardTab && showCompleteProfileIndicator, binding.ivBadge)
        binding.ivBadge.imageTintList = ColorStateList.valueOf(Colors.badge)

        // The toggle button is shown when either the calendar toggle or the dashboard switch
        // applies.
        Visibility(showToggleCalendar.or(showDashboardSwitchButton), binding.ivHomeToggleBtn)

        Visibility(showDashboardSwitchButton, binding.pagerCalendar)

        // showProfilePic also sets mcProfile's visibility, and whichever of the two runs last
        // decides it.
        Visibility(hasDashboardTab && hadProfileTab, binding.mcProfile)

        Visibility(showLogo, binding.ivLogo)

        // Exactly one of the logo and the week title is visible at a time.
        Visibility(!showLogo, binding.tvWeek)

        Visibility(showDate, binding.tvDate)

        Visibility(showToday, binding.tvToday)

    }

    /**
     * Registration here pairs with the unregister in onPause, so the receiver is active only while
     * the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        context?.registerReceiver(
            dateChangeReceiver,
            IntentFilter(Intent.ACTION_DATE_CHANGED)
        )
    }

    override fun onPause() {
        super.onPause()
        context?.unregisterReceiver(dateChangeReceiver)
    }

    /**
     * Observes the plan result and the force-update flag for the view's lifetime.
     */
    private fun getActivePlanData() {
        viewModel.planLiveData.observe(viewLifecycleOwner) { planResource ->
            checkPlanData(planResource)
        }

        viewModel.appForceUpdate.observe(viewLifecycleOwner) {
            if (it) {
                showForceUpdateDialog()
            }
            // The pager adapter is refreshed on every force-update emission, whether the value is
            // true or false.
            homeViewPagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Handles three cases: a missing result, a successful one, and a failed one. Each case ends by
     * refreshing the panel through updatePlanView.
     */
    private fun checkPlanData(planResource: Resource<PlanDataResource>?) {
        // SimpleDateFormat here uses the default locale; the yyyyMMdd string is later compared as
        // a number.
        val currentDate = SimpleDateFormat("yyyyMMdd").format(Date())
        val user = UserRepository.getCurrentUser()?.user
        _binding?.progressBar?.visibility = View.GONE
        // With no result, the state comes from the user alone: an expired status gives Expired, an
        // active membership purchase gives Inactive, and anything else gives ShouldPurchase. This
        // path returns before the analytics events.
        if (planResource == null) {
            currentPlanState =
                when {
                    user?.current_plan_status == PlanState.Expired.value -> {
                        PlanState.Expired
                    }

                    UserRepository.getCurrentUser()?.activeMembershipPurchase() != null -> {
                        PlanState.Inactive
                    }

                    else -> {
                        PlanState.ShouldPurchase
                    }
                }
            updatePlanView(currentPlanState, null)
            viewModel.checkForProgramSelector(true)

            return
        }

        val isSuccessful = planResource.isSuccessful()

        if (isSuccessful) {
            val data = planResource.data()
            startDate = data?.plan?.startDate
            // A subscription plan is judged on the backend state alone; see checkIfPlanActive.
            val isPackagePlan = UserRepository.getCurrentUser()?.isActiveSubscription() == true
            val userPlanEndDate = user?.endDate
            // A plan with no state is treated as Inactive.
            val planState =
                data?.plan?.planState ?: PlanState.Inactive.value

            // An active plan fills the pager with its days and restores the selected day through
            // parsePlanData.
            if (checkIfPlanActive(
                    planState,
                    userPlanEndDate,
                    currentDate,
                    isPackagePlan
                )
            ) {
                currentPlanState = PlanState.Activated
                parsePlanData(planResource)
                AnalyticsUtils.logEvent(
                    "plan_available",
                )
            } else {
                // The state comparison ignores case, as checkIfPlanActive's does.
                if (planState.equals(PlanState.Inactive.value, true)) {
                    currentPlanState = PlanState.Inactive
                } else {
                    // Grace period: completion is start plus pageable duration plus grace days.
                    // Example: 28 days with 3 grace days gives start + 31; if that day is later
                    // than today the state is InGrace and the pager is filled, otherwise it is
                    // Expired.
                    val trainerGracePeriod =
                        TrainerRepository.getTrainer()?.trainer?.appConfig?.planGracePeriod
                            ?: 0
                    val actualPlanDurationInDays =
                        planResource.data()?.plan?.pageableDuration() ?: 0
                    // If the plan has no start date, currentPlanState keeps whatever value it had
                    // before.
                    startDate?.let {
                        val planCompletionDate = DateHelper.addDays(
                            it,
                            actualPlanDurationInDays + trainerGracePeriod
                        )
                        if (trainerGracePeriod > 0 && planCompletionDate.time > DateHelper.getDate(
                                currentDate,
                                "yyyyMMdd"
                            ).time
                        ) {
                            currentPlanState = PlanState.InGrace
                            parsePlanData(planResource)
                        } else {
                            currentPlanState = PlanState.Expired
                        }
                    }
                }
            }
            viewModel.checkForProgramSelector(true)

        } else {
            // On failure only a toast is shown; the state is unchanged and the program-selector
            // check is skipped, but the analytics and updatePlanView below still run, with a null
            // plan.
            Toast.makeText(requireActivity(), "Error occurred", Toast.LENGTH_LONG).show()
        }
        AnalyticsUtils.logEvent(
            "screen_launched_home",
            hashMapOf("home_page_type" to currentPlanState.value)
        )
        AnalyticsUtils.logEvent(
            "screen_view",
            hashMapOf("screen_name" to "home")
        )
        // The plan is passed on only from a successful result, so a failed one reaches
        // updatePlanView with null.
        updatePlanView(currentPlanState, planResource.takeIf { it.isSuccessful() }?.data()?.plan)
    }

    /**
     * Subscription users count as active when the backend state is Activated, ignoring case.
     * Everyone else also needs an end date, read as a yyyyMMdd number, that is not before today;
     * such numbers sort in calendar order, and a missing end date becomes 0 and fails the test.
     */
    private fun checkIfPlanActive(
        backendPlanState: String,
        planCompletionDate: String?,
        currentDate: String,
        isPackagePlan: Boolean,
    ): Boolean {
        return if (isPackagePlan) {
            backendPlanState.equals(PlanState.Activated.value, true)
        } else {
            backendPlanState.equals(
                PlanState.Activated.value,
                true
            ) && (planCompletionDate
                ?.toSafeLong()
                ?: 0L) >= currentDate.toLong()
        }
    }

    /**
     * Inside apply, startDate resolves to the plan's own property rather than the fragment field.
     * The adapter gets one page per day from that date over pageableDuration, but only when the
     * view model holds a plan reference.
     */
    private fun parsePlanData(planResource: Resource<PlanDataResource>) {
        planResource.data()?.plan?.apply {
            if (viewModel.getPlanReference() != null) {
                if (startDate != null) {
                    homeViewPagerAdapter.setData(
                        DateHelper.getDays(
                            startDate!!,
                            pageableDuration()
                        )
                    )
                }
            }
        }

        // planStartDate is set only when a preferred plan duration also exists; getIndexFromDate
        // and getDateFromIndex depend on it.
        if (planResource.data()?.plan?.startDate != null && PlanRepository.getPreferredPlanDuration() != null) {
            planStartDate = DateHelper.getDate(
                planResource.data()?.plan?.startDate!!,
                "yyyyMMdd"
            )
            planResource.data()?.plan?.apply {
                val actualPlanDurationInDays = this.pageableDuration()

                // Restores the previously selected day, capped at the plan's last day. Example:
                // with 28 days, index 30 becomes 27 and index 5 stays 5.
                onDateSelected(
                    getDateFromIndex(
                        if (viewModel.currentDayIndex <= actualPlanDurationInDays - 1)
                            viewModel.currentDayIndex
                        else
                            actualPlanDurationInDays - 1
                    )
                )
            }
        }
    }

    /**
     * Activated and InGrace hide the panel. Inactive depends on onboarding status and does nothing
     * when there is no current user; other states not listed here are ignored.
     */
    private fun updatePlanView(state: PlanState, plan: Plan?) {
        when (state) {
            PlanState.Activated -> planAssigned()
            PlanState.InGrace -> planAssigned()
            PlanState.Inactive -> UserRepository.getCurrentUser()?.let {
                if (it.isOnboardingComplete()) planInactive(
                    it,
                    plan
                ) else incompleteOnboarding(it, plan)
            }

            PlanState.Expired -> planCompleted()
            PlanState.ShouldPurchase -> planNotAssigned()
            else -> {}
        }
    }

    /**
     * Shows the panel that asks the user to complete onboarding, together with the plan's duration
     * and start date.
     */
    private fun incompleteOnboarding(user: UserWrap?, plan: Plan?) {
        _binding?.layoutError?.apply {
            root.visibility = View.VISIBLE
            if (user != null) {
                // An active subscription with a subscription duration type gets the subscription
                // label; every other case falls back to the generic duration text.
                if (UserRepository.getCurrentUser()?.isActiveSubscription() == true) {
                    if (plan != null && plan.subs_duration_type.isNullOrEmpty()
                            .not()
                    ) applySubPlanDurationType(
                        user,
                        plan
                    ) else applyPlanDurationType(
                        user
                    )
                } else applyPlanDurationType(user)
                // Today and the user's start date are compared as yyyyMMdd numbers. A start that
                // has passed gives "Scheduled start" and an equal or later one gives planStarts; a
                // missing start becomes 0 and so always counts as passed.
                val today = DateHelper.parseDate(Date(), "yyyyMMdd")?.toLongOrNull() ?: 0L
                val planStart = user.user.startDate?.toLongOrNull() ?: 0L
                tvStartDate.text = (if (today > planStart) "Scheduled start" else getString(
                    R.string.planStarts
                ))
                    .plus(" - ")
                    .plus(
                        DateHelper.formatDate(
                            "yyyyMMdd",
                            "dd MMM yyyy",
                            user.user.startDate
                        )
                    )
            } else {
                // Without a user, the duration line shows the no-active-plan text at 80% size and
                // the start line is cleared.
                tvPlanDuration.text = SpannableString(getString(R.string.noActivePlan)).apply {
                    setSpan(RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                tvStartDate.text = ""
            }
            ivError.setImageResource(
                FBError.image(FBError.PlaceHolderImage.OB_INCOMPLETE)
            )
            // When FBError has no tint colour, this sets the tint to null, which clears any
            // earlier tint.
            ivError.imageTintList = FBError.tintColor(FBError.PlaceHolderImage.OB_INCOMPLETE)
                ?.let { ColorStateList.valueOf(it) }
            tvSubtitle.visibility = View.VISIBLE

            setErrorTitle(
                activity?.let {
                    it.keyToString(
                        "completeOnboardingTitle",
                        UiR.string.completeProfilePlaceholderTitle
                    )
                }
            )

            setErrorSubTitle(
                activity?.let {
                    it.keyToString(
                        "completeOnboardingSubtitle",
                        UiR.string.completeProfilePlaceholderDescription
                    )
                }
            )
            btnRetry.visibility = View.VISIBLE
            setErrorRetryBtn(
                activity?.let {
                    it.keyToString(
                        "completeOnboarding",
                        UiR.string.completeProfile
                    )
                }
            )
            // Onboarding starts for a result; onActivityResult then re-checks the plan with the
            // same request code.
            btnRetry.setOnClickListener {
                openOnBoarding()
            }
        }
    }

    /**
     * Shares its duration and start-date header with incompleteOnboarding, then picks either a
     * future-start message or a not-assigned message.
     */
    private fun planInactive(user: UserWrap?, plan: Plan?) {
        _binding?.layoutError?.apply {
            root.visibility = View.VISIBLE
            if (user != null) {
                if (UserRepository.getCurrentUser()?.isActiveSubscription() == true) {
                    if (plan != null && plan.subs_duration_type.isNullOrEmpty()
                            .not()
                    ) applySubPlanDurationType(
                        user,
                        plan
                    ) else applyPlanDurationType(
                        user
                    )
                } else applyPlanDurationType(user)
                val today = DateHelper.parseDate(Date(), "yyyyMMdd")?.toLongOrNull() ?: 0L
                val planStart = user.user.startDate?.toLongOrNull() ?: 0L
                tvStartDate.text = (if (today > planStart) "Scheduled start" else getString(
                    R.string.planStarts
                ))
                    .plus(" - ")
                    .plus(
                        DateHelper.formatDate(
                            "yyyyMMdd",
                            "dd MMM yyyy",
                            user.user.startDate
                        )
                    )
            } else {
                tvPlanDuration.text = SpannableString(getString(R.string.noActivePlan)).apply {
                    setSpan(RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                tvStartDate.text = ""
            }
            // A positive day difference between the user's start date and today selects the
            // future-plan message with that count; a user with no record, or a difference of zero
            // or less, gets the not-assigned message.
            if (user?.user == null) showInActive(
                this
            ) else if ((DateHelper.getDaysDifference(
                    user.user.startDate,
                    DateHelper.getCurrentDate("yyyyMMdd"),
                    "yyyyMMdd"
                )) > 0
            )
                showInActiveFuturePlan(this, (DateHelper.getDaysDifference(
                    user.user.startDate,
                    DateHelper.getCurrentDate("yyyyMMdd"),
                    "yyyyMMdd"
                )
                )) else showInActive(
                this
            )
            ivError.setImageResource(FBError.image(FBError.PlaceHolderImage.PLAN_UNAVAILABLE))
            ivError.imageTintList =
                FBError.tintColor(FBError.PlaceHolderImage.PLAN_UNAVAILABLE)?.let {
                    ColorStateList.valueOf(
                        it
                    )
                }
        }
    }

    /**
     * Fills the panel for a user with no assigned plan; the button opens chat.
     */
    private fun showInActive(binding: LayoutHomeErrorBinding) {
        binding.apply {
            tvSubtitle.visibility = View.VISIBLE
            setErrorTitle(activity?.let {
                it.keyToString(
                    "planNotAssignedTitle",
                    UiR.string.planNotAssignedTitle
                )
            })
            setErrorSubTitle(
                activity?.let {
                    it.keyToString(
                        "planNotAssignedSubtitle",
                        UiR.string.planNotAssignedSubtitle
                    )
                }
            )
            btnRetry.visibility = View.VISIBLE
            setErrorRetryBtn(
                activity?.let {
                    it.keyToString(
                        "getInTouch",
                        UiR.string.getInTouch
                    )
                }
            )
            // This listener replaces the fragment-level onClick set in setListeners.
            btnRetry.setOnClickListener {
                openChatUpdatedFragment()
            }
        }
    }

    /**
     * The title is filled with a count such as "3 days". The button is hidden because the user has
     * nothing to do yet.
     */
    private fun showInActiveFuturePlan(binding: LayoutHomeErrorBinding, futureDays: Int) {
        binding.apply {
            tvSubtitle.visibility = View.VISIBLE
            setErrorTitle(activity?.let {
                it.keyToString(
                    "planNotAssignedFutureTitle",
                    UiR.string.planNotAssignedFutureTitle,
                    futureDays.toString() + " " + getString(R.string.days)
                )
            })
            setErrorSubTitle(
                activity?.let {
                    it.keyToString(
                        "planNotAssignedFutureSubtitle",
                        UiR.string.planNotAssignedFutureSubtitle,
                    )
                }
            )
            btnRetry.visibility = View.GONE
        }
    }

    /**
     * Shows the completed-plan panel. The duration and dates come from PlanRepository's active
     * plan, not from the plan result passed to checkPlanData.
     */
    private fun planCompleted() {
        _binding?.layoutError?.apply {
            root.visibility = View.VISIBLE
            tvPlanDuration.text =
                SpannableString(activity?.let {
                    it.keyToString(
                        "planCompletedTitle",
                        R.string.completedPlan
                    )
                }).apply {
                    setSpan(RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            val durationType =
                PlanRepository.getActivePlan()?.plan?.durationType
            val planDuration =
                PlanRepository.getActivePlan()?.plan?.planDuration
            // The duration is stored in days and shown in the plan's unit. Examples: WEEK 28 gives
            // 4 weeks; MONTH 90 gives 3 months; MONTH 360 or 720 gives 1 or 2 years, because 12
            // and 24 months are multiples of 12.
            val formattedFromDays = when {
                durationType == DurationType.DAYS.value ->
                    resources.getQuantityString(
                        UiR.plurals.day_data_plurals, planDuration ?: 0,
                        (planDuration ?: 0).toString()
                    )

                durationType == DurationType.WEEK.value ->
                    resources.getQuantityString(
                        UiR.plurals.week_data_plurals, (planDuration ?: 0) / 7,
                        ((planDuration ?: 0) / 7).toString()
                    )

                durationType == DurationType.MONTH.value -> {
                    if (planDuration != null && (planDuration / 30).mod(12) == 0)
                        resources.getQuantityString(
                            UiR.plurals.year_data_plurals, planDuration / 30 / 12,
                            (planDuration / 30 / 12).toString()
                        )
                    else
                        resources.getQuantityString(
                            UiR.plurals.month_data_plurals, (planDuration ?: 0) / 30,
                            ((planDuration ?: 0) / 30).toString()
                        )
                }

                else -> planDuration?.let { "$it$durationType" }
            }
            // Builds "duration • range", or null when there is no duration text.
            val startAndEnDate = formattedFromDays?.plus(
                " ${
                    getString(
                        R.string.bullet
                    )
                } "
            )
                ?.plus(
                    getDateRange(
                        PlanRepository.getActivePlan()?.plan?.startDate,
                        PlanRepository.getActivePlan()?.plan?.planDuration ?: 0
                    )
                )
            tvStartDate.text = startAndEnDate
            tvTitle.visibility = View.VISIBLE
            tvSubtitle.visibility = View.VISIBLE
            btnRetry.visibility = View.VISIBLE
            setErrorTitle(activity?.let {
                it.keyToString(
                    "planCompletedErrorTitle",
                    UiR.string.planCompletedErrorTitle
                )
            })
            ivError.setImageResource(FBError.image(FBError.PlaceHolderImage.DEFAULT_ERROR))
            ivError.imageTintList =
                FBError.tintColor(FBError.PlaceHolderImage.DEFAULT_ERROR)
                    ?.let { ColorStateList.valueOf(it) }
            // When Android payments are enabled, the button explores plans; otherwise it opens
            // chat.
            when ((TrainerRepository.getTrainer()?.trainer?.payment_enabled_android_v2 == true)
                ) {
                true -> {
                    setErrorSubTitle(
                        activity?.let {
                            it.keyToString(
                                "planCompletedSubtitle",
                                R.string.sub_title_home_plan_complete_purchase
                            )
                        }
                    )
                    setErrorRetryBtn(activity?.let {
                        it.keyToString(
                            "explorePlans",
                            R.string.explorePlansTitle
                        )
                    })
                    btnRetry.setOnClickListener {
                        AnalyticsUtils.logEvent(
                            "screen_launched_explore_plans",
                            hashMapOf("source" to "app")
                        )
                        // The flag must be set before the check, because checkActivePacks acts
                        // only while it is true.
                        listenPackChanges = true
                        checkActivePacks()
                    }
                }

                else -> {
                    setErrorSubTitle(
                        activity?.let {
                            it.keyToString(
                                "planCompletedSubtitleNoPacks",
                                UiR.string.planCompletedSubtitleNoPacks
                            )
                        }
                    )
                    setErrorRetryBtn(
                        activity?.let {
                            it.keyToString(
                                "getInTouch",
                                UiR.string.getInTouch
                            )
                        }
                    )
                    btnRetry.setOnClickListener {
                        openChatUpdatedFragment()
                    }
                }
            }
        }
    }

    private fun planAssigned() {
        // An active or in-grace plan hides the panel so the pager's day content shows through.
        _binding?.layoutError?.root?.visibility = View.GONE
    }

    /**
     * For users who should buy a plan, the title, subtitle and button depend on whether Android
     * payments are enabled.
     */
    private fun planNotAssigned() {
        _binding?.layoutError?.apply {
            root.visibility = View.VISIBLE
            tvPlanDuration.text = SpannableString(getString(R.string.noActivePlan)).apply {
                setSpan(RelativeSizeSpan(0.8f), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            tvStartDate.text = ""
            tvSubtitle.visibility = View.VISIBLE
            btnRetry.visibility = View.VISIBLE
            when (TrainerRepository.getTrainer()?.trainer?.payment_enabled_android_v2 == true) {
                true -> {
                    setErrorTitle(activity?.let {
                        it.keyToString(
                            "purchasePlanToGetStarted",
                            R.string.title_home_no_plan_purchase_purchase
                        )
                    })
                    setErrorSubTitle(
                        activity?.let {
                            it.keyToString(
                                "purchasePlanToGetStartedSubtitle",
                                UiR.string.purchasePlanToGetStartedSubtitle
                            )
                        }
                    )
                    setErrorRetryBtn(
                        activity?.let {
                            it.keyToString(
                                "explorePlans",
                                R.string.explorePlansTitle
                            )
                        }
                    )
                    btnRetry.setOnClickListener {
                        AnalyticsUtils.logEvent(
                            "screen_launched_explore_plans",
                            hashMapOf("source" to "app")
                        )
                        listenPackChanges = true
                        checkActivePacks()
                    }
                }

                else -> {
                    setErrorTitle(activity?.let {
                        it.keyToString(
                            "purchasePlanToGetStartedNoPacks",
                            R.string.noActivePlan
                        )
                    })
                    setErrorSubTitle(
                        activity?.let {
                            it.keyToString(
                                "purchasePlanToGetStartedSubtitleNoPacks",
                                UiR.string.planCompletedSubtitleNoPacks
                            )
                        }
                    )
                    setErrorRetryBtn(
                        activity?.let {
                            it.keyToString(
                                "getInTouch",
                                UiR.string.getInTouch
                            )
                        }
                    )
                    btnRetry.setOnClickListener {
                        openChatUpdatedFragment()
                    }
                }
            }
        }
    }

    /**
     * Maps the plan's subscription type to a label. For example, MONTH_2 gives "2 Monthly
     * Subscription" with English strings; an unknown type falls back to applyPlanDurationType.
     */
    private fun applySubPlanDurationType(
        user: UserWrap,
        plan: Plan
    ) {
        _binding?.layoutError?.apply {
            val subscription = getString(R.string.subscription)

            val weekly = getString(R.string.weekly).capitalize()
            val monthly = getString(R.string.monthly).capitalize()
            val quaterly = getString(R.string.quaterly).capitalize()
            val yearly = getString(R.string.yearly).capitalize()
            when (plan.subs_duration_type) {
                SubscriptionDurationType.WEEK.value -> {
                    tvPlanDuration.text = "$weekly $subscription"
                }
                SubscriptionDurationType.WEEK_6.value -> {
                    tvPlanDuration.text = "6 $weekly $subscription"
                }
                SubscriptionDurationType.MONTH.value -> {
                    tvPlanDuration.text = "$monthly $subscription"
                }
                SubscriptionDurationType.MONTH_2.value -> {
                    tvPlanDuration.text = "2 $monthly $subscription"
                }
                SubscriptionDurationType.MONTH_6.value -> {
                    tvPlanDuration.text = "6 $monthly $subscription"
                }
                SubscriptionDurationType.QUARTER.value -> {
                    tvPlanDuration.text = "$quaterly $subscription"
                }
                SubscriptionDurationType.YEAR.value -> {
                    tvPlanDuration.text = "$yearly $subscription"
                }
                else -> {
                    applyPlanDurationType(user)
                }
            }
        }
    }

    /**
     * Uses viewModel.durationToShow as the day count and the user's duration type as the unit.
     * Examples: WEEK 84 gives 12 weeks; MONTH 365 gives 12 months, which shows as 1 year; an
     * unknown unit shows as "N unit".
     */
    private fun applyPlanDurationType(
        user: UserWrap
    ) {
        _binding?.layoutError?.apply {
            when (user.user.durationType) {
                DurationType.DAYS.value -> {
                    tvPlanDuration.text = resources.getQuantityString(
                        UiR.plurals.day_data_plurals,
                        viewModel.durationToShow,
                        viewModel.durationToShow.toString()
                    )
                }

                DurationType.WEEK.value -> {
                    tvPlanDuration.text = resources.getQuantityString(
                        UiR.plurals.week_data_plurals,
                        (viewModel.durationToShow / 7),
                        (viewModel.durationToShow / 7).toString()
                    )
                }

                DurationType.MONTH.value -> {
                    tvPlanDuration.text =
                        if (((viewModel.durationToShow / 30).mod(12) == 0))
                            resources.getQuantityString(
                                UiR.plurals.year_data_plurals,
                                (viewModel.durationToShow / 30 / 12),
                                (viewModel.durationToShow / 30 / 12).toString()
                            )
                        else
                            resources.getQuantityString(
                                UiR.plurals.month_data_plurals, (viewModel.durationToShow / 30),
                                (viewModel.durationToShow / 30).toString()
                            )
                }

                else -> {
                    tvPlanDuration.text =
                        viewModel.durationToShow.toString() + " " + user.user.durationType
                }
            }
        }
    }

    /**
     * Asks the view model to load packs, then acts only on the first result after a button tap.
     * Success with true opens the purchase screen; false or Failure opens chat; loading states are
     * ignored.
     */
    private fun checkActivePacks() {
        viewModel.getPackLiveData()
        viewModel.packLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is DataState.Success -> {
                    if (listenPackChanges) {
                        listenPackChanges = false
                        if (it.data) openPackActivity() else openChatUpdatedFragment()
                    }
                }

                is DataState.Failure -> {
                    if (listenPackChanges) {
                        listenPackChanges = false
                        openChatUpdatedFragment()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Adds the index, with negatives raised to 0, to planStartDate and formats the result as
     * yyyyMMdd; if parseDate yields null the result is an empty string.
     */
    private fun getDateFromIndex(
        currentDayIndex: Int
    ): String {
        return DateHelper.parseDate(
            planStartDate?.addDays(
                if (currentDayIndex < 0) 0 else currentDayIndex
            ),
            "yyyyMMdd"
        ).orEmpty()
    }

    private fun setListeners() {
        _binding?.apply {
            // The error panels later set their own listeners on this button, which replace this
            // one.
            layoutError.btnRetry.setOnClickListener(this@HomePagerFragment)
            viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                // The ViewPager2 scroll states are 0 idle, 1 dragging and 2 settling. A drag that
                // turns into settling marks the change as the user's, and reaching idle clears the
                // mark.
                var previousState = 0
                var userScrollChange = false
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (previousState == 1 && state == 2) {
                        userScrollChange = true
                    } else if (previousState == 2 && state == 0) {
                        userScrollChange = false
                    }
                    previousState = state
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The index is always recorded, but only a user swipe asks the view model for
                    // a calendar day; programmatic setCurrentItem calls never pass through
                    // dragging.
                    viewModel.currentDayIndex = position
                    if (userScrollChange) {
                        viewModel.requestCalendarDay(position)
                    }
                }
            })

            // Switching the dashboard resets smoothJump. The dashboard observer in setObservers
            // then updates swiping and the header.
            ivHomeToggleBtn.setOnClickListener {
                smoothJump = false
                viewModel.toggleDashboard()
            }
        }
    }

    private fun setUpView() {
        _binding?.apply {

            val calendarAdapter = FDCalendarPagerAdapter(this@HomePagerFragment)
            pagerCalendar.adapter = calendarAdapter

            smoothJump = false

            // Each new calendar list replaces the adapter's data. A position of -1 or less leaves
            // the strip where it is; any other position jumps there without animation.
            viewModel.calendarLiveData.observe(viewLifecycleOwner) {
                calendarAdapter.setData(it)
                val position = viewModel.calendarToScrollPosition

                if (position > -1) {
                    pagerCalendar.setCurrentItem(position, false)
                }
            }

            // When the view model selects a calendar day, its time in milliseconds is turned into
            // yyyyMMdd and sent through the shared date path, and smoothJump is then set.
            viewModel.registerCallback(object : ICalendarVMCallback {
                override fun onCalendarDaySelected(day: FDCalendarDay) {
                    DateHelper.parseDate(Date(day.timeInMillis), "yyyyMMdd")?.let {
                        onDateSelected(it)
                        smoothJump = true
                    }
                }
            })

            pagerCalendar.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Paging the calendar strip asks the view model for that week's days.
                    viewModel.requestCalendarWeek(position)
                }
            })


            // Keeps one day page built on each side of the current one.
            viewpager.offscreenPageLimit = 1
            homeViewPagerAdapter = HomeViewPagerAdapter(this@HomePagerFragment).also {
                viewpager.adapter = it
            }
        }
    }

    /**
     * false hides the avatar card. true leaves its visibility to the dashboard setting, shows the
     * photo only when a URL exists, sets the initials underneath, and makes a tap open the profile
     * overlay.
     */
    private fun showProfilePic(show: Boolean) {
        _binding?.apply {
            Visibility(show, mcProfile)
            if (show.not()) return

            Visibility(viewModel.isDashboardEnabled(), mcProfile)

            // Up to two initials from the profile name are shown on the card under the photo.
            val initials = UserRepository.getCurrentUser()?.user?.profile?.name?.initials(2)
            val imageUrl = UserRepository.getCurrentUser()?.user?.profile?.image

            Visibility(imageUrl.isNullOrEmpty().not(), ivProfile)

            mcProfile.apply {
                strokeWidth = Theme.sepWidth
                strokeColor = Colors.strokes.regular
                setCardBackgroundColor(Colors.bg.translucent)
            }

            tvProfile.setContent(
                TextContent(
                    initials,
                    Appearance.badge,
                    Colors.fg.primaryOpacity3
                )
            )
            imageUrl.takeUnless { it.isNullOrEmpty() }?.let { url ->
                val storageRef = ImageReferenceUtils.getDownloadStorageRef(
                    UploadFileSource.PROFILE,
                    url,
                    false
                )
                val localFile = FileUtilsUpdate.getAppFolderFileFor(
                    FileUtilsUpdate.AppFileType.APP_PROFILE_IMAGE,
                    url
                )
                ivProfile.loadCircularImage(LocalStorageFile(localFile, storageRef), null)
            }

            mcProfile.setSafeOnClickListener {
                AnalyticsUtils.logEvent(
                    "click_profile_tab",
                )
                (activity as BaseActivity<*, *>).addFragments(
                    UserProfileFragment(),
                    R.id.fl_content_overlay,
                    true,
                    true,
                    true,
                    true
                )
            }
        }
    }

    /**
     * Handles the retry button only until a panel builder replaces its listener; it opens chat.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_retry -> openChatUpdatedFragment()
        }
    }

    private fun openExploreFav() {
        startActivity(Intent(requireContext(), ExploreFavoriteActivity::class.java))
    }

    private fun openPackActivity() {
        startActivity(Intent(requireActivity(), PlanPurchaseActivity::class.java))
    }

    /**
     * Logs the chat tap, then opens the chat deep link; nothing happens if the host is not
     * HomeActivity.
     */
    private fun openChatUpdatedFragment() {
        AnalyticsUtils.logEvent(
            "click_chat_button",
        )
        (activity as? HomeActivity)?.navigateToDeepLink(
            "fitbud://home/chat"
        )
    }

    /**
     * The request code must match the one checked in onActivityResult.
     */
    private fun openOnBoarding() {
        startActivityForResult(
            Intent(activity, OnBoardingActivity::class.java),
            43981
        )
    }

    override fun onStart() {
        super.onStart()
        (activity as? HomeActivity)?.showBottomNavigation()
    }

    /**
     * The single path for every date change. It stores the date in tvDate's tag (comparing it
     * first to detect a change), refreshes the header, writes the titles, moves the pager and
     * requests catalogs.
     */
    private fun onDateSelected(date: String, smoothScroll: Boolean = false) {

        dumpError("On DateSelected called $date", "CHALLENGE")
        val binding = _binding ?: return

        val dateChanged = binding.tvDate.tag != date
        binding.tvDate.tag = date
        // The header is refreshed after the tag changes so that Today's visibility uses the new
        // date.
        updateHeader()

        // Master id whose catalog must be fetched because its name is not known yet
        var programId = ""

        // With week tags, tvWeek shows "Today, dd MMM" or "EEE, dd MMM", and tvDate shows a
        // week-and-day label.
        if (hasWeekTags(
                DateHelper.parse(
                    "yyyyMMdd",
                    date
                )
            )
        ) {
            if (DateHelper.getTodayId() == date) {
                DateHelper.formatDate("yyyyMMdd", "dd MMM", date).let {
                    binding.tvWeek.setContent(
                        TextContent(
                            getString(R.string.today).capitalize(Locale.getDefault()) + ", " + it,
                            Appearance.barTitleLarge,
                            Colors.fg.primary
                        )
                    )
                }

            } else {
                binding.tvWeek.setContent(
                    TextContent(
                        DateHelper.formatDate("yyyyMMdd", "EEE, dd MMM", date),
                        Appearance.barTitleLarge,
                        Colors.fg.primary
                    )
                )
            }

            val weekTag = UserRepository.getCurrentUser()?.getWeekTag()
            var titlePairValue = getWeekText(date, weekTag == WeekTag.LEGACY)

            // For MASTER users, the first master active on the date decides the label. A new date
            // clears both fetching flags, so catalogs can be fetched again.
            if (weekTag == WeekTag.MASTER) {
                PlanRepository.getActivePlan()?.getMasterInfoForDate(
                    DateHelper.parse("yyyyMMdd", date)
                )?.firstOrNull()?.id?.let { masterId ->
                    if (dateChanged) {
                        viewModel.fetchingCatalog = false
                        viewModel.fetchingChallengeCatalog = false
                    }

                    val masterWeekText = getWeekText(date, false)
                    val masterInfo =
                        viewModel.masterNameMap[masterId]
                    // A known master name is added after a bullet to both label forms; an unknown
                    // one becomes programId so its catalog is fetched.
                    if (masterInfo != null) {
                        titlePairValue = Pair(
                            masterWeekText.first + " " + getString(R.string.bullet) + " " + masterInfo,
                            masterWeekText.second + " " + getString(R.string.bullet) + " " + masterInfo
                        )
                    } else {
                        programId = masterId
                    }
                }
                // MASTER users see the short label form, and everyone else sees the long form.
                binding.tvDate.setContent(
                    TextContent(
                        titlePairValue.first,
                        Font.body.info.font,
                        Colors.fg.primaryOpacity3
                    )
                )
            } else {
                binding.tvDate.setContent(
                    TextContent(
                        titlePairValue.second,
                        Font.body.info.font,
                        Colors.fg.primaryOpacity3
                    )
                )
            }
            // When the dashboard is enabled, it also receives the long form of the label.
            if (viewModel.isDashboardEnabled())
                viewModel.updateWeekDayText(titlePairValue.second)
        } else {
            if (DateHelper.getTodayId() == date) {
                DateHelper.formatDate("yyyyMMdd", "dd MMM", date).let {

                    binding.tvWeek.setContent(
                        TextContent(
                            getString(R.string.today).capitalize(Locale.getDefault()) + ", " + it,
                            Appearance.barTitleLarge,
                            Colors.fg.primary
                        )
                    )
                }
            } else {
                binding.tvWeek.setContent(
                    TextContent(
                        DateHelper.formatDate("yyyyMMdd", "EEE, dd MMM", date),
                        Appearance.barTitleLarge,
                        Colors.fg.primary
                    )
                )
            }
            // Without week tags, tvDate shows "Today" or the full weekday name.
            val dateToShow = if (DateHelper.getCurrentDate("yyyyMMdd") == date) {
                getString(R.string.today).capitalize(
                    Locale.getDefault()
                )
            } else {
                DateHelper.formatDate("yyyyMMdd", "EEEE", date)
            }
            binding.tvDate.setContent(
                TextContent(dateToShow, Font.body.info.font, Colors.fg.primaryOpacity3),
            )
        }
        // Moving the pager and fetching catalogs run on every branch, after the texts are set.
        movePageToDate(date, smoothScroll)
        fetchActiveMasterCatalog(date, programId)
        fetchActiveChallengeMasterCatalog(date)
    }

    /**
     * Collects schedule master ids from past masters still in grace, the masters for this date,
     * and the next masters; the set removes duplicates. If any id is unavailable, all of them are
     * fetched; otherwise only a non-blank programId is fetched, so its name can be shown.
     */
    private fun fetchActiveMasterCatalog(date: String, programId: String) {

        val mastList =
            PlanRepository.getActivePlan()?.getActiveMasters(ExploreEntryType.SCHEDULES)
        val expiredMasterList =
            mastList?.mapNotNull { it.past?.filter { it.inGrace() } }?.flatten()
        val availableMasterList =
            PlanRepository.getActivePlan()?.getMasterInfoForDate(
                DateHelper.parse(
                    "yyyyMMdd",
                    date
                )
            )
                ?.mapNotNull { it.id }

        val nextMasterList =
            mastList?.mapNotNull { it.next }?.flatten()

        val schedules = mutableSetOf<String?>()
        schedules.addAll(
            listOf(
                expiredMasterList?.map { it.master.id }, availableMasterList, nextMasterList?.map {
                    it.master.id
                },
            )
                .filterNotNull()
                .flatten()
        )
        // programId is added to the set so that it takes part in the availability check.
        if (programId.isNotBlank()) schedules.add(programId)

        val programIds = schedules.filterNotNull()
        if (!viewModel.validateAllProgramAvailability(programIds)) {
            viewModel.fetchScheduleCatalogById(programIds)
        } else {
            if (programId.isNotBlank()) viewModel.fetchScheduleCatalogById(
                listOf(
                    programId
                )
            )
        }

    }

    /**
     * Same collection for challenge masters, with no programId and no fallback fetch when all ids
     * are available.
     */
    private fun fetchActiveChallengeMasterCatalog(date: String) {

        val mastList =
            PlanRepository.getActivePlan()?.getActiveMasters(ExploreEntryType.CHALLENGE)
        val expiredMasterList =
            mastList?.mapNotNull { it.past?.filter { it.inGrace() } }?.flatten()


        val availableMasterList =
            PlanRepository.getActivePlan()?.getMasterInfoForDate(
                DateHelper.parse(
                    "yyyyMMdd",
                    date
                ),
                ExploreEntryType.CHALLENGE
            )
                ?.mapNotNull { it.id }

        val nextMasterList =
            mastList?.mapNotNull { it.next }?.flatten()

        val challenge = mutableSetOf<String?>()
        challenge.addAll(
            listOf(
                expiredMasterList?.map { it.master.id }, availableMasterList, nextMasterList?.map {
                    it.master.id
                },
            )
                .filterNotNull()
                .flatten()
        )

        val challengeIds = challenge.filterNotNull()
        if (!viewModel.validateAllProgramAvailability(challengeIds)) {
            viewModel.fetchChallengeCatalogById(challengeIds)
        }

    }


    /**
     * Day offset: the legacy offset is the days since plan start; otherwise the master's dayIndex,
     * falling back to the days since plan start. Returns the short and long forms, or two empty
     * strings when there is no active plan.
     */
    private fun getWeekText(
        date: String, isLegacy: Boolean
    ): Pair<String, String> {
        PlanRepository.getActivePlan()?.apply {
            val days = if (isLegacy) {
                DateHelper.getDaysDifference(
                    date,
                    this.plan.startDate,
                    "yyyyMMdd"
                )
            } else {
                getMasterInfoForDate(DateHelper.parse("yyyyMMdd", date))?.firstOrNull()?.dayIndex
                    ?: DateHelper.getDaysDifference(
                        date,
                        this.plan.startDate,
                        "yyyyMMdd"
                    )
            }
            // Example: offset 9 gives week 9/7+1 = 2 and day 9-7+1 = 3, so the long form is "Week
            // 2 • Day 3" and the short form uses each title's first letter.
            val weekNo = (days / 7) + 1
            val dayNo = (days - ((weekNo - 1) * 7)) + 1
            val weekTitle = context?.keyToString("weekTitle", R.string.weekTitle)
            val dayTitle = context?.keyToString("dayTitle", R.string.dayTitle)

            return Pair(
                "${weekTitle?.take(1)}$weekNo ${dayTitle?.take(1)}$dayNo",
                "$weekTitle $weekNo ${getString(R.string.bullet)} $dayTitle $dayNo"
            )
        }
        return Pair("", "")
    }

    /**
     * NONE and an unknown or missing user give false, and LEGACY gives true. MASTER gives true
     * only when the active plan has master info for the date and isDateUntilAssigned holds.
     */
    private fun hasWeekTags(date: Date): Boolean {
        return when (UserRepository.getCurrentUser()?.getWeekTag()) {
            WeekTag.NONE -> false
            WeekTag.LEGACY -> true
            WeekTag.MASTER -> {
                PlanRepository.getActivePlan()?.run {
                    getMasterInfoForDate(date) != null && isDateUntilAssigned(date)
                } ?: false
            }

            else -> false
        }
    }

    private fun movePageToDate(date: String, smoothScroll: Boolean) {
        val binding = _binding ?: return
        // The page is set only when the index differs, so repeated selections of the same day do
        // not re-trigger page callbacks.
        if (binding.viewpager.currentItem != getIndexFromDate(date)) {
            binding.viewpager.setCurrentItem(getIndexFromDate(date), smoothScroll)
        }

    }

    /**
     * The index is the display-day difference from CheckInUtils between the date and planStartDate
     * formatted as yyyyMMdd.
     */
    private fun getIndexFromDate(date: String): Int {
        val weekRef = CheckInUtils.getDisplayDaysDifference(
            date, DateHelper.parseDate(
                planStartDate,
                "yyyyMMdd"
            ), "yyyyMMdd"
        )
        return weekRef
    }

    /**
     * The range is inclusive: the end is start plus duration minus one, so a 28-day plan starting
     * on the 1st ends on the 28th. A null date returns the no-active-plan text.
     */
    private fun getDateRange(
        date: String?, duration: Int
    ): String {
        if (date == null) return getString(R.string.noActivePlan)

        val calendar = Calendar.getInstance().apply {
            time = DateHelper.getDate(date, "yyyyMMdd")
        }
        val startDate = DateHelper.parseDate(calendar.time, "dd MMM")

        calendar.add(Calendar.DAY_OF_MONTH, duration - 1)
        val endDate = DateHelper.parseDate(calendar.time, "dd MMM yyyy")

        return "$startDate - $endDate"
    }

    /**
     * The dialog cannot be cancelled; its only button opens the store page and then finishes the
     * activity.
     */
    private fun showForceUpdateDialog() {
        DialogPopup.setTitle(getString(UiR.string.force_update_title))
            .setMessage(getString(UiR.string.force_update_message))
            .setPositiveButtonText(getString(UiR.string.force_update_btn_name)) {
                activity?.let {
                    it.openAppPageInPlayStore()
                }
                activity?.finish()
            }.isCancellable(false).show(fm = childFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After onboarding returns, the plan is re-evaluated from the current LiveData value,
        // whatever the result code.
        if (requestCode == 43981) {
            checkPlanData(viewModel.planLiveData.value)
        }
    }

    /**
     * Action types not listed below are ignored.
     */
    override fun onQuickActionClicked(actionType: QuickActionType, link: String?) {
        when (actionType) {
            QuickActionType.Favorite -> openExploreFav()
            QuickActionType.GroceryList -> {
                // The grocery screen opens only while attached, and is passed today's date as
                // yyyyMMdd.
                activity?.apply {
                    val todayDate = DateHelper.getCurrentDate("yyyyMMdd")
                    val intent = Intent(requireActivity(), GroceryActivity::class.java).apply {
                        putExtra("selectedDate", todayDate)
                    }
                    startActivity(intent)
                }
            }

            QuickActionType.RecommendedRecipes -> {
                startActivity(Intent(requireActivity(), BrowseRecipeActivity::class.java).apply {
                    putExtra("selectedDate", DateHelper.getCurrentDate("yyyyMMdd"))
                })
            }

            QuickActionType.ManualWorkout -> {
                LogWorkoutFragment.newInstance()
                    .show(childFragmentManager, LogWorkoutFragment::class.java.name)
            }

            // A non-blank link goes through the deep-link navigator; otherwise the Explore screen
            // opens on its resources tab.
            QuickActionType.Resources -> {
                val deepLink = link?.takeIf { it.isNotBlank() }
                if (deepLink != null) {
                    DeepLinkNavigator.navigateToDeepLinkDestination(
                        deepLink,
                        activity as BaseActivity<*, *>
                    )
                } else {
                    Intent(
                        requireContext(),
                        ExploreActivity::class.java
                    ).apply {
                        putExtra("explore_type", ExploreTabType.RESOURCES.value)
                    }.also {
                        startActivity(it)
                    }
                }
            }

            // Switching tabs happens only when the host is HomeActivity.
            QuickActionType.Progress -> {
                (activity as? HomeActivity)?.navigateToTab(HomeTabType.Progress)
            }

            QuickActionType.Share -> {
                AnalyticsUtils.logEvent(
                    "me_click_share_app",
                )
                // Replaces the first "%link%" in the share text with the app's redirect link, or
                // an empty string if it has none, then opens a chooser with no title. Nothing
                // happens when no trainer is loaded.
                TrainerRepository.getTrainer()?.let {
                    Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT,
                            it.trainer.app?.shareText?.replaceFirst(
                                "%link%",
                                it.trainer.app?.redir.orEmpty()
                            )
                        )
                        type = "text/plain"
                        this@HomePagerFragment.startActivity(Intent.createChooser(this, null))
                    }
                }
            }

            QuickActionType.OfflineWorkout -> {
                startActivity(Intent(requireContext(), WorkoutDownloadActivity::class.java))
            }

            QuickActionType.BookLiveSession -> {

                val services = viewModel.servicesCells()
                // An empty list gives a toast. A single legacy service books through the view
                // model, a single other service opens its details, and several services open the
                // list overlay.
                if (services.isEmpty()) {
                    showToast("No Services found")
                    return
                }
                when {
                    services.size == 1 && services.first().isLegacy -> {
                        viewModel.initServiceBooking(services.first())
                    }

                    services.size == 1 -> {
                        _binding?.let { binding ->
                            onServiceSelected(binding, services.first().id)
                        }
                    }

                    else -> {
                        (activity as BaseActivity<*, *>).addFragments(
                            ServicesListFragment.instance(ArrayList(services)),
                            R.id.fl_content_overlay,
                            true,
                            true,
                            false,
                            true
                        )
                    }
                }
            }

            QuickActionType.UpcomingSession -> {
                // The flag must be set before observing, so that only the emission after this tap
                // navigates.
                listenBookingChanges = true
                openUpcomingSession()
            }

            else -> {}
        }
    }

    /**
     * Starts the live-session screen with the booking flag and optional booking and service ids.
     */
    private fun launchLiveSession(
        bookedSession: Boolean,
        bookingId: String? = null,
        serviceId: String? = null
    ) {
        Intent(requireActivity(), LiveSessionActivity::class.java).apply {
            putExtra("booking_available", bookedSession)
            putExtra("booking_id", bookingId)
            putExtra("KeyServiceId", serviceId)
        }.run {
            startActivity(this)
            activity?.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            )
        }
    }

    /**
     * Keeps a booking only if it is shown, not cancelled by the user, not past and not virtual,
     * then sorts the kept bookings by start time. Exactly one booking opens either its group class
     * or its live session; none, several, or a null list opens the live-session screen with no id.
     */
    private fun openUpcomingSession() = viewModel.upcomingBookingListLiveData.observe(
        viewLifecycleOwner
    ) {
        // A failed result also clears the flag, and then nothing opens.
        if (listenBookingChanges) {
            listenBookingChanges = false
            if (it?.isSuccessful() == true) {
                val bookedSessionList = it.data()?.asSequence()
                    ?.sortedByDescending { booking -> booking.isShow() }
                    ?.filter { item ->
                        (item.isShow() && item.cancelledByUser.not() && !(item.isPast()) &&
                                !(item.booking.isVirtual()))
                    }
                    ?.sortedBy { booking -> booking.booking.fromDate }
                    ?.filter { item ->
                        (item.isShow() && item.cancelledByUser.not() && !(item.isPast()) &&
                                !(item.booking.isVirtual()))
                    }
                    ?.toMutableList()
                when {
                    bookedSessionList?.size == 1 -> {
                        bookedSessionList.firstOrNull()?.apply {
                            // A "group-classes" provider opens class details with the class and
                            // instance ids; any other provider opens the live session with the
                            // booking's id.
                            if (bookedSessionList.getOrNull(0)?.booking?.provider ==
                                "group-classes"
                            ) {
                                Intent(
                                    activity,
                                    GroupClassActivity::class.java
                                ).apply {
                                    putExtra(
                                        "source",
                                        GCLaunchSource.GC_DETAILS.value
                                    )
                                    putExtra(
                                        "bundleClassId",
                                        booking.classId
                                    )
                                    putExtra(
                                        "bundleInstanceId",
                                        booking.instanceId
                                    )
                                }.run {
                                    startActivity(this)
                                    activity?.overridePendingTransition(
                                        R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_left
                                    )
                                }

                            } else {
                                launchLiveSession(true, this.id)
                            }
                        }
                    }

                    else -> {
                        launchLiveSession(true)
                    }
                }
            }
        }
    }

    /**
     * Inflates without attaching to the container; the base class is left to attach the view.
     */
    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomePagerBinding.inflate(inflater, container, false)

    /**
     * The panel's title, subtitle and button text go through these three setters; the title uses
     * the h17 font in the primary colour.
     */
    private fun setErrorTitle(title: String?) {
        _binding?.apply {
            layoutError.tvTitle.setContent(
                TextContent(title, Font.title.h17, Colors.fg.primary)
            )
        }
    }

    private fun setErrorSubTitle(subTitle: String?) {
        _binding?.apply {
            layoutError.tvSubtitle.setContent(
                TextContent(subTitle, Font.body.regular, Colors.fg.gray)
            )
        }
    }

    private fun setErrorRetryBtn(btnStr: String?) {
        _binding?.apply {
            // A null button text becomes an empty title.
            layoutError.btnRetry.setTitle(btnStr ?: "")
        }
    }

    override fun onServiceSelect(cell: ServiceMetaCell) {
        // Choosing a service from the list starts booking through the view model, which may then
        // emit the slot-picker or purchase flows.
        viewModel.initServiceBooking(cell)
    }

    override fun getLocationToSlotsMap(): LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>> {
        // The slot sheet reads its location-to-slots map from the view model; being a
        // LinkedHashMap, it keeps insertion order.
        return viewModel.locationToSlotsMap
    }


    override fun onSlotPickerClose() {
        // Closing the sheet goes through onSlotPicker's dismiss branch.
        _binding?.let {
            onSlotPicker(it, false)
        }
    }

    override fun onSlotSelected(location: LocationPickerCell, slot: GroupClassSlotCell) {
        viewModel.setSelectedSlot(location, slot)
    }

    override fun onSlotPickerPrimaryIntent() {
        // The sheet's primary button books the selected slot through the view model.
        viewModel.bookService()
    }

    override fun hasLimitedSlots(): Boolean {
        return false
    }

    override fun getBookActionText(): String {
        // Uses the configured "bookCall" text, or a fixed English label when the context is
        // missing.
        return context?.keyToString("bookCall", R.string.bookCall) ?: "Book Appointment"
    }

    override fun getPlanData() {

    }

}
