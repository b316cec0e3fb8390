package com.seltafen.fitness.groupClasses

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentGroupClassDetailsBinding
import com.seltafen.fitness.databinding.FragmentLiveSessionListBinding
import com.seltafen.fitness.groupClasses.activities.GroupClassActivity
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.util.GCLaunchSource
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.databinding.FragmentGroupClassBinding
import com.seltafen.fitness.databinding.FragmentServicesListBinding
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.tab.HomeTabType
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.google.firebase.firestore.SetOptions
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupClassActivityTest {

    private val instance = "companies/northside-fit/gcInstances"

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOfNotNull(text.toString().ifBlank { null })
        this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun open(vararg extras: Pair<String, String>): GroupClassActivity {
        BookingRepository.removeListObserver()
        UserRepository.getCurrent()
        TrainerRepository.getCurrent()
        waitFor { UserRepository.currentUser != null && TrainerRepository.trainer != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupClassActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(GroupClassActivity::class.java, intent).setup().get()
    }

    private fun GroupClassActivity.detail() =
        FragmentGroupClassDetailsBinding.bind(supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView())

    private fun users(id: String) =
        FirebaseFirestore.getInstance().document("$instance/$id").get().result.data!!["users"] as Map<*, *>?

    private fun bookings() = FirebaseFirestore.getInstance().collection("companies/northside-fit/bookings")
        .get().result.documents.map { it.data!!["instanceId"] to it.data!!["status"] }

    @Test
    fun upcomingClassesAreListedByDayAndOneOpensWithItsStudio() {
        val activity = open("source" to GCLaunchSource.GC_UPCOMING_SESSIONS.value)
        val list = FragmentLiveSessionListBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView())
        waitFor { list.rvSessions.adapter!!.itemCount == 6 }
        val rows = list.rvSessions.rows()
        val day = SimpleDateFormat("dd MMM \u2022 EEE", Locale.getDefault())
        val days = listOf(1, 3, 8).map {
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.DATE, it); set(Calendar.HOUR_OF_DAY, 18); set(Calendar.MINUTE, 0) }
            day.format(utc.time)
        }
        assertEquals(days.flatMap { listOf(it, "HIIT Express") }, rows.map { it.texts().first() })

        rows[3].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = activity.detail()
        val shown = { detail.rvGcDetails.rows().flatMap { it.texts() }.joinToString("\n") }
        waitFor { "Northside Downtown Studio" in shown() }
        assertTrue(shown(), shown().startsWith("HIIT Express") && "Northside Downtown Studio\n12 Market Street" in shown())
        activity.finish()
    }

    @Test
    fun bookingAClassFromItsDetailRegistersTheUserAndTheClassShowsIt() {
        val activity = open("bundleClassId" to "hiit-45", "bundleInstanceId" to "hiit-45-2")
        val button = activity.detail().btnBook
        waitFor { button.title == "Book class" }
        button.performClick()
        waitFor { button.title == "Cancel booking" }
        assertEquals("Cancel booking", button.title)
        assertEquals("booked", (users("hiit-45-2")!!["ava"] as Map<*, *>)["status"])
        assertEquals(listOf("hiit-45-2" to "booked"), bookings())
        activity.finish()
    }

    @Test
    fun leavingABookedClassFromItsDetailRemovesTheBooking() {
        Firebase.functions(Firebase.app).getHttpsCallable("groupClassRegisterUser")
            .call(mapOf("cid" to "northside-fit", "instanceId" to "hiit-45-1", "uid" to "ava", "mode" to "offline", "status" to "active"))
        val activity = open("bundleClassId" to "hiit-45", "bundleInstanceId" to "hiit-45-1")
        val button = activity.detail().btnBook
        waitFor { button.title == "Cancel booking" }
        button.performClick()
        waitFor { button.title == "Book class" }
        assertEquals("Book class", button.title)
        assertFalse(users("hiit-45-1").orEmpty().containsKey("ava"))
        assertEquals(listOf("hiit-45-1" to "cancelled"), bookings())
        activity.finish()
    }

    @Test
    fun theLiveTabListsTheActiveServicesTheBackendHolds() {
        val store = FirebaseFirestore.getInstance()
        store.document("companies/northside-fit").set(mapOf(
            "tabs" to listOf(mapOf("type" to "home", "title" to "Home"), mapOf("type" to "live", "title" to "Live")),
            "features" to mapOf("group_class" to mapOf("enabled" to true))
        ), SetOptions.merge())
        store.document("companies/northside-fit/extra/access").set(mapOf("services" to mapOf<String, Any>()))
        val service = mapOf("duration" to 30, "mode" to "online", "archive" to false, "legacy" to false, "index" to 2)
        store.document("companies/northside-fit/services/nutrition-call").set(service + mapOf("title" to "Nutrition call", "status" to "active"))
        store.document("companies/northside-fit/services/old-call").set(service + mapOf("title" to "Old call", "status" to "inactive"))
        runBlocking { Repo.killAll() }
        UserRepository.removeAllObservers()
        TrainerRepository.removeAllObservers()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        waitFor { Repo.get<IFDServiceRepo>().getServices("northside-fit").size == 2 && nav.menu.size() == 2 }
        activity.navigateToTab(HomeTabType.Live)
        shadowOf(Looper.getMainLooper()).idle()
        val landing = FragmentGroupClassBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView()).rvGc
        val title = activity.getString(R.string.gymServicesTitle)
        waitFor { landing.rows().any { it.texts().firstOrNull() == title } }
        landing.rows().first { it.texts().firstOrNull() == title }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val list = FragmentServicesListBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay)!!.requireView())
        val shown = list.recyclerView.rows().flatMap { it.texts() }
        assertTrue(shown.toString(), shown.containsAll(listOf("Personal training", "Nutrition call")) && "Old call" !in shown)
        controller.pause().stop().destroy()
    }
}
