package com.seltafen.fitness.explore

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.DialogPreferredDayBinding
import com.seltafen.fitness.databinding.FragmentHomeExploreBinding
import com.seltafen.fitness.databinding.FragmentHomeExplorePagerBinding
import com.seltafen.fitness.databinding.ItemExploreGridBinding
import com.seltafen.fitness.databinding.ItemExploreTextBelowImageBinding
import com.seltafen.fitness.explore.dialog.MealScheduleDateDialogFragment
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.google.firebase.firestore.FieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalStdlibApi::class)
class ExploreScreensTest : AppTestBase() {

    /** The launcher, on its Explore tab (tapped in the bottom bar), which has a section for workouts and one for nutrition. */
    private fun openExplore(): Pair<HomeActivity, HomeExplorePagerFragment> {
        val activity = open(HomeActivity::class.java).get()
        idle()
        tap(activity.get_binding()!!.bnvNavigation, "Explore")
        val pager = activity.supportFragmentManager.fragments.filterIsInstance<HomeExplorePagerFragment>().single()
        val tabs = FragmentHomeExplorePagerBinding.bind(pager.requireView()).tabLayout
        assertEquals(listOf("Workouts", "Nutrition"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        return activity to pager
    }

    /** The grids of the section titled [tab], once its tab is tapped and its page has come. */
    private fun HomeExplorePagerFragment.grids(tab: String): List<ItemExploreGridBinding> {
        val tabs = FragmentHomeExplorePagerBinding.bind(requireView()).tabLayout
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == tab }.view.performClick()
        idle()
        val page = childFragmentManager.fragments.filterIsInstance<HomeExploreFragment>().single { it.viewModel.mExploreType?.title == tab }
        val rv = FragmentHomeExploreBinding.bind(page.requireView()).rv
        waitFor { page.viewModel.mExploreResponseLive.value != null && rv.adapter!!.itemCount >= 2 }
        return rv.rows().map { ItemExploreGridBinding.bind(it) }
    }

    private fun ItemExploreGridBinding.card(title: String) =
        recyclerView.rows().map { ItemExploreTextBelowImageBinding.bind(it) }.single { it.tvTitle.text.toString() == title }.root

    /** Taps the detail's "Add to schedule", then the date sheet's Done. */
    private fun MealScheduleDetailsActivity.addToSchedule() {
        waitFor { texts(window.decorView).contains("Add to schedule") }
        tap(window.decorView, "Add to schedule")
        val sheet = DialogPreferredDayBinding.bind(supportFragmentManager.findFragmentByTag(MealScheduleDateDialogFragment::class.java.name)!!.requireView())
        assertTrue(sheet.btnDone.isShown)
        sheet.btnDone.performClick()
        idle()
    }

    /** The one screen of [type] the activity has started since the last look. */
    private fun HomeActivity.started(type: Class<*>): Intent =
        generateSequence { shadowOf(this).nextStartedActivity }.toList().single { it.component?.className == type.name }

    @Test
    fun theExploreTabShowsEachSectionOnceAndALeadIsOfferedThePackOfTheNutritionPrograms() {
        // Ava as seeded holds no pack; the nutrition section is limited to the monthly pack
        val (activity, explore) = openExplore()
        val grids = explore.grids("Workouts")
        assertEquals(listOf("Programs", "Workouts"), grids.map { it.tvTitle.text.toString().trim() })
        assertEquals(setOf("Upper body strength", "Lower body power"),
            grids[1].recyclerView.rows().map { ItemExploreTextBelowImageBinding.bind(it).tvTitle.text.toString() }.toSet())
        grids[0].card("Strength Foundations").performClick()
        activity.started(ProgramScheduleDetailsActivity::class.java)
        // a section's title opens it in full
        grids[1].tvTitleContainer.performClick()
        val all = open(ExploreListActivity::class.java, activity.started(ExploreListActivity::class.java)).get().get_binding()!!.rv
        waitFor { all.adapter!!.itemCount >= 3 }
        assertEquals(setOf("Workouts", "Upper body strength", "Lower body power"), all.rows().flatMap { texts(it) }.toSet())

        val nutrition = explore.grids("Nutrition")
        assertEquals(listOf("Meal programs", "Recipes"), nutrition.map { it.tvTitle.text.toString().trim() })
        // the locked meal program opens its detail, which offers the pack
        nutrition[0].card("Balanced week").performClick()
        val detail = open(MealScheduleDetailsActivity::class.java, activity.started(MealScheduleDetailsActivity::class.java)).get()
        waitFor { texts(detail.window.decorView).contains("See plans") }
        tap(detail.window.decorView, "See plans")
        val purchase = shadowOf(detail).nextStartedActivity
        assertEquals(PlanPurchaseActivity::class.java.name, purchase.component!!.className)
        assertEquals(listOf("pack-monthly"), purchase.getStringArrayListExtra("planIdList"))
    }

    @Test
    fun theOpenTabUnlocksTheMealProgramOnceTheLeadIsGivenThePack() {
        val (activity, explore) = openExplore()
        fun locks() = explore.grids("Nutrition")[1].recyclerView.rows().map { ItemExploreTextBelowImageBinding.bind(it).ivLock.isShown }
        assertEquals(listOf(true), locks())
        buyMonthly()
        waitFor { locks() == listOf(false) }
        assertEquals(listOf(false), locks())
        explore.grids("Nutrition")[0].card("Balanced week").performClick()
        val detail = open(MealScheduleDetailsActivity::class.java, activity.started(MealScheduleDetailsActivity::class.java)).get()
        waitFor { texts(detail.window.decorView).contains("Add to schedule") }
        assertTrue(texts(detail.window.decorView).contains("Add to schedule"))
    }

    @Test
    fun aMemberWithThePackOpensTheMealProgramWhichLastsAWeekADayOpensItsMealPlanAndItGoesIntoThePlan() {
        becomeMember()
        buyMonthly()
        val (activity, explore) = openExplore()
        explore.grids("Nutrition")[0].card("Balanced week").performClick()
        val detail = activity.started(MealScheduleDetailsActivity::class.java)
        val screen = open(MealScheduleDetailsActivity::class.java, detail).get()
        waitFor { texts(screen.window.decorView).contains("1 week") }
        assertTrue(texts(screen.window.decorView).contains("1 week"))

        val rv = screen.findViewById<RecyclerView>(R.id.rv)!!
        waitFor { rv.adapter!!.itemCount > 7 }
        rv.rows().first { texts(it).contains("Balanced day") }.performClick()
        val plan = shadowOf(screen).nextStartedActivity
        assertEquals(MealPlanDetailsActivity::class.java.name, plan.component!!.className)
        assertEquals("meal-balanced", plan.getStringExtra(MealPlanDetailFragment.EXPLORE_ITEM_CELL))

        screen.addToSchedule()
        val mlm = { stored("user_profiles/northside-fit:ava/plans/plan-ava")["mlm"] as Map<*, *>? }
        waitFor { mlm() != null }
        assertEquals(setOf("balanced-week"), mlm()!!.keys)
    }

    @Test
    fun aLeadAddingTheLinkedMealProgramToTheScheduleIsOfferedItsPackInstead() {
        val link = "https://northside-fit.trainerapp.example/explore/nutrition/program/balanced-week"
        val activity = open(HomeActivity::class.java, Intent().putExtra("deepLink", link)).get()
        idle()
        val screen = open(MealScheduleDetailsActivity::class.java, activity.started(MealScheduleDetailsActivity::class.java)).get()
        screen.addToSchedule()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val purchase = shadowOf(screen).nextStartedActivity
        assertEquals(PlanPurchaseActivity::class.java.name, purchase.component!!.className)
        assertEquals(listOf("pack-monthly"), purchase.getStringArrayListExtra("planIdList"))
        assertEquals(null, stored("user_profiles/northside-fit:ava/plans/plan-ava")["mlm"])
    }

    @Test
    fun withoutTheTrainersExploreSettingsAMembersPageLoadsOnce() {
        // with no settings the user observer's first call finds them changed, while the page's first load is on its way
        store.document("companies/northside-fit").update("explore_settings", FieldValue.delete())
        becomeMember()
        buyMonthly()
        val grids = openExplore().second.grids("Workouts")
        assertEquals(listOf("Programs", "Workouts"), grids.map { it.tvTitle.text.toString().trim() })
    }

    @Test
    fun aCollectionLinkListsItsEntries() {
        // the launcher opened by a link, as from a notification
        val link = "https://northside-fit.trainerapp.example/explore/workout/collection/strength-picks"
        val activity = open(HomeActivity::class.java, Intent().putExtra("deepLink", link)).get()
        idle()
        val list = activity.started(ExploreListActivity::class.java)
        val screen = open(ExploreListActivity::class.java, list).get()
        val rv = screen.get_binding()!!.rv
        waitFor { rv.adapter!!.itemCount >= 4 }
        assertEquals(listOf("Strength picks", "The coach's favourite strength days.", "Upper body strength", "Lower body power"),
            rv.rows().flatMap { texts(it) })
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
