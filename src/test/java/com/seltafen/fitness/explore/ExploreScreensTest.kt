package com.seltafen.fitness.explore

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.DialogPreferredDayBinding
import com.seltafen.fitness.databinding.FragmentHomeExploreBinding
import com.seltafen.fitness.databinding.FragmentHomeExplorePagerBinding
import com.seltafen.fitness.databinding.ItemExploreGridBinding
import com.seltafen.fitness.databinding.ItemExploreTextBelowImageBinding
import com.seltafen.fitness.explore.dialog.MealScheduleDateDialogFragment
import com.seltafen.fitness.explore.dialog.ProgramDateDialogFragment
import com.seltafen.fitness.nutrition.activities.NutritionDayActivity
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.home.cardView.HomeFragment
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.google.firebase.firestore.FieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@OptIn(ExperimentalStdlibApi::class)
class ExploreScreensTest : AppTestBase() {

    /** The launcher, on its Explore tab (tapped in the bottom bar), which has a section for workouts and one for nutrition. */
    private fun openExplore(): Pair<HomeActivity, HomeExplorePagerFragment> {
        val activity = openHome()
        val pager = activity.explore()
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

    /** Taps the detail's "Add to schedule", then the Done of its date sheet, [dialog]. */
    private fun FragmentActivity.addToSchedule(dialog: Class<*> = MealScheduleDateDialogFragment::class.java) {
        waitFor { texts(window.decorView).contains("Add to schedule") }
        tap(window.decorView, "Add to schedule")
        val sheet = DialogPreferredDayBinding.bind(supportFragmentManager.findFragmentByTag(dialog.name)!!.requireView())
        assertTrue(sheet.btnDone.isShown)
        sheet.btnDone.performClick()
        idle()
    }

    /** The one screen of [type] the activity has started since the last look. */
    private fun HomeActivity.started(type: Class<*>): Intent =
        generateSequence { shadowOf(this).nextStartedActivity }.toList().single { it.component?.className == type.name }

    /** The launcher's Explore tab, tapped in the bottom bar. */
    private fun HomeActivity.explore(): HomeExplorePagerFragment {
        tap(get_binding()!!.bnvNavigation, "Explore")
        return supportFragmentManager.fragments.filterIsInstance<HomeExplorePagerFragment>().single()
    }

    /** The program's detail, opened from its card on the launcher's Explore tab. */
    private fun HomeActivity.openProgram(): ProgramScheduleDetailsActivity {
        explore().grids("Workouts")[0].card("Strength Foundations").performClick()
        return open(ProgramScheduleDetailsActivity::class.java, started(ProgramScheduleDetailsActivity::class.java)).get()
    }

    /** Today's page of the launcher's Home tab, once the tab is tapped. */
    private fun HomeActivity.today(): View {
        tap(get_binding()!!.bnvNavigation, "Home")
        val pager = supportFragmentManager.findFragmentById(R.id.fl_content)!!
        return pager.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first { it.requireArguments().getString("dayId") == DateHelper.getTodayId() }.requireView().laidOut()
    }

    @Test
    fun aProgramAddedTodayPutsItsFirstWorkoutOnHomeAndLeavingItTakesItsLaterDaysOutOfThePlan() {
        becomeMember()
        // her plan began yesterday, so today is its rest day
        val plan = "user_profiles/northside-fit:ava/plans/plan-ava"
        store.document(plan).update("startDate", DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), -1)))
        val home = openHome()
        assertFalse(texts(home.today()).contains("Upper body strength"))
        home.openProgram().addToSchedule(ProgramDateDialogFragment::class.java)
        waitFor { texts(home.today()).contains("Upper body strength") }
        assertTrue(texts(home.today()).contains("Upper body strength"))

        val again = home.openProgram()
        waitFor { texts(again.window.decorView.laidOut()).contains("Leave program") }
        tap(again.window.decorView, "Leave program")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val days = { stored("$plan/weeks/w1")["data"] as Map<*, *> }
        waitFor { (days()["d3"] as Map<*, *>)["wa"] == null }
        assertEquals(listOf(listOf("wo-upper"), null), listOf("d2", "d3").map { (days()[it] as Map<*, *>)["wa"] })
    }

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
        // her plan sets her no meals today
        store.document("user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1").update("data.d1.ma", FieldValue.delete())
        val activity = openHome()
        assertTrue(texts(activity.today()).contains("0 cals"))
        activity.explore().grids("Nutrition")[0].card("Balanced week").performClick()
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
        // its first day's meal plan sets today's calories and meals
        waitFor { texts(activity.today()).contains("0 / 1390 cals") }
        tap(activity.today(), "0 / 1390 cals")
        val day = open(NutritionDayActivity::class.java, activity.started(NutritionDayActivity::class.java)).get()
        waitFor { texts(day.window.decorView.laidOut()).contains("/ 500 cals") }
        assertTrue(texts(day.window.decorView).containsAll(listOf("/ 420 cals", "Breakfast", "/ 500 cals", "Lunch")))
    }

    @Test
    fun aLeadAddingTheLinkedMealProgramToTheScheduleIsOfferedItsPackInstead() {
        val link = "https://northside-fit.trainerapp.example/explore/nutrition/program/balanced-week"
        val activity = open(HomeActivity::class.java, Intent().putExtra("deepLink", link)).get()
        idle()
        val screen = open(MealScheduleDetailsActivity::class.java, activity.started(MealScheduleDetailsActivity::class.java)).get()
        screen.addToSchedule()
        assertEquals(listOf("pack-monthly"), plansOffered(screen))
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
