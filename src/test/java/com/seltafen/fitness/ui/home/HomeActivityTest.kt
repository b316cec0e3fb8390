/*
 * Exercises the launcher activity. It must be the manifest's launch target, show five bottom tabs
 * with a readable selected label, show the intro to a user without a plan and switch tabs. Members
 * without a program are offered the program selector once per launch. Launches are counted by
 * draining the activities the launcher started. Later profile updates pushed through the store
 * must not offer it again, even when the launcher was created but not yet resumed when the plan
 * arrived.
 */
package com.seltafen.fitness.ui.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentIntroBinding
import com.seltafen.fitness.explore.ExploreSelectProgramActivity
import com.seltafen.fitness.explore.HomeExplorePagerFragment
import com.seltafen.fitness.intro.fragments.IntroFragment
import com.seltafen.fitness.ui.home.cardView.HomePagerFragment
import com.seltafen.fitness.ui.userprofile.UserProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeActivityTest : AppTestBase() {

    @Test
    fun theLauncherShowsTheTrainersTabsAndSwitchesBetweenThem() {
        val context = app
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The launch intent resolves to an activity alias, so the check reads the alias's target
        // activity rather than the component name.
        assertEquals(HomeActivity::class.java.name, context.packageManager.getActivityInfo(launch.component!!, 0).targetActivity)
        val activity = openHome()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        assertEquals(listOf("Home", "Explore", "Live", "Chat", "Progress"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        // the selected tab's label is drawn in a colour that reads on the bar
        val label = ArrayList<View>().also { nav.findViewsWithText(it, "Home", View.FIND_VIEWS_WITH_TEXT) }.first { it.isShown } as TextView
        // The background must be a plain colour drawable for the cast to work, and a contrast
        // ratio above 3 is the usual bar for large text.
        assertTrue(ColorUtils.calculateContrast(label.currentTextColor, (nav.background as ColorDrawable).color) > 3)
        // nobody has bought a plan: the home tab shows the intro that sells one
        val intro = activity.supportFragmentManager.findFragmentById(R.id.fl_content)
        assertTrue(intro is IntroFragment)
        // with no Profile tab, the header's profile button opens the profile
        FragmentIntroBinding.bind(intro!!.requireView()).mcProfile.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) is UserProfileFragment)
        // Closes the profile, so the Explore tab check starts from the bare launcher.
        activity.supportFragmentManager.popBackStackImmediate()

        tap(nav, "Explore")
        val explore = activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!
        assertTrue(explore is HomeExplorePagerFragment)
        // the trainer's explore sections, the first showing its catalog's programs and workouts
        waitFor { texts(explore.requireView()).contains("Strength Foundations") }
        assertTrue(texts(explore.requireView()).map { it.trim() }.containsAll(listOf("Workouts", "Nutrition", "Programs", "Strength Foundations")))
    }

    @Test
    fun aMemberWithNoProgramIsOfferedTheProgramSelectorOnceALaunch() {
        becomeMember()
        val activity = openHome()
        // Drains the shadow's started-activity queue until it returns null, so each call counts
        // only the selector launches since the previous call.
        fun selectors() = generateSequence { shadowOf(activity).nextStartedActivity }.count { it.component?.className == ExploreSelectProgramActivity::class.java.name }
        assertEquals(1, selectors())
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        // Two profile updates make the user's listener fire again; the check below shows neither
        // reopens the selector.
        listOf("Ava C", "Ava Client").forEach {
            store.document("user_profiles/northside-fit:ava").update("profile.name", it)
            idle()
        }
        tap(nav, "Explore")
        tap(nav, "Home")
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is HomePagerFragment)
        // Zero means neither the later deliveries nor the tab switches started the selector again.
        assertEquals(0, selectors())
    }

    @Test
    fun aLaunchCoveredAsThePlanArrivesOffersTheProgramSelectorOnItsNextDeliveryOnce() {
        becomeMember()
        // the notification permission request covers the launcher as it starts, so it is not yet resumed when the plan comes
        val launch = open(HomeActivity::class.java, resumed = false)
        val activity = launch.get()
        // the home page, not yet on screen, has the plan's first day
        fun planDay() = ArrayList<View>().also { list ->
            (activity.supportFragmentManager.findFragmentById(R.id.fl_content) as? HomePagerFragment)?.view?.findViewsWithText(list, "Week 1 • Day 1", View.FIND_VIEWS_WITH_TEXT)
        }.isNotEmpty()
        waitFor { planDay() }
        assertTrue(planDay())
        fun selectors() = generateSequence { shadowOf(activity).nextStartedActivity }.count { it.component?.className == ExploreSelectProgramActivity::class.java.name }
        // The plan has arrived, but a launcher that is not resumed offers nothing yet.
        assertEquals(0, selectors())
        // Completes the lifecycle and puts the launcher on screen; the selector is still not
        // started by this alone.
        launch.postCreate(null).resume().visible()
        val offered = listOf("Ava C", "Ava Client").map {
            store.document("user_profiles/northside-fit:ava").update("profile.name", it)
            idle()
            selectors()
        }
        // The first update after resuming offers the selector once; the second offers nothing.
        assertEquals(listOf(1, 0), offered)
    }

    @Test
    fun theIntroBannersButtonOpensTheExploreTab() {
        val activity = open(HomeActivity::class.java).get()
        // The intro and its banner list load asynchronously, so each one is awaited.
        val intro = await { activity.supportFragmentManager.findFragmentById(R.id.fl_content) as? IntroFragment }
        val banner = await { FragmentIntroBinding.bind(intro.requireView()).recyclerView.rows().firstOrNull { "Browse programs" in texts(it) } }
        assertEquals(listOf("Train with Northside", "Coaching plans for every week.", "Browse programs"), texts(banner))
        tap(banner, "Browse programs")
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is HomeExplorePagerFragment)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        // The bottom bar's selection follows the switch to Explore.
        assertEquals("Explore", nav.menu.findItem(nav.selectedItemId).title)
    }
}
