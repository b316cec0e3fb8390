/*
 * Checks deep-link routing from the home screen. A challenge link given at launch, then each link
 * passed to navigateToDeepLink, must do one of three things: start the expected activity with its
 * id extra, open a fragment in the overlay, or send a link to another page to the browser. Started
 * intents are drained after each link, so every check sees only what that link opened.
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DeepLinkNavigatorTest : AppTestBase() {

    /**
     * 300 ms of looper time lets posted navigation run.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Test
    fun eachLinkOpensItsScreen() {
        val site = "https://demo.trainerapp.example"
        val activity = open(HomeActivity::class.java, Intent().putExtra("deepLink", "$site/challenge/spring-strength")).get()
        settle()
        val shadow = shadowOf(activity)
        // Drains the started-activity queue, so each call returns only what started since the last
        // drain.
        fun opened(): List<Intent> = generateSequence { shadow.nextStartedActivity }.toList()
        fun open(link: String): List<Intent> { activity.navigateToDeepLink(link); settle(); return opened() }

        val started = mutableListOf<Intent>()
        fun isChallenge(it: Intent) = it.component?.className == ChallengeDetailsActivity::class.java.name
        // Other screens may start before the launch link is handled, so intents are gathered until
        // a challenge screen shows up.
        waitFor { started += opened(); started.any(::isChallenge) }
        assertEquals("spring-strength", started.single(::isChallenge).getStringExtra("challenge_id"))
        val screens = mapOf(
            "$site/classes/hiit-45" to GroupClassActivity::class.java,
            "$site/explore/workout/program/strength-foundations" to ProgramScheduleDetailsActivity::class.java,
            "$site/explore/nutrition/program/lean-meals" to MealScheduleDetailsActivity::class.java,
            "$site/explore/workout/collection/upper-days" to ExploreListActivity::class.java,
            "$site/packs" to PlanPurchaseActivity::class.java,
        )
        // Each link must start exactly its one screen; the link itself is the assertion message.
        screens.forEach { (link, screen) -> assertEquals(link, listOf(screen.name), open(link).map { it.component?.className }) }
        // The class id is taken from the link's last path part.
        assertEquals("hiit-45", open("$site/classes/hiit-45").single().getStringExtra("bundleClassId"))

        // a link of another site opens in the browser
        assertEquals("https://example.org/guide", open("https://example.org/guide").single().dataString)

        // This link opens a fragment over the home screen rather than starting an activity.
        open("$site/app/measurement-targets")
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) is MeasurementTargetFragment)
    }

    @Test
    fun aLinkToAnotherPageOfTheTrainersSiteOpensInTheBrowser() {
        val activity = openHome()
        val shadow = shadowOf(activity)
        // Starts caused by opening home are drained, so the next start seen is the browser.
        generateSequence { shadow.nextStartedActivity }.toList()
        val link = "https://demo.trainerapp.example/about"
        activity.navigateToDeepLink(link)
        val browser = await { shadow.peekNextStartedActivity() }
        assertEquals(link, browser.dataString)
    }
}
