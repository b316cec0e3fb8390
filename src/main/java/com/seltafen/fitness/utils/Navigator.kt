/*
 * Extension functions on Activity that build intents and open app screens, browser views, system
 * settings and external apps, plus one that adds a check-in fragment over the current screen. Each
 * function builds its intent from its arguments and starts it at once, so the string extra keys
 * written here are what the target screens must read. Two plain top-level wrappers forward to the
 * extension forms, so callers that have an Activity as a value can use them too.
 */
package com.seltafen.fitness.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import com.seltafen.fitness.R
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.checkin.view.AddCheckInFragment
import com.seltafen.fitness.ui.checkin.view.EditCheckInFragment
import com.seltafen.fitness.ui.contract.addFragments
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.livesession.LiveSessionActivity
import com.seltafen.fitness.ui.onboarding.OnBoardingActivity
import com.seltafen.fitness.ui.planpurchase.CompletePurchaseWebViewActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.userprofile.WebviewActivity
import com.seltafen.fitness.ui.workout.socialshare.SocialShareActivity
import com.seltafen.fitness.ui.workout.socialshare.SocialShareInfo
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap

/**
 * Restoring wins: with both flags true only "restore_purchase" is set, and "no_restore_purchase"
 * is added only when restore is false and noRestore is true.
 */
fun Activity.startHomeActivity(restore: Boolean, noRestore: Boolean) {
    val intent = Intent(this, HomeActivity::class.java)
    if (restore)
        intent.putExtra("restore_purchase", true)
    if (!restore && noRestore)
        intent.putExtra("no_restore_purchase", true)
    startActivity(intent)
}

fun Activity.startCompletePurchaseActivityForResult(webViewUrl: String) {
    val intent = Intent(this, CompletePurchaseWebViewActivity::class.java)
    intent.putExtra("web_url", webViewUrl)
    // The result comes back to this activity's onActivityResult under request code 4, which the
    // handler must match.
    startActivityForResult(intent, 4)
}

fun Activity.startSocialShareActivity(socialShareInfo: SocialShareInfo) {
    val intent = Intent(this, SocialShareActivity::class.java)
    val bundle = Bundle()
    bundle.putParcelable("share_info", socialShareInfo)
    intent.putExtras(bundle)
    startActivity(intent)
}

fun Activity.startPlanPurchaseActivity(planId: String? = null, planIdList: ArrayList<String>? = null) {
    val intent = Intent(this, PlanPurchaseActivity::class.java)
    // Passing a plan id also marks the launch as coming from a deep link; the list is sent on its
    // own and does not set that flag.
    planId?.let {
        intent.putExtra("viaDeeplink", true)
        intent.putExtra("planId", it)
    }
    planIdList?.let {
        intent.putStringArrayListExtra("planIdList", it)
    }
    startActivity(intent)
}

fun Activity.startBrowserInternalWithUrl(url: String) {
    var url = url
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
        url = "http://$url"
    }
    val builder = CustomTabsIntent.Builder()
    builder.setShowTitle(true).setShareState(CustomTabsIntent.SHARE_STATE_OFF)
    val customTabsIntent = builder.build()
    customTabsIntent.launchUrl(this, Uri.parse(url))
}


fun Activity.startBrowserWithUrl(url: String) {
    var url = url
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
        url = "http://$url"
    }
    // The view intent is left for whatever app the system picks to handle the Uri.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    startActivity(intent)
}

fun Activity.startWebViewActivity(url: String, title: String) {
    val intent = Intent(this, WebviewActivity::class.java)
    intent.putExtra("web_url", url)
    intent.putExtra("title", title)
    startActivity(intent)
}

fun Activity.openDocumentChooser(documentPath: String, mimeType: String = "application/pdf") {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(Uri.parse(documentPath), mimeType)
    // The chooser is shown only when some app can view the document with this MIME type; otherwise
    // the same path is opened as a web address.
    if (intent.resolveActivity(packageManager) != null) startActivity(
        Intent.createChooser(
            intent,
            getString(R.string.txt_open_doc_with)
        )
    )
    else startBrowserWithUrl(documentPath)
}

fun openDocumentChooser(activity: Activity, documentPath: String) = activity.openDocumentChooser(documentPath)

/**
 * Without the JVM name, this function and the extension above would both compile to a static
 * startBrowserWithUrl(Activity, String) in the same class, and the signatures would clash.
 */
@JvmName("startBrowserWithUrlIn")
fun startBrowserWithUrl(activity: Activity, url: String) = activity.startBrowserWithUrl(url)

/**
 * Opens a check-in over the home screen's content: a new one when [checkIn] is true (adding is
 * open), else the loaded check-in ([Resource] of [FDCheckInWrap]) in its form, which is also where
 * a check-in that may not be edited ([canEdit] false) is shown.
 */
@Suppress("UNUSED_PARAMETER")
fun Activity.startCheckInActivity(checkIn: Any?, canEdit: Boolean = true) {
    // Each safe cast turns a wrong type into null, so anything other than a loaded check-in wrap
    // yields no id.
    val id = ((checkIn as? Resource<*>)?.data() as? FDCheckInWrap)?.id
    // true picks a new check-in and an id picks editing; for anything else the function returns
    // and opens nothing. The fragment is added only when this is a FragmentActivity, and it goes
    // on the back stack so Back removes it.
    val fragment = when {
        checkIn == true -> AddCheckInFragment.newInstance()
        id != null -> EditCheckInFragment.newInstance(id)
        else -> return
    }
    (this as? FragmentActivity)?.addFragments(fragment, R.id.fl_content_overlay, addToBackStack = true)
}

fun Activity.startOnBoardingActivity() {
    startActivity(Intent(this, OnBoardingActivity::class.java))
}

fun Activity.startLiveSessionActivity(
    bookingId: String? = null,
    canJoinSessionDirectly: Boolean = false) {
    val intent = Intent(this, LiveSessionActivity::class.java)
    // With a booking id the screen gets the id, the flag set to true and whether it may join
    // directly; with no id only the flag is sent, set to false.
    bookingId?.let {
        intent.putExtra("booking_available", true)
        intent.putExtra("booking_id", it)
        intent.putExtra("can_join", canJoinSessionDirectly) ?: intent.putExtra(
            "booking_available", false)
    } ?: intent.putExtra("booking_available", false)
    startActivity(intent)
}

fun Activity.openDeviceNotificationSettings() {
    val intent: Intent = Intent().apply {
        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        // The settings screen is aimed at this app through its own package name.
        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    }
    startActivity(intent)
}

fun Activity.openAppPageInPlayStore() {
    val uri = Uri.parse("market://details?id=" + "com.example.gymapp")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    // NO_HISTORY keeps the store screen out of the back history, and MULTIPLE_TASK with
    // NEW_DOCUMENT opens it in its own task.
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
    )
    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        startBrowserInternalWithUrl("http://play.google.com/store/apps/details?id=" + "com.example.gymapp")
    }
}

fun Activity.openSpotifyPlayStore() {
    // The installed app for this package is launched only when a launch intent exists and
    // resolves; if the app is missing, nothing happens and no store page is opened.
    val launchIntent = packageManager.getLaunchIntentForPackage("com.spotify.music")
    if ((launchIntent != null) && (packageManager.resolveActivity(launchIntent, 0) != null)) {
        startActivity(launchIntent) //null pointer check in case package name was not found
    }
}
