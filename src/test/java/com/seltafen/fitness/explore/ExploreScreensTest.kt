package com.seltafen.fitness.explore

import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.databinding.FragmentHomeExploreBinding
import com.seltafen.fitness.databinding.FragmentHomeExplorePagerBinding
import com.seltafen.fitness.databinding.ItemExploreGridBinding
import com.seltafen.fitness.databinding.ItemExploreTextBelowImageBinding
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ExploreScreensTest : AppTestBase() {

    @Test
    fun theExploreTabShowsASectionPerPageAndATapOnAProgramOpensIt() {
        val activity = open(TestActivity::class.java).get()
        waitFor { UserRepository.getCurrentUser()?.getExploreConfig()?.size == 2 }
        val fragment = HomeExplorePagerFragment.newInstance("workout", null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = FragmentHomeExplorePagerBinding.bind(fragment.requireView())
        binding.root.measure(0, 0); binding.root.layout(0, 0, 1080, 2000)
        idle()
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
        val listActivity = open(ExploreListActivity::class.java, list).get()
        idle()
        waitFor { listActivity.get_binding()!!.rv.adapter!!.itemCount >= 2 }
        assertTrue(listActivity.get_binding()!!.rv.adapter!!.itemCount >= 2)
    }

    @Test
    fun tappingAMealProgramsDayOpensItsMealPlan() {
        val intent = intent(MealScheduleDetailsActivity::class.java)
            .putExtra(MealScheduleDetailFragment.EXPLORE_ITEM_CELL, ExploreItemCell("balanced-week", "mealschedules"))
        val activity = open(MealScheduleDetailsActivity::class.java, intent).get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)!!
        waitFor { rv.adapter!!.itemCount > 7 }
        rv.rows().first { texts(it).contains("Balanced day") }.performClick()

        val plan = shadowOf(activity).nextStartedActivity
        assertEquals(MealPlanDetailsActivity::class.java.name, plan.component!!.className)
        assertEquals("meal-balanced", plan.getStringExtra(MealPlanDetailFragment.EXPLORE_ITEM_CELL))
    }

    @Test
    fun theProgramSelectorOffersTheProgramsAndTheSkipRowClosesIt() {
        val intent = intent(ExploreSelectProgramActivity::class.java).putExtra(ExploreSelectProgramActivity.KEY_IS_WELCOME, true)
        val activity = open(ExploreSelectProgramActivity::class.java, intent).get()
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
