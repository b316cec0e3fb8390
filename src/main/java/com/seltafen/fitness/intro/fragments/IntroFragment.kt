/*
 * Renders a home screen of cards: a header that shows either a logo or a welcome line with the
 * user's name, an optional profile button, and a vertical list whose cells come from
 * IntroViewModel.getCells() once the loader reports it is done. All three view models come from
 * sharedViewModel, so they are activity-scoped and their state outlives this view.
 * viewInitialization runs setupView first, which creates the adapter and starts collecting
 * HomeActivityViewModel flows while the view is STARTED, and then setupViewModelObserver, whose
 * observers fill and refresh that adapter. Taps on cells arrive through the listener interfaces
 * and lead to activities, overlay fragments in fl_content_overlay, or calls back into the view
 * models. The staff and slot pickers are opened by flows and report choices back to homeViewModel.
 */
package com.seltafen.fitness.intro.fragments

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.common.cell.FDDialogCell
import com.seltafen.fitness.databinding.FragmentIntroBinding
import com.seltafen.fitness.explore.ProgramScheduleDetailsActivity
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.activities.GroupClassActivity
import com.seltafen.fitness.groupClasses.fragments.OnSlotPickerHandler
import com.seltafen.fitness.groupClasses.fragments.SlotPickerBottomSheetFragment
import com.seltafen.fitness.intro.IntroAboutMeCell
import com.seltafen.fitness.intro.IntroCardOrder
import com.seltafen.fitness.intro.IntroHeaderCell
import com.seltafen.fitness.intro.IntroItemCell
import com.seltafen.fitness.intro.IntroProgramsCell
import com.seltafen.fitness.intro.IntroProgramsItemCell
import com.seltafen.fitness.intro.IntroTitleCell
import com.seltafen.fitness.intro.IntroType
import com.seltafen.fitness.intro.IntroVideoCell
import com.seltafen.fitness.intro.IntroViewModel
import com.seltafen.fitness.intro.TestimonialItemCell
import com.seltafen.fitness.intro.TransformationItemCell
import com.seltafen.fitness.intro.adapters.IntroAdapter
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.groupClasses.GroupClassSlotCell
import com.seltafen.fitness.modules.groupClasses.LocationPickerCell
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.modules.home.viewmodel.PlanDataResource
import com.seltafen.fitness.modules.purchase.cell.BookConsultantCallCell
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.modules.purchase.viewmodel.PlanPurchaseViewModel
import com.seltafen.fitness.modules.staff.StaffMetaCell
import com.seltafen.fitness.profile.TrainerProfileFragment
import com.seltafen.fitness.staff.OnStaffHandler
import com.seltafen.fitness.staff.StaffListFragment
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.chat.VideoPlayerActivity
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.loadCircularImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.home.cardView.adapter.HomeCardAdapter
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.seltafen.fitness.ui.livesession.LiveSessionActivity
import com.seltafen.fitness.ui.onboarding.OnBoardingActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.planpurchase.adapter.PlanPurchaseAdapter
import com.seltafen.fitness.ui.planpurchase.fragment.PlanDetailFragment
import com.seltafen.fitness.ui.userprofile.UserProfileFragment
import com.seltafen.fitness.utils.deeplink.DeepLinkNavigator
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.components.PackWrap
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.util.AnalyticsUtils
import com.seltafen.repository.util.GCLaunchSource
import com.bumptech.glide.Glide

import java.io.Serializable

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The fragment is its own listener for every interface it implements; setupView passes this
 * instance into IntroAdapter in each listener slot.
 */
class IntroFragment :
    BaseFragment<IntroViewModel, FragmentIntroBinding>(), OnCellClickListner,
    IntroAdapter.OnIntroVideoListener, HomeCardAdapter.CellListener,
    PlanPurchaseAdapter.PackPurchaseInteractionListener, IntroAdapter.OnIntroProgramsListener,
    IntroAdapter.OnIntroBannerListener,
    IntroAdapter.OnIntroConnectListener, OnCellSelectListener, OnStaffHandler,
    OnSlotPickerHandler, FragmentNavigation {

    /**
     * Null until setupView builds it; every use goes through a safe call, so an event that arrives
     * before then does nothing to the list.
     */
    var mIntroAdapter: IntroAdapter? = null

    /**
     * The three view models are activity-scoped, so fields such as isForceBuyShown, readCount and
     * unreadCount keep their values across view recreation and are shared with other fragments of
     * the same activity.
     */
    override val viewModel: IntroViewModel by sharedViewModel()
    val homeViewModel: HomeActivityViewModel by sharedViewModel()
    val purchaseViewModel: PlanPurchaseViewModel by sharedViewModel()

    /**
     * These observers ignore their values. They are fields so that setupViewModelObserver can
     * remove the very same instance before observing again. Registering them keeps the LiveData
     * active while the view is started.
     */
    val vimeoMediatorObserver = Observer<Resource<VimeoConfig>> { }
    val getPlanLiveDataObserver = Observer<Resource<PlanDataResource>> { }
    val packsMediatorObserver = Observer<Resource<List<PackWrap>>> { }

    /**
     * The status bar and navigation bar both take the elevated toolbar background color.
     */
    override fun statusBarParsedColor(): Int? {
        return Colors.bg.toolbarElevated
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.toolbarElevated
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIntroBinding {
        return FragmentIntroBinding.inflate(inflater, container, false)
    }

    /**
     * setupView must run before setupViewModelObserver, because the observers write into
     * mIntroAdapter, which setupView creates.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupViewModelObserver()
        // Once the activity's back stack is empty, meaning every overlay added with addToBackStack
        // has been popped, the fragment re-applies its own bar colors.
        val backStackListener = FragmentManager.OnBackStackChangedListener {
            if (activity?.supportFragmentManager?.backStackEntryCount == 0) {
                initStatusAndNavigationBar()
            }
        }
        // The listener is registered on the activity's fragment manager, which outlives this view,
        // so it is removed when the view lifecycle is destroyed.
        activity?.supportFragmentManager?.addOnBackStackChangedListener(backStackListener)
        // Removed with the view; the next view adds its own.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) activity?.supportFragmentManager?.removeOnBackStackChangedListener(backStackListener)
        })
    }

    /**
     * A null cell shows nothing. The title and message are set only when they are not blank. Both
     * buttons have empty handlers. If there is no activity, no dialog is shown.
     */
    internal fun showDialog(cell: FDDialogCell?) {
        if (cell == null) return
        DialogPopup.builder().apply {
            cell.title?.takeIf { it.isNotBlank() }?.let { setTitle(it) }
            cell.message.takeIf { it.isNotBlank() }?.let { setMessage(it) }
            setPositiveButtonText(cell.ctaLeft) { }
            cell.ctaRight?.let { setNegativeButtonText(it) { } }
            this@IntroFragment.activity?.supportFragmentManager?.let { show(it) }
        }
    }

    /**
     * repeatOnLifecycle cancels the block on STOP and runs it again on START, so all four
     * collectors restart each time the view becomes visible. Each collector runs in its own launch
     * because collect suspends and would block the collectors after it.
     */
    private suspend fun flowsOnStarted(binding: FragmentIntroBinding) {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { homeViewModel.flowDialog.collect { showDialog(it) } }
            launch { homeViewModel.flowOpenStaffPicker.collect { onStaffPicker(binding, it) } }
            launch { homeViewModel.loaderFlow.collect { showLoading(it) } }
            launch { homeViewModel.flowOpenSlotPicker.collect { onSlotPicker(binding, it) } }
        }
    }

    /**
     * Only an open request does anything. With an empty introCallTrainers list the user sees a
     * toast and no fragment is added; otherwise the staff list is added over the content.
     */
    internal fun onStaffPicker(binding: FragmentIntroBinding, isOpen: Boolean) {
        if (isOpen.not()) return

        val trainers = homeViewModel.introCallTrainers
        if (trainers.isEmpty()) {
            showToast("No trainers found")
            return
        }
        addFragments(
            activity as BaseActivity<*, *>,
            StaffListFragment.instance(trainers),
            R.id.fl_content_overlay,
            true,
            true,
            false,
            true
        )
    }

    /**
     * true shows a new bottom sheet tagged with its class name. false dismisses the first
     * SlotPickerBottomSheetFragment found among the child fragments, and does nothing if there is
     * none.
     */
    internal fun onSlotPicker(binding: FragmentIntroBinding, isOpen: Boolean) {
        if (isOpen) {
            SlotPickerBottomSheetFragment.instance().show(childFragmentManager, SlotPickerBottomSheetFragment::class.java.name)
        } else {
            childFragmentManager.fragments.filterIsInstance<SlotPickerBottomSheetFragment>().firstOrNull()?.dismiss()
        }
    }

    private fun setupView() {
        _binding?.apply {
            header.setBackgroundColor(Colors.bg.default)
            updateHeader()

            tvWelcome.setContent(
                TextContent(
                    requireContext().keyToString("welcome", R.string.welcome),
                    Font.body.info.font,
                    Colors.fg.primaryOpacity3
                )
            )

            // Uses the profile name when it is non-empty and otherwise falls back to the email.
            // Either can be null if no user is signed in.
            tvUserName.setContent(
                TextContent(
                    UserRepository.getCurrentUser()?.user?.profile?.name.takeIf { it.isNullOrEmpty().not() }  ?: UserRepository.getCurrentUser()?.user?.profile?.email,
                    Appearance.barTitleLarge,
                    Colors.fg.primary
                )
            )

            // widgets adapter
            this@IntroFragment.mIntroAdapter = IntroAdapter(
                this@IntroFragment,
                requireActivity(),
                this@IntroFragment,
                this@IntroFragment,
                this@IntroFragment,
                this@IntroFragment,
                this@IntroFragment,
                this@IntroFragment,
                this@IntroFragment,
                this@IntroFragment
            )
            recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // With no animator, notifyItemChanged from the timer redraws the session cell in place
            // without a change animation.
            recyclerView.itemAnimator = null
            recyclerView.adapter = mIntroAdapter
            // The width is stored in the view model before any cells are fetched, so it is
            // available when they are built.
            setScreenWidth()

            // Flow collection is tied to the view's lifecycleScope. The binding captured here
            // belongs to the current view.
            this@IntroFragment.viewLifecycleOwner.lifecycleScope.launch { flowsOnStarted(binding = this@apply) }
        }
    }

    private fun updateHeader() {
        _binding?.apply {
            // the header shows the profile button only when no bottom tab offers the profile
            val showProfile = homeViewModel.homeTabsLiveData.value?.none { tab -> tab.type == HomeTabType.Profile} == true
            // The logo is hidden when it is disabled or when toolbarImage is null or empty. For
            // example, with homeLogoEnabled true and an empty toolbarImage, hideLogo is true, so
            // the welcome line and user name show instead of the logo.
            val hideLogo = !Theme.layout.homeLogoEnabled || (Theme.toolbarImage == null || Theme.toolbarImage!!.isEmpty())

            // The Silbe template centers the logo; every other template aligns it to the start.
            if (Theme.template == ThemeConfig.Template.Silbe) {
                ivLogo.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                ivLogo.scaleType = ImageView.ScaleType.FIT_START
            }

            if (!hideLogo) {
                Theme.toolbarImage?.takeIf { it.isNotEmpty() }?.let {
                    // A plain ColorDrawable has color 0, so the placeholder is transparent while
                    // the image loads.
                    Glide.with(this@IntroFragment).load(it).placeholder(ColorDrawable())
                        .into(ivLogo)
                }
            }

            // The logo and the welcome/name pair are always shown as opposites.
            Visibility(showProfile, mcProfile)
            Visibility(hideLogo.not(), ivLogo)
            Visibility(hideLogo, tvWelcome, tvUserName)
        }
    }

    private fun setupViewModelObserver() {
        _binding?.apply {
            // LiveData rejects the same observer instance under a different lifecycle owner, and
            // each view has a new viewLifecycleOwner. Removing the field observers first avoids
            // that when the view is recreated.
            viewModel.vimeoMediator.removeObserver(vimeoMediatorObserver)
            homeViewModel.planLiveData.removeObserver(getPlanLiveDataObserver)
            viewModel.packsMediator.removeObserver(packsMediatorObserver)

            viewModel.trainerLiveData().observe(viewLifecycleOwner) { trainer ->
                viewModel.onTrainerUpdate()
            }

            // Billing is initialized with the activity before its LiveData is observed on the next
            // call.
            viewModel.initInAppBilling(requireActivity())

            // This observer, and the product details one below, use the fragment's lifecycle
            // rather than the view's, so they stay registered while the fragment lives without a
            // view.
            viewModel.inAppBillingObserver()?.observe(this@IntroFragment) { }

            viewModel.vimeoMediator.observe(viewLifecycleOwner, vimeoMediatorObserver)

            viewModel.fetchIntroPrograms()

            // On each true value, the fragment finds the first AppointmentSessionDashCell in the
            // adapter and rebinds only that position. The index is -1 when the adapter is null or
            // holds no such cell.
            viewModel.getTimerLiveData().observe(viewLifecycleOwner) { shouldUpdate ->
                if (shouldUpdate) {
                    activity?.runOnUiThread {
                        val position =
                            mIntroAdapter?.items?.indexOfFirst { it is AppointmentSessionDashCell }
                                ?: -1
                        mIntroAdapter?.notifyItemChanged(position)

                    }
                }
            }

            homeViewModel.planLiveData.observe(viewLifecycleOwner, getPlanLiveDataObserver)

            // getContentIfNotHandled returns true only while loading and the event has not yet
            // been consumed, and then the observer waits. A false value, or null from an already
            // handled event, hides the loader and starts observing the cells. For example,
            // Event(true) makes it wait, and a later Event(false) triggers fetchCells.
            viewModel.loader.observe(viewLifecycleOwner) {
                if (it.getContentIfNotHandled() == true) return@observe
                showLoading(show = false)
                fetchCells(this@IntroFragment)
            }

            viewModel.packsMediator.observe(viewLifecycleOwner, packsMediatorObserver)

            viewModel.getBookings()?.observe(viewLifecycleOwner) { }

            viewModel.userName().observe(viewLifecycleOwner) { name ->
                tvUserName.setContent(TextContent(name, Appearance.barTitleLarge, Colors.fg.primary))
            }

            viewModel.productDetailsLiveData()?.observe(this@IntroFragment) { }

            // The plans screen opens only the first time. Because the flag lives on the
            // activity-scoped view model, later emissions and recreated views do not reopen it.
            viewModel.forceBuyLiveData.observe(viewLifecycleOwner) {
                if (viewModel.isForceBuyShown.not()) {
                    openExplorePlans(planId = it)
                }
                viewModel.isForceBuyShown = true
            }

            // Unread count is total_messages minus the larger of the local readCount and the
            // user's stored read_count, with missing values taken as 0. For example, a total of
            // 10, a local count of 7 and a stored count of 8 give 2.
            homeViewModel.lastSeenLiveData.observe(viewLifecycleOwner) { doc ->
                var unreadCount =
                    ((doc.get("total_messages") as? Long)?.toLong() ?: 0L) - maxOf(
                        homeViewModel.readCount,
                        (doc.get("${homeViewModel.userId}.read_count") as? Long) ?: 0L
                    )

                // the user's own last message doesn't count as unread
                if (unreadCount == 1L && doc.get("last_message_authorId") == homeViewModel.userId) {
                    homeViewModel.readCount = homeViewModel.readCount+1
                    unreadCount = 0L
                }

                // The shared value is written only when it differs from the current one.
                if (homeViewModel.unreadCount != unreadCount)
                    homeViewModel.unreadCount = unreadCount
            }

            homeViewModel.homeTabsLiveData.observe(viewLifecycleOwner) {
                // Only the first five tabs are checked here, while updateHeader checks all of
                // them. For example, with Profile as the sixth tab, this call shows the button
                // where updateHeader would hide it.
                showProfilePic(it.take(5).none { tab -> tab.type == HomeTabType.Profile } == true)
            }
        }
    }

    /**
     * Each emission of getCells replaces all adapter items. The observer is tied to the view, so
     * it ends with the view.
     */
    private fun fetchCells(fragment: IntroFragment) {
        fragment.viewModel.getCells().observe(fragment.viewLifecycleOwner) { cells ->
            fragment.mIntroAdapter?.items = cells
        }
    }

    /**
     * show applies first. When show is true, visibility is applied again gated on
     * isDashboardEnabled, so a disabled dashboard hides the button even when no Profile tab
     * exists.
     */
    private fun showProfilePic(show: Boolean) {
        _binding?.apply {
            Visibility(show, mcProfile)
            if (show.not()) {
                return@apply
            }

            Visibility(show && homeViewModel.isDashboardEnabled, mcProfile)
            val userName = UserRepository.getCurrentUser()?.user?.profile?.name
            // The initials text is always set. It stays as the fallback because the image view is
            // hidden when the profile has no image.
            val initials = userName?.initials(2)
            val logo = UserRepository.getCurrentUser()?.user?.profile?.image.takeIf { it.isNullOrEmpty().not() }

            Visibility(logo?.isNotEmpty() == true, ivProfile)

            mcProfile.apply {
                strokeWidth = Theme.sepWidth
                setStrokeColor(Colors.strokes.regular)
                setCardBackgroundColor(Colors.bg.translucent)
            }

            tvProfile.setContent(
                TextContent(
                    initials,
                    Appearance.badge,
                    Colors.fg.primaryOpacity3
                )
            )

            if (!logo.isNullOrEmpty()) {
                // A non-empty profile image is resolved to a PROFILE storage reference and loaded
                // as a circular image.
                val ref = ImageReferenceUtils.getDownloadStorageRef(UploadFileSource.PROFILE, logo, false)
                ivProfile.loadCircularImage(LocalStorageFile(logo, ref))
            }

            // A tap logs the event and opens the user profile as an overlay on the back stack.
            mcProfile.setSafeOnClickListener {
                AnalyticsUtils.logEvent("click_profile_tab")
                addFragments(
                    activity as BaseActivity<*, *>,
                    UserProfileFragment(),
                    R.id.fl_content_overlay,
                    true,
                    addToBackStack = true,
                    replaceCurrent = true
                )
            }
        }
    }

    /**
     * If there is no activity, the metrics keep their defaults and the stored width is 0.
     */
    private fun setScreenWidth() {
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        viewModel.screenWidth = metrics.widthPixels
    }

    /**
     * The bottom navigation is shown again on every start, but only when the host is a
     * HomeActivity.
     */
    override fun onStart() {
        super.onStart()
        (activity as? HomeActivity)?.showBottomNavigation()
    }

    /**
     * Chat opens through a deep link on HomeActivity; any other host makes the call a no-op.
     */
    private fun openChatUpdatedFragment() {
        AnalyticsUtils.logEvent("click_chat_button")
        (activity as? HomeActivity)?.navigateToDeepLink("fitbud://home/chat")
    }

    private fun openExploreFragment() {
        (activity as? HomeActivity)?.navigateToTab(HomeTabType.Explore)
    }


    /**
     * Logs two analytics events, then starts PlanPurchaseActivity flagged as a deep link. planId
     * is null for every caller except the force-buy observer.
     */
    private fun openExplorePlans(planId: String? = null) {
        hashMapOf(
                         "card_type" to "explore_plans",
                        ).let {
                            AnalyticsUtils.logEvent(
                                event = "non_payee_home_card_clicked",
                                extras = it
                            )
                        }


        hashMapOf(
                        "source" to "app"
                    ).let {
                        AnalyticsUtils.logEvent(event = "screen_launched_explore_plans", extras = it)
                    }
        val intent = Intent(requireActivity(), PlanPurchaseActivity::class.java).apply {
            putExtra("viaDeeplink", true)
            putExtra("planId", planId)
        }
        startActivity(intent)
    }

    /**
     * Logs the card type, makes introContent visible, and then adds the transformations screen as
     * an overlay that replaces the current one and goes on the back stack.
     */
    private fun openTransformations() {
        hashMapOf("card_type" to "transformation_stories").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
        Visibility(true, _binding?.introContent)
        addFragments(
            activity as BaseActivity<*, *>,
            TransformationsFragment.instance(),
            R.id.fl_content_overlay,
            true,
            addToBackStack = true,
            replaceCurrent = true
        )
    }

    /**
     * Follows the same steps as openTransformations, but for the testimonials screen.
     */
    private fun openTestimonials() {
        hashMapOf("card_type" to "testimonials").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
        Visibility(true, _binding?.introContent)
        addFragments(
            activity as BaseActivity<*, *>,
            TestimonialFragment.instance(),
            R.id.fl_content_overlay,
            true,
            addToBackStack = true,
            replaceCurrent = true
        )
    }

    /**
     * Dispatches on the cell's class. Cell types not listed, and IntroItemCell types not listed,
     * are ignored.
     */
    override fun onCellClick(cell: Cell) {
        when (cell) {
            is IntroItemCell -> {
                when (cell.type) {

                    IntroType.EXPLORE_PLAN -> {
                        openExplorePlans()
                    }
                    IntroType.TESTIMONIALS -> {
                        openTestimonials()
                    }

                    IntroType.TRANSFORMATION -> {
                        openTransformations()
                    }

                    IntroType.FAQ -> {
                        hashMapOf("card_type" to "faq").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
                        Visibility(true, _binding?.introContent)
                        addFragments(
                            activity as BaseActivity<*, *>,
                            FAQFragment.instance(),
                            R.id.fl_content_overlay,
                            true,
                            addToBackStack = true,
                            replaceCurrent = true
                        )
                    }

                    IntroType.COMPLETE_ONBOARDING -> {
                        hashMapOf("card_type" to "complete_onboarding").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
                        openOnBoarding()
                    }

                    else -> {}
                }
            }

            is AppointmentSessionDashCell -> {
                hashMapOf("card_type" to "join_call").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
                // For group classes, the instance id is the second ":"-separated part of
                // bookingId. For example, "abc:123" gives "123", and an id with no colon gives
                // null. onAppointmentSessionCellClicked uses cell.instanceId instead.
                if (cell.provider == "group-classes") {
                    val intent = Intent(activity as Context, GroupClassActivity::class.java)
                    intent.putExtra("source", GCLaunchSource.GC_DETAILS.value)
                    intent.putExtra("bundleClassId", cell.classId)
                    intent.putExtra("bundleInstanceId", cell.bookingId.split(":").getOrNull(1))
                    startActivity(intent)
                } else {
                    launchLiveSession(bookingAvailable = true, bookingId = cell.bookingId)
                }
                activity?.overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left
                )
            }

            is IntroAboutMeCell -> {
                hashMapOf("card_type" to "about_trainer").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
                Visibility(true, _binding?.introContent)
                // With no trainer loaded, the tap only logs the event and shows introContent.
                if (TrainerRepository.getTrainer() != null)
                    addFragments(
                        activity as BaseActivity<*, *>,
                        TrainerProfileFragment(),
                        R.id.fl_content_overlay,
                        true,
                        addToBackStack = true,
                        replaceCurrent = true
                    )
            }

            is TransformationItemCell -> {
                // The tapped item is stored on the shared view model before the screen opens. The
                // title cells below clear it to null.
                viewModel.selectedTransformationItem = cell
                openTransformations()
            }

            is TestimonialItemCell -> {
                viewModel.selectedTestimonialItem = cell
                openTestimonials()
            }

            is IntroTitleCell -> {
                // Title cells are told apart by comparing their order with IntroCardOrder values;
                // other titles do nothing.
                when (cell.order) {
                    IntroCardOrder.TRANSFORMATIONS_TITLE.order -> {
                        viewModel.selectedTransformationItem = null
                        openTransformations()
                    }

                    IntroCardOrder.TESTIMONIALS_TITLE.order -> {
                        viewModel.selectedTestimonialItem = null
                        openTestimonials()
                    }
                }
            }
        }
    }

    /**
     * bookingId and serviceId are both optional. Callers pass a booking id for an existing
     * session, or the "intro" service id when no booking exists.
     */
    private fun launchLiveSession(
        bookingAvailable: Boolean,
        bookingId: String? = null,
        serviceId: String? = null,
    ) {
        val intent = Intent(this@IntroFragment.requireActivity(), LiveSessionActivity::class.java)
        intent.putExtra("booking_available", bookingAvailable)
        intent.putExtra("booking_id", bookingId)
        intent.putExtra("KeyServiceId", serviceId)
        startActivity(intent)
        activity?.overridePendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left
        )
    }

    private fun openOnBoarding() {
        AnalyticsUtils.logEvent("onboarding_started")
        HubSpotManager.logHubSpotEvent("client_onboarding_started")
        // Onboarding is started for a result with request code 43981.
        startActivityForResult(Intent(activity as Context, OnBoardingActivity::class.java), 43981)
    }

    /**
     * Proceed starts onboarding. Cancel has an empty handler. The popup can be cancelled and is
     * shown on the child fragment manager.
     */
    private fun showOnboardingRequiredPopup() {
        DialogPopup.setTitle(getString(R.string.completeOnboardingAlertTitle))
            .setMessage(
                getString(R.string.completeOnboardingAlertMessage)
            )
            .isCancellable(true)
            .setPositiveButtonText(getString(R.string.proceed)) {
                openOnBoarding()
            }
            .setNegativeButtonText(getString(R.string.cancel)) { }
            .show(childFragmentManager)

    }

    override fun onReadMoreClicked(item: IntroVideoCell) {
        hashMapOf("card_type" to "intro_text").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
        // The sheet is shown on the parent fragment manager, not on this fragment's child manager.
        IntroVideoReadMoreFragment().show(parentFragmentManager, IntroVideoReadMoreFragment::class.java.name)
    }

    override fun onVideoClicked(item: IntroVideoCell) {
        hashMapOf("card_type" to "intro_video").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
        val intent = Intent(activity as Context, VideoPlayerActivity::class.java)
        intent.putExtra("video_url", item.url)
        startActivity(intent)
    }

    /**
     * A plan cell logs plan_selected and opens the plan's detail fragment. A consultant call cell
     * opens a live session with no booking and service id "intro". Other cells are ignored.
     */
    override fun onCellClicked(cell: Cell) {
        if (cell is PlanPurchaseCell) {
            hashMapOf(
                "source" to "app",
                "plan_id" to cell.packWrap.id
            ).let { AnalyticsUtils.logEvent(event = "plan_selected", extras = it) }
            startFragment(
                activity = requireActivity() as BaseActivity<*, *>,
                containerId = R.id.fl_content_overlay,
                fragment = PlanDetailFragment.newInstance(cell.packWrap.id)
            )
        } else if (cell is BookConsultantCallCell) {
            launchLiveSession(bookingAvailable = false, serviceId = "intro")
        }
    }

    override fun onPackOptionSelected(cell: Cell, option: PlanOptionsCell) {
        if (cell is PlanPurchaseCell) {

            // A null payment gateway is logged as an empty string.
            hashMapOf(
                "source" to "app",
                "plan_id" to cell.packWrap.id,
                "pricing_option_id" to option.planOption.id(),
                "pricing_option_type" to option.planOption.mode(),
                "gateway" to purchaseViewModel.paymentGateway?.displayValue
                    .orEmpty()
            ).let { AnalyticsUtils.logEvent(event = "plan_purchase_started", extras = it) }
            // The purchase continues in purchaseViewModel, which receives the selected option.
            purchaseViewModel.getUserIdToken(option)
        }
    }

    override fun onExploreFreeWorkouts(item: IntroProgramsCell) {
        // Nothing happens when the cell has no trailLink.
        item.trailLink?.let {
            DeepLinkNavigator.navigateToDeepLinkDestination(it, activity as BaseActivity<*, *>)
        }
    }

    override fun onGroceryClick() {}

    override fun onPurchaseNowClicked(item: IntroProgramsCell) {
        // show explore plans activity
        openExplorePlans()
    }

    override fun openOnBoardingClick() {}

    override fun exploreMealPlanClick() {}

    override fun onProgramSelected(item: IntroProgramsItemCell) {
        // Cells without an id are ignored. Otherwise the program is wrapped in a Serializable
        // ExploreItemCell and the details screen is started for a result with request code 235.
        item.id?.let {
            val intent = Intent(requireContext(), ProgramScheduleDetailsActivity::class.java)
            intent.putExtra(
                "explore_item_cell", ExploreItemCell(
                    it,
                    item.exploreDataItem.type,
                    item.exploreDataItem.sub_type,
                    false,
                    item.isLocked,
                    false,
                    false,
                    item.packs,
                    null
                ) as Serializable
            )
            this.startActivityForResult(intent, 235)
        }
    }

    override fun onBannerButtonClicked(item: IntroHeaderCell) {
        // Only "explore" opens the Explore tab; any other link, including null, opens the plans
        // screen.
        when (item.buttonLink) {
            "explore" -> {
                openExploreFragment()
            }

            else -> {
                openExplorePlans()
            }
        }
    }

    override fun onBookVideoCallClicked() {
        // Nothing happens while a session cell already exists. Otherwise a free booking starts
        // directly through homeViewModel, and a paid one first asks the user to complete
        // onboarding.
        if (viewModel.getSessionCell() != null) return
        hashMapOf("card_type" to "schedule_call").let { AnalyticsUtils.logEvent(event = "non_payee_home_card_clicked", extras = it) }
        if (viewModel.isBookingFree) homeViewModel.initIntroBooking()
        else showOnboardingRequiredPopup()
    }

    override fun onMessageClicked() {
        openChatUpdatedFragment()
    }

    override fun onCellSelected(cell: Cell) {
        if (cell is AppointmentSessionDashCell) {
            onAppointmentSessionCellClicked(cell)
        }
    }

    private fun onAppointmentSessionCellClicked(cell: AppointmentSessionDashCell) {
        if (cell.provider == "group-classes") {
            val intent = Intent(activity as Context, GroupClassActivity::class.java)
            intent.putExtra(
                "source",
                GCLaunchSource.GC_DETAILS.value
            )
            intent.putExtra(
                "bundleClassId",
                cell.classId
            )
            intent.putExtra(
                "bundleInstanceId",
                cell.instanceId
            )

            startActivity(intent)
            activity?.overridePendingTransition(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            )
        } else {
            launchLiveSession(bookingAvailable = true, bookingId = cell.bookingId)
        }
    }

    override fun onStaffSelected(cell: StaffMetaCell) {
        homeViewModel.onStaffSelect(cell.id)
    }

    /**
     * The slot picker reads its location-to-slots data straight from the shared view model,
     * keeping the map's insertion order.
     */
    override fun getLocationToSlotsMap(): LinkedHashMap<LocationPickerCell, List<GroupClassSlotCell>> {
        return homeViewModel.locationToSlotsMap
    }

    /**
     * Closing goes through onSlotPicker(false), which dismisses any open sheet; with no binding it
     * does nothing.
     */
    override fun onSlotPickerClose() {
        _binding?.let { onSlotPicker(it, false) }
    }

    override fun onSlotSelected(
        location: LocationPickerCell,
        slot: GroupClassSlotCell,
    ) {
        homeViewModel.setSelectedSlot(location, slot)
    }

    override fun onSlotPickerPrimaryIntent() {
        homeViewModel.bookService()
    }

    override fun getBookActionText(): String {
        // "Book Appointment" is used only when the fragment has no context.
        return context?.keyToString("bookCall", R.string.bookCall) ?: "Book Appointment"
    }

    override fun hasLimitedSlots(): Boolean = false

    /**
     * The timer belongs to the activity-scoped view model, so it would keep running after the view
     * is gone unless cancelled here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.cancelTimer()
    }
}
