/*
 * Hosts the signed-in home screen. It rebuilds a bottom navigation bar from the tab list the view
 * model publishes, and each selection swaps a fragment into the main content container. onCreate
 * stops early when no user is present. Otherwise it listens to the user's profile document in
 * Firestore, observes trainer and config data, and wires view-model observers that drive badges,
 * the sticky plan notification, popups and logout. tabsMap links each HomeTab to a generated menu
 * id, and navigation, badges and back handling all look tabs up through it. Deep links that arrive
 * before the menu exists are held and replayed after the first tab is shown.
 */
package com.seltafen.fitness.ui.home

import android.Manifest
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.R as UiR
import com.seltafen.fitness.chat.ChatActivity
import com.seltafen.fitness.databinding.ActivityHomeBinding
import com.seltafen.fitness.explore.ExploreActivity
import com.seltafen.fitness.explore.ExploreSelectProgramActivity
import com.seltafen.fitness.explore.HomeExplorePagerFragment
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.groupClasses.fragments.GroupClassFragment
import com.seltafen.fitness.home.getIcon
import com.seltafen.fitness.home.InterstitialFragment
import com.seltafen.fitness.intro.fragments.IntroFragment
import com.seltafen.fitness.modules.home.model.StickyNotificationModel
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnBodyFatCalculated
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.common.FitnessEventBus
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.launcherActivityAlias
import com.seltafen.fitness.support.extension.launcherActivityPath
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.PermissionCheckerForActivity
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.support.utils.getDrawableWithTheme
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TM
import com.seltafen.fitness.theme.withAlpha
import com.seltafen.fitness.ui.chat.ChatPagedFragment
import com.seltafen.fitness.ui.checkin.view.AddCheckInFragment
import com.seltafen.fitness.ui.checkin.view.AddMeasurementFragment
import com.seltafen.fitness.ui.checkin.view.EditCheckInFragment
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.PlainFragment
import com.seltafen.fitness.ui.data.FitnessEvent
import com.seltafen.fitness.ui.home.cardView.HomePagerFragment
import com.seltafen.fitness.ui.planpurchase.BasePurchaseActivity
import com.seltafen.fitness.ui.progress.stats.HomeProgressPagerFragment
import com.seltafen.fitness.ui.userprofile.UserProfileFragment
import com.seltafen.fitness.utils.HomeTabEvent
import com.seltafen.fitness.utils.deeplink.DeepLinkNavigator
import com.seltafen.repository.components.ConfigWrap
import com.seltafen.repository.components.PackWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.GroupSelectionMode
import com.seltafen.repository.data.PlanState
import com.seltafen.repository.data.SUBTYPES
import com.seltafen.repository.manager.FileDownloadManagerHelper
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.TrackerManager
import com.seltafen.repository.util.AnalyticsUtils
import com.seltafen.repository.util.FirestoreUtils
import com.seltafen.repository.util.FitnessTracker
import com.seltafen.repository.util.StickyNotificationType
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.google.android.material.badge.BadgeDrawable
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import unnamed.HomeTab

/**
 * Serves as the FragmentNavigation host for the home fragments. It also forwards body-fat results
 * from OnBodyFatCalculated to the visible check-in screen and uses PermissionCheckerForActivity
 * for the notification permission request.
 */
class HomeActivity : BasePurchaseActivity<ActivityHomeBinding>(), FragmentNavigation,
    View.OnClickListener, OnBodyFatCalculated, PermissionCheckerForActivity {

    private val homeViewModel: HomeActivityViewModel by viewModel()
    private val preference: AppPreference by inject()
    /**
     * Set once the launch intent has been checked for a deep link, so later tab-list rebuilds in
     * setupBottomNavigation do not navigate from the same intent again.
     */
    private var isIntentRead = false
    /**
     * Raised by onBackPressed just before popBackStack. The back-stack listener consumes it, so
     * only pops triggered by back refresh the newly exposed fragment, not pushes.
     */
    private var isStackPop = false
    /**
     * Holds a deep link that DeepLinkNavigator must handle but that arrived while tabsMap was
     * still empty. setupBottomNavigation navigates to it after the first tab is shown and then
     * clears it.
     */
    private var mDeepLinkToHandle: String? = null

    /**
     * Resolved lazily, so homeViewModel.roomId is first read in setListeners, which runs only
     * after onCreate has confirmed a user exists.
     */
    private val sLastSeenDocument by lazy {
        FirebaseFirestore.getInstance()
            .collection("user_profiles")
            .document(homeViewModel.roomId)
    }

    /**
     * Mirrors the navigation bar visibility set by hideBottomNavigation and showBottomNavigation.
     */
    private var bottomNavBarVisible = true
    /**
     * Kept so onDestroy can detach the Firestore snapshot listener; null when none is registered.
     */
    private var lastSeenRegistration: ListenerRegistration? = null

    override fun getBindingView(inflater: LayoutInflater) = ActivityHomeBinding.inflate(inflater)

    /**
     * Detaches the auth state listener before asking the view model to log out. The logout result
     * then reaches logoutObserver, which restarts the launcher alias.
     */
    override fun onUserSignedOut(auth: FirebaseAuth) {
        super.onUserSignedOut(auth)
        disconnectAuthStateListener()
        homeViewModel.logout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        "HomeActivity onCreate".dump()
        // Without a signed-in user the screen only shows a toast and skips all setup. That
        // instance then has no listeners, observers or navigation tabs.
        if (!FirestoreUtils.hasUser()) {
            showLongToast(this, "Invalid State: No User Found")
            return
        }

        setListeners()
        KeyboardUtil.alwaysHideKeyboard(this)

        //We observe Trainer Configurations
        ConfigRepository.list().observe(this, ConfigObserver())

        // On each trainer update, stores which fitness trackers the trainer's features enable,
        // counting a missing feature as disabled. It then refreshes the profile badge and starts
        // the download listener service when the helper instance is not null.
        TrainerRepository.current?.observe(this) {
            val features = it.data?.trainer?.features
            preference.setTrackersEnabled(features?.google_fit == true, features?.fitbit == true, features?.health_connect == true)
            updateProfileBadge()
            FileDownloadManagerHelper.getInstance()?.startListenerService()
        }

        setupView()
        setUpListeners()
        setupFCMToken()
        setupViewModelObserver()
        showUpdateAppIconPopup()
    }

    /**
     * Offers UpdateAppIconFragment when the active launcher alias differs from the one expected
     * for this trainer. It only runs when the compile_cid array is non-empty and a stored trainer
     * id other than "fb" exists. A listed trainer with a custom logo expects the launcher path
     * plus its id with dashes turned into underscores: id "ab-12" expects path + "ab_12". Every
     * other trainer expects the bare launcher path. newInstance gets false in the first case and
     * true in the second.
     */
    private fun showUpdateAppIconPopup() {
        val list = resources.getStringArray(UiR.array.compile_cid).asList()
        if (list.isNotEmpty() && preference.getTrainerId().isNotEmpty() && preference.getTrainerId() != "fb") {
            if (list.contains(preference.getTrainerId()) && TrainerRepository.trainer?.customLogoEnabled() == true) {
                if (this.launcherActivityAlias() != "${this.launcherActivityPath()}${
                        preference.getTrainerId().replace("-", "_")
                    }"
                ) {
                    // The dialog is shown 200 ms later from a coroutine rather than directly
                    // inside onCreate.
                    launch {
                        delay(200)
                        val fragment = UpdateAppIconFragment.newInstance(false)
                        // "javaClass" is the same tag the interstitials observer checks, so no
                        // interstitial is shown while this dialog is attached.
                        fragment.show(supportFragmentManager, "javaClass")
                    }
                }
            } else {
                if (this.launcherActivityAlias() != this.launcherActivityPath()) {
                    launch {
                        delay(200)
                        val fragment = UpdateAppIconFragment.newInstance(true)
                        fragment.show(supportFragmentManager, "javaClass")
                    }
                }
            }
        }
    }

    private fun setListeners() {
        // Every snapshot of the user's profile document is passed to the view model's last-seen
        // update. An error is only logged, and nothing is forwarded for that event.
        lastSeenRegistration = sLastSeenDocument.addSnapshotListener { snapshot, e ->
            if (e != null) {
                Timber.e(e)
                return@addSnapshotListener
            }
            homeViewModel.updateLastSeen(snapshot)
        }
    }

    private fun setupViewModelObserver() {
        val binding = _binding ?: return
        // Shows the loading dialog only for a true value; null counts as false.
        homeViewModel.loadDataLD.observe(this) { showLoading(it == true) }
        // Null or blank messages are ignored. After a toast is shown, resetToast is called on the
        // base class viewModel.
        homeViewModel.showToast.observe(this) {
            if (!it.isNullOrBlank()) {
                showShortToast(this, it)
                viewModel.resetToast()
            }
        }
        // Each new tab list repaints the backgrounds and rebuilds the whole menu. A list longer
        // than five is cut to the bar's maxItemCount, so seven tabs with a maximum of five keep
        // the first five. Lists of five or fewer pass through unchanged.
        homeViewModel.homeTabsLiveData.observe(this) { tabs ->
            setBGColors()
            var tabsShown = tabs
            //ensured max bottom navigation item
            if (tabs.size > 5)
                tabsShown = tabs.take(binding.bnvNavigation.maxItemCount)

            setupBottomNavigation(tabsShown)
        }
        homeViewModel.logoutLiveData.observe(this, logoutObserver)
        // Empty observers like this one keep the LiveData active while the activity is started;
        // their values are not used here.
        homeViewModel.chatMessageReadCountLiveData.observe(this) { }
        // Besides the chat badge, this observer handles the case where chat mode is hidden. The
        // Chat item is then visible only if the user belongs to groups, the Profile item gets its
        // localized title, and the Profile badge reflects unread private messages.
        homeViewModel.chatUnreadCountLiveData.observe(this) {
            updateChatMessageUnreadCount(it.toLong())
            if (homeViewModel.isChatModeHidden) {
                val isShowGroupsTab = homeViewModel.hasGroups()
                menuItemId(HomeTabType.Chat, null)?.let {
                    binding.bnvNavigation.menu.findItem(it)?.isVisible = isShowGroupsTab
                }
                menuItemId(HomeTabType.Profile, null)?.let {
                    binding.bnvNavigation.menu.findItem(it)?.setTitle(
                        keyToString(
                            this,
                            "profileTab",
                            R.string.profileTab
                        )
                    )
                }
                updateProfileBadge(homeViewModel.privateUnreadCount > 0)
            }
        }
        // A true status, meaning a Fitbit connection succeeded, shows the connected confirmation;
        // false is ignored.
        homeViewModel.fitBitTackerConnectedLiveData.observe(this) { connectedStatus ->
            if (connectedStatus) {
                showLongToast(this, getString(UiR.string.connectedConfirmation))
            }
        }
        // Each event carries a visibility flag and an optional model, both applied by
        // updateStickyNotification.
        homeViewModel.mStickyNotificationLive.observe(this, EventObserver {
            updateStickyNotification(it)
        })
        // The pair's first value gates the selector, and it opens only while the activity is
        // resumed. programSelectorOffered is set before the launch, and the second value becomes
        // the iswelcome extra.
        homeViewModel.mShowProgramSelectorLive.observe(this, EventObserver {
            if (it.first && lifecycle.currentState == Lifecycle.State.RESUMED) {
                homeViewModel.programSelectorOffered = true
                startActivity(Intent(this, ExploreSelectProgramActivity::class.java).apply {
                    putExtra("iswelcome", it.second)
                })
            }
        })
        homeViewModel.planStateLiveData.observe(this) {
            updateProfileBadge()
        }
        homeViewModel.planLiveData.observe(this) { }
        // A true emission subscribes to the group, group chat, chat message and group class
        // streams. The two nullable calls are skipped when they return null. Each true emission
        // attaches new observers to whatever these calls return.
        homeViewModel.onUserUpdate.observe(this) {
            updateProfileBadge()
            if (it) {
                homeViewModel.observePartOfGroups()?.observe(this) { }
                homeViewModel.observeGroupChats().observe(this) { }
                homeViewModel.observeChatMessages().observe(this) { }
                homeViewModel.observeGroupClasses()?.observe(this) { }
            }
        }

        // An interstitial is logged and shown only when nothing tagged "javaClass" is attached.
        // That check also blocks it while the app icon dialog or an earlier interstitial is still
        // open.
        homeViewModel.interstitials.observe(this) {
            if (it != null && supportFragmentManager.findFragmentByTag("javaClass") == null) {
                AnalyticsUtils.logEvent(
                    "popup_impression",
                    hashMapOf(Pair("popup_id", it.id), Pair("popup_name", it.refName))
                )
                InterstitialFragment.instance(it)
                    .show(supportFragmentManager, "javaClass")
            }
        }
    }

    /**
     * Removing observers first keeps a single observer, even though onResume calls this on every
     * resume.
     */
    private fun observeCheckInCardStatus() {
        homeViewModel.isCheckInHeaderCardClickable.removeObservers(this)
        homeViewModel.isCheckInHeaderCardClickable.observe(this) {
            updateCheckInBadge(it)
        }
    }

    /**
     * Links each visible HomeTab to the view id generated for its menu item. It is cleared and
     * refilled on every tab-list update, so ids change with each rebuild. An empty map means the
     * menu has not been built yet.
     */
    private val tabsMap = mutableMapOf<HomeTab, Int>()

    private fun setUpListeners() {
        supportFragmentManager.addOnBackStackChangedListener(object :
            FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // After a pop triggered by back, the topmost fragment other than Glide's request
                // manager fragment is refreshed. A UserProfileFragment updates its header; any
                // other PlainFragment reapplies its status and navigation bar styling.
                if (isStackPop) {
                    isStackPop = false
                    supportFragmentManager.fragments.lastOrNull {
                        it !is SupportRequestManagerFragment
                    }?.let {
                        if (it is UserProfileFragment)
                            it.updateHeaderView()
                        else (it as? PlainFragment)?.initStatusAndNavigationBar()
                    }
                }
            }

        })
    }

    private fun setupView() {
        requestNotificationPermission()
        // Shadow colours can only be set from API 28. Both the ambient and spot shadows use black
        // at 10% alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            _binding?.layoutStickyNotification?.root?.outlineAmbientShadowColor =
                Color.BLACK.withAlpha(0.1f)
            _binding?.layoutStickyNotification?.root?.outlineSpotShadowColor =
                Color.BLACK.withAlpha(0.1f)
        }
    }

    private fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            checkPermissionAndExecute(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
                NOTIFICATION_PERMISSION_CODE
            )
    }

    /**
     * Paints the root, content container and bar with the primary background.
     * setupBottomNavigation then replaces the bar colour with the default background.
     */
    private fun setBGColors() {
        _binding?.root?.setBackgroundColor(Colors.bg.primary)
        _binding?.flContent?.background = ColorDrawable(Colors.bg.primary)
        _binding?.bnvNavigation?.setBackgroundColor(Colors.bg.primary)
    }

    /**
     * Clears and rebuilds the menu. Each tab gets a freshly generated id, recorded in tabsMap, and
     * is added with its list index as its order, so the bar follows the list order.
     */
    private fun setupBottomNavigation(tabs: List<HomeTab>) {
        val nv = _binding?.bnvNavigation ?: return
        val menu = nv.menu
        nv.setBackgroundColor(Colors.bg.default)
        menu.clear()
        tabsMap.clear()

        val items = ArrayList<MenuItem>(tabs.size)

        tabs.forEachIndexed { i, it ->
            val currentId = View.generateViewId()
            tabsMap[it] = currentId
            items += menu.add(0, currentId, i, it.title)
        }
        // Icons are applied in a second pass, finding each item through its id in tabsMap.
        tabs.forEach { tab ->
            tabsMap[tab]?.let {
                menu.findItem(it).setIcon(tab.getIcon())
            }
        }
        // ColorStateList takes the first matching state. Checked items therefore get the toolbar
        // colour, and the empty state set catches every other state with gray at 70% alpha.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked), intArrayOf()
        )
        val colors = intArrayOf(
            Colors.toolbar,
            Colors.fg.gray.withAlpha(0.7f)
        )
        val csl = ColorStateList(states, colors)

        nv.itemIconTintList = csl
        nv.itemTextColor = csl

        nv.setOnItemSelectedListener { item -> bottomNavigationListener(item) }

        // With no tabs, nothing is selected or shown. The launch intent and any held deep link
        // wait for a later non-empty list, because isIntentRead stays false.
        if (tabs.isEmpty()) return
        tabsMap[tabs.first()]?.let { nv.selectedItemId = it }
        // Runs after tabsMap is filled. Chat and check-in links can therefore find their tabs, and
        // other links are navigated at once rather than held.
        if (!isIntentRead) {
            isIntentRead = true
            checkIntentAndNavigate(intent)
        }

        // The first tab's fragment is shown in a coroutine, and a deep link held while tabsMap was
        // empty is navigated only after that.
        launch {
            showFragmentById(tabs[0])
            mDeepLinkToHandle?.let {
                DeepLinkNavigator.navigateToDeepLinkDestination(it, this@HomeActivity)
                mDeepLinkToHandle = null
            }
        }
    }

    /**
     * Returning false for the already selected item leaves the selection as it is. Otherwise the
     * tab is found by reverse lookup in tabsMap and shown in a coroutine, and true lets the bar
     * mark the item checked.
     */
    private fun bottomNavigationListener(item: MenuItem): Boolean {
        // Reselecting the current tab is not handled
        if (_binding?.bnvNavigation?.selectedItemId == item.itemId) return false
        launch {
            tabsMap.entries.find { it.value == item.itemId }?.key?.let {
                showFragmentById(it)
            }
        }
        return true
    }

    /**
     * Replaces the content with the fragment for the tab's type and hides the sticky notification
     * for most types. Home without upsell and unknown types leave it visible; Progress hides it
     * inside launchProgress. Every call ends by posting a sticky HomeTabEvent and, 100 ms later,
     * recomputing the chat badge from the total count.
     */
    private fun showFragmentById(tab: HomeTab) {
        val currFragment = supportFragmentManager.findFragmentById(R.id.fl_content)
        when (tab.type) {
            HomeTabType.Home -> {
                // Users who should be upsold see IntroFragment instead of the home pager. onResume
                // swaps it back once shouldUpsell is no longer true.
                if (UserRepository.currentUser?.shouldUpsell() == true) {
                    AnalyticsUtils.logEvent(
                        "screen_launched_home",
                        hashMapOf(Pair("home_page_type", "discovery_page"))
                    )
                    startWithClearBackStack(
                        this, R.id.fl_content, IntroFragment()
                    )
                    homeViewModel.hideStickyNotification()
                } else {
                    startWithClearBackStack(
                        this, R.id.fl_content, HomePagerFragment()
                    )
                }
            }
            HomeTabType.Live -> {
                AnalyticsUtils.logEvent("click_live_tab")
                startWithClearBackStack(
                    this, R.id.fl_content, GroupClassFragment()
                )
                homeViewModel.hideStickyNotification()
            }
            HomeTabType.Progress -> {
                launchProgress()
            }
            HomeTabType.Explore -> {
                startWithClearBackStack(
                    this,
                    R.id.fl_content,
                    HomeExplorePagerFragment.newInstance(intent?.getStringExtra(EXPLORE_ENTRY_TYPE), tab.subType)
                )
                intent?.removeExtra(EXPLORE_ENTRY_TYPE)
                homeViewModel.hideStickyNotification()
            }
            HomeTabType.Profile -> {
                AnalyticsUtils.logEvent("click_profile_tab")
                // An already displayed profile fragment is kept rather than recreated, but the
                // event and notification steps still run.
                if (currFragment !is UserProfileFragment) {
                    startWithClearBackStack(
                        this,
                        R.id.fl_content,
                        UserProfileFragment()
                    )
                }
                homeViewModel.hideStickyNotification()
            }
            HomeTabType.Chat -> {
                // In EVERYTIME group selection mode, the auto-switcher flag is cleared on every
                // Chat tab visit.
                if (TrainerRepository.trainer?.groupSelectionMode() == GroupSelectionMode.EVERYTIME.value)
                    homeViewModel.didShowAutoSwitcher = false
                startWithClearBackStack(
                    this, R.id.fl_content, ChatPagedFragment()
                )
                homeViewModel.hideStickyNotification()
            }
            else -> {
            }
        }
        FitnessEventBus.postEventSticky(HomeTabEvent(tab))
        launch {
            delay(100)
            updateChatMessageUnreadCount(homeViewModel.getTotalChatCount())
        }
    }

    /**
     * With forTab true, the pager replaces the content like any other tab. With false, which
     * navigateToTab uses when no Progress tab exists, the non-tab pager variant is added to the
     * overlay container with a slide animation and a back-stack entry.
     */
    private fun launchProgress(forTab: Boolean = true) {
        AnalyticsUtils.logEvent("click_progress_tab")
        if (forTab) {
            startWithClearBackStack(
                this,
                R.id.fl_content,
                HomeProgressPagerFragment.newInstance()
            )
        } else {
            this.addFragments(
                this,
                HomeProgressPagerFragment.newInstance(false),
                R.id.fl_content_overlay,
                true,
                false,
                addSlideAnim = true,
                addToBackStack = true
            )
        }
        homeViewModel.hideStickyNotification()
    }

    /**
     * A "deepLink" extra takes precedence over the intent data URI. The "deep_link" extra is read
     * only when both of those are null.
     */
    private fun checkIntentAndNavigate(intent: Intent?) {
        intent?.let {
            val deepLink = it.extras?.getString("deepLink")
                ?: it.dataString
            if (deepLink != null) {
                this.navigateToDeepLink(deepLink)
            } else {
                intent.extras?.getString("deep_link")?.let {
                    this.navigateToDeepLink(it)
                }
            }
        }
    }

    fun navigateToDeepLink(deepLink: String?) {
        deepLink?.let {
            if (it.startsWith("coachapp://home/app/chat") ||
                it.startsWith("coachapp://home/chat")
            ) {
                if (it.startsWith("coachapp://home/app/chat") || !homeViewModel.isChatModeHidden) {
                    val lastPath = it.split("/").last()

                    if (it.startsWith("coachapp://home/app/chat")) {
                        homeViewModel.setSelectedGroupChat(lastPath)
                    } else {
                        homeViewModel.setSelectedGroupChat()
                    }
                    // Chat notifications are marked read before the delayed switch to the Chat
                    // tab.
                    homeViewModel.markReadChatNotifications()
                    AnalyticsUtils.logEvent("click_chat_button")
                    launch {
                        delay(200)
                        navigateToTab(HomeTabType.Chat)
                    }
                } else {
                    startActivity(Intent(this, ChatActivity::class.java))
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
                }
            } else if (it.startsWith("coachapp://home/checkin")) {
                // The Progress switch runs 200 ms later in a coroutine, but the sticky
                // notification is hidden immediately.
                launch {
                    delay(200)
                    navigateToTab(HomeTabType.Progress)
                }
                homeViewModel.hideStickyNotification()
            } else {
                if (tabsMap.isEmpty()) {
                    mDeepLinkToHandle = deepLink
                } else {
                    DeepLinkNavigator.navigateToDeepLinkDestination(it, this)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // If the content still shows IntroFragment but upsell no longer applies, the Home tab's
        // fragment is shown again.
        val currFragment = supportFragmentManager.findFragmentById(R.id.fl_content)
        if (UserRepository.currentUser?.shouldUpsell() != true && currFragment is IntroFragment) {
            tabsMap.keys.find { it.type == HomeTabType.Home }?.let {
                showFragmentById(it)
            }
        }

        // The Progress badge is cleared first, then driven by the check-in card's clickable state.
        updateCheckInBadge(false)
        this.observeCheckInCardStatus()
    }

    /**
     * Handles intents delivered to the running activity, checked in order. For a fitbit host, the
     * query without its "code=" prefix goes to fetchFitBitTokenAndSave, so "code=abc" passes
     * "abc". The two restore-purchase flags go to the purchase view model. Any other intent is
     * treated as a possible deep link.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        "HomeActivity onNewIntent".dump()
        val host = intent?.data?.host
        when {
            host == "fitbit" -> {
                val code = intent?.data?.query?.removePrefix("code=")
                homeViewModel.fetchFitBitTokenAndSave(code!!)
            }
            intent?.getBooleanExtra("restore_purchase", false) == true -> {
                showLoading(true)
                viewModel.queryPurchases()
            }
            intent?.getBooleanExtra("no_restore_purchase", false) == true -> {
                viewModel.updateRestorePurchase()
            }
            else -> {
                checkIntentAndNavigate(intent)
            }
        }
        // Independently of the branch above, a program-selector extra is consumed. The Home tab is
        // then selected, its fragment is shown, and the view model checks whether to offer the
        // selector.
        if (intent?.hasExtra(SHOW_PROGRAM_SELECTOR) == true) {
            intent.removeExtra(SHOW_PROGRAM_SELECTOR)
            navigateToTab(HomeTabType.Home)
            tabsMap.keys.find { it.type == HomeTabType.Home }?.let {
                showFragmentById(it)
            }
            homeViewModel.checkForProgramSelector(true, true)
        }
    }

    fun hideBottomNavigation() {
        _binding?.bnvNavigation?.visibility = View.GONE
        bottomNavBarVisible = false
    }

    fun showBottomNavigation() {
        _binding?.bnvNavigation?.visibility = View.VISIBLE
        bottomNavBarVisible = true
    }

    /**
     * Back is ignored while the loading dialog is visible. If the dashboard is disabled, the first
     * back press re-enables it. With an empty back stack, back moves to the Home tab, or runs the
     * default behaviour when Home is already selected. Otherwise the top entry is popped and
     * isStackPop is raised for the back-stack listener.
     */
    override fun onBackPressed() {
        if (loadingDialog.isVisible(this)) return
        if (!homeViewModel.isDashboardEnabled) {
            homeViewModel.toggleDashboard()
            return
        }
        if (supportFragmentManager.backStackEntryCount == 0) {
            val selected = _binding?.bnvNavigation?.selectedItemId
            val entry = tabsMap.entries.find { it.key.type == HomeTabType.Home }
            if (selected != entry?.value) {
                navigateToTab(HomeTabType.Home)
            } else {
                super.onBackPressed()
            }
        } else {
            isStackPop = true
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Fetches the FCM token when the "fcm_token" preference is true or absent. A non-null token is
     * sent to UserRepository and cached under "fcm_token_value".
     */
    private fun setupFCMToken() {
        if (preference.getSharedPrefs().getBoolean("fcm_token", true)) {
            val task = FirebaseMessaging.getInstance().token
            task.addOnSuccessListener {
                if (it != null) {
                    UserRepository.updateFcmToken(it)
                    preference.getSharedPrefs().edit()
                        .putString("fcm_token_value", it).apply()
                }
            }
        }

    }

    override fun onClick(v: View?) {
    }

    /**
     * Only logs each config update. Observing it with the activity's lifecycle keeps
     * ConfigRepository's list active while the screen is started.
     */
    private class ConfigObserver : Observer<Resource<List<ConfigWrap>>> {
        override fun onChanged(t: Resource<List<ConfigWrap>>) {
            Timber.i("Configs Fetched")
        }
    }

    private class PlanObserver : Observer<Resource<List<PackWrap>>> {
        override fun onChanged(t: Resource<List<PackWrap>>) {
            Timber.i("Plans Fetched")
        }
    }

    /**
     * On any logout result, restarts the app through the current launcher alias with CLEAR_TOP and
     * finishes this activity. For a common app, the theme manager is reset first. With no
     * non-empty alias nothing happens.
     */
    private val logoutObserver = Observer<Resource<Boolean>> {
        this.launcherActivityAlias()?.takeIf { alias -> alias.isNotEmpty() }?.let {
            if (preference.isCommonApp()) TM.reset()
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                setClassName(packageName, it)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            finish()
        }
    }


    private fun setBottomNavigationItem(itemId: Int) {
        _binding?.bnvNavigation?.selectedItemId = itemId
    }

    /**
     * Shows the badge for one or more unread messages unless the chat fragment is visible, and
     * does nothing without a Chat tab. The count is narrowed to Int, and maxCharacterCount 3 caps
     * the displayed number, so 150 shows as 99+.
     */
    private fun updateChatMessageUnreadCount(unreadCount: Long) {
        val nv = _binding?.bnvNavigation ?: return

        menuItemId(HomeTabType.Chat, null)?.let {
            if (unreadCount < 1 || isChatScreenShown()) {
                nv.removeBadge(it)
            } else {
                nv.getOrCreateBadge(it).apply {
                    number = unreadCount.toInt()
                    maxCharacterCount = 3
                    backgroundColor =
                        ContextCompat.getColor(this@HomeActivity, UiR.color.ui_dark_orange)
                    badgeGravity = BadgeDrawable.TOP_END
                    verticalOffset = 6
                }
            }
        }
    }

    /**
     * True adds a numberless dot badge to the Progress item, false removes it. Nothing happens
     * without a Progress tab.
     */
    private fun updateCheckInBadge(shouldShowCheckInBadge: Boolean) {
        val nv = _binding?.bnvNavigation ?: return
        menuItemId(HomeTabType.Progress, null)?.let {
            if (!shouldShowCheckInBadge) {
                nv.removeBadge(it)
            } else {
                nv.getOrCreateBadge(it).apply {
                    backgroundColor =
                        ContextCompat.getColor(this@HomeActivity, UiR.color.ui_dark_orange)
                    badgeGravity = BadgeDrawable.TOP_END
                    verticalOffset = 6
                }
            }
        }
    }

    /**
     * The profile badge shows in two cases. First, onboarding was skipped, the trainer config
     * enables the onboarding badge, and the plan state is Activated or Inactive. Second, chat mode
     * is hidden and there are unread private messages. Missing values count as false.
     */
    private fun updateProfileBadge() {
        val isSubscribed = homeViewModel.currPlanState == PlanState.Activated
                || homeViewModel.currPlanState == PlanState.Inactive

        val isOnboardingSkiped = UserRepository.currentUser?.user?.onboarding_skipped ?: false
        val isBadgeEnable =
            TrainerRepository.trainer?.trainer?.appConfig?.obConfig?.showsObBadge ?: false

        if (isOnboardingSkiped && isBadgeEnable && isSubscribed) {
            updateProfileBadge(true)
        } else if (homeViewModel.isChatModeHidden && homeViewModel.privateUnreadCount > 0) {
            updateProfileBadge(true)
        } else {
            updateProfileBadge(false)
        }
    }

    /**
     * Adds or removes the numberless badge on the Profile item; does nothing without a Profile
     * tab.
     */
    private fun updateProfileBadge(shouldShowBadge: Boolean) {
        val nv = _binding?.bnvNavigation ?: return
        menuItemId(HomeTabType.Profile, null)?.let {
            if (!shouldShowBadge) {
                nv.removeBadge(it)
            } else {
                nv.getOrCreateBadge(it).apply {
                    backgroundColor =
                        ContextCompat.getColor(
                            this@HomeActivity,
                            UiR.color.ui_dark_orange
                        )
                    badgeGravity = BadgeDrawable.TOP_END
                    verticalOffset = 6
                }
            }
        }
    }

    private fun isChatScreenShown(): Boolean {
        return isFragmentVisible(this, ChatPagedFragment::class.java.name)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    /*
    *   Passes the calculated body fat value to the add or edit check-in screen that is shown*/
    override fun onCalculated(value: Double, data: HashMap<SUBTYPES, Double>) {
        // Tries the main content fragment first. The overlay container, which holds the non-tab
        // progress pager, is tried only when the main fragment is missing or is not a check-in
        // screen.
        val it = supportFragmentManager.findFragmentById(R.id.fl_content)
        if (it == null || !postBodyFatCalculatedValue(it, value, data)) {
            supportFragmentManager.findFragmentById(R.id.fl_content_overlay)
                ?.let { postBodyFatCalculatedValue(it, value, data) }
        }
    }

    /**
     * Returns true only when the fragment is one of the three check-in screens that take the value
     * and it was delivered.
     */
    private fun postBodyFatCalculatedValue(
        it: Fragment,
        fatValue: Double,
        subtypeValues: HashMap<SUBTYPES, Double>
    ): Boolean {
        if (it is EditCheckInFragment) {
            it.onCalculated(fatValue, subtypeValues)
            return true
        }

        if (it is AddCheckInFragment) {
            it.onCalculated(fatValue, subtypeValues)
            return true
        }
        if (it is AddMeasurementFragment) {
            it.onCalculated(fatValue, subtypeValues)
            return true
        }
        return false
    }

    /**
     * Request code 12434 shows a confirmation when Google Fit reports connected, and posts a
     * Google Fit event whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)
        when (requestCode) {
            12434 -> {
                if (TrackerManager.isTrackerConnected(FitnessTracker.GOOGLE_FIT)) {
                    showLongToast(this, getString(UiR.string.connectedConfirmation))
                }
                FitnessEventBus.postEvent(FitnessEvent(FitnessTracker.GOOGLE_FIT))
            }
        }
    }

    /**
     * Records whether the last attached fragment was the chat pager, so a restored activity with
     * no fragments can reopen the Chat tab.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val lastFragment = supportFragmentManager.fragments.lastOrNull()
        if (lastFragment is ChatPagedFragment)
            outState.putBoolean(CHAT_FRAGMENT_INSTANCE_STATE, true)
    }

    /**
     * Acts only when the fragment manager holds no fragments. navigateToTab does nothing while
     * tabsMap has no Chat entry.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val lastFragment = supportFragmentManager.fragments
        if (lastFragment.isEmpty()) {
            if (savedInstanceState.getBoolean(CHAT_FRAGMENT_INSTANCE_STATE, false))
                navigateToTab(HomeTabType.Chat)
        }
    }

    /**
     * Shows or hides the card from the pair's first value. It then writes localized title and
     * subtitle text into the model according to its type, overwriting the model's fields. A null
     * model hides the card at the end.
     */
    private fun updateStickyNotification(stickyNotificationModel: Pair<Boolean, StickyNotificationModel?>) {
        val isVisible = stickyNotificationModel.first
        Visibility(isVisible, _binding?.layoutStickyNotification?.root)
        val model = stickyNotificationModel.second
        when (model?.type) {
            StickyNotificationType.PLAN_EXPIRED -> {
                model.title =
                    keyToString(
                        this,
                        "planExpiredTitle",
                        R.string.sticky_notification_plan_expired_title
                    )
                model.subtitle =
                    keyToString(this, "planExpiredSubTitle", R.string.sticky_notification_plan_expired)
            }
            StickyNotificationType.PLAN_EXPIRING -> {
                // A count above 1 uses the days text with the count, and 0 uses "today".
                // Everything else, including 1, negatives and null, uses "tomorrow".
                model.title = when {
                    (model.count ?: 0) > 1 -> {
                        keyToString(
                            this,
                            "expiresInDays",
                            R.string.sticky_notification_plan_expire_in_days_title,
                            model.count.toString()
                        )
                    }
                    model.count == 0 -> {
                        keyToString(
                            this,
                            "expiresToday",
                            R.string.sticky_notification_plan_expire_on_title,
                            getString(R.string.today)
                        )
                    }
                    else -> {
                        keyToString(
                            this,
                            "expiresTomorrow",
                            R.string.sticky_notification_plan_expire_on_title,
                            getString(R.string.tomorrow)
                        )
                    }
                }
                model.subtitle =
                    keyToString(this, "expiresInSubtitle", R.string.sticky_notification_plan_expire_in_days)
            }
            StickyNotificationType.PLAN_SUB_OVERDUE -> {
                model.title =
                    keyToString(
                        this,
                        "paymentOverdueTitle",
                        R.string.sticky_notification_plan_payment_overdue_title
                    )
                model.subtitle =
                    keyToString(
                        this,
                        "paymentOverdueSubTitle",
                        R.string.sticky_notification_plan_payment_overdue
                    )
            }
            StickyNotificationType.PLAN_SUB_EXPIRING -> {
                // 0 gives today and 1 gives tomorrow. Any other value, null included, uses the
                // days text with the count as a string.
                model.title = when {
                    model.count == 0 ->
                        keyToString(this, "expiresToday", R.string.expiresToday)
                    model.count == 1 ->
                        keyToString(this, "expiresTomorrow", R.string.expiresTomorrow)
                    else ->
                        keyToString(this, "expiresInDays", R.string.expiresInDays, model.count.toString())
                }
                model.subtitle = keyToString(this, "planCancelledSubtitle", R.string.planCancelledSubtitle)
            }
            else -> {
            }
        }
        val layoutStickyNotification = _binding?.layoutStickyNotification ?: return
        model?.let { notification ->
            layoutStickyNotification.run {
                // Expired and overdue plans get the red icon theme; every other type gets the blue
                // one.
                ivStickyIcon.setImageDrawable(
                    this@HomeActivity.getDrawableWithTheme(
                        UiR.drawable.ic_plan_state_message,
                        when (notification.type) {
                            StickyNotificationType.PLAN_EXPIRED,
                            StickyNotificationType.PLAN_SUB_OVERDUE -> {
                                UiR.style.Custom_View_Theme_Red
                            }
                            else -> UiR.style.Custom_View_Theme_DodgerBlue
                        }
                    )
                )

                tvStickyTitle.text = notification.title
                tvStickySubTitle.text = notification.subtitle
                // The close button calls removeStickyNotification(true), and tapping the card
                // follows the model's link through DeepLinkNavigator.
                ivStickyClose.setOnClickListener {
                    homeViewModel.removeStickyNotification(true)
                }
                root.setOnClickListener {
                    DeepLinkNavigator.navigateToDeepLinkDestination(notification.link, this@HomeActivity)
                }
            }
        } ?: Visibility(false, layoutStickyNotification.root)
    }

    /**
     * Intent extra and saved-state keys read by this activity, plus the request code passed to the
     * notification permission check.
     */
    companion object {
        const val EXPLORE_ENTRY_TYPE = "explore_entry"
        const val REMINDERS_TYPE = "reminder_type"
        const val CHAT_FRAGMENT_INSTANCE_STATE = "chat_fragment_state"
        const val SHOW_PROGRAM_SELECTOR = "program_selector"
        private const val NOTIFICATION_PERMISSION_CODE = 382
        var currentChildPosition = 0
        var currentParentPosition = 0
    }

    /**
     * Detaches the Firestore listener, removes all observers from the food recipe and app info
     * repositories, and runs the view model's own cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        lastSeenRegistration?.remove()
        lastSeenRegistration = null
        FoodRecipeRepository.removeAllObservers()
        AppInfoRepository.removeAllObservers()
        homeViewModel.onDestroy()
    }

    /**
     * Selecting the bar item fires the selection listener, which shows the tab's fragment. A
     * missing Progress tab falls back to the overlay progress screen; other missing tabs, or ids
     * absent from the menu, are ignored.
     */
    fun navigateToTab(type: HomeTabType, tabSubType: String? = null) {
        val itemId = menuItemId(type, tabSubType)
        if (type == HomeTabType.Progress && itemId == null) {
            launchProgress(false)
            return
        }
        itemId?.let {
            if (_binding?.bnvNavigation?.menu?.findItem(it) != null)
                setBottomNavigationItem(it)
        }
    }

    /**
     * Maps an explore type to a tab subtype through the view model. If no Explore tab has that
     * subtype, ExploreActivity opens with the type as an extra. A null type selects the Explore
     * tab that has no subtype.
     */
    fun navigateToExploreType(exploreType: String?) {
        exploreType?.let { type ->
            val tabSubType = homeViewModel.getTabForType(type)
            if (menuItemId(HomeTabType.Explore, tabSubType) == null) {
                val intent = Intent(this, ExploreActivity::class.java).apply {
                    putExtra("explore_type", type)
                }
                startActivity(intent)
            } else
                navigateToTab(HomeTabType.Explore, tabSubType)

        }
            ?: navigateToTab(HomeTabType.Explore)
    }

    /**
     * Matches both type and subtype exactly, so a null subType finds only tabs without a subtype.
     * Returns null before the menu is built.
     */
    private fun menuItemId(tabType: HomeTabType, subType: String?): Int? {
        if (tabsMap.isEmpty()) return null

        val tab = tabsMap.keys.find { it.type == tabType && it.subType == subType }
            ?: return null
        return tabsMap[tab]
    }

}
