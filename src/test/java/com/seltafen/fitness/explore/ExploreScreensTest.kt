/*
 * Robolectric tests of the Explore screens and of how scheduling a program or a meal program
 * changes the stored plan and the Home tab. Private helpers open Explore from the launcher's
 * bottom bar, pick a section tab and read its grids, open a card's detail, drive the date sheet
 * and spin its wheels with real touch events. The started() helper drains every activity launched
 * since the last call and takes the single one of a given type, so it should be called once after
 * each tap. Results are checked both on screen and in the stored plan documents, whose week data
 * is read through stored().
 */
package com.seltafen.fitness.explore

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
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
import com.seltafen.fitness.ui.home.cardView.HomePagerFragment
import com.seltafen.fitness.ui.views.loopview.LoopView
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.google.firebase.firestore.FieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Locale

@OptIn(ExperimentalStdlibApi::class)
class ExploreScreensTest : AppTestBase() {

    /** The launcher, on its Explore tab (tapped in the bottom bar), which has a section for workouts and one for nutrition. */
    private fun openExplore(): Pair<HomeActivity, HomeExplorePagerFragment> {
        // Fails at once unless the Explore pager shows exactly these two tabs, in this order.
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
        // The page is matched by its view model's explore type title, not by position.
        val page = childFragmentManager.fragments.filterIsInstance<HomeExploreFragment>().single { it.viewModel.mExploreType?.title == tab }
        val rv = FragmentHomeExploreBinding.bind(page.requireView()).rv
        // The response and at least two rows must be in before the grids are read.
        waitFor { page.viewModel.mExploreResponseLive.value != null && rv.adapter!!.itemCount >= 2 }
        // Each row of the page is itself a grid with its own title and nested list.
        return rv.rows().map { ItemExploreGridBinding.bind(it) }
    }

    private fun ItemExploreGridBinding.card(title: String) =
        recyclerView.rows().map { ItemExploreTextBelowImageBinding.bind(it) }.single { it.tvTitle.text.toString() == title }.root

    /** Taps the detail's [button], sets its date sheet, [dialog], with [pick], then taps the sheet's Done. */
    private fun FragmentActivity.addToSchedule(dialog: Class<*> = MealScheduleDateDialogFragment::class.java, button: String = "Add to schedule",
                                               pick: DialogPreferredDayBinding.() -> Unit = {}) {
        // The button's text appears only after the detail has loaded.
        waitFor { texts(window.decorView).contains(button) }
        tap(window.decorView, button)
        // The sheet is found by the tag that equals the dialog class's name, and bound again on
        // each use.
        fun sheet() = DialogPreferredDayBinding.bind(supportFragmentManager.findFragmentByTag(dialog.name)!!.requireView())
        // Runs the caller's choices before Done; the default sets nothing, leaving the sheet's own
        // values.
        sheet().pick()
        assertTrue(sheet().btnDone.isShown)
        sheet().btnDone.performClick()
        idle()
    }

    /** Drags [wheel] up with a finger, through its window, until its item [index] stands in the centre. */
    private fun spin(wheel: LoopView, index: Int) {
        // The wheel's position in its window, so events dispatched from the root view land on it.
        val at = IntArray(2).also { wheel.getLocationInWindow(it) }
        var y = at[1] + wheel.height / 2f
        val time = SystemClock.uptimeMillis()
        // Every event shares one down time and is sent through the root view, so hit testing
        // routes it to the wheel like a finger.
        fun touch(action: Int) = wheel.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + wheel.width / 2f, y, 0))
        assertTrue(wheel.isShown && touch(MotionEvent.ACTION_DOWN))
        // Each move lifts the finger 2 px while the wheel is short of the index, so at most 400
        // moves give 800 px of travel.
        repeat(400) { if (wheel.selectedItem < index) touch(MotionEvent.ACTION_MOVE.also { y -= 2 }) }
        touch(MotionEvent.ACTION_UP)
        // The finger is lifted at once, with no fling, so the wheel must rest on exactly the
        // index.
        assertEquals(index, wheel.selectedItem)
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
        // Grid 0 of the Workouts section holds the programs.
        explore().grids("Workouts")[0].card("Strength Foundations").performClick()
        // The detail activity is built from the intent the card started.
        return open(ProgramScheduleDetailsActivity::class.java, started(ProgramScheduleDetailsActivity::class.java)).get()
    }

    /** Today's page of the launcher's Home tab, once the tab is tapped; or, the plan starting today, its page [after] days on, swiped to. */
    private fun HomeActivity.today(after: Int = 0): View {
        tap(get_binding()!!.bnvNavigation, "Home")
        val pager = supportFragmentManager.findFragmentById(R.id.fl_content) as HomePagerFragment
        // Page after is assumed to be that many days past today.
        if (after > 0) pager._binding!!.viewpager.currentItem = after
        idle()
        val day = DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), after))
        // The page is found by its dayId argument, built by adding after days to today.
        return pager.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first { it.requireArguments().getString("dayId") == day }.requireView().laidOut()
    }

    @Test
    fun aProgramAddedTodayPutsItsFirstWorkoutOnHomeAndLeavingItTakesItsLaterDaysOutOfThePlan() {
        becomeMember()
        // her plan began yesterday, so today is its rest day
        val plan = "user_profiles/northside-fit:ava/plans/plan-ava"
        // startDate is set to yesterday's day id.
        store.document(plan).update("startDate", DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), -1)))
        val home = openHome()
        assertFalse(texts(home.today()).contains("Upper body strength"))
        // The program is added with the sheet's default choices.
        home.openProgram().addToSchedule(ProgramDateDialogFragment::class.java)
        waitFor { texts(home.today()).contains("Upper body strength") }
        assertTrue(texts(home.today()).contains("Upper body strength"))

        val again = home.openProgram()
        waitFor { texts(again.window.decorView.laidOut()).contains("Leave program") }
        tap(again.window.decorView, "Leave program")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val days = { stored("$plan/weeks/w1")["data"] as Map<*, *> }
        waitFor { (days()["d3"] as Map<*, *>)["wa"] == null }
        // Today, d2 as the plan began yesterday, keeps the upper body workout; tomorrow, d3, loses
        // its assignment.
        assertEquals(listOf(listOf("wo-upper"), null), listOf("d2", "d3").map { (days()[it] as Map<*, *>)["wa"] })
    }

    @Test
    fun updatingTheScheduleToALaterStartTakesTheEarlierStartsLaterDaysOutOfThePlan() {
        becomeMember()
        val home = openHome()
        val plan = "user_profiles/northside-fit:ava/plans/plan-ava"
        home.openProgram().addToSchedule(ProgramDateDialogFragment::class.java)
        // The plan's wom map appears once the first schedule is stored.
        waitFor { stored(plan)["wom"] != null }
        assertTrue("Upper body strength" in texts(home.today()))
        // then from three days on: the date tapped on the sheet opens the picker, whose date reopens the sheet
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        // The same sheet, reopened through the detail's Update schedule button.
        home.openProgram().addToSchedule(ProgramDateDialogFragment::class.java, "Update schedule") {
            assertTrue(tvPreferredDayMessage.isShown)
            tvPreferredDayMessage.performClick()
            idle()
            // The date picker opened from the message; updating its date and pressing OK reopens
            // the sheet.
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH))
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        // The program's single stored range in wom, keyed by the program's id.
        val range = { ((stored(plan)["wom"] as Map<*, *>)["strength-foundations"] as List<*>).single() as Map<*, *> }
        // Its s field must match the three days picked.
        waitFor { range()["s"] == 3L }
        assertEquals(3L, range()["s"])
        // its day 3 (lower body), two days on, is gone; its day 1 (upper body) is three days on
        waitFor { "0 / 1390 cals" in texts(home.today(2)) }
        assertEquals(listOf(false, true), listOf(2 to "Lower body power", 3 to "Upper body strength").map { (day, workout) -> workout in texts(home.today(day)) })
        val days = stored("$plan/weeks/w1")["data"] as Map<*, *>
        // With the plan starting today, d1 to d4 are today to three days on: the first start's day
        // 1 stays, the next two days are cleared and the new start's day 1 lands on d4.
        assertEquals(listOf(listOf("wo-upper"), null, null, listOf("wo-upper")), (1..4).map { (days["d$it"] as Map<*, *>)["wa"] })
    }

    // a screen tall enough for the sheet's second wheel (below the first), as a phone's
    @Test
    @Config(qualifiers = "h800dp")
    fun aStartPastTheProgramsEndIsRefusedAndNothingIsStored() {
        becomeMember()
        // the seed's program fills its two weeks exactly; given ten days, it has no days 11 to 14, which the wheels still offer
        store.document("companies/northside-fit/explore/schedules").update("strength-foundations.duration", 10)
        val home = openHome()
        // week 2, day 5: the program's day 12
        home.openProgram().addToSchedule(ProgramDateDialogFragment::class.java) { spin(loopWeek, 1); spin(loopDay, 4) }
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Strength Foundations has no day 12: it lasts 10 days", ShadowToast.getTextOfLatestToast())
        // The refusal leaves the plan without a wom map.
        assertEquals(null, stored("user_profiles/northside-fit:ava/plans/plan-ava")["wom"])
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
        // Confirms the card launched the program detail and clears the started queue.
        activity.started(ProgramScheduleDetailsActivity::class.java)
        // a section's title opens it in full
        grids[1].tvTitleContainer.performClick()
        val all = open(ExploreListActivity::class.java, activity.started(ExploreListActivity::class.java)).get().get_binding()!!.rv
        // The full list must hold a header and both workouts before it is read.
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
        // The purchase screen is told to offer only the monthly pack.
        assertEquals(listOf("pack-monthly"), purchase.getStringArrayListExtra("planIdList"))
    }

    @Test
    fun onAPhoneSetToTurkishTheExploreTabStillShowsItsSections() {
        val before = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            val grids = openExplore().second.grids("Workouts")
            assertEquals(listOf("Programs", "Workouts"), grids.map { it.tvTitle.text.toString().trim() })
        } finally {
            // Restored in finally, since the default locale is global and would leak into later
            // tests.
            Locale.setDefault(before)
        }
    }

    @Test
    fun theOpenTabUnlocksTheMealProgramOnceTheLeadIsGivenThePack() {
        val (activity, explore) = openExplore()
        // The lock icons of the cards in the Nutrition section's second grid.
        fun locks() = explore.grids("Nutrition")[1].recyclerView.rows().map { ItemExploreTextBelowImageBinding.bind(it).ivLock.isShown }
        assertEquals(listOf(true), locks())
        // The pack is bought while the Explore tab stays open.
        buyMonthly()
        // The open tab must pick up the pack without being reopened.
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
        // Waits until the day rows are in before one is tapped.
        waitFor { rv.adapter!!.itemCount > 7 }
        rv.rows().first { texts(it).contains("Balanced day") }.performClick()
        val plan = shadowOf(screen).nextStartedActivity
        assertEquals(MealPlanDetailsActivity::class.java.name, plan.component!!.className)
        // The day row opens that day's meal plan by its id.
        assertEquals("meal-balanced", plan.getStringExtra(MealPlanDetailFragment.EXPLORE_ITEM_CELL))

        // Scheduled with the default sheet and button.
        screen.addToSchedule()
        val mlm = { stored("user_profiles/northside-fit:ava/plans/plan-ava")["mlm"] as Map<*, *>? }
        waitFor { mlm() != null }
        // The only stored meal program is the one just scheduled.
        assertEquals(setOf("balanced-week"), mlm()!!.keys)
        // its first day's meal plan sets today's calories and meals
        waitFor { texts(activity.today()).contains("0 / 1390 cals") }
        // Tapping today's calories opens that day's nutrition screen.
        tap(activity.today(), "0 / 1390 cals")
        val day = open(NutritionDayActivity::class.java, activity.started(NutritionDayActivity::class.java)).get()
        waitFor { texts(day.window.decorView.laidOut()).contains("/ 500 cals") }
        // The day's meals, Breakfast and Lunch, with their own calorie targets.
        assertTrue(texts(day.window.decorView).containsAll(listOf("/ 420 cals", "Breakfast", "/ 500 cals", "Lunch")))
    }

    @Test
    fun aLeadAddingTheLinkedMealProgramToTheScheduleIsOfferedItsPackInstead() {
        val link = "https://northside-fit.trainerapp.example/explore/nutrition/program/balanced-week"
        // The deepLink extra makes the launcher open the meal program's detail straight away.
        val activity = open(HomeActivity::class.java, Intent().putExtra("deepLink", link)).get()
        idle()
        val screen = open(MealScheduleDetailsActivity::class.java, activity.started(MealScheduleDetailsActivity::class.java)).get()
        screen.addToSchedule()
        // A lead is offered the pack instead of getting the sheet's result stored.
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
        // The page is shown once, with each section title a single time.
        assertEquals(listOf("Programs", "Workouts"), grids.map { it.tvTitle.text.toString().trim() })
    }

    @Test
    fun aCollectionLinkListsItsEntries() {
        // the launcher opened by a link, as from a notification
        val link = "https://northside-fit.trainerapp.example/explore/workout/collection/strength-picks"
        // The launcher, given the collection's deepLink extra, starts the list screen.
        val activity = open(HomeActivity::class.java, Intent().putExtra("deepLink", link)).get()
        idle()
        val list = activity.started(ExploreListActivity::class.java)
        val screen = open(ExploreListActivity::class.java, list).get()
        val rv = screen.get_binding()!!.rv
        waitFor { rv.adapter!!.itemCount >= 4 }
        // The rows are, in order, the collection's title, its description and its two entries.
        assertEquals(listOf("Strength picks", "The coach's favourite strength days.", "Upper body strength", "Lower body power"),
            rv.rows().flatMap { texts(it) })
    }

    @Test
    fun theProgramSelectorOffersTheProgramsAndTheSkipRowClosesIt() {
        // KEY_IS_WELCOME set true opens the selector in its welcome form.
        val intent = intent(ExploreSelectProgramActivity::class.java).putExtra(ExploreSelectProgramActivity.KEY_IS_WELCOME, true)
        val activity = open(ExploreSelectProgramActivity::class.java, intent).get()
        val rv = activity.get_binding()!!.rv
        waitFor { rv.adapter!!.itemCount == 4 }
        val rows = rv.rows()
        // Row 2 is the program's card.
        assertEquals("Strength Foundations", ItemExploreTextBelowImageBinding.bind(rows[2]).tvTitle.text.toString())
        rows[2].performClick()
        // Tapping it starts the program detail.
        assertEquals(ProgramScheduleDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        rows[3].performClick()
        // Row 3 is the skip row, which finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
