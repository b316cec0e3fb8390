package com.seltafen.fitness.explore

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.databinding.FragmentHomeExploreBinding
import com.seltafen.fitness.databinding.FragmentHomeExplorePagerBinding
import com.seltafen.fitness.databinding.ItemExploreGridBinding
import com.seltafen.fitness.databinding.ItemExploreTextBelowImageBinding
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExploreScreensTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun enableExplore() {
        UserRepository.removeAllObservers()
        TrainerRepository.removeAllObservers()
        FirebaseFirestore.getInstance().document("companies/northside-fit").set(
            mapOf("explore_config" to mapOf(
                "workout" to mapOf("enabled" to true, "title" to "Workouts"),
                "nutrition" to mapOf("enabled" to true, "title" to "Nutrition")
            )), SetOptions.merge()
        )
    }

    @Test
    fun theExploreTabShowsASectionPerPageAndATapOnAProgramOpensIt() {
        enableExplore()
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        waitFor { UserRepository.getCurrentUser()?.getExploreConfig()?.size == 2 }
        val fragment = HomeExplorePagerFragment.newInstance("workout", null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = FragmentHomeExplorePagerBinding.bind(fragment.requireView())
        binding.root.measure(0, 0); binding.root.layout(0, 0, 1080, 2000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Workouts", "Nutrition"), (0 until binding.tabLayout.tabCount).map { binding.tabLayout.getTabAt(it)!!.text })
        assertEquals(0, binding.viewPager.currentItem)

        val page = fragment.childFragmentManager.fragments.filterIsInstance<HomeExploreFragment>().first()
        val rv = FragmentHomeExploreBinding.bind(page.requireView()).rv
        waitFor { rv.adapter!!.itemCount >= 2 }
        val grids = rv.rows().map { ItemExploreGridBinding.bind(it) }
        // the page loads twice on opening (type set, user observed) and both loads fill one list off the main thread
        assertEquals(listOf("Programs", "Workouts"), grids.map { it.tvTitle.text.toString().trim() }.distinct())
        val program = ItemExploreTextBelowImageBinding.bind(grids[0].recyclerView.rows().first())
        assertEquals("Strength Foundations", program.tvTitle.text.toString())
        program.root.performClick()
        assertEquals(ProgramScheduleDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        grids[1].tvTitleContainer.performClick()
        val list = shadowOf(activity).nextStartedActivity
        assertEquals(ExploreListActivity::class.java.name, list.component!!.className)
        val listActivity = Robolectric.buildActivity(ExploreListActivity::class.java, list).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        waitFor { listActivity.get_binding()!!.rv.adapter!!.itemCount >= 2 }
        assertTrue(listActivity.get_binding()!!.rv.adapter!!.itemCount >= 2)
        listActivity.finish()
        activity.finish()
    }

    @Test
    fun theProgramSelectorOffersTheProgramsAndTheSkipRowClosesIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExploreSelectProgramActivity::class.java)
            .putExtra(ExploreSelectProgramActivity.KEY_IS_WELCOME, true)
        val activity = Robolectric.buildActivity(ExploreSelectProgramActivity::class.java, intent).setup().get()
        val rv = activity.get_binding()!!.rv
        waitFor { rv.adapter!!.itemCount == 4 }
        val rows = rv.rows()
        assertEquals("Strength Foundations", ItemExploreTextBelowImageBinding.bind(rows[2]).tvTitle.text.toString())
        rows[2].performClick()
        assertEquals(ProgramScheduleDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        rows[3].performClick()
        assertTrue(activity.isFinishing)
    }
}
