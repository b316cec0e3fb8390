/*
 * Exercises the challenge details screen end to end under Robolectric, seeding documents in the
 * shared test store and reading back both the screen's texts and the stored documents. Each test
 * opens the screen either directly with the challenge id or through the launcher's deep link. It
 * then acts through dialogs, list rows and the workout detail screen. The private helpers leave
 * the screen at a known point, with the join tapped and confirmed, for the tests to continue from.
 * Loading is asynchronous, so most checks on shown text follow a waitFor on the same condition.
 */
package com.seltafen.fitness.leaderboard

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.prefs.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ChallengeDetailsActivityTest : AppTestBase() {

    /**
     * Starts the screen with "spring-strength" as its "challenge_id" extra; the returned
     * controller gives access to the activity.
     */
    private fun open() = open(ChallengeDetailsActivity::class.java, intent(ChallengeDetailsActivity::class.java, "challenge_id" to "spring-strength"))

    @Test
    fun theChallengeShowsItsTitleTagsAndWeeksWithTheJoinButton() {
        val controller = open()
        val root = controller.get().window.decorView
        // The challenge loads asynchronously, so the week list is awaited before any text is read.
        waitFor { texts(root).contains("Week 1") }

        val shown = texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("30-Day Strength Challenge", "Started 5 days ago", "2 Enrolled",
            "Complete as many workouts as you can in 30 days.", "Week 1", "Join challenge")))
        // a day's workout: its title alone (no other workouts) and its duration, kept in seconds, in minutes
        assertTrue(shown.toString(), shown.containsAll(listOf("Upper body strength", "40 mins", "Lower body power", "35 mins")))
    }

    @Test
    fun joiningThroughAProgramConflictSchedulesTheChallengeForTheUser() {
        val (plan, activity) = askedToSwitchFromThePlannedProgram()
        // the user agrees
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for both effects of agreeing: the plan gaining a "chm" field and the
        // call-to-action layout hiding.
        waitFor { plan.get().result.get("chm") != null && !activity.findViewById<View>(R.id.layoutCta)!!.isShown }

        // The "chm" value is a map keyed by challenge id, so a "spring-strength" key shows this
        // challenge was scheduled on the plan.
        assertTrue((plan.get().result.get("chm") as Map<*, *>).containsKey("spring-strength"))
        assertFalse(activity.findViewById<View>(R.id.layoutCta)!!.isShown)
    }

    @Test
    fun declineTheProgramSwitchAndTheUserStaysOffTheLeaderboard() {
        val (plan, _) = askedToSwitchFromThePlannedProgram()
        // the user says no
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        // Declining leaves the plan without a "chm" field and creates no document for the
        // signed-in user id under the challenge's user_data.
        assertEquals(null, plan.get().result.get("chm"))
        assertFalse(store.document("companies/northside-fit/challenges/spring-strength/user_data/${koin.get<AppPreference>().userId}").get().result.exists())
    }

    /** The challenge opened while a program is planned for its days, Join challenge tapped and confirmed: the app asks to switch. */
    private fun askedToSwitchFromThePlannedProgram(): Pair<DocumentReference, ChallengeDetailsActivity> {
        val plan = store.document("user_profiles/${koin.get<AppPreference>().userId}/plans/plan-ava")
        // Seeds a "wom" entry for the program "strength-foundations" on the user's plan; the merge
        // keeps the plan's other fields.
        plan.set(mapOf("wom" to mapOf("strength-foundations" to listOf(mapOf("s" to 0, "d" to 14)))), SetOptions.merge())
        // the signed-in user is loaded, as the launcher does
        UserRepository.current.observeForever {}
        val activity = open().get()
        waitFor { texts(activity.window.decorView).contains("Join challenge") && UserRepository.currentUser != null }
        assertTrue(activity.findViewById<View>(R.id.tvAction)!!.isShown)

        activity.findViewById<View>(R.id.tvAction)!!.performClick()
        // The first dialog confirms joining; pressing its positive button leads to a second dialog
        // about the switch.
        waitFor { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The latest dialog is replaced by the switch prompt, and its positive button reading
        // "Yes" tells the two dialogs apart.
        waitFor { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).text == "Yes" }
        assertEquals("Yes", (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).text)
        // The plan reference lets callers read the stored "chm" field; the activity gives them its
        // views.
        return plan to activity
    }

    /** The launcher opened by the challenge's link, its Join challenge tapped and confirmed; the challenge screen. */
    private fun joinFromLink(): ChallengeDetailsActivity {
        val link = "https://northside-fit.trainerapp.example/challenge/spring-strength"
        // The launcher receives the challenge link as its "deepLink" extra and, once idle, starts
        // the challenge screen itself.
        val home = open(HomeActivity::class.java, Intent().putExtra("deepLink", link)).get()
        idle()
        // Drains every intent the launcher started, stopping at the first null, and keeps the one
        // aimed at the challenge screen; single fails the test if there is none or more than one.
        val started = generateSequence { shadowOf(home).nextStartedActivity }.single { it.component?.className == ChallengeDetailsActivity::class.java.name }
        // Opening the screen from that intent gives it the same extras the deep link produced.
        val activity = open(ChallengeDetailsActivity::class.java, started).get()
        waitFor { texts(activity.window.decorView).contains("Join challenge") && UserRepository.currentUser != null }
        assertTrue(texts(activity.findViewById<View>(R.id.tvAction)!!).contains("Join challenge"))
        // Join is tapped and its first dialog confirmed; unlike the planned-program path, no
        // switch prompt is awaited here.
        activity.findViewById<View>(R.id.tvAction)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return activity
    }

    @Test
    fun aPricedChallengeSendsAMemberHoldingAnotherPackToItsOwn() {
        becomeMember()
        // The challenge is priced with the single pack "pack-monthly", while the member's only
        // active purchase is of "pack-trial", a different pack.
        store.document("companies/northside-fit/explore/challenges").update("spring-strength.price", listOf("pack-monthly"))
        store.document("user_profiles/northside-fit:ava").update("activePurchases",
            listOf(mapOf("status" to "active", "accessType" to "membership", "pack" to mapOf("pack_id" to "pack-trial"))))
        val activity = joinFromLink()
        // Joining is routed to buying instead: only the challenge's own pack is offered, and no
        // "chm" field is written.
        assertEquals(listOf("pack-monthly"), plansOffered(activity))
        assertEquals(null, stored("user_profiles/northside-fit:ava/plans/plan-ava")["chm"])
    }

    /** A member who joined from the link and ticked week 1's two workouts complete from their details; the challenge screen. */
    private fun joinAndTickWeekOne(): ChallengeDetailsActivity {
        becomeMember()
        val activity = joinFromLink()
        val list = activity.findViewById<RecyclerView>(R.id.rv)!!
        // Progress starts at 0% before any workout is ticked.
        waitFor { texts(list.laidOut()).contains("0% Complete") }
        assertTrue(texts(list).contains("0% Complete"))
        // Each of week 1's two workouts is opened from its row, and its details must show its
        // title before it is marked complete.
        listOf("Upper body strength", "Lower body power").forEach {
            tap(list.laidOut(), it)
            // Tapping the row starts the workout detail screen, which is opened from that started
            // intent.
            val detail = open(WorkoutDetailActivity::class.java, shadowOf(activity).nextStartedActivity).get()
            waitFor { texts(detail.window.decorView).contains(it) }
            assertTrue(texts(detail.window.decorView).contains(it))
            markComplete(detail)
        }
        waitFor { texts(list.laidOut()).contains("50% Complete") }
        // Two of the challenge's four workouts done reads "2 / 4", shown as 50%.
        assertTrue(texts(list).containsAll(listOf("50% Complete", "2 / 4")))
        return activity
    }

    @Test
    fun aMembersTwoWorkoutsTickedFromTheChallengeShowOnItsProgressAndRankHerOnItsLeaderboard() {
        val activity = joinAndTickWeekOne()
        val list = activity.findViewById<RecyclerView>(R.id.rv)!!
        // ranked by her workouts between the challenge's two other participants
        tap(list.laidOut(), "View leaderboard")
        val board = activity.findViewById<RecyclerView>(R.id.rvUserDetails)!!
        waitFor { texts(board.laidOut()).contains("Ava Client") }
        // After the "WORKOUTS" header, each row reads rank, initials, name and workout count; with
        // three, two and one workouts the member ranks second.
        assertEquals(listOf("1", "NP", "Noor Patel", "3", "2", "AC", "Ava Client", "2", "3", "LP", "Leo Park", "1"),
            texts(board).dropWhile { it != "WORKOUTS" }.drop(1))
        // the podium's places, laid out within its header, read the three in rank order
        val header = activity.findViewById<ViewGroup>(R.id.headerContainer)!!
        val places = listOf(R.id.includeLeaderboardOne, R.id.includeLeaderboardTwo, R.id.includeLeaderboardThree).map { header.findViewById<View>(it)!! }
        // Each place's drawing rect is moved into the header's coordinates, so it can be compared
        // with the header's height.
        val bounds = places.map { Rect().also(it::getDrawingRect).also { r -> header.offsetDescendantRectToMyCoords(it, r) } }
        assertTrue("$bounds in ${header.height}", header.isShown && bounds.all { it.top >= 0 && it.bottom <= header.height })
        // The podium shows first names only, in the same order as the ranked rows.
        assertEquals(listOf("Noor", "Ava", "Leo"), places.map { it.findViewById<TextView>(R.id.tvUserName)!!.text.toString() })
    }

    @Test
    fun aMemberRankedBelowTheTopTenSeesHerOwnRowUnderThem() {
        // ten participants each ahead of her
        (1..10).forEach { store.document("companies/northside-fit/challenges/spring-strength/user_data/northside-fit:p$it")
            .set(mapOf("summary" to mapOf("totalWorkouts" to 10L + it), "profile" to mapOf("name" to "Player $it"))) }
        // The ten seeded participants have 10 + n workouts, that is 11 to 20, all above the
        // member's two, so she ranks eleventh or lower.
        val activity = joinAndTickWeekOne()
        tap(activity.findViewById<RecyclerView>(R.id.rv)!!.laidOut(), "View leaderboard")
        val board = activity.findViewById<RecyclerView>(R.id.rvUserDetails)!!
        waitFor { texts(board.laidOut()).contains("Player 1") }
        assertTrue(texts(board).contains("Player 1"))
        waitFor { texts(board.laidOut()).contains("Ava Client") }
        // Below the top ten, her own row comes last, with " - " in place of a rank, then her
        // initials, name and 2 workouts.
        assertEquals(listOf(" - ", "AC", "Ava Client", "2"), texts(board).takeLast(4))
    }

    @Test
    fun aLeaderboardWithNobodyRankedShowsItsMessageWithoutThePodium() {
        becomeMember()
        // nobody else has joined yet
        listOf("noor", "leo").forEach { store.document("companies/northside-fit/challenges/spring-strength/user_data/northside-fit:$it").delete() }
        // Joining still works with the two other participants' documents deleted beforehand.
        val activity = joinFromLink()
        val list = activity.findViewById<RecyclerView>(R.id.rv)!!
        waitFor { texts(list.laidOut()).contains("View leaderboard") }
        tap(list.laidOut(), "View leaderboard")
        // The board is read from the leaderboard fragment's own view, which must be the only such
        // fragment in the activity.
        val board = activity.supportFragmentManager.fragments.filterIsInstance<ChallengeLeaderboardFragment>().single().requireView()
        waitFor { "No rankings yet" in texts(board) }
        // Only the message and the title remain: no podium names and no ranked rows.
        assertEquals(listOf("No rankings yet", "Leaderboard"), texts(board))
    }
}
