/*
 * Drives the member's home dashboard end to end. Each test opens the dashboard for a member whose
 * plan starts today, then taps cards, rows and dialogs and checks both the text on screen and the
 * documents stored. Dashboard pages are found by their "dayId" argument and cards by their text.
 * Activities the app starts are opened from the shadow's next started intent. The tests cover
 * today's and tomorrow's cards, day tags, water logging, quick actions, workout details, marking
 * complete, downloads through a shadowed download manager, and exercise progression.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.cardView.HomeFragment
import com.seltafen.fitness.ui.home.cardView.HomePagerFragment
import com.seltafen.fitness.ui.progress.stats.HomeProgressPagerFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.manager.FileDownloadManagerHelper
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.firebase.firestore.DocumentSnapshot
import com.seltafen.fitness.explore.HomeExploreFragment
import com.seltafen.fitness.explore.HomeExplorePagerFragment
import com.seltafen.fitness.explore.ProgramScheduleDetailsActivity
import com.seltafen.repository.components.UserWrap
import android.app.DownloadManager
import android.widget.EditText
import android.widget.TextView
import com.seltafen.fitness.ui.workout.download.WorkoutDownloadActivity
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.fitness.ui.workout.RepWeightEditFragment
import com.seltafen.fitness.nutrition.activities.BrowseRecipeActivity
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.robolectric.annotation.Config
import com.seltafen.fitness.databinding.FragmentExerciseProgressionDetailBinding
import com.seltafen.fitness.ui.progress.progression.ExerciseProgressionDetailFragment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.seltafen.repository.prefs.AppPreference
import java.util.Locale
import java.util.Calendar
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions

/**
 * Every test runs on a 411dp-wide, 1600dp-tall screen, giving long pages room to lay out more
 * cards at once.
 */
@Config(qualifiers = "w411dp-h1600dp")
class HomeDashboardTest : AppTestBase() {

    @Test
    fun aMemberOpensOnTheDashboardWithTodaysWorkoutAndMealCards() {
        // the plan starts today (day 1: upper body and the balanced meals; day 2 rests) and is paid until day 28
        val today = DateHelper.getTodayId()
        val pager = openMemberDashboard()
        // The pager header shows the plan position; since the plan starts today, today is week 1,
        // day 1.
        assertTrue(texts(pager.requireView()).contains("Week 1 • Day 1"))
        val todayCards = texts(pager.page().requireView())
        // The first four texts come in card order: the member's name, the workouts title, the
        // workout, and its length with its muscle groups.
        assertEquals(listOf("Ava", "Workouts", "Upper body strength", "40 mins • Chest, Back"), todayCards.take(4))
        assertTrue(todayCards.containsAll(listOf("Nutrition", "0 / 1390 cals", "0 / 2500 ml")))
        // Tomorrow is day 2, the rest day, so its page's cards include a rest card.
        val tomorrow = pager.page(DateHelper.getDayId(DateHelper.addDays(today, 1))).viewModel.homeCardsLiveData.value!!
        assertTrue(tomorrow.any { it is com.seltafen.fitness.modules.home.dashboard.RestCardCell })
    }

    @Test
    fun theDaysInlineTagShowsUnderTheWorkoutsTitleAboveItsWorkout() {
        // the trainer's day tags, and day 1 of Ava's plan tagged with the one shown inline on its card
        store.document("companies/northside-fit").set(mapOf("app_config" to mapOf("tags" to mapOf(
            "daytags" to mapOf("upper" to mapOf("value_card" to "Upper day", "inline" to true)))
        )), SetOptions.merge())
        store.document("user_profiles/northside-fit:ava/plans/plan-ava/weeks/w1")
            .set(mapOf("data" to mapOf("d1" to mapOf("meta" to mapOf("a" to mapOf("tags" to listOf("upper")))))), SetOptions.merge())
        val todayCards = texts(openMemberDashboard().page().requireView())
        // The tag's card value "Upper day" is shown as "Upper Day", between the workouts title and
        // the workout it tags.
        assertEquals(listOf("Ava", "Workouts", "Upper Day", "Upper body strength"), todayCards.take(4))
    }

    @Test
    fun whereClientsPickTheirProgramsTheProgramCardFollowsTheDaysWorkout() {
        // the trainer lets clients pick their programs: the card offering one comes after the day's workout
        store.document("companies/northside-fit").set(mapOf("explore_settings" to mapOf("sc_select" to true)), SetOptions.merge())
        val todayCards = texts(openMemberDashboard().page().requireView())
        // drop(1) skips the member's name; the program card comes right after the workout's
        // length.
        assertEquals(listOf("Workouts", "Upper body strength", "40 mins • Chest, Back", "No workout program"), todayCards.drop(1).take(4))
    }

    @Test
    fun tappingTheWaterCardOpensTheDayWhereEachGlassAddsToTheTotal() {
        val water = openWater(openMemberDashboard())
        // The water screen splits the amount and the goal into two texts, with the goal written
        // with a grouping separator.
        assertEquals(listOf("0", " / 2,500 ml"), texts(water).take(2))

        // tapping the wave adds a glass (250 ml) to the day
        repeat(2) {
            water.findViewById<View>(R.id.wave_loading_view)!!.performClick()
            // The first tap must show "250" and the second "500"; waiting after each tap keeps the
            // next one from running ahead of the saved total.
            waitFor { texts(water)[0] == "${250 * (it + 1)}" }
        }
        assertEquals(listOf("500", " / 2,500 ml"), texts(water).take(2))
    }

    @Test
    fun theDashboardEndsWithTheTrainersQuickActions() {
        val cards = texts(openMemberDashboard().page().requireView())
        // The list of texts is the failure message, so a missing action shows what the page held
        // instead.
        assertTrue(cards.toString(), cards.containsAll(listOf("More", "Log other workout", "Downloads", "Grocery list", "Favorites")))
    }

    @Test
    fun browseRecipesFromTheQuickActionsLogsTheRecipeUnderTheMealPicked() {
        val pager = openMemberDashboard()
        // The quick action opens the recipe browser as a new activity, which the test then opens
        // itself.
        tapRow(pager.page().requireView().laidOut(), "Browse recipes")
        val browse = open(BrowseRecipeActivity::class.java, shadowOf(pager.requireActivity()).nextStartedActivity).get()
        val recipes = browse.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { texts(recipes.laidOut()).contains("Overnight oats") }
        tapRow(recipes, "Overnight oats")
        addToMeal(browse, "Dinner")

        // Logging the recipe creates today's day document with a single group: dinner, carrying
        // the recipe's 420 calories.
        val dinner = (stored("user_profiles/northside-fit:ava/daywise/${DateHelper.getTodayId()}")["groups"] as List<*>).single() as Map<*, *>
        assertEquals(listOf("dinner", 420.0), listOf(dinner["type"], dinner["calories"]))
    }

    @Test
    fun theWaterScreenOpensASecondTimeAndStaysAfterACustomAmountIsSaved() {
        val pager = openMemberDashboard()
        // The water screen is left through its back button and then opened a second time from the
        // same dashboard.
        openWater(pager).findViewById<View>(R.id.iv_back)!!.performClick()
        idle()
        val water = openWater(pager)
        water.findViewById<View>(R.id.btn_add_water)!!.performClick()
        idle()
        val form = pager.requireActivity().supportFragmentManager.findFragmentById(R.id.addWaterFrame)!!.requireView()
        // The custom amount is typed into the first row of the add-water form.
        form.findViewById<RecyclerView>(R.id.rv_form)!!.rows()[0].findViewById<EditText>(R.id.etValue)!!.setText("300")
        form.findViewById<View>(R.id.btn_save)!!.performClick()
        waitFor { texts(water).firstOrNull() == "300" }
        assertTrue(water.isShown)
        // After saving, the form's fragment is gone while the water screen stays shown with the
        // new total.
        assertEquals(null, pager.requireActivity().supportFragmentManager.findFragmentById(R.id.addWaterFrame))
        assertEquals(listOf("300", " / 2,500 ml"), texts(water).take(2))
    }

    @Test
    fun aCustomWaterAmountTypedWithADecimalCommaIsSavedAsTyped() {
        val deviceLocale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val pager = openMemberDashboard()
            val water = openWater(pager)
            water.findViewById<View>(R.id.btn_add_water)!!.also { assertTrue(it.isShown) }.performClick()
            idle()
            val form = pager.requireActivity().supportFragmentManager.findFragmentById(R.id.addWaterFrame)!!.requireView()
            // Under the German locale, "250,5" uses the comma as the decimal separator.
            form.findViewById<RecyclerView>(R.id.rv_form)!!.rows()[0].findViewById<EditText>(R.id.etValue)!!.setText("250,5")
            form.findViewById<View>(R.id.btn_save)!!.also { assertTrue(it.isShown) }.performClick()
            waitFor { texts(water).firstOrNull() != "0" }
            assertTrue(water.isShown)
            // The amount is shown as typed, and the goal's thousands are grouped with a dot, as
            // the German locale writes them.
            assertEquals(listOf("250,5", " / 2.500 ml"), texts(water).take(2))
        } finally {
            Locale.setDefault(deviceLocale)
        }
    }

    @Test
    fun tappingTheProgressCardOpensTheProgressTab() {
        val pager = openMemberDashboard()
        val activity = pager.requireActivity()
        tapRow(pager.page().requireView().laidOut(), "Progress")
        // The progress card swaps the main content for the progress pager and selects the matching
        // bottom tab.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_content) is HomeProgressPagerFragment)
        assertEquals("Progress", activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!.let { it.menu.findItem(it.selectedItemId).title })
    }

    @Test
    fun tappingTodaysWorkoutCardOpensItsDetail() {
        val list = openTodaysWorkout().findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!
        waitFor { texts(list.laidOut()).contains("Plank") }
        assertTrue(texts(list).containsAll(listOf("Push-up", "Dumbbell row", "Plank")))
    }

    @Test
    fun aDoubleTapOnTheExerciseVideoTogglesFullScreenAndVideosSwitchedOffHideIt() {
        online()
        val detail = openTodaysWorkout()
        waitFor { texts(detail.findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!.laidOut()).contains("Plank") }
        val live = startLiveWorkout(detail)
        val video = page(live).findViewById<View>(R.id.playerView)!!
        assertTrue(video.isShown)
        val prefs = koin.get<AppPreference>()
        // Full screen starts off.
        assertFalse(prefs.isImmersiveModeEnabled)
        // Two taps in quick succession make a double tap, which turns full screen on.
        repeat(2) { touch(video) }
        assertTrue(prefs.isImmersiveModeEnabled)
        // once the second's double-tap window has passed, two more taps turn it off
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        repeat(2) { touch(video) }
        assertFalse(prefs.isImmersiveModeEnabled)

        // The edit button opens the live workout's settings, where the show-videos switch starts
        // on; switching it off and pressing done must hide the player.
        live.requireView().findViewById<View>(R.id.ivEdit)!!.also { assertTrue(it.isShown) }.performClick()
        idle()
        val showVideos = live.requireView().findViewById<SwitchCompat>(R.id.switchShowVideo)!!
        assertTrue(showVideos.isShown && showVideos.isChecked)
        showVideos.performClick()
        live.requireView().findViewById<View>(R.id.btnSettingDone)!!.performClick()
        idle()
        assertFalse(video.isShown)
    }

    @Test
    fun theDetailsTickStoresTheWorkoutCompleteWithItsType() {
        val stored = storedComplete(openTodaysWorkout())
        // The record's id joins today's id, the workout, its type and the plan, for example
        // "<today>:wo-upper:workout:plan-ava".
        assertEquals("${DateHelper.getTodayId()}:wo-upper:workout:plan-ava", stored.id)
        assertEquals(listOf("workout", true), listOf(stored["type"], stored["is_complete"]))
    }

    @Test
    fun confirmingTheDayOfTheCompletedWorkoutKeepsTheStartTimePickedForIt() {
        val detail = openTodaysWorkout()
        // The header's right icon opens the mark-complete list in the details frame.
        detail.findViewById<View>(R.id.ivHeaderRight)!!.also { assertTrue(it.isShown) }.performClick()
        idle()
        val list = detail.supportFragmentManager.findFragmentById(R.id.workout_details)!!.requireView().findViewById<RecyclerView>(R.id.rvMarkComplete)!!
        // Adding 30 and wrapping at 60 always gives a minute other than the current one; for
        // example, at 14:45 it gives 15 and the text "05:15 AM".
        val minute = (Calendar.getInstance().get(Calendar.MINUTE) + 30) % 60
        val startTime = "05:%02d AM".format(minute)
        tap(list.laidOut(20000), "Start time")
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // Hour 5 on the picker is 5 AM, matching the "AM" in the expected text.
            updateTime(5, minute)
            getButton(DialogInterface.BUTTON_POSITIVE).also { assertTrue(it.isShown) }.performClick()
        }
        idle()
        assertTrue(texts(list.laidOut(20000)).contains(startTime))

        // the plan started today, so the date picker offers only today: the user confirms it
        tap(list, "Date")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE)
            .also { assertTrue(it.isShown) }.performClick()
        idle()
        // Confirming the date must not reset the start time chosen before it.
        assertTrue(texts(list.laidOut(20000)).contains(startTime))
        (list.rows(20000).last() as ViewGroup).getChildAt(0).performClick()
        idle()
        val stored = store.collection(UserRepository.currentUser!!.subCollection(UserWrap.SubCollections.DAYWISE)).get().result.documents.single()
        val started = Calendar.getInstance().apply { time = (stored["start_time"] as Timestamp).toDate() }
        // 5 AM is hour 5 of the day, at the picked minute.
        assertEquals(listOf(5, minute), listOf(started.get(Calendar.HOUR_OF_DAY), started.get(Calendar.MINUTE)))
    }

    @Test
    fun aProgramDaysWorkoutTickedCompleteFromItsDetailIsStoredWithItsType() {
        val activity = openMemberDashboard().requireActivity() as HomeActivity
        // the Explore tab's program, opened on its first day's workout
        tap(activity.get_binding()!!.bnvNavigation, "Explore")
        // single throws unless exactly one Explore pager is attached.
        val explore = activity.supportFragmentManager.fragments.filterIsInstance<HomeExplorePagerFragment>().single()
        val programs = explore.childFragmentManager.fragments.filterIsInstance<HomeExploreFragment>().first().requireView().findViewById<RecyclerView>(R.id.rv)!!
        waitFor { texts(programs.laidOut()).contains("Strength Foundations") }
        tap(programs, "Strength Foundations")
        val program = open(ProgramScheduleDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).get()
        val days = program.findViewById<RecyclerView>(R.id.rv)!!
        waitFor { texts(days.laidOut()).contains("Upper body strength") }
        tap(days, "Upper body strength")
        val detail = open(WorkoutDetailActivity::class.java, shadowOf(program).nextStartedActivity).get()
        waitFor { texts(detail.findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!.laidOut()).contains("Plank") }

        val stored = storedComplete(detail)
        // A workout completed from the program's schedule gets the same id and type as one
        // completed from the dashboard.
        assertEquals("${DateHelper.getTodayId()}:wo-upper:workout:plan-ava", stored.id)
        assertEquals(listOf("workout", true), listOf(stored["type"], stored["is_complete"]))
    }

    /** The system's download manager: a request it queues is reported running, then finished when the test says so. */
    @Implements(DownloadManager::class)
    class RunningDownloads : ShadowDownloadManager() {
        /**
         * The real queueing runs first; marking the request running keeps it in progress until the
         * test sets it successful.
         */
        @Implementation
        override fun enqueue(request: DownloadManager.Request): Long =
            super.enqueue(request).also { shadowOf(request).status = DownloadManager.STATUS_RUNNING }
    }

    @Test
    @Config(shadows = [RunningDownloads::class])
    fun workoutsDownloadedFromTheirDetailsAreListedUnderDownloadsAndOpenAndDeleteFromTheirHeader() {
        // the download helper is made once per app: an earlier test's would write to that test's database
        FileDownloadManagerHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        online()
        val pager = openMemberDashboard()
        // The shadow of the system download manager counts the requests the app queues.
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java)!!)
        fun download(detail: WorkoutDetailActivity, requests: Int) {
            val list = detail.findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!
            // await polls until a shown row's call to action reads "Download", then taps it.
            await { list.rows().mapNotNull { it.findViewById<TextView>(R.id.tvCta) }.firstOrNull { it.isShown && it.text == "Download" } }.performClick()
            // Request counts are cumulative across both workouts.
            waitFor { downloads.requestCount == requests }
            assertEquals(requests, downloads.requestCount)
        }
        // Today's workout queues 3 requests.
        download(openTodaysWorkout(pager), 3)
        // and day 3's lower body workout
        val day3 = DateHelper.getDayId(DateHelper.addDays(DateHelper.getTodayId(), 2))
        // Moves the pager two pages ahead, from day 1 (today) to day 3.
        pager._binding!!.viewpager.currentItem += 2
        idle()
        tapCard(pager, day3, "Lower body power")
        // Day 3's workout adds 2 more requests, for 5 in all.
        download(open(WorkoutDetailActivity::class.java, shadowOf(pager.requireActivity()).nextStartedActivity).get(), 5)
        // Every queued request is marked successful, so that both workouts count as downloaded.
        repeat(downloads.requestCount) { shadowOf(downloads.getRequest(it.toLong())).status = DownloadManager.STATUS_SUCCESSFUL }

        // The Downloads quick action is tapped on day 3's page, which is the one now shown.
        tapRow(pager.page(day3).requireView().laidOut(), "Downloads")
        val listed = open(WorkoutDownloadActivity::class.java, shadowOf(pager.requireActivity()).nextStartedActivity).get()
        val rows = listed.findViewById<RecyclerView>(R.id.rvDownload)!!
        waitFor { texts(rows.laidOut()).containsAll(listOf("Upper body strength", "Lower body power")) }
        assertTrue(texts(rows).containsAll(listOf("Upper body strength", "Lower body power")))
        // A downloaded workout opens its detail from the downloads list.
        tapRow(rows, "Upper body strength")
        val detail = open(WorkoutDetailActivity::class.java, shadowOf(listed).nextStartedActivity).get()
        val exercises = detail.findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!
        waitFor { texts(exercises.laidOut()).contains("Plank") }
        assertTrue(texts(exercises).containsAll(listOf("Push-up", "Dumbbell row", "Plank")))

        // its header offers the deletion, which its dialog confirms
        waitFor { texts(exercises.laidOut()).contains("Delete") }
        assertTrue(texts(exercises).contains("Delete"))
        tap(exercises, "Delete")
        val confirm = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Continue", confirm.text.toString())
        assertTrue(confirm.isShown)
        confirm.performClick()
        // The downloads list, still open, must drop the upper body workout and keep the lower body
        // one.
        waitFor { !texts(rows.laidOut()).contains("Upper body strength") }
        assertFalse(texts(rows).contains("Upper body strength"))
        assertTrue(texts(rows).contains("Lower body power"))
    }

    @Test
    fun theHeaviestRowLoggedForTheWorkoutIsTheDaysBestInItsProgression() {
        online()
        val pager = openMemberDashboard()
        val detail = openTodaysWorkout(pager)
        // Reps and weight are logged once the workout is complete.
        markComplete(detail)
        // the completed workout's reps and weight: the dumbbell rows' three sets
        val list = detail.findViewById<RecyclerView>(R.id.rvWorkoutDetail)!!
        waitFor { texts(list.laidOut()).contains("Reps & weight") }
        tap(list, "Reps & weight")
        waitFor { list.laidOut().findViewById<View>(R.id.clUserRepsLayout) != null }
        tap(list, "Dumbbell row")
        // The cast fails unless the reps and weight editor has replaced the details frame.
        val editor = detail.supportFragmentManager.findFragmentById(R.id.workout_details) as RepWeightEditFragment
        val sets = editor.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { texts(sets.laidOut()).contains("Save") }
        // The dumbbell row's three sets, given as reps and kilograms.
        listOf("9" to "17.5", "11" to "20", "8" to "22.5").forEachIndexed { set, (reps, kg) ->
            val row = sets.rows()[set] as ViewGroup
            // The row's first two edit texts are taken as the reps and the weight, in that order.
            val (repsField, kgField) = (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<EditText>()
            repsField.setText(reps)
            kgField.setText(kg)
            idle()
        }
        tap(sets.laidOut(), "Save")

        // stored under the names the aggregate's reader reads, the heaviest set as the day's best
        val today = DateHelper.getTodayId()
        // await polls the plan's exercise aggregate until the dumbbell row has an entry for today.
        val best = await { ((stored("plans/plan-ava/aggregate/exercise")["ex-row"] as? Map<*, *>)?.get("reps_w_weight") as? Map<*, *>)?.get(today) as? Map<*, *> }
        // The heaviest set is 8 × 22.5 kg, so max_reps is 8, the reps of that set rather than the
        // highest count of 11; null values are dropped before comparing.
        assertEquals(mapOf("max_reps" to 8L, "max_weight" to 22.5, "s_type" to "weight", "value1" to 8.0, "value2" to 22.5), best.filterValues { it != null })
        val activity = pager.requireActivity()
        tap(activity.findViewById(R.id.bnv_navigation)!!, "Progress")
        val exercises = activity.findViewById<RecyclerView>(R.id.rvListCells)!!
        waitFor { texts(exercises.laidOut()).contains("Dumbbell row") }
        tap(exercises, "Dumbbell row")
        val progression = activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as ExerciseProgressionDetailFragment
        val header = (progression._binding as FragmentExerciseProgressionDetailBinding).tvLatestValue
        waitFor { header.text.isNotBlank() }
        // The progression's header shows the day's best weight.
        assertEquals("22.5 kg", header.text.toString())
    }

    private fun openTodaysWorkout(pager: HomePagerFragment = openMemberDashboard()): WorkoutDetailActivity {
        tapCard(pager, DateHelper.getTodayId(), "Upper body strength")
        // The started intent must target the workout detail before the test opens it.
        val started = shadowOf(pager.requireActivity()).nextStartedActivity
        assertEquals(WorkoutDetailActivity::class.java.name, started.component!!.className)
        return open(WorkoutDetailActivity::class.java, started).get()
    }

    /** A finger's tap at the middle of the shown [view], sent to its window. */
    private fun touch(view: View) {
        assertTrue(view.isShown)
        // The view's place in its window plus half its size gives its centre.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Down and up share one time and one point: a tap with no movement.
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        idle()
    }

    private fun tapCard(pager: HomePagerFragment, day: String, text: String) {
        // findViewsWithText matches text containing the given string, ignoring case; single throws
        // unless exactly one view on the day's page matches.
        var card = ArrayList<View>().also { pager.page(day).requireView().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()
        // Climbs from the text to the nearest ancestor with a click listener, which is the card
        // itself.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        idle()
    }

    /** Ticks the workout complete from its detail; answers the day's stored record. */
    private fun storedComplete(detail: WorkoutDetailActivity): DocumentSnapshot {
        markComplete(detail)
        // The day-wise collection must hold exactly one document, the record just written.
        return store.collection(UserRepository.currentUser!!.subCollection(UserWrap.SubCollections.DAYWISE)).get().result.documents.single()
    }

    /** Taps today's water card; answers the water screen it opens. */
    private fun openWater(pager: HomePagerFragment): View {
        // Matches the water card, such as "0 / 2500 ml", by its goal part alone.
        tapCard(pager, DateHelper.getTodayId(), " / 2500 ml")
        return pager.requireActivity().supportFragmentManager.findFragmentById(R.id.fl_content_overlay)!!.requireView()
    }

    /** The dashboard's page of [day]. */
    private fun HomePagerFragment.page(day: String = DateHelper.getTodayId()) =
        childFragmentManager.fragments.filterIsInstance<HomeFragment>().first { it.requireArguments().getString("dayId") == day }

    /** Ava's plan starts today and is paid until day 28; the launcher opens on her dashboard. */
    private fun openMemberDashboard(): HomePagerFragment {
        becomeMember()
        // The home activity shows the dashboard pager in its main content frame.
        return openHome().supportFragmentManager.findFragmentById(R.id.fl_content) as HomePagerFragment
    }
}
