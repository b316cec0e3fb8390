/*
 * Tests the group class and services screens under Robolectric, running real activities against
 * the local store and the callable backend functions. Helpers wait for the user and the trainer,
 * open activities from intents, and bind fragment views out of the content and overlay containers.
 * When a tap starts an activity, the test takes the intent Robolectric recorded and opens it with
 * its own controller, stopping the screen underneath. Bookings are checked on screen through
 * button titles, row texts and toasts. They are also checked in the store through each instance's
 * users map, its offline place count and the bookings collection.
 */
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
import com.seltafen.fitness.databinding.FragmentServicesDetailBinding
import com.seltafen.fitness.databinding.CellGcSlotsBinding
import com.seltafen.fitness.databinding.GroupClassSlotsBottomSheetBinding
import com.seltafen.fitness.groupClasses.fragments.ServicesDetailFragment
import com.seltafen.fitness.groupClasses.fragments.SlotPickerBottomSheetFragment
import com.seltafen.fitness.groupClasses.fragments.LocationPickerBottomSheetFragment
import com.seltafen.fitness.databinding.LayoutLocationPickerBinding
import android.content.Intent
import android.os.Looper
import com.seltafen.fitness.ui.planpurchase.PlanPurchaseActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.views.DialogPopup
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.google.firebase.Timestamp
import org.robolectric.shadows.ShadowToast
import localbackend.GroupClassFunctions

class GroupClassActivityTest : AppTestBase() {

    /**
     * Collection of class instances; each document holds a users map and an offline place count.
     */
    private val instance = "companies/northside-fit/gcInstances"

    /**
     * Waits for the user and the trainer before opening, since the screen reads both; the extras
     * are string pairs put into the intent.
     */
    private fun open(vararg extras: Pair<String, String>): ActivityController<GroupClassActivity> {
        UserRepository.getCurrent()
        TrainerRepository.getCurrent()
        waitFor { UserRepository.currentUser != null && TrainerRepository.trainer != null }
        return open(GroupClassActivity::class.java, intent(GroupClassActivity::class.java, *extras))
    }

    /** The list's row [index] tapped: the class's detail, opened over the list, which stops. */
    private fun ActivityController<GroupClassActivity>.openRow(index: Int): GroupClassActivity {
        // The row must be shown before the tap, so a tap on a row off screen fails here instead of
        // passing.
        val row = get().list().rvSessions.rows(6000)[index]
        assertTrue(row.isShown)
        row.performClick()
        // Under Robolectric the tap only records an intent, which is taken here and opened below.
        val started = shadowOf(get()).nextStartedActivity
        // Pausing and stopping the list matches it going behind the detail; later tests restart it
        // from this state.
        pause().stop()
        return open(GroupClassActivity::class.java, started).get()
    }

    /**
     * The detail fragment sits in fl_content; its view is bound to reach the book button and the
     * details list.
     */
    private fun GroupClassActivity.detail() =
        FragmentGroupClassDetailsBinding.bind(supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView())

    /**
     * Null when the instance has no users field.
     */
    private fun users(id: String) =
        store.document("$instance/$id").get().result.data!!["users"] as Map<*, *>?

    private fun bookings() = store.collection("companies/northside-fit/bookings")
        .get().result.documents.map { it.data!!["instanceId"] to it.data!!["status"] }

    @Test
    fun upcomingClassesAreListedByDayAndOneOpensWithItsStudio() {
        // opened before, the list still holds each class once
        open("source" to GCLaunchSource.GC_UPCOMING_SESSIONS.value).also { idle() }
        val controller = open("source" to GCLaunchSource.GC_UPCOMING_SESSIONS.value)
        val list = controller.get().list()
        // Seven rows: three day headings, each followed by a HIIT Express row, then Mobility Flow,
        // which falls under the last heading.
        waitFor { list.rvSessions.adapter!!.itemCount == 7 }
        val rows = list.rvSessions.rows(6000)
        val day = SimpleDateFormat("dd MMM \u2022 EEE", Locale.getDefault())
        val days = listOf(1, 3, 8).map {
            // Each class day is taken as 18:00 UTC that many days ahead, then formatted in the
            // default zone and locale to match the headings.
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { add(Calendar.DATE, it); set(Calendar.HOUR_OF_DAY, 18); set(Calendar.MINUTE, 0) }
            day.format(utc.time)
        }
        // For days 1, 3 and 8 this gives heading, HIIT, heading, HIIT, heading, HIIT, then
        // Mobility Flow, compared with each row's first text.
        assertEquals(days.flatMap { listOf(it, "HIIT Express") } + "Mobility Flow", rows.map { texts(it).first() })

        // Row 3 is the second HIIT Express class.
        val detail = controller.openRow(3).detail()
        // Joins the texts of all detail rows with newlines, so the studio name and its street can
        // be matched as adjacent lines.
        val shown = { detail.rvGcDetails.rows(6000).flatMap { texts(it) }.joinToString("\n") }
        // The studio shows up later than the rest of the detail, so its name is waited for.
        waitFor { "Northside Downtown Studio" in shown() }
        assertTrue(shown(), shown().startsWith("HIIT Express") && "Northside Downtown Studio\n12 Market Street" in shown())
        // the class's body parts by their trainer's tag names
        assertTrue(shown(), "Full body" in shown())
    }

    @Test
    fun bookingAClassFromItsDetailRegistersTheUserAndTheClassShowsIt() {
        buyMonthly()
        // The detail opens straight from a class id and an instance id, without the list.
        val activity = open("bundleClassId" to "hiit-45", "bundleInstanceId" to "hiit-45-2").get()
        val button = activity.detail().btnBook
        // The button title changes between "Book class" and "Cancel booking" as the booking state
        // loads or changes, so it is polled.
        waitFor { button.title == "Book class" }
        button.performClick()
        waitFor { button.title == "Cancel booking" }
        assertEquals("Cancel booking", button.title)
        // The booking shows both as the user's entry in the instance's users map and as a document
        // in the bookings collection.
        assertEquals("booked", (users("hiit-45-2")!!["ava"] as Map<*, *>)["status"])
        assertEquals(listOf("hiit-45-2" to "booked"), bookings())
        // One offline place is taken, which leaves 11.
        assertEquals(11L, stored("$instance/hiit-45-2")["slots_offline"])
    }

    @Test
    fun leavingABookedClassFromItsDetailRemovesTheBooking() {
        buyMonthly()
        // The user is registered through the callable function before the screen opens, so the
        // detail starts out booked.
        Firebase.functions(Firebase.app).getHttpsCallable("groupClassRegisterUser")
            .call(mapOf("cid" to "northside-fit", "instanceId" to "hiit-45-1", "uid" to "ava", "mode" to "offline", "status" to "active"))
        val activity = open("bundleClassId" to "hiit-45", "bundleInstanceId" to "hiit-45-1").get()
        val button = activity.detail().btnBook
        waitFor { button.title == "Cancel booking" }
        button.performClick()
        waitFor { button.title == "Book class" }
        assertEquals("Book class", button.title)
        // Leaving removes the user's entry from the users map, while the booking document stays
        // with status cancelled.
        assertFalse(users("hiit-45-1").orEmpty().containsKey("ava"))
        assertEquals(listOf("hiit-45-1" to "cancelled"), bookings())
        // The freed place brings the offline count back to 12.
        assertEquals(12L, stored("$instance/hiit-45-1")["slots_offline"])
    }

    /** The launcher opens and the trainer's Live tab is tapped once the services are loaded. */
    private fun openLiveTab(): HomeActivity {
        val activity = open(HomeActivity::class.java).get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bnv_navigation)!!
        // Waits for the repository to hold the company's two services and for the bottom bar to
        // show all five items, so a Live tab exists to tap.
        waitFor { Repo.get<IFDServiceRepo>().getServices("northside-fit").size == 2 && nav.menu.size() == 5 }
        assertEquals(2, Repo.get<IFDServiceRepo>().getServices("northside-fit").size)
        tap(nav, "Live")
        return activity
    }

    /** Taps the live tab's services row: the services list. */
    private fun HomeActivity.services(): FragmentServicesListBinding {
        val landing = FragmentGroupClassBinding.bind(supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView()).rvGc
        val title = getString(R.string.gymServicesTitle)
        // The services row is the one whose first text equals the services title string.
        waitFor { landing.rows(6000).any { texts(it).firstOrNull() == title } }
        landing.rows(6000).first { texts(it).firstOrNull() == title }.performClick()
        idle()
        // The services list opens in the overlay container, above the landing list.
        return FragmentServicesListBinding.bind(supportFragmentManager.findFragmentById(R.id.fl_content_overlay)!!.requireView())
    }

    /** The Live tab's upcoming classes button tapped: the upcoming classes, once their seven rows are listed. */
    private fun openUpcomingClasses(): ActivityController<GroupClassActivity> {
        val home = openLiveTab()
        FragmentGroupClassBinding.bind(home.supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView()).ivUpcomingBooking.performClick()
        // generateSequence drains the recorded intents until none remain; first throws if none
        // targets GroupClassActivity.
        val upcoming = generateSequence { shadowOf(home).nextStartedActivity }.first { it.component?.className == GroupClassActivity::class.java.name }
        val controller = open(GroupClassActivity::class.java, upcoming)
        // Returns only after all seven class rows are listed.
        waitFor { controller.get().list().rvSessions.adapter!!.itemCount == 7 }
        return controller
    }

    private fun GroupClassActivity.list() =
        FragmentLiveSessionListBinding.bind(supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView())

    @Test
    fun aClassGivenToAPlanOffersThePlanToAnUnpaidClientAndBooksOnceItIsBought() {
        // Row 1 is the first HIIT class, instance hiit-45-1, and no plan has been bought yet.
        val activity = openUpcomingClasses().openRow(1)
        val button = activity.detail().btnBook
        waitFor { button.title == "Book class" }
        // Without a plan, the tap starts the plan purchase screen instead of booking.
        button.performClick()
        val started = mutableListOf<Intent>()
        // Each pass moves the started intents into started and looks among them for the purchase
        // screen.
        val purchase = await {
            generateSequence { shadowOf(activity).nextStartedActivity }.toCollection(started)
                .firstOrNull { it.component?.className == PlanPurchaseActivity::class.java.name }
        }
        // The purchase screen is offered only the monthly pack id, and nothing is booked yet.
        assertEquals(listOf("pack-monthly"), purchase.getStringArrayListExtra("planIdList"))
        assertEquals(emptyList<Any>(), bookings())

        // the plan bought, the same button books the class
        buyMonthly()
        // Advances the main looper by two seconds of fake time, so work delayed after the purchase
        // runs before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        button.performClick()
        waitFor { button.title == "Cancel booking" }
        assertEquals(listOf("hiit-45-1" to "booked"), bookings())
    }

    @Test
    fun aStudioClassFilledByOtherClientsReadsFullyBookedAndRefusesTheBooking() {
        buyMonthly()
        // two other members of the pack take the studio class's two places
        listOf("ben", "cleo").forEach {
            store.document("user_profiles/northside-fit:$it").set(mapOf("activePurchases" to
                listOf(mapOf("status" to "active", "pack" to mapOf("pack_id" to "pack-monthly")))))
            GroupClassFunctions.call("groupClassRegisterUser",
                mapOf("cid" to "northside-fit", "instanceId" to "hiit-45-3", "uid" to it, "mode" to "offline"), "northside-fit:$it")
        }
        val list = openUpcomingClasses()
        // Row 5 is the third HIIT class, instance hiit-45-3.
        val row = list.get().list().rvSessions.rows(6000)[5]
        assertTrue(texts(row).toString(), "Fully booked" in texts(row))

        val button = list.openRow(5).detail().btnBook
        waitFor { button.title == "Book class" }
        assertTrue(button.isShown)
        button.performClick()
        // The refusal shows up as a toast.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Fully booked", ShadowToast.getTextOfLatestToast())
        // No offline places remain, and the bookings collection holds only the two members'
        // bookings, so the refused tap wrote nothing.
        assertEquals(0L, stored("$instance/hiit-45-3")["slots_offline"])
        assertEquals(listOf("hiit-45-3" to "booked", "hiit-45-3" to "booked"), bookings())
    }

    @Test
    fun twoClassesAtTwoStudiosEachShowTheirOwnAndBackListsTheOneBookedAsBooked() {
        buyMonthly()
        val list = openUpcomingClasses()
        // Joins all detail texts; used for both classes opened below.
        fun GroupClassActivity.shown() = detail().rvGcDetails.rows(6000).flatMap { texts(it) }.joinToString("\n")
        val hiit = list.openRow(1)
        waitFor { "Northside Downtown Studio" in hiit.shown() }
        // Row 1's detail names its trainer and the Downtown studio.
        assertTrue(hiit.shown(), "by Maya Brooks\n" in hiit.shown() && "Northside Downtown Studio" in hiit.shown())
        val button = hiit.detail().btnBook
        waitFor { button.title == "Book class" }
        button.performClick()
        waitFor { button.title == "Cancel booking" }

        // Back: the list shows the class booked
        hiit.onBackPressedDispatcher.onBackPressed()
        assertTrue(hiit.isFinishing)
        list.restart().resume()
        fun row() = texts(list.get().list().rvSessions.rows(6000)[1])
        // Once resumed, the row of the booked class picks up its new state.
        waitFor { "Booked" in row() }
        assertTrue(row().toString(), "Booked" in row())

        // Row 6 is Mobility Flow, held at the Uptown studio by another trainer.
        val flow = list.openRow(6)
        waitFor { "Northside Uptown Studio" in flow.shown() }
        val shown = flow.shown()
        assertTrue(shown, shown.startsWith("Mobility Flow") && "by Sam Rivera\n" in shown && "Northside Uptown Studio" in shown)
        // Nothing of the first class's studio or trainer carries over into this detail.
        assertTrue(shown, "Downtown" !in shown && "Maya" !in shown)
    }

    @Test
    fun theLiveTabListsTheActiveServicesTheBackendHolds() {
        val list = openLiveTab().services()
        val shown = list.recyclerView.rows(6000).flatMap { texts(it) }
        // Only the active services are listed; the inactive one is left out.
        assertTrue(shown.toString(), shown.containsAll(listOf("Personal training", "Nutrition call")) && "Old call" !in shown)
    }

    @Test
    fun aServiceOpenedFromTheLiveTabShowsItsTrainerAndBooksTheSlotPickedAtTheStudioPicked() {
        buyMonthly()
        val activity = openLiveTab()
        // The personal training slot picker, which first shows the Downtown studio.
        val sheet = personalTrainingSlotPicker(activity)
        val picker = GroupClassSlotsBottomSheetBinding.bind(sheet.requireView())
        // the service is given at two studios: a tap on the studio shown opens the picker of both
        tap(sheet.requireView(), "Northside Downtown Studio")
        // The location picker opens as a child of the sheet; its view is awaited before it is
        // bound.
        val studios = await { sheet.childFragmentManager.fragments.filterIsInstance<LocationPickerBottomSheetFragment>().firstOrNull()?.view }
        // laidOut lays out the studios list so that its rows can be tapped.
        tap(LayoutLocationPickerBinding.bind(studios).rvLocations.laidOut(), "Northside Uptown Studio")
        assertEquals("Northside Uptown Studio", picker.tvLocation.text.toString())
        // Picks the first slot chip of the first row of slots.
        CellGcSlotsBinding.bind(picker.rvSlots.rows().first()).cgSlots.getChildAt(0).performClick()
        picker.btBook.performClick()
        // The booking is written asynchronously, so the collection is polled until a document
        // appears.
        waitFor { !store.collection("companies/northside-fit/bookings").get().result.isEmpty }
        val booking = store.collection("companies/northside-fit/bookings").get().result.documents.single()
        // The booking holds the service, its trainer, a 45-minute duration and the Uptown studio
        // picked.
        assertEquals(listOf("pt-session", "coach-maya", 45L, "uptown"), listOf(booking["service"], booking["trainerId"], booking["duration"], booking["location_offline"]))

        // its time comes: back on the Live tab, its appointment opens it, and at the studio Join marks the attendance
        booking.reference.update("time", Timestamp.now())
        // Pops the service detail and the services list, which brings back the landing list.
        activity.supportFragmentManager.run { popBackStackImmediate(); popBackStackImmediate() }
        val landing = FragmentGroupClassBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fl_content)!!.requireView()).rvGc
        // Returns the row just after the Appointments heading, read again on each call.
        val appointments = { landing.rows(6000).let { it.getOrNull(it.indexOfFirst { row -> texts(row).firstOrNull() == "Appointments" } + 1) } }
        waitFor { appointments()?.let { "Personal training" in texts(it) } == true }
        tap(appointments()!!, "Personal training")
        // Clears earlier toasts, so the toast waited for below comes from joining.
        ShadowToast.reset()
        val session = joinSession(activity)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Your attendance has been marked", ShadowToast.getTextOfLatestToast())
        // Joining adds clientTs to the booking document.
        assertTrue(stored(booking.reference.path).containsKey("clientTs"))

        // Cancel and Reschedule hide with the bar of a future booking, and the studio's card opens its address
        val screen = session.window.decorView
        // Reads the texts of the session screen's whole view tree.
        assertTrue(texts(screen).toString(), "Cancel booking" !in texts(screen) && "Reschedule" !in texts(screen))
        tap(screen, "Northside Uptown Studio")
        // The address popup is a DialogPopup found by its tag in the child fragment manager of the
        // fragment in container.
        val address = await { session.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.findFragmentByTag(DialogPopup.TAG) as? DialogPopup }
        assertTrue(texts(address.dialog!!.window!!.decorView).toString(), "Northside Uptown Studio" in texts(address.dialog!!.window!!.decorView))
    }

    @Test
    fun aSlotPickedAtOneStudioIsDroppedWhenAnotherStudioIsPicked() {
        buyMonthly()
        val sheet = personalTrainingSlotPicker(openLiveTab())
        val picker = GroupClassSlotsBottomSheetBinding.bind(sheet.requireView())
        assertEquals("Northside Downtown Studio", picker.tvLocation.text.toString())
        // The first Downtown slot chip, which must be visible before it is tapped.
        val slot = CellGcSlotsBinding.bind(picker.rvSlots.rows().first()).cgSlots.getChildAt(0)
        assertTrue(slot.isShown)
        slot.performClick()
        // Picking a slot enables the book button.
        assertTrue(picker.btBook.isEnabled)

        tap(sheet.requireView(), "Northside Downtown Studio")
        val studios = await { sheet.childFragmentManager.fragments.filterIsInstance<LocationPickerBottomSheetFragment>().firstOrNull()?.view }
        tap(LayoutLocationPickerBinding.bind(studios).rvLocations.laidOut(), "Northside Uptown Studio")
        assertEquals("Northside Uptown Studio", picker.tvLocation.text.toString())
        // the Downtown slot is no longer booked by the button under the Uptown list
        assertFalse(picker.btBook.isEnabled)
    }

    /** Personal training opened from the Live tab's services, its trainer tapped: the slot picker. */
    private fun personalTrainingSlotPicker(activity: HomeActivity): SlotPickerBottomSheetFragment {
        // Opening the service puts its detail fragment in the overlay container.
        activity.services().recyclerView.rows(6000).first { "Personal training" in texts(it) }.performClick()
        val detail = await { activity.supportFragmentManager.findFragmentById(R.id.fl_content_overlay) as? ServicesDetailFragment }
        val rows = FragmentServicesDetailBinding.bind(detail.requireView()).rvServicesDetail
        // The trainer row appears after the service details, so it is waited for.
        waitFor { rows.rows(6000).any { "Maya Brooks" in texts(it) } }
        assertTrue(rows.rows(6000).flatMap { texts(it) }.containsAll(listOf("Personal training", "Maya Brooks")))

        rows.rows(6000).first { "Maya Brooks" in texts(it) }.performClick()
        // The picker is returned only once its view exists, since callers bind that view at once.
        return await { detail.childFragmentManager.fragments.filterIsInstance<SlotPickerBottomSheetFragment>().firstOrNull()?.takeIf { it.view != null } }
    }
}
