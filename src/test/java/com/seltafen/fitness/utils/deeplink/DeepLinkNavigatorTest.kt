/*
 * Robolectric tests of HomeActivity.navigateToDeepLink against the fixture trainer's site. Links
 * on that site either start the matching activity, passing their id as an extra, or put a fragment
 * in the content overlay. Links to other sites start a browser intent. The check-in link shows its
 * form only when the company's check-in frequency makes a check-in due. Tests read started intents
 * from the shadow activity's queue and run the main looper with settle() or the base class's idle
 * helpers.
 */
package com.seltafen.fitness.utils.deeplink

import com.seltafen.fitness.AppTestBase
import android.content.Intent
import android.os.Looper
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.ExploreListActivity
import com.seltafen.fitness.explore.MealScheduleDetailsActivity
import com.seltafen.fitness.explore.ProgramScheduleDetailsActivity
import com.seltafen.fitness.groupClasses.activities.GroupClassActivity
import com.seltafen.fitness.leaderboard.ChallengeDetailsActivity
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.userprofile.trackmeasurements.MeasurementTargetFragment
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.checkin.view.AddCheckInFragment
import com.seltafen.fitness.views.ProgressDialogFragment
import com.google.firebase.firestore.SetOptions
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DeepLinkNavigatorTest : AppTestBase() {

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Test
    fun eachLinkOpensItsScreen() {
        val site = "https://demo.trainerapp.example"
        // The launch intent carries a challenge link in its "deepLink" extra, which the activity
        // handles on its own after it starts.
        val activity = open(HomeActivity::class.java, Intent().putExtra("deepLink", "$site/challenge/spring-strength")).get()
        settle()
        val shadow = shadowOf(activity)
        // Each call drains the shadow's queue of started intents until nextStartedActivity gives
        // null, so a later call sees only the intents started since.
        fun opened(): List<Intent> = generateSequence { shadow.nextStartedActivity }.toList()
        fun open(link: String): List<Intent> { activity.navigateToDeepLink(link); settle(); return opened() }

        val started = mutableListOf<Intent>()
        fun isChallenge(it: Intent) = it.component?.className == ChallengeDetailsActivity::class.java.name
        // The launch link may be handled only after some looper rounds, so intents are gathered
        // across polls; single() then requires exactly one challenge screen.
        waitFor { started += opened(); started.any(::isChallenge) }
        assertEquals("spring-strength", started.single(::isChallenge).getStringExtra("challenge_id"))
        val screens = mapOf(
            "$site/classes/hiit-45" to GroupClassActivity::class.java,
            "$site/explore/workout/program/strength-foundations" to ProgramScheduleDetailsActivity::class.java,
            "$site/explore/nutrition/program/lean-meals" to MealScheduleDetailsActivity::class.java,
            "$site/explore/workout/collection/upper-days" to ExploreListActivity::class.java,
            "$site/packs" to PlanPurchaseActivity::class.java,
        )
        // Each link must start exactly one activity, of the mapped class; the link itself serves
        // as the failure message.
        screens.forEach { (link, screen) -> assertEquals(link, listOf(screen.name), open(link).map { it.component?.className }) }
        assertEquals("hiit-45", open("$site/classes/hiit-45").single().getStringExtra("bundleClassId"))

        // a link of another site opens in the browser
        assertEquals("https://example.org/guide", open("https://example.org/guide").single().dataString)

        open("$site/app/measurement-targets")
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) is MeasurementTargetFragment)
    }

    @Test
    fun aLinkToAnotherPageOfTheTrainersSiteOpensInTheBrowser() {
        val activity = openHome()
        val shadow = shadowOf(activity)
        // Drops the intents started during launch, so the peek below can only see the link's
        // intent.
        generateSequence { shadow.nextStartedActivity }.toList()
        val link = "https://demo.trainerapp.example/about"
        activity.navigateToDeepLink(link)
        // await retries until an intent is queued; peek leaves that intent in the queue.
        val browser = await { shadow.peekNextStartedActivity() }
        assertEquals(link, browser.dataString)
    }

    @Test
    fun theCheckInLinkOpensTheFormOnlyWhenTheTrainersMonthsBetweenCheckInsHavePassed() {
        // Ava's plan, and her onboarding check-in, started on the 2nd of last month; the trainer's check-ins fall on this day of the month
        val start = DateHelper.getDayId(Calendar.getInstance().apply { add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 2) }.time)
        // Sets the trainer's check-in day to today's day of the month.
        store.document("companies/northside-fit/misc/app-reminders").update("configs.checkin.day_of_month", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        val user = "user_profiles/northside-fit:ava"
        // These dates keep the user's membership and plan running past today for both checks.
        store.document(user).update(mapOf("startDate" to start, "endDate" to DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), 90))))
        store.document("$user/plans/plan-ava").update(mapOf("startDate" to start, "duration" to 120))
        store.document("$user/checkins/checkin-start").update("date", start)
        val activity = openHome()
        fun checkInEvery(days: Int): Boolean {
            // Merges into the company document so its other fields stay; only the frequency
            // differs between the two calls.
            store.document("companies/northside-fit").set(mapOf("checkin_config" to mapOf("checkin_frequency" to days, "checkin_overdue_count" to 3)), SetOptions.merge())
            idle()
            activity.navigateToDeepLink("https://demo.trainerapp.example/app/checkin")
            activity.supportFragmentManager.executePendingTransactions()
            // The link shows a progress dialog while it loads, so the overlay is read only after
            // that dialog is gone.
            waitFor { activity.supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) == null }
            idle()
            return activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) is AddCheckInFragment
        }
        // monthly, today's check-in is due; every two months, the next one is a month away
        assertTrue(checkInEvery(30))
        // Back closes the form, so the second call starts with no form in the overlay.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(checkInEvery(60))
    }

    @Test
    fun turningTheDeviceWhileALinkIsLoadingClosesItsProgressInsteadOfCrashing() {
        val home = open(HomeActivity::class.java)
        await { home.get().supportFragmentManager.findFragmentById(R.id.fl_content) }
        home.get().navigateToDeepLink("https://demo.trainerapp.example/app/checkin")
        home.get().supportFragmentManager.executePendingTransactions()
        val progress = home.get().supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) as ProgressDialogFragment<*>
        assertTrue(progress.requireDialog().isShowing)
        // Recreates the activity while the progress dialog is showing; afterwards, the restored
        // fragment manager must hold no progress dialog.
        home.recreate()
        settle()
        assertEquals(null, home.get().supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG))
    }
}
