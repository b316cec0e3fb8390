/*
 * Turns an incoming URL into a typed destination and then opens the matching screen, dialog,
 * browser or store page from the given activity. navigateToDeepLinkDestination is the only entry
 * point: it calls deepLinkDestinationFactory, which reads the host and path segments and builds a
 * DeepLinkDestination, then switches on that sealed type to launch the screen. Destinations that
 * need server data first go through helpers that show a ProgressDialogFragment with success and
 * error callbacks. getDeepLinkFor builds URLs in the same layout the factory parses, and
 * appPreference supplies the trainer-specific host and the tracker flags.
 */
package com.seltafen.fitness.utils.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.ExploreListActivity
import com.seltafen.fitness.explore.MealScheduleDetailsActivity
import com.seltafen.fitness.explore.ProgramScheduleDetailsActivity
import com.seltafen.fitness.groupClasses.activities.GroupClassActivity
import com.seltafen.fitness.healthActivity.AppTrackerPopup
import com.seltafen.fitness.leaderboard.ChallengeDetailsActivity
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.reminder.ReminderManager
import com.seltafen.fitness.reminder.ReminderActivity
import com.seltafen.fitness.support.extension.showLongToast
import com.seltafen.fitness.ui.TrackerResultActivity
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.userprofile.connectedapp.ConnectedAppFragment
import com.seltafen.fitness.ui.userprofile.profileQuestionnaire.ProfileQuestionnaireFragment
import com.seltafen.fitness.ui.userprofile.trackmeasurements.MeasurementTargetFragment
import com.seltafen.fitness.utils.openAppPageInPlayStore
import com.seltafen.fitness.utils.openDeviceNotificationSettings
import com.seltafen.fitness.utils.startBrowserInternalWithUrl
import com.seltafen.fitness.utils.startCheckInActivity
import com.seltafen.fitness.utils.startCompletePurchaseActivityForResult
import com.seltafen.fitness.utils.startHomeActivity
import com.seltafen.fitness.utils.startLiveSessionActivity
import com.seltafen.fitness.utils.startOnBoardingActivity
import com.seltafen.fitness.utils.startPlanPurchaseActivity
import com.seltafen.fitness.views.ProgressDialogFragment
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.model.payment.PaymentPrePayCheckResponse
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.trackers.FitBitApiManager
import com.seltafen.repository.trackers.GoogleFitApi
import com.seltafen.repository.util.GCLaunchSource
import com.google.firebase.auth.FirebaseAuth
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Manages the Deep Link navigation as per the url
 */
object DeepLinkNavigator : KoinComponent {

    /**
     * Lazily injected through Koin on first access. It supplies trainerId, which forms one of the
     * accepted hosts, and the Google Fit, Fitbit and Health Connect flags used by the
     * connected-apps flow.
     */
    private val appPreference: AppPreference by inject()

    /**
     * factory to convert deeplink to DeepLinkDestination object
     */
    private fun deepLinkDestinationFactory(url: String): DeepLinkDestination {
        // Parsed again here and in defaultPage and the purchase branch, because only the raw
        // string is passed between them.
        val uris = Uri.parse(url)
        // The trainer-specific host is built from appPreference.trainerId on every call, so it
        // follows the stored value at the time the link is resolved. Any authority outside this
        // list goes to defaultPage with isDeepLink false, which always gives a BrowserPage.
        when (uris.authority) {
            "demo.trainerapp.example",
            "get.trainerapp.example",
            "samplecoach.trainerapp.example",
            appPreference.trainerId + ".trainerapp.example",
            "home" -> {
                // Picks the route key. With the bare "home" authority the key is the first
                // segment, so home/chat gives "chat". On web hosts, five keys are taken from the
                // first segment. Any other path uses the second segment, so /app/checkin gives
                // "checkin". A web URL with fewer than two segments, other than those five, gives
                // null here.
                val path = if (uris.authority == "home")
                    uris.pathSegments.getOrNull(0)
                else if (uris.pathSegments.getOrNull(0) == "packs")
                    "packs"
                else if (uris.pathSegments.getOrNull(0) == "explore")
                    "explore"
                else if (uris.pathSegments.getOrNull(0) == "reminders")
                    "reminders"
                else if (uris.pathSegments.getOrNull(0) == "challenge")
                    "challenge"
                else if (uris.pathSegments.getOrNull(0) == "classes")
                    "classes"
                else uris.pathSegments.getOrNull(1)
                // A null key, meaning there are not enough path segments, falls through to
                // defaultPage with isDeepLink true.
                path?.let {
                    // Each branch returns straight out of the factory. Keys not listed here go to
                    // defaultPage, which opens home or the browser depending on the first segment.
                    return when (path) {
                        "reminders" -> {
                            // Query and remaining segments are ignored; only the key matters.
                            DeepLinkDestination.ReminderPage
                        }
                        "explore" -> {
                            // The substring checks run on the whole path in order, and the first
                            // match wins. This is why the specific program and collection patterns
                            // come before the broader explore patterns. For example,
                            // /explore/workout/program/42 matches "workout/program" and gives
                            // ExploreProgramSchedulePage("42"). A path of exactly /explore has no
                            // "explore/" and gives ExplorePage with a null type.
                            return when {
                                // uris.path can be null, so each check compares with true rather
                                // than calling contains directly.
                                uris.path?.contains("workout/program") == true -> {
                                    DeepLinkDestination.ExploreProgramSchedulePage(
                                        uris.lastPathSegment ?: ""
                                    )
                                }

                                // Same last-segment id rule as the workout program branch, but
                                // routed to the meal schedule screen.
                                uris.path?.contains("nutrition/program") == true -> {
                                    DeepLinkDestination.ExploreMealSchedulePage(
                                        uris.lastPathSegment ?: ""
                                    )
                                }

                                // /explore/workout/collection/7 does not contain
                                // "workout/program", so it reaches this branch and gives
                                // collection id "7".
                                uris.path?.contains("workout/collection") == true -> {
                                    DeepLinkDestination.ExploreProgramCollectionPage(
                                        uris.lastPathSegment ?: ""
                                    )
                                }

                                // A nutrition collection link yields its last segment as the
                                // collection id, the same way as the workout collection branch.
                                uris.path?.contains("nutrition/collection") == true -> {
                                    DeepLinkDestination.ExploreMealCollectionPage(
                                        uris.lastPathSegment ?: ""
                                    )
                                }

                                // For /explore/workout the last segment is "workout", and that
                                // becomes the explore type. A deeper unmatched path would pass its
                                // own last segment instead.
                                uris.path?.contains("explore/workout") == true -> {
                                    DeepLinkDestination.ExplorePage(uris.lastPathSegment ?: "")
                                }

                                // Same as the workout branch: the type is the last segment, for
                                // example "nutrition" for /explore/nutrition.
                                uris.path?.contains("explore/nutrition") == true -> {
                                    DeepLinkDestination.ExplorePage(uris.lastPathSegment ?: "")
                                }

                                // Resources links are handled like the other explore tabs, using
                                // the last path segment as the type.
                                uris.path?.contains("explore/resources") == true -> {
                                    DeepLinkDestination.ExplorePage(uris.lastPathSegment ?: "")
                                }

                                // Catch-all for any other path under explore. It still passes the
                                // last segment as the type, so /explore/foo gives type "foo".
                                uris.path?.contains("explore/") == true -> {
                                    DeepLinkDestination.ExplorePage(uris.lastPathSegment ?: "")
                                }
                                else -> DeepLinkDestination.ExplorePage()
                            }

                        }
                        "classes" -> DeepLinkDestination.GroupClassPage(
                            if (uris.lastPathSegment == "classes") null
                            else uris.lastPathSegment ?: ""
                        )
                        "challenge" -> DeepLinkDestination.ChallengePage(
                            uris.lastPathSegment ?: ""
                        )
                        "restore" -> {
                            // A restore link opens home with restore set and noRestore cleared;
                            // the "no-restore" key below sets the opposite pair.
                            DeepLinkDestination.HomePage(true, false)
                        }
                        "packs" -> {
                            // An ids query takes priority over a plan id in the path. For example,
                            // ?ids=a,b gives PlanListPage([a, b]). split keeps empty pieces, so
                            // "a,,b" yields an empty entry.
                            val planIds = uris.getQueryParameter("ids")
                            if (planIds != null) {
                                DeepLinkDestination.PlanListPage(ArrayList(planIds.split(",")))
                            } else {
                                // Segment 1 is the plan id in both home/packs/gold and
                                // /packs/gold, since "packs" is segment 0 in each. With no id and
                                // no ids query, the full plan list is opened.
                                uris.pathSegments.getOrNull(1)?.let {
                                    DeepLinkDestination.PlanDetailPage(it)

                                } ?: DeepLinkDestination.PlanListPage(null)
                            }
                        }
                        "purchase" -> {
                            // The full original URL is kept, because the planId and priceId query
                            // parameters are read from it later in navigateToDeepLinkDestination.
                            DeepLinkDestination.PlanPurchasePage(url)
                        }
                        "join-video-call" -> {
                            // A missing id still produces a destination, but with a null
                            // bookingDocId. The join branch in the navigator then opens nothing.
                            uris.getQueryParameter("id")?.let { id ->
                                DeepLinkDestination.LiveSessionJoinPage(id)
                            } ?: DeepLinkDestination.LiveSessionJoinPage(null)

                        }
                        "video-call" -> {
                            // A null id here is not dropped. handleLiveSessionDeepLinkNavigation
                            // loads the latest session instead.
                            uris.getQueryParameter("id")?.let { id ->
                                DeepLinkDestination.LiveSessionDetailPage(id)
                            } ?: DeepLinkDestination.LiveSessionDetailPage(null)
                        }
                        "rate" -> {
                            // Rate and update links end in the same store-page call in the
                            // navigator.
                            DeepLinkDestination.RatePage
                        }
                        "onboarding" -> {
                            // Whether onboarding is actually opened is decided later, from the
                            // current user's onboarding state.
                            DeepLinkDestination.OnBoardingPage
                        }
                        "checkin" -> {
                            // With no query at all, the destination means "add a new check-in"
                            // (null id).
                            if (uris.query.isNullOrBlank()) {
                                DeepLinkDestination.CheckInPage(null)
                            } else {
                                // ref may still be null if the query holds only other keys. That
                                // null id also leads to the add-check-in path in
                                // handleCheckInDeepLinkNavigation.
                                val docId = uris.getQueryParameter("ref")
                                // Any non-blank edit value turns on editing. For example,
                                // ?ref=d1&edit=1 gives CheckInPage("d1", true), while ?ref=d1
                                // gives a read-only CheckInPage("d1").
                                if (uris.getQueryParameter("edit").isNullOrBlank()) {
                                    DeepLinkDestination.CheckInPage(docId)
                                } else {
                                    DeepLinkDestination.CheckInPage(docId, true)
                                }

                            }

                        }
                        "enable-push-notification" -> {
                            // Opens the device notification settings for the app rather than an
                            // in-app screen.
                            DeepLinkDestination.DeviceNotificationSettingsPage
                        }
                        "no-restore" -> {
                            // The counterpart of "restore": noRestore is true and restore is
                            // false.
                            DeepLinkDestination.HomePage(false, true)
                        }
                        "measurement-targets" -> {
                            // Opened as a fragment in the overlay container, so the navigating
                            // activity must implement FragmentNavigation.
                            DeepLinkDestination.MeasurementTargetPage
                        }
                        "profile-detail" -> {
                            // Also opened as an overlay fragment and carries no parameters.
                            DeepLinkDestination.ProfileDetailPage
                        }
                        "connected-apps" -> {
                            // Whether the connected-apps fragment or the tracker choice dialog
                            // appears depends on the tracker state checked in
                            // handleConnectedAppsDeepLinkNavigation.
                            DeepLinkDestination.ConnectedDevicesPage
                        }
                        "manage-subscription" -> {
                            // The subscription page is opened in the internal browser after an ID
                            // token is obtained.
                            DeepLinkDestination.ManageSubscription
                        }
                        "update-app" -> {
                            // Shares its handler with RatePage.
                            DeepLinkDestination.AppUpdatePage
                        }
                        "chat" -> {
                            // Routed through HomeActivity's chat tab.
                            DeepLinkDestination.ChatPage
                        }
                        else -> {
                            // An unknown key on an accepted host opens home when the first segment
                            // is app, packs or explore. Otherwise the URL goes to the browser.
                            defaultPage(url)
                        }
                    }

                } ?: return defaultPage(url)
            }
            else -> return defaultPage(url, false)
        }
    }

    /**
     * isDeepLink is false only for unrecognised hosts, so a foreign URL always opens in the
     * browser whatever its path is.
     */
    private fun defaultPage(
        url: String,
        isDeepLink: Boolean = true
    ): DeepLinkDestination {
        // Parses the raw string again, because only the string is passed in.
        val uris = Uri.parse(url)
        // Null when the URL has no path, which then leads to the browser branch.
        val firstPath = uris.pathSegments.getOrNull(0)
        // For example, /app/unknown on an accepted host gives HomePage(false, false), while
        // /blog/post gives BrowserPage.
        return if ((firstPath == "app" || firstPath == "packs" || firstPath == "explore") && isDeepLink) {
            // Neither flag is set, so home opens in its ordinary state.
            DeepLinkDestination.HomePage(false, false)
        } else {
            // Keeps the original string so the internal browser loads exactly what was received.
            DeepLinkDestination.BrowserPage(url)
        }
    }

    /**
     * navigate screen as per the deep link url
     * @param url - url to be navigated
     * @param activity - reference to the current activity
     */
    fun navigateToDeepLinkDestination(url: String, activity: BaseActivity<*, *>) {
        // Any exception thrown while resolving or launching is caught and discarded, so a failing
        // link simply does nothing. This includes the casts to FragmentNavigation and URL parsing.
        // Exceptions raised later inside asynchronous callbacks are not covered by this block.
        try {
            // Resolution runs first; everything below only reads the destination's fields and the
            // activity.
            when (val destination = deepLinkDestinationFactory(url)) {
                is DeepLinkDestination.PlanPurchasePage -> {
                    // The stored string is the whole original deep link, so its query parameters
                    // are available here.
                    val uris = Uri.parse(destination.packPurchaseUrl)
                    // Both parameter names must be present to take the prepay check path. Their
                    // values may still be empty, in which case "" is passed on.
                    if (uris.queryParameterNames.contains("planId") && uris.queryParameterNames.contains(
                            "priceId",
                        )
                    ) {

                        // Defaults to "" if the parameter has no value, even though its name is
                        // present.
                        val planId = uris.getQueryParameter("planId") ?: ""
                        // Same empty-value default as planId.
                        val priceId = uris.getQueryParameter("priceId") ?: ""
                        // Runs the prepay check first and opens purchase with the returned link.
                        handlePackPurchasePrepayCheck(planId, priceId, activity)
                    } else {
                        // Without both ids, the whole link is handed to the purchase screen as is.
                        activity.startCompletePurchaseActivityForResult(destination.packPurchaseUrl)
                    }
                }
                is DeepLinkDestination.LiveSessionJoinPage -> {

                    // A null booking id ends navigation here with no screen and no message.
                    destination.bookingDocId?.let {
                        // Chooses between joining now, showing details, or reporting that the call
                        // has ended.
                        handleJoinLiveSessionDeepLinkNavigation(it, activity)
                    }
                }
                is DeepLinkDestination.PlanListPage -> {
                    // With ids, the purchase screen gets a null first argument and the id list;
                    // without ids it is opened with defaults.
                    destination.planIdList?.let {
                        // The null first argument leaves the plan path unset, so only the id list
                        // guides the purchase screen.
                        activity.startPlanPurchaseActivity(null, it)
                    } ?: activity.startPlanPurchaseActivity()
                }
                is DeepLinkDestination.PlanDetailPage -> {
                    // The plan is loaded behind a progress dialog before the purchase screen
                    // opens.
                    handlePlanDetailDeepLinkNavigation(activity, destination.planId)
                }

                is DeepLinkDestination.BrowserPage -> {
                    // Both unknown hosts and unmatched paths end here.
                    activity.startBrowserInternalWithUrl(destination.url)
                }

                is DeepLinkDestination.CheckInPage -> {
                    // canEdit is false unless the link carried a non-blank edit parameter.
                    handleCheckInDeepLinkNavigation(destination.checkInId, activity, destination.canEdit)
                }

                is DeepLinkDestination.ExploreMealCollectionPage -> {
                    // The meal collection opens the list screen with a nutrition-type
                    // ExploreConfig plus the collection id.
                    val intent = Intent(activity, ExploreListActivity::class.java)
                    // The nutrition type tells the list screen which item kind to show.
                    intent.putExtra(
                        "explore_type",
                        ExploreConfig(itemType = ExploreTabType.NUTRITION.value)
                    )

                    // Carries the collection id taken from the link's last segment.
                    intent.putExtra(
                        "explore_collection_id",
                        destination.collectionId
                    )
                    // Started without a result request, unlike the schedule pages.
                    activity.startActivity(intent)
                }
                is DeepLinkDestination.ExploreMealSchedulePage -> {
                    // The schedule id is wrapped in an ExploreItemCell with an empty second field,
                    // which the details screen reads from the extra.
                    val intent = Intent(activity, MealScheduleDetailsActivity::class.java)
                    // The empty second argument leaves that field blank; only the id comes from
                    // the link.
                    intent.putExtra(
                        "explore_item_cell",
                        ExploreItemCell(destination.scheduleId, "")
                    )
                    // Launched for a result using the same request code as the program schedule
                    // branch.
                    activity.startActivityForResult(intent, 235)
                }
                is DeepLinkDestination.ExplorePage -> {
                    // Explore lives inside HomeActivity. From any other activity, the original URL
                    // is forwarded under deep_link, and the current activity is finished after the
                    // home screen is started.
                    if (activity !is HomeActivity) {
                        // The home intent carries the original URL unchanged.
                        val homeIntent = Intent(activity, HomeActivity::class.java)
                        // The whole URL is forwarded, not the parsed destination.
                        homeIntent.putExtra("deep_link", url)
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front,
                        // clearing activities above it.
                        homeIntent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // Starting comes before finishing so that a screen is always in front.
                        activity.startActivity(homeIntent)
                        // Removes the calling activity so Back does not return to it.
                        activity.finish()
                    } else {
                        // Inside HomeActivity, nothing happens unless the current user has explore
                        // enabled.
                        if (UserRepository.getCurrentUser()?.isExploreEnabled() == true) {
                            // The type is also written into HomeActivity's own intent under
                            // explore_entry, so the value stays on that intent after this call
                            // returns.
                            activity.intent.putExtra("explore_entry", destination.type)
                            // A null type is passed through as is.
                            activity.navigateToExploreType(destination.type)
                        }

                    }
                }
                is DeepLinkDestination.ExploreProgramCollectionPage -> {
                    // Same as the meal collection branch, but with the workout explore type.
                    val intent = Intent(activity, ExploreListActivity::class.java)
                    // The workout type tells the list screen which item kind to show.
                    intent.putExtra(
                        "explore_type",
                        ExploreConfig(itemType = ExploreTabType.WORKOUT.value)
                    )

                    // Carries the workout collection id from the link's last segment.
                    intent.putExtra(
                        "explore_collection_id",
                        destination.collectionId
                    )
                    // Started without a result request, like the meal collection page.
                    activity.startActivity(intent)
                }

                is DeepLinkDestination.ExploreProgramSchedulePage -> {
                    // Mirrors the meal schedule branch, but opens the program schedule details
                    // screen.
                    val intent = Intent(activity, ProgramScheduleDetailsActivity::class.java)
                    // The id is wrapped in an ExploreItemCell with a blank second field.
                    intent.putExtra(
                        "explore_item_cell",
                        ExploreItemCell(destination.scheduleId, "")
                    )
                    // Launched for a result with the same request code as the meal schedule page.
                    activity.startActivityForResult(intent, 235)
                }
                is DeepLinkDestination.LiveSessionDetailPage -> {
                    // The id may be null here; the helper handles both cases.
                    handleLiveSessionDeepLinkNavigation(destination.bookingDocId, activity)
                }
                // An object destination, so it is matched by equality rather than with "is".
                DeepLinkDestination.OnBoardingPage -> {
                    // Onboarding opens unless the current user is known to have finished it,
                    // including when there is no current user. A finished user gets an error toast
                    // instead.
                    if (UserRepository.getCurrentUser()?.isOnboardingComplete() != true) {
                        // Opens onboarding for a user who has not finished it, or when there is no
                        // current user.
                        activity.startOnBoardingActivity()

                    } else {
                        // Shown only to a user who already completed onboarding.
                        activity.showLongToast(
                            activity.getString(R.string.onboardingLinkError)
                        )
                    }
                }
                is DeepLinkDestination.GroupClassPage -> {

                    // A null id (from a link ending in classes) or an empty one opens the Live
                    // tab. Any other id opens that class directly.
                    if (destination.groupClassId.isNullOrEmpty()) {
                        // The Live tab can only be switched from inside HomeActivity.
                        if (activity is HomeActivity) {
                            // Handler() binds to the current thread's Looper, so the tab switch
                            // runs on a later pass of the message loop, after this call has
                            // returned.
                            Handler().post {
                                // Switches HomeActivity to its Live tab.
                                activity.navigateToTab(HomeTabType.Live)
                            }
                        } else {
                            // Same relaunch as the explore branch: the URL travels under deep_link
                            // and the caller is finished.
                            val homeIntent = Intent(activity, HomeActivity::class.java)
                            // The original URL is forwarded unchanged.
                            homeIntent.putExtra("deep_link", url)
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity and clears
                            // the activities above it.
                            homeIntent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            // The home screen is started before the caller finishes.
                            activity.startActivity(homeIntent)
                            // Removes the calling activity from the back stack.
                            activity.finish()
                        }
                    } else {
                        // Opens the group class screen with the details launch source and the
                        // class id.
                        val intent = Intent(activity, GroupClassActivity::class.java)
                        // Marks this launch as coming from the details route.
                        intent.putExtra(
                            "source",
                            GCLaunchSource.GC_DETAILS.value
                        )
                        // The id is passed under bundleClassId.
                        intent.putExtra("bundleClassId", destination.groupClassId)
                        // Started without a result request.
                        activity.startActivity(intent)
                    }
                }

                // The cast to FragmentNavigation throws for activities that do not implement it,
                // which the outer catch then swallows. The fragment goes into the overlay
                // container.
                DeepLinkDestination.MeasurementTargetPage -> {
                    (activity as FragmentNavigation).startFragment(
                        activity,
                        R.id.fl_content_overlay,
                        MeasurementTargetFragment.getInstance()
                    )
                }
                is DeepLinkDestination.HomePage -> {
                    // restore and noRestore come from the restore, no-restore or default routes;
                    // at most one of them is true.
                    activity.startHomeActivity(destination.restore, destination.noRestore)
                }
                // Both destinations open the same store page.
                DeepLinkDestination.AppUpdatePage, DeepLinkDestination.RatePage -> {
                    // The same call serves rate and update links.
                    activity.openAppPageInPlayStore()
                }
                // Uses the same overlay container and cast as the measurement targets branch.
                DeepLinkDestination.ProfileDetailPage -> {
                    (activity as FragmentNavigation).startFragment(
                        activity,
                        R.id.fl_content_overlay,
                        ProfileQuestionnaireFragment.getInstance()
                    )
                }
                // Delegates to the device notification settings helper.
                DeepLinkDestination.DeviceNotificationSettingsPage -> {
                    // Opens the system settings, not an in-app screen.
                    activity.openDeviceNotificationSettings()
                }
                // When the reminder feature is disabled, the link does nothing.
                DeepLinkDestination.ReminderPage -> {
                    // Reads the feature state each time a link arrives.
                    if (ReminderManager.isFeatureEnabled()) {
                        // Opens the reminders screen.
                        val intent = Intent(activity, ReminderActivity::class.java)
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ReminderActivity instead of
                        // stacking a second one.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // The calling activity is not finished here, unlike the home relaunches.
                        activity.startActivity(intent)
                    }
                }
                // Connected devices are opened through the tracker check helper.
                DeepLinkDestination.ConnectedDevicesPage -> {
                    // Shows the fragment or the choice dialog depending on the tracker state.
                    handleConnectedAppsDeepLinkNavigation(activity)
                }

                // Subscription management is opened through the token helper.
                DeepLinkDestination.ManageSubscription -> {
                    // Runs asynchronously, so the page appears after this method has returned.
                    handleManageAppsDeepLinkNavigation(activity)
                }
                // Same pattern as the class list: relaunch HomeActivity with the URL, or post a
                // switch to the Chat tab when already inside it.
                DeepLinkDestination.ChatPage -> {
                    // Outside HomeActivity, the chat link is forwarded to it.
                    if (activity !is HomeActivity) {
                        // The home intent carries the whole URL.
                        val homeIntent = Intent(activity, HomeActivity::class.java)
                        // The original URL is forwarded under deep_link.
                        homeIntent.putExtra("deep_link", url)
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity.
                        homeIntent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // The home screen is started before the caller is finished.
                        activity.startActivity(homeIntent)
                        // Removes the calling activity from the back stack.
                        activity.finish()
                    } else {
                        // Deferred through the current thread's Looper, as in the Live tab case.
                        Handler().post {
                            // Switches HomeActivity to its Chat tab.
                            activity.navigateToTab(HomeTabType.Chat)
                        }
                    }
                }
                is DeepLinkDestination.ChallengePage -> {
                    // The challenge id from the last path segment is passed under challenge_id.
                    val intent = Intent(activity, ChallengeDetailsActivity::class.java)
                    // The id is taken from the link's last segment.
                    intent.putExtra(
                        "challenge_id",
                        destination.challengeId
                    )
                    // Started without a result request.
                    activity.startActivity(intent)
                }
            }

        } catch (ignored: Exception) {
        }
    }

    /**
     * The plan and price ids go into the dialog's arguments. The dialog reports a
     * PaymentPrePayCheckResponse to the first callback, or calls the second on failure.
     */
    private fun handlePackPurchasePrepayCheck(
        planId: String,
        priceId: String, activity: BaseActivity<*, *>
    ) {
        // These bundle keys are what the dialog reads to run the prepay check.
        val argument = Bundle()
        // Key for the plan id.
        argument.putString("prepay_check_plan", planId)
        // Key for the price id.
        argument.putString("prepay_check_pricing", priceId)
        // A response without a link ends silently; only a failure shows the toast.
        val fragment = ProgressDialogFragment.getInstance<PaymentPrePayCheckResponse>(argument, { response ->
            response.link?.let { activity.startCompletePurchaseActivityForResult(it) }
        }, {
            // Shown when the prepay check fails.
            activity.showLongToast(activity.getString(R.string.txt_error_oops_went_wrong))
        }
        )

        // Shown on the activity's fragment manager under the shared tag, as are the other loading
        // dialogs here.
        fragment.show(
            activity.supportFragmentManager,
            ProgressDialogFragment.TAG
        )
    }

    /**
     * With an id, the session is checked against upcoming sessions, and an unknown id shows
     * callLinkError. Without an id, a dialog loads the latest session instead.
     */
    private fun handleLiveSessionDeepLinkNavigation(
        callId: String?,
        activity: BaseActivity<*, *>
    ) {
        // The non-null case handles a known id; the run block below handles a missing id.
        callId?.let {
            // The inner let is only a null check; the session found is not used beyond deciding to
            // open it.
            DeepLinkInterActor.getUpComingLiveSessionById(it)?.let {
                // Opens the session by id without the join flag.
                activity.startLiveSessionActivity(callId)
            } ?: activity.showLongToast(activity.getString(R.string.callLinkError))

        } ?: run {
            // The latest_live_session flag tells the dialog to fetch the most recent booking
            // instead of one by id.
            val bundle = Bundle()
            // Sets the flag that selects the latest booking.
            bundle.putBoolean("latest_live_session", true)
            // The booking may be null, and then its null id is passed to the live session screen
            // as is.
            val fragment = ProgressDialogFragment.getInstance<BookingWrap?>(
                bundle,
                { booking -> activity.startLiveSessionActivity(booking?.id) },
                { activity.showLongToast(activity.getString(R.string.callLinkError)) }
            )

            // Shown under the shared dialog tag.
            fragment.show(
                activity.supportFragmentManager,
                ProgressDialogFragment.TAG
            )
        }

    }

    /**
     * getIdToken(false) lets Firebase return its cached token unless it has expired. The page
     * opens only after the token arrives; it is added as the fb-token query parameter on a fixed
     * management URL.
     */
    private fun handleManageAppsDeepLinkNavigation(activity: BaseActivity<*, *>) {
        // Null when nobody is signed in to Firebase.
        val user = FirebaseAuth.getInstance().currentUser
        // With no signed-in user, or if the token request fails, no listener fires and nothing
        // opens.
        user?.getIdToken(false)?.addOnSuccessListener { result ->
            result.token?.let { token ->
                val url = Uri.parse("https://bff.trainerapp.example/")
                    .buildUpon()
                    .appendPath("manage-subscription")
                    .appendPath("trainerapp-prod-v1")
                    .appendPath("samplecoach")
                    .appendQueryParameter("fb-token", token)
                    .toString()
                // Opens the built URL in the internal browser.
                activity.startBrowserInternalWithUrl(url)
            }

        }
    }

    /**
     * The three stored tracker flags and the application context are passed to the check. If the
     * check passes, ConnectedAppFragment opens in fl_content rather than in the overlay container
     * used elsewhere. Otherwise the user is asked to pick a tracker.
     */
    private fun handleConnectedAppsDeepLinkNavigation(activity: BaseActivity<*, *>) {
        // Uses the application context, not the activity.
        if (DeepLinkInterActor.isUserActivityTrackerEnabled(
                activity.applicationContext,
                appPreference.isGoogleFitEnabled,
                appPreference.isFitbitEnabled,
                appPreference.isHealthConnectEnabled
            )
        ) {
            (activity as FragmentNavigation).startFragment(
                activity,
                R.id.fl_content,
                ConnectedAppFragment.getInstance()
            )
        } else
            showFitnessApiChoiceDialog(activity)

    }

    /**
     * The plan path is the only input. The dialog's Boolean result is ignored, and the purchase
     * screen opens with the same path on success.
     */
    private fun handlePlanDetailDeepLinkNavigation(activity: BaseActivity<*, *>, path: String) {
        // The plan path travels to the dialog under pack_path.
        val bundle = Bundle()
        // The dialog reads pack_path to load the plan.
        bundle.putString("pack_path", path)
        // Only success or failure matters; the Boolean value is not read.
        val fragment = ProgressDialogFragment.getInstance<Boolean>(
            bundle,
            { activity.startPlanPurchaseActivity(path) },
            { activity.showLongToast(activity.getString(R.string.txt_error_oops_went_wrong)) }
        )

        // Shown under the shared dialog tag.
        fragment.show(
            activity.supportFragmentManager,
            ProgressDialogFragment.TAG
        )
    }

    /**
     * Order matters: a session that can be joined now opens in join mode (second argument true).
     * An upcoming but not yet joinable one opens normally. Anything else reports that the call has
     * ended.
     */
    private fun handleJoinLiveSessionDeepLinkNavigation(
        callId: String,
        activity: BaseActivity<*, *>
    ) {

        // The first matching condition wins.
        when {
            // Checked before the upcoming lookup so a joinable session always opens in join mode.
            DeepLinkInterActor.canJoinLiveSession(callId) -> {
                // The true argument opens the session in join mode.
                activity.startLiveSessionActivity(callId, true)
            }
            // Reached only when the session cannot be joined now.
            DeepLinkInterActor.getUpComingLiveSessionById(callId) != null -> {
                // Opens the session without the join flag.
                activity.startLiveSessionActivity(callId)
            }
            else -> activity.showLongToast(activity.getString(R.string.callEndedError))

        }
    }

    /**
     * There are four outcomes. A blank or null id loads a new check-in. A read-only id opens it
     * for viewing. An editable id opens it for editing only if editing is currently allowed. An
     * editable id when editing is not allowed shows the generic error toast.
     */
    private fun handleCheckInDeepLinkNavigation(
        checkInId: String?,
        activity: BaseActivity<*, *>,
        canEdit: Boolean
    ) {
        // Branches are tested in order; the first match wins.
        when {
            // Checked first, so a missing id always means adding, whatever canEdit says.
            checkInId.isNullOrBlank() -> {
                // The add flag goes in place of a document id.
                val bundle = Bundle()
                // Tells the dialog to prepare a new check-in.
                bundle.putBoolean("add_check_in", true)
                // Whatever the dialog returns is passed straight to the check-in screen.
                val fragment = ProgressDialogFragment.getInstance<Any?>(bundle,
                    { checkIn -> activity.startCheckInActivity(checkIn) },
                    { activity.showLongToast(activity.getString(R.string.txt_error_oops_went_wrong)) }
                )
                // Shown under the shared dialog tag.
                fragment.show(
                    activity.supportFragmentManager,
                    ProgressDialogFragment.TAG
                )
            }
            // Read-only links skip the edit permission check.
            !canEdit -> {
                // The document id travels under check_in_doc_id.
                val bundle = Bundle()
                // Key for the check-in document id.
                bundle.putString("check_in_doc_id", checkInId)
                // canEdit is false here, so the check-in screen opens read-only.
                val fragment = ProgressDialogFragment.getInstance<Any?>(
                    bundle,
                    { checkIn -> activity.startCheckInActivity(checkIn, canEdit) },
                    { activity.showLongToast(activity.getString(R.string.txt_error_oops_went_wrong)) }
                )
                // Shown under the shared dialog tag.
                fragment.show(
                    activity.supportFragmentManager,
                    ProgressDialogFragment.TAG
                )

            }
            // canEdit is always true at this point, so only isCheckInEditAllowed decides between
            // editing and the error toast.
            canEdit && DeepLinkInterActor.isCheckInEditAllowed() -> {
                // Same bundle as the read-only case.
                val bundle = Bundle()
                // Key for the check-in document id.
                bundle.putString("check_in_doc_id", checkInId)
                // canEdit is true here, so the check-in screen opens for editing.
                val fragment = ProgressDialogFragment.getInstance<Any?>(
                    bundle,
                    { checkIn -> activity.startCheckInActivity(checkIn, canEdit) },
                    { activity.showLongToast(activity.getString(R.string.txt_error_oops_went_wrong)) }
                )
                // Shown under the shared dialog tag.
                fragment.show(
                    activity.supportFragmentManager,
                    ProgressDialogFragment.TAG
                )
            }
            else -> activity.showLongToast(activity.getString(R.string.txt_error_oops_went_wrong))

        }
    }

    /**
     * Builds a cancellable choice popup and passes the matching stored flag with each tracker
     * option. Health Connect and Fitbit start TrackerResultActivity with a request intent, while
     * Google Fit is initialised directly.
     */
    private fun showFitnessApiChoiceDialog(activity: BaseActivity<*, *>) {
        // Builder calls are chained and end in show on the activity's fragment manager.
        AppTrackerPopup
            .setTitle(activity.getString(R.string.connectWearableAlertTitle))
            .setMessage(activity.getString(R.string.connectWearableAlertDesc))
            .isCancellable()
            .setHealthConnectListener(appPreference.isHealthConnectEnabled) {
                // Opens the Health Connect request screen through TrackerResultActivity.
                activity.startActivity(TrackerResultActivity.getHealthConnectRequestActivityIntent(activity))

            }
            .setGoogleFitListener(appPreference.isGoogleFitEnabled) {
                // Google Fit is set up directly from the activity, with no intermediate screen.
                GoogleFitApi.initializedGoogleFit(activity)
            }
            .setFitbitListener(appPreference.isFitbitEnabled) {
                // The result activity is started first, then the Fitbit authorization flow opens
                // in the browser.
                activity.startActivity(TrackerResultActivity.getFitbitRequestActivityIntent(activity))
                // Runs after the result activity has been started.
                FitBitApiManager.startAuthorizationFlowInBrowser(activity)
            }
            .setEndActionText(activity.getString(R.string.cancel)) {}
            .show(activity.supportFragmentManager)
    }

    /**
     * Builds links in the layout the factory parses. For example, "chat" gives .../app/chat, whose
     * second segment "chat" is the route key. For "packs" the app segment is left out, because
     * packs is read from the first segment.
     */
    fun getDeepLinkFor(value: String): String {
        // Only "packs" drops the app segment; every other value keeps it.
        return "https://demo.trainerapp.example/${if (value == "packs") "" else "app"}/$value"
    }


    /**
     * Every route the factory can return. navigateToDeepLinkDestination handles every subtype, so
     * adding one requires a new branch there. Data classes carry ids taken from the path or query;
     * objects carry nothing.
     */
    private sealed class DeepLinkDestination {
        /**
         * restore and noRestore are set by the restore and no-restore routes; both are false for
         * the default home fallback.
         */
        data class HomePage(
            val restore: Boolean,
            val noRestore: Boolean
        ) : DeepLinkDestination()

        /**
         * A null list means "show all plans"; otherwise it holds the ids from the ids query.
         */
        data class PlanListPage(val planIdList: ArrayList<String>?) :
            DeepLinkDestination()

        /**
         * The path segment after packs, used as the pack path when loading the plan.
         */
        data class PlanDetailPage(val planId: String) :
            DeepLinkDestination()

        /**
         * Holds the whole deep link so the planId and priceId query values can be read later.
         */
        data class PlanPurchasePage(val packPurchaseUrl: String) :
            DeepLinkDestination()

        /**
         * Null when the link has no id query; the navigator then opens nothing.
         */
        data class LiveSessionJoinPage(val bookingDocId: String?) :
            DeepLinkDestination()

        /**
         * Null when the link has no id, which makes the helper load the latest session.
         */
        data class LiveSessionDetailPage(val bookingDocId: String?) :
            DeepLinkDestination()

        /**
         * Has no parameters; the decision to open depends only on the user's onboarding state.
         */
        object OnBoardingPage : DeepLinkDestination()

        /**
         * Opened as an overlay fragment.
         */
        object ProfileDetailPage : DeepLinkDestination()
        /**
         * Handled together with AppUpdatePage.
         */
        object RatePage : DeepLinkDestination()

        /**
         * Opened as an overlay fragment, like ProfileDetailPage.
         */
        object MeasurementTargetPage : DeepLinkDestination()
        /**
         * Opens device settings rather than an in-app screen.
         */
        object DeviceNotificationSettingsPage : DeepLinkDestination()
        /**
         * A null or blank checkInId means "add a check-in". canEdit comes from the edit query
         * parameter.
         */
        data class CheckInPage(
            val checkInId: String?,
            val canEdit:Boolean = false
        ) : DeepLinkDestination()

        /**
         * Resolved to a fragment or a choice dialog at navigation time.
         */
        object ConnectedDevicesPage : DeepLinkDestination()
        /**
         * Opened in the internal browser with a token.
         */
        object ManageSubscription : DeepLinkDestination()

        /**
         * Opened only while the reminder feature is enabled.
         */
        object ReminderPage : DeepLinkDestination()

        /**
         * Null when the link ends in classes, which selects the Live tab instead of one class.
         */
        data class GroupClassPage(val groupClassId: String? = null) : DeepLinkDestination()

        /**
         * Falls back to "" in the factory when there is no last segment.
         */
        data class ChallengePage(val challengeId: String? = null) : DeepLinkDestination()

        /**
         * Routed through HomeActivity's chat tab.
         */
        object ChatPage : DeepLinkDestination()

        /**
         * A null type comes from a path of exactly /explore.
         */
        data class ExplorePage(val type: String? = null) : DeepLinkDestination()

        /**
         * The last path segment of a workout program link.
         */
        data class ExploreProgramSchedulePage(val scheduleId: String) : DeepLinkDestination()

        /**
         * The last path segment of a workout collection link.
         */
        data class ExploreProgramCollectionPage(val collectionId: String) : DeepLinkDestination()

        /**
         * The last path segment of a nutrition collection link.
         */
        data class ExploreMealCollectionPage(val collectionId: String) : DeepLinkDestination()

        /**
         * The last path segment of a nutrition program link.
         */
        data class ExploreMealSchedulePage(val scheduleId: String) : DeepLinkDestination()

        /**
         * Produced for foreign hosts, and for unknown paths whose first segment is not app, packs
         * or explore.
         */
        data class BrowserPage(val url: String) : DeepLinkDestination()

        /**
         * Shares the store-page handler with RatePage.
         */
        object AppUpdatePage : DeepLinkDestination()
    }
}
