package com.seltafen.fitness.groupClasses

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentGroupClassDetailsBinding
import com.seltafen.fitness.databinding.FragmentLiveSessionListBinding
import com.seltafen.fitness.groupClasses.activities.GroupClassActivity
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.util.GCLaunchSource
import com.google.android.material.bottomnavigation.BottomNavigationView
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

class GroupClassActivityTest : AppTestBase() {

    private val instance = "companies/northside-fit/gcInstances"

    private fun open(vararg extras: Pair<String, String>): GroupClassActivity {
        UserRepository.getCurrent()
        TrainerRepository.getCurrent()
        waitFor { UserRepository.currentUser != null && TrainerRepository.trainer != null }
        return open(GroupClassActivity::class.java, intent(GroupClassActivity::class.java, *extras)).get()
    }

    private fun GroupClassActivity.detail() =
        FragmentGroupClassDetailsBinding.bind(supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView())

    private fun users(id: String) =
        store.document("$instance/$id").get().result.data!!["users"] as Map<*, *>?

    private fun bookings() = store.collection("companies/northside-fit/bookings")
        .get().result.documents.map { it.data!!["instanceId"] to it.data!!["status"] }

    @Test
    fun upcomingClassesAreListedByDayAndOneOpensWithItsStudio() {
        val activity = open("source" to GCLaunchSource.GC_UPCOMING_SESSIONS.value)
        val list = FragmentLiveSessionListBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView())
        waitFor { list.rvSessions.adapter!!.itemCount == 6 }
        val rows = list.rvSessions.rows(6000)
        val day = SimpleDateFormat("dd MMM \u2022 EEE", Locale.getDefault())
        val days = listOf(1, 3, 8).map {
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.DATE, it); set(Calendar.HOUR_OF_DAY, 18); set(Calendar.MINUTE, 0) }
            day.format(utc.time)
        }
        assertEquals(days.flatMap { listOf(it, "HIIT Express") }, rows.map { texts(it).first() })

        rows[3].performClick()
        idle()
        val detail = activity.detail()
        val shown = { detail.rvGcDetails.rows(6000).flatMap { texts(it) }.joinToString("\n") }
        waitFor { "Northside Downtown Studio" in shown() }
        assertTrue(shown(), shown().startsWith("HIIT Express") && "Northside Downtown Studio\n12 Market Street" in shown())
        // the class's body parts by their trainer's tag names
        assertTrue(shown(), "Full body" in shown())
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
    }

    @Test
    fun theLiveTabListsTheActiveServicesTheBackendHolds() {
        store.document("companies/northside-fit").set(mapOf(
            "tabs" to listOf(mapOf("type" to "home", "title" to "Home"), mapOf("type" to "live", "title" to "Live")),
            "features" to mapOf("group_class" to mapOf("enabled" to true))
        ), SetOptions.merge())
        store.document("companies/northside-fit/extra/access").set(mapOf("services" to mapOf<String, Any>()))
        val service = mapOf("duration" to 30, "mode" to "online", "archive" to false, "legacy" to false, "index" to 2)
        store.document("companies/northside-fit/services/nutrition-call").set(service + mapOf("title" to "Nutrition call", "status" to "active"))
        store.document("companies/northside-fit/services/old-call").set(service + mapOf("title" to "Old call", "status" to "inactive"))
        runBlocking { Repo.killAll() }
        val activity = open(HomeActivity::class.java).get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        waitFor { Repo.get<IFDServiceRepo>().getServices("northside-fit").size == 2 && nav.menu.size() == 2 }
        activity.navigateToTab(HomeTabType.Live)
        idle()
        val landing = FragmentGroupClassBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView()).rvGc
        val title = activity.getString(R.string.gymServicesTitle)
        waitFor { landing.rows(6000).any { texts(it).firstOrNull() == title } }
        landing.rows(6000).first { texts(it).firstOrNull() == title }.performClick()
        idle()

        val list = FragmentServicesListBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay)!!.requireView())
        val shown = list.recyclerView.rows(6000).flatMap { texts(it) }
        assertTrue(shown.toString(), shown.containsAll(listOf("Personal training", "Nutrition call")) && "Old call" !in shown)
    }
}
