/*
 * Robolectric tests of the workout detail screen and the live workout started from it, run against
 * the base class's fixture data for one workout of three exercises. Each test opens
 * WorkoutDetailActivity with a WorkoutPassableBundle and polls with settleUntil until the
 * RecyclerView has laid out the expected rows. It then drives clicks, text input, touch events and
 * the main looper clock, and checks the visible texts or the set log written to the store. The
 * download helper's static singleton is cleared before and after every test, so no test reuses
 * another's.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.AppTestBase
import android.app.DownloadManager
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.views.loopview.LoopView
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailSheetFragment
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.manager.FileDownloadManagerHelper
import com.seltafen.repository.prefs.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A 2000dp-tall screen keeps the whole list on screen, which rows() needs because it reads only
 * the RecyclerView's attached children.
 */
@Config(qualifiers = "h2000dp")
class WorkoutDetailActivityTest : AppTestBase() {

    /**
     * Set by open(); rows() and open() dereference it with !!, so they throw if no screen has been
     * opened yet.
     */
    private var controller: ActivityController<WorkoutDetailActivity>? = null

    /**
     * Advances the main looper's clock by millis and runs every task due by then, so timers such
     * as the rest countdown move by exactly that much.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Writes null into the private static instance field by reflection, so the next
     * FileDownloadManagerHelper.getInstance() builds a new helper.
     */
    private fun resetDownloads() =
        FileDownloadManagerHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    @Before
    fun setUp() {
        resetDownloads()
        online()
        UserRepository.getCurrent()
        idle()
    }

    @After
    fun tearDown() {
        closeActivities()
        // Cleared again after the test, so a later test does not inherit the helper made here.
        resetDownloads()
    }

    private fun open(): WorkoutDetailActivity {
        // the launcher has loaded the unit config, which names the units
        await { ConfigRepository.getUnitConfig() }
        val bundle = WorkoutPassableBundle("wo-upper", "20261214", woType = "workout", selectedDate = "20261214")
        controller = open(WorkoutDetailActivity::class.java, intent(WorkoutDetailActivity::class.java).putExtra("workoutPassable", bundle))
        return controller!!.get()
    }

    /**
     * Polls up to 100 times: each round runs 100 ms of looper time, checks the condition, then
     * sleeps 100 ms of real time so work on other threads can proceed. On timeout it returns
     * quietly and leaves the caller's assert to fail with what is actually shown.
     */
    private fun settleUntil(condition: () -> Boolean) {
        for (i in 0 until 100) {
            idle(100)
            if (condition()) return
            Thread.sleep(100)
        }
    }

    /**
     * Takes the view with the given id from each attached row and drops rows that lack it or hide
     * it, so an index counts only matching visible rows: rows(R.id.tvExerciseReps)[1] is the
     * second row that shows reps, not adapter position 1.
     */
    private fun rows(id: Int): List<TextView> {
        val list = controller!!.get().findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id) }
            .filter { it.visibility == View.VISIBLE }
    }

    private fun listedExercises(): List<String> {
        // Waits until three names show, which is the fixture workout's exercise count.
        settleUntil { rows(R.id.tvExerciseName).size == 3 }
        return rows(R.id.tvExerciseName).map { it.text.toString() }
    }

    @Test
    fun theDetailScreenListsTheWorkoutsExercises() {
        open()
        assertEquals(listOf("Push-up", "Dumbbell row", "Plank"), listedExercises())
        assertEquals("10 reps • 12.5 kg", rows(R.id.tvExerciseReps)[1].text.toString())
    }

    @Test
    fun refreshingTheListAfterTheWorkoutIsMarkedCompleteLeavesNoObserverOfTheEarlierList() {
        val detail = open()
        listedExercises()
        val page = detail.supportFragmentManager.fragments.first { it is FDWorkoutDetailFragment }
        // Counts the observers on the fragment's own lifecycle plus its view lifecycle; for a
        // Fragment, both are LifecycleRegistry instances.
        fun observers() = listOf(page.lifecycle, page.viewLifecycleOwner.lifecycle).sumOf { (it as LifecycleRegistry).observerCount }
        val before = observers()
        markComplete(detail)
        settleUntil { "Reps & weight" in texts(detail.findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!.laidOut()) }
        assertTrue("Reps & weight" in texts(detail.findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!))
        // An equal count after the refresh means the new list's observers replaced the earlier
        // ones instead of adding to them.
        assertEquals(before, observers())
    }

    /**
     * Opens the detail screen and waits for its list before the base class helper starts the live
     * workout.
     */
    private fun startLiveWorkout(): LiveWorkoutFragment = startLiveWorkout(open().also { listedExercises() })

    private fun exerciseOn(live: LiveWorkoutFragment) = page(live).findViewById<TextView>(R.id.tvExerciseName)!!.text.toString()

    private fun next(live: LiveWorkoutFragment) {
        // Sleeps 750 ms of real time before the click, then runs 1 s of looper time for whatever
        // the click posts.
        Thread.sleep(750)
        live.requireView().findViewById<View>(R.id.nextExerciseBtn)!!.performClick()
        idle(1000)
    }

    @Test
    fun aLiveWorkoutStepsThroughItsExercisesAndTheRestTimerCountsDown() {
        // With rep and weight logging off, each next() goes straight to the following exercise;
        // the logging tests below need a second next() per exercise to get past its log page.
        koin.get<AppPreference>().logRepWeight = false
        val live = startLiveWorkout()
        assertEquals("Push-up", exerciseOn(live))
        next(live)
        assertEquals("Dumbbell row", exerciseOn(live))
        next(live)
        val timer = page(live).findViewById<TextView>(R.id.tvRestTimer)!!
        // Reads "m:ss" as seconds: "1:30" folds as 0*60+1 = 1, then 1*60+30 = 90.
        fun seconds() = timer.text.split(":").fold(0) { total, part -> total * 60 + part.toInt() }
        assertEquals(90, seconds())
        // Five seconds of looper time take the timer from 90 to 85, so the countdown runs on the
        // looper clock.
        idle(5000)
        assertEquals(85, seconds())
        assertTrue("Push-up" in texts(page(live))) // the next exercise's card
        val list = live.requireView().findViewById<View>(R.id.ivListMenu)!!
        assertTrue(list.isShown)
        list.performClick()
        idle()
        assertFalse("Push-up" in texts(page(live))) // the card hides with the exercise list open
        list.performClick()
        idle(1000)
        // After the rest, the superset starts its next round at Push-up.
        next(live)
        assertEquals("Push-up", exerciseOn(live))
        assertFalse(live.requireView().findViewById<View>(R.id.tvAmrap)!!.isShown) // no EMOM/AMRAP clock in a superset
        tap(live.requireView().findViewById<View>(R.id.nextExerciseView)!!, "Dumbbell row")
        // single() fails unless tapping the next-exercise card opened exactly one detail sheet.
        val sheet = live.parentFragmentManager.fragments.filterIsInstance<ExerciseDetailSheetFragment>().single()
        val detail = await { sheet.dialog?.findViewById<RecyclerView>(R.id.rvDetail) }
        assertEquals("Dumbbell row", texts(detail.laidOut()).first())
    }

    private fun logger(live: LiveWorkoutFragment) =
        live.childFragmentManager.findFragmentByTag(WeightRepLogFragment::class.java.name)!!.requireView()

    /**
     * Reads the log map from the day's document in the store and takes the entry keyed by the
     * exercise path plus ":group0". It requires that entry to hold exactly one set and returns the
     * set's value1 and value2 as a pair.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loggedSet(exercise: String) = (store.document(WorkoutDayWiseRepository.localCopy!!.remotePath).get().result.get("log") as Map<String, List<Map<String, Any?>>>)
        .getValue("companies/northside-fit/exercises/$exercise:group0").single().let { it["value1"] to it["value2"] }

    @Test
    fun loggingRepsAndWeightStoresTheSets() {
        val live = startLiveWorkout()
        // One next() opens the log page and the second saves and moves on. zip stops at the
        // shorter list, so log("15") fills only the first field, and the second is stored as 0.0.
        fun log(vararg values: String) {
            next(live)
            val logger = logger(live)
            if (logger.findViewById<View>(R.id.logKeyboardContainer)!!.visibility != View.VISIBLE) {
                logger.findViewById<View>(R.id.openKeyboardIv)!!.performClick()
            }
            listOf(R.id.etTracker1st, R.id.etTracker2nd).zip(values).forEach { (id, value) -> logger.findViewById<EditText>(id)!!.setText(value) }
            next(live)
        }
        log("15")
        assertEquals("Dumbbell row", exerciseOn(live))
        log("8", "15")

        assertEquals(15.0 to 0.0, loggedSet("ex-pushup"))
        assertEquals(8.0 to 15.0, loggedSet("ex-row"))
    }

    @Test
    fun theWeightWheelsOpenAtTheStoredWeightAndKeepItsTenthWhenTheKilosAreTurned() {
        val live = startLiveWorkout()
        // These steps pass Push-up, then its log page, then reach the Dumbbell row.
        next(live)
        next(live)
        assertEquals("Dumbbell row", exerciseOn(live))
        next(live)
        val kilos = logger(live).findViewById<LoopView>(R.id.lvTracker2ndDigit1st)!!
        val tenths = logger(live).findViewById<LoopView>(R.id.lvTracker2ndDigit0th)!!
        assertTrue(kilos.isShown && tenths.isShown)
        assertEquals(12 to 5, kilos.selectedItem to tenths.selectedItem) // 12.5 kg
        // a finger turns the kilos wheel on by one row (a row is its 25sp text times 1.4)
        val y = kilos.height / 2f
        // One wheel row is 25sp times 1.4; at a density and font scale of 1, that is 35 px.
        val row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25f, app.resources.displayMetrics) * 1.4f
        val time = SystemClock.uptimeMillis()
        // The gesture is a down at the wheel's centre, a move one row up and a release there, all
        // stamped with the same time; dragging up turns the kilos from 12 to 13 while the tenths
        // stay at 5.
        listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y - row, MotionEvent.ACTION_UP to y - row).forEach { (action, at) ->
            kilos.dispatchTouchEvent(MotionEvent.obtain(time, time, action, kilos.width / 2f, at, 0))
        }
        idle()
        assertEquals(13 to 5, kilos.selectedItem to tenths.selectedItem)
        // Leaving the log page saves the wheels' value, 13.5, as the set's weight.
        next(live)
        assertEquals(13.5, loggedSet("ex-row").second)
    }

    @Test
    fun aDownloadStartedFromTheDetailReportsItsProgress() {
        open()
        listedExercises()
        // The button may show another label until the download state loads, so the test waits for
        // "Download".
        settleUntil { rows(R.id.tvCta).firstOrNull()?.text == "Download" }
        assertEquals("Download", rows(R.id.tvCta).first().text.toString())
        rows(R.id.tvCta).first().performClick()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java)!!)
        settleUntil { downloads.requestCount == 3 && rows(R.id.tvCta).first().text != "Download" }
        assertEquals(3, downloads.requestCount)
        assertEquals("Downloading 0%", rows(R.id.tvCta).first().text.toString())
    }
}
