/*
 * Drives the app's real screens under Robolectric, as a user or the system would, over the seeded
 * Firestore data. Before each test, resetRepositories runs main-looper posts held over from the
 * last test, drops repository observers and clears local copies. After each test, closeActivities
 * tears down what open opened. Tests chain the helpers: loadUser or openHome to get the launcher
 * going, becomeMember or buyMonthly to change the stored profile, then tap, await, page and texts
 * to act on screens and read them back. idle drains the main looper after each step.
 */
package com.seltafen.fitness

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.nutrition.activities.FoodDetailActivity
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import com.seltafen.fitness.ui.livesession.LiveSessionActivity
import com.seltafen.fitness.ui.livesession.fragment.LiveSessionUpcomingFragment
import com.seltafen.fitness.ui.workout.FDWorkoutDetailFragment
import com.seltafen.fitness.ui.workout.LiveWorkoutFragment
import com.seltafen.fitness.ui.workout.WearableDialogFragment
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.fitness.ui.workout.workoutprogress.WorkoutPausedFragment
import androidx.viewpager2.widget.ViewPager2
import java.time.Duration
import com.seltafen.repository.core.*
import com.seltafen.repository.platform.data.common.Repo
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Shared set-up of the app's Robolectric tests. Each test runs on a new TestFitnessApplication (its own Koin and
 * data folder, loaded from the seed, with the seed's signed-in user); the static repositories (the platform ones too), which outlive a test,
 * first stop listening to an earlier test's store, and the activities opened with [open] are closed after it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * Controllers from open, kept in opening order so that closeActivities can close them newest
     * first.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Getters rather than fields, so each read sees the current test's application, store and Koin
     * instead of the first test's.
     */
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val store get() = FirebaseFirestore.getInstance()
    protected val koin get() = GlobalContext.get()

    @Before
    fun resetRepositories() {
        // Iterates over a copy, because each held post removes itself from the set when it runs.
        heldPosts.toList().forEach { it.run() }
        listOf(UserRepository, TrainerRepository, PlanRepository, AggregateRepository, WeekRepository, DayWiseRepository,
            FoodRecipeRepository, UserFoodItemRepository, QuestionnaireRepository, CheckInRepository, TemplatesRepository,
            AppInfoRepository, StaffRepository, WorkoutRepository, WorkoutDayWiseRepository, ExerciseRepository,
            BookingRepository, ConfigRepository).forEach { it.removeAllObservers() }
        // Local copies kept in the day-wise repositories would otherwise carry an earlier test's
        // days into this one.
        WorkoutDayWiseRepository.localCopy = null
        DayWiseRepository.setDayWiseLocalCopy(null)
        // Clears products registered on BillingClient by an earlier test.
        BillingClient.products.clear()
        // killAll suspends, so it runs blocking and finishes before the test continues.
        runBlocking { Repo.killAll() }
        // The chat repository, made once for all tests, starts following the local store's groups on the main
        // looper: made here, it does so before a test ends and the looper is reset
        ChatRepository.chatLocalDbLiveData
        // Runs what the chat repository and the held posts queued, before the test body starts.
        idle()
    }

    companion object {
        /**
         * LiveData values and Room refreshes posted to the main looper that a test ended before they ran: the looper
         * is reset between tests, and a LiveData whose post never ran holds back every later one. The next test runs them.
         */
        private val heldPosts = Collections.synchronizedSet(LinkedHashSet<Runnable>())

        /**
         * Runs once when the companion is initialised, before any test, so every LiveData post to
         * the main thread goes through this wrapper.
         */
        init {
            ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
                override fun postToMainThread(runnable: Runnable) {
                    // The wrapper can be run by the looper or by the next test's reset. Only the
                    // first run finds itself in heldPosts and removes it, so the original runnable
                    // runs at most once.
                    val post = object : Runnable {
                        override fun run() {
                            if (heldPosts.remove(this)) runnable.run()
                        }
                    }
                    heldPosts += post
                    // The wrapper, not the original, goes to the looper, so a run from the looper
                    // also clears its held entry.
                    super.postToMainThread(post)
                }
            })
        }
    }

    @After
    fun closeActivities() {
        // Newest first, skipping activities a test already destroyed, so each one goes through
        // pause, stop and destroy only once.
        opened.asReversed().filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        idle()
    }

    /**
     * The get task's result is read at once, with no wait; a document without data fails on the
     * non-null assertion.
     */
    protected fun stored(path: String) = store.document(path).get().result.data!!

    /**
     * Runs every task on the main looper that is due now, without advancing its clock.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Loads the signed-in user's profile, and with [trainer] the trainer's company, as the launcher does. */
    protected fun loadUser(trainer: Boolean = false) {
        // An empty observer is enough to make the LiveData start loading. It is not removed here;
        // resetRepositories drops it before the next test.
        UserRepository.current.observeForever {}
        // TrainerRepository.current must already be non-null here, or the assertion throws.
        if (trainer) TrainerRepository.current!!.observeForever {}
        idle()
    }

    /** The plans [host] sends the user to buy, once it has started the plan purchase. */
    protected fun plansOffered(host: Activity): List<String>? {
        // Polls until the host has started some activity, or until waitFor gives up.
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val purchase = shadowOf(host).nextStartedActivity
        // Fails the test if the next started activity is anything but the plan purchase screen.
        assertEquals(PlanPurchaseActivity::class.java.name, purchase.component!!.className)
        // Null when the purchase intent carries no planIdList extra.
        return purchase.getStringArrayListExtra("planIdList")
    }

    protected fun waitFor(done: () -> Boolean) {
        // Polls for up to ten seconds, sleeping 50 ms and draining the looper between checks so
        // that work finishing on other threads can post back. On timeout it returns quietly,
        // leaving the failure to the caller's next check.
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            idle()
        }
    }

    protected fun <T> await(read: () -> T?): T {
        // If the value never appears, the non-null assertion below throws once waitFor's ten
        // seconds run out.
        waitFor { read() != null }
        return read()!!
    }

    /** Opens [type] as the system does, resumed; or, not [resumed], created and started only (as when another screen covers it). */
    protected fun <T : Activity> open(type: Class<T>, intent: Intent? = null, resumed: Boolean = true): ActivityController<T> =
        Robolectric.buildActivity(type, intent).let { if (resumed) it.setup() else it.create().start() }.also { opened += it }

    /** The launcher opened, once it shows its first tab (the tabs come with the trainer's company, loaded off the main thread). */
    protected fun openHome(): HomeActivity {
        val activity = open(HomeActivity::class.java).get()
        // The first tab is in place once a fragment sits in fl_content.
        await { activity.supportFragmentManager.findFragmentById(R.id.fl_content) }
        return activity
    }

    /**
     * Each pair becomes a string extra on an explicit intent for the type.
     */
    protected fun intent(type: Class<*>, vararg extras: Pair<String, String>) =
        Intent(app, type).apply { extras.forEach { putExtra(it.first, it.second) } }

    /** Ava's plan starts today and is paid until day 28. */
    protected fun becomeMember() {
        // Today's day id becomes the start; the end is 27 days later, so the paid span is 28 days
        // counting today.
        val today = DateHelper.getTodayId()
        val user = "user_profiles/northside-fit:ava"
        // Writes straight to the store; the profile and the plan document both get the new start.
        store.document(user).update(mapOf("startDate" to today, "endDate" to DateHelper.getDayId(DateHelper.addDays(today, 27))))
        store.document("$user/plans/plan-ava").update("startDate", today)
        // Has the user repository read the profile again, then idle runs what it posts.
        UserRepository.getCurrent()
        idle()
    }

    /** Ava buys the monthly pack, which the trainer gives its class, personal training and nutrition section to. */
    protected fun buyMonthly() {
        // Replaces the whole activePurchases list with one active membership for the monthly pack;
        // nothing reloads the user here.
        store.document("user_profiles/northside-fit:ava").update("activePurchases",
            listOf(mapOf("status" to "active", "accessType" to "membership", "pack" to mapOf("pack_id" to "pack-monthly"))))
    }

    /** The launcher opened and the profile opened from its header's profile button; the profile screen. */
    protected fun openProfile(): Fragment {
        val activity = openHome()
        // The profile screen is added to the overlay container, not to fl_content.
        activity.findViewById<View>(R.id.mcProfile)!!.performClick()
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay)!!
    }

    /** Taps the view under [root] that shows [text], or the nearest of its parents that takes taps. */
    protected fun tap(root: View, text: String) {
        // findViewsWithText matches case-insensitively and by containment, so the exact comparison
        // and the shown check pick the intended view.
        var view = ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .first { it.isShown && (it as TextView).text.toString() == text }
        // Walks up to the first ancestor that has a click listener, as when a row or card takes
        // the tap for its label.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    /**
     * The food detail [host] has just opened for a result: [meal] picked in it (unless it was opened for one), with a [serving]
     * and [quantity] the given ones, the food added and the result handed back to [host].
     */
    protected fun addToMeal(host: Activity, meal: String?, serving: String? = null, quantity: String? = null) {
        // Consumes the next intent started for a result, so the food detail must be the last
        // activity host started that way.
        val started = shadowOf(host).nextStartedActivityForResult
        // Opens the food detail from the very intent that host sent.
        val detail = open(FoodDetailActivity::class.java, started.intent).get()
        if (meal != null) {
            // Lays the window out on each poll, then waits until the meal spinner is shown and
            // lists the meal.
            val meals = await { detail.window.decorView.laidOut().findViewById<Spinner>(R.id.spMeal)?.takeIf { s -> s.isShown && (0 until s.count).any { s.getItemAtPosition(it) == meal } } }
            // Selects by position, found by matching the item value.
            meals.setSelection((0 until meals.count).first { meals.getItemAtPosition(it) == meal })
        }
        if (serving != null) {
            val servings = await { detail.window.decorView.laidOut().findViewById<Spinner>(R.id.spServing)?.takeIf { s -> s.isShown && (0 until s.count).any { s.getItemAtPosition(it) == serving } } }
            servings.setSelection((0 until servings.count).first { servings.getItemAtPosition(it) == serving })
        }
        idle()
        // The quantity field is awaited the same way, then its text is set directly, without key
        // events.
        quantity?.let { await { detail.window.decorView.laidOut().findViewById<EditText>(R.id.etQuantity)?.takeIf { e -> e.isShown } }.setText(it) }
        idle()
        detail.findViewById<View>(R.id.btnAdd)!!.performClick()
        // The result intent goes through a parcel and back, so host receives parcelled copies of
        // the extras rather than the objects the detail holds.
        val bytes = Parcel.obtain().run { shadowOf(detail).resultIntent.writeToParcel(this, 0); marshall().also { recycle() } }
        val result = Parcel.obtain().run { unmarshall(bytes, 0, bytes.size); setDataPosition(0); Intent.CREATOR.createFromParcel(this).also { recycle() } }
        // The extras class loader is set to the host's, so its parcelable extras can be read back.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, result.apply { setExtrasClassLoader(host.classLoader) })
        idle()
    }

    /** Starts the workout of [detail] as a user would, past the wearable prompt and the get-ready countdown. */
    protected fun startLiveWorkout(detail: WorkoutDetailActivity): LiveWorkoutFragment {
        // R.id.button starts the workout from the detail page.
        detail.findViewById<View>(R.id.button)!!.performClick()
        idle()
        val page = detail.supportFragmentManager.fragments.first { it is FDWorkoutDetailFragment }
        (page.childFragmentManager.findFragmentByTag("javaClass") as? WearableDialogFragment)
            ?.requireDialog()?.findViewById<View>(R.id.cta2)?.performClick()
        // Advances the main looper's clock by one second, so delayed posts from the start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val live = detail.supportFragmentManager.fragments.first { it is LiveWorkoutFragment } as LiveWorkoutFragment
        // If the workout opens paused, its resume button is tapped; otherwise this step does
        // nothing.
        live.childFragmentManager.findFragmentByTag(WorkoutPausedFragment::class.java.name)
            ?.requireView()?.findViewById<View>(R.id.btnResume)?.performClick()
        // Four more seconds carry the clock past the get-ready countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        return live
    }

    /** The live workout's page on screen. */
    protected fun page(live: LiveWorkoutFragment): View {
        val pager = live.requireView().findViewById<ViewPager2>(R.id.workoutPager)!!
        // ViewPager2's fragment adapter tags each page "f" plus its item id, which equals the
        // position while ids are not overridden.
        return live.childFragmentManager.findFragmentByTag("f" + pager.currentItem)!!.requireView()
    }

    /** Taps the workout detail's tick, then the form's Mark complete. */
    protected fun markComplete(detail: WorkoutDetailActivity) {
        // The header's right icon opens the mark-complete form.
        detail.findViewById<View>(R.id.ivHeaderRight)!!.performClick()
        idle()
        // The list is laid out 20000 pixels tall so that every row is created, down to the last,
        // whose first child is tapped as Mark complete.
        val list = detail.supportFragmentManager.findFragmentById(R.id.workout_details)!!.requireView().findViewById<RecyclerView>(R.id.rvMarkComplete)!!
        (list.rows(20000).last() as ViewGroup).getChildAt(0).performClick()
        idle()
    }

    /** The shown, non-blank texts under [view], in order. */
    protected fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, and a TextView's own children are never visited.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun <V : View> V.laidOut(height: Int = 4000) = apply {
        // A fixed 1080-pixel width and the given height, both exact, so rows and spinners get a
        // size without a real screen.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, height)
    }

    /**
     * Returns only the rows the RecyclerView created for that height.
     */
    protected fun RecyclerView.rows(height: Int = 4000): List<View> = laidOut(height).let { (0 until childCount).map { getChildAt(it) } }

    /** A finger's tap on the shown text [text] of a row of a list: the touch goes to the row where the text sits, as a screen delivers it. */
    protected fun tapRow(list: View, text: String) {
        // The first shown match; coordinates are summed from it up to the row, the RecyclerView's
        // direct child, so the touch lands at the text's centre in row coordinates.
        var row = ArrayList<View>().also { list.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { it.isShown }
        var x = row.width / 2f
        var y = row.height / 2f
        while ((row.parent as View) !is RecyclerView) {
            x += row.left
            y += row.top
            row = row.parent as View
        }
        // Down and up share one event time, which makes a zero-length tap.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { row.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0)) }
        idle()
    }

    /** The session screen [host] has just opened for a booking that is starting: its Join (Mark attendance in person) tapped; the session screen. */
    protected fun joinSession(host: Activity): LiveSessionActivity {
        // Consumes started activities until the session screen appears; if the queue runs out
        // first, first throws.
        val started = generateSequence { shadowOf(host).nextStartedActivity }.first { it.component?.className == LiveSessionActivity::class.java.name }
        val session = open(LiveSessionActivity::class.java, started).get()
        // Waits until the upcoming-session fragment's join button is shown.
        await { (session.supportFragmentManager.findFragmentById(R.id.container) as? LiveSessionUpcomingFragment)?._binding?.btnJoinSession?.takeIf { it.isShown } }
            .performClick()
        idle()
        return session
    }

    /** The device reports a network with internet access. */
    protected fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The capabilities are set on the current active network, the one that
        // ConnectionUpdate.isConnected reads.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }
}
