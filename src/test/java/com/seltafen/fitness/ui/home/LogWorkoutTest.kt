/*
 * Drives the home screen back to yesterday's page, opens the log-other-workout sheet from that
 * day's card, and checks that it lists the trainer's workout types with Other last. Picking
 * Running opens the mark-complete form through the overlay frame, and its view model holds a
 * manual workout. The test fills in duration and calories, taps mark complete without a distance,
 * and expects a toast and no write. After the distance is typed, it reads the single daywise
 * document and checks its fields. It then checks that yesterday's card shows the entered values.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.fitness.AppTestBase
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLogWorkoutBinding
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.cardView.HomeFragment
import com.seltafen.fitness.ui.home.cardView.HomePagerFragment
import com.seltafen.fitness.ui.workout.MarkCompleteViewModel
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.WorkoutMarkCompleteNFragment
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.components.UserWrap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LogWorkoutTest : AppTestBase() {

    @Test
    fun theLogWorkoutSheetListsTheTrainersTypesOtherLastAndThePickedOneFilledInIsStoredAsManualOnTheShownDay() {
        store.document("user_profiles/northside-fit:ava")
            .update("endDate", DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), 20)))
        UserRepository.getCurrent()
        idle()
        val activity = openHome()
        val pager = activity.supportFragmentManager.findFragmentById(R.id.fl_content) as HomePagerFragment
        // Stepping the pager back one item shows yesterday; the matching HomeFragment is then
        // found by its dayId argument, not by position, because the child fragment list can hold
        // several days.
        pager._binding!!.viewpager.currentItem -= 1
        idle()
        val yesterday = DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), -1))
        val day = pager.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first { it.requireArguments().getString("dayId") == yesterday }
        tapRow(day.requireView().laidOut(), "Log other workout")

        val sheet = pager.childFragmentManager.findFragmentByTag(LogWorkoutFragment::class.java.name) as LogWorkoutFragment
        val rows = (sheet._binding as FragmentLogWorkoutBinding).rvLogWorkout
        // The expected order is the trainer's types in turn, with "Other" appended last.
        assertEquals(listOf("Running", "Yoga", "Other"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_title)!!.text.toString() })
        rows.getChildAt(0).performClick()
        idle()

        val form = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as WorkoutMarkCompleteNFragment
        val workout = ViewModelProvider(form).get(MarkCompleteViewModel::class.java).getMarkCompleteWorkout()!!
        // The picked type arrives as a workout whose id is o-run, whose type is manual and whose
        // source is explore, which later shapes the stored document id.
        assertEquals(listOf("o-run", "Running", "manual", "explore"), listOf(workout.id, workout.name, workout.type, workout.source))
        val list = form.get_binding()!!.rvMarkComplete
        // Laying the list out 20000 pixels tall lets the RecyclerView bind every row at once, so
        // the row lookups below find any title.
        fun layout() = list.layout(0, 0, 1080, 20000).also { idle() }
        fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
            .first { r -> (0 until r.childCount).any { (r.getChildAt(it) as? TextView)?.text == title } }
        fun type(title: String, text: String) = row(title).let { r -> (0 until r.childCount).map { r.getChildAt(it) }.first { it is EditText } as EditText }.setText(text)
        // The mark-complete button is the first child of the list's last row.
        fun markComplete() = (list.getChildAt(list.childCount - 1) as ViewGroup).getChildAt(0).performClick().also { idle() }
        layout()
        // Item 29 is the thirtieth duration option; it is stored below as 1800 seconds and shown
        // as "30 mins".
        form.onItemSelected(29, "session_duration")
        idle()
        // The selection rebinds rows, so the list is laid out again before any field is typed
        // into.
        layout()
        type("Calories", "310")
        // The daywise subcollection is resolved from the current user, so writes can be counted
        // before and after each tap.
        val daywise = store.collection(UserRepository.currentUser!!.subCollection(UserWrap.SubCollections.DAYWISE))
        markComplete()
        assertEquals("Please enter the distance", ShadowToast.getTextOfLatestToast())
        // A missing distance stops the save before anything reaches the store.
        assertEquals(0, daywise.get().result.size())
        type("Distance", "5")
        markComplete()
        val stored = daywise.get().result.documents.single()
        // The id joins the day, the workout id, its type and the plan: yesterday, o-run, manual
        // and plan-ava.
        assertEquals("$yesterday:o-run:manual:plan-ava", stored.id)
        // Duration and calories come back as Long values, 1800 and 310, while distance is the
        // Double 5.0; the same three values are also kept under meta.
        assertEquals(listOf(1800L, 310L, 5.0, "manual", true), listOf("duration", "cals", "distance", "type", "is_complete").map { stored[it] })
        assertEquals(listOf(1800L, 310L, 5.0), (stored["meta"] as Map<*, *>).let { meta -> listOf("duration", "cals", "distance").map { meta[it] } })

        // the day's card shows what was entered
        val cards = await { texts(day.requireView().laidOut()).takeIf { "Running" in it } }
        // The card text is the entry after "Running": 1800 seconds shown as 30 mins, followed by
        // the 5 km distance.
        assertEquals("30 mins • 5 km", cards[cards.indexOf("Running") + 1])
    }
}
