package com.seltafen.fitness.ui.home

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.HomeExplorePagerFragment
import com.seltafen.fitness.intro.fragments.IntroFragment
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theLauncherShowsTheTrainersTabsAndSwitchesBetweenThem() {
        UserRepository.removeAllObservers()
        TrainerRepository.removeAllObservers()
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(HomeActivity::class.java.name, context.packageManager.getActivityInfo(launch.component!!, 0).targetActivity)
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        assertEquals(listOf("Home", "Explore", "Chat", "Progress", "Profile"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        // nobody has bought a plan: the home tab shows the intro that sells one
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is IntroFragment)

        nav.selectedItemId = nav.menu.getItem(1).itemId
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is HomeExplorePagerFragment)
        controller.pause().stop().destroy()
        idle()
    }
}
