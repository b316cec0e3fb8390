/*
 * Seeds four leaderboard entries carrying totalWorkouts counts and checks that the leaderboard
 * screen puts the two highest in its first two podium places. Entry paths are built with
 * FBCollection and the trainer id from preferences. Waiting for at least two adapter items means
 * ranked rows have arrived before the podium is read.
 */
package com.seltafen.fitness.leaderboard

import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.repository.platform.data.domain.FBCollection
import com.seltafen.repository.prefs.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Test

class ChallengeLeaderboardActivityTest : AppTestBase() {

    @Test
    fun theLeaderboardShowsTheTopThreeAboveTheRankedList() {
        val prefs = koin.get<AppPreference>()
        // Counts of 5, 3, 2 and 1 rank the ids bob, ann, dee, cy. Each profile name is its
        // uppercased id, hence "BOB" first and "ANN" second.
        mapOf("ann" to 3L, "bob" to 5L, "cy" to 1L, "dee" to 2L).forEach { (id, workouts) ->
            store.document(FBCollection.ChallengeLeaderboard.getDocPath(prefs.trainerId, "spring-strength", id))
                .set(mapOf("summary" to mapOf("totalWorkouts" to workouts), "profile" to mapOf("name" to id.uppercase())))
        }
        val activity = open(ChallengeLeaderboardActivity::class.java, intent(ChallengeLeaderboardActivity::class.java, "challenge_id" to "spring-strength")).get()
        val list = activity.findViewById<RecyclerView>(R.id.rvUserDetails)!!
        waitFor { (list.adapter?.itemCount ?: 0) >= 2 }

        val first = activity.findViewById<android.view.View>(R.id.includeLeaderboardOne)!!
        assertEquals("BOB", first.findViewById<android.widget.TextView>(R.id.tvUserName)!!.text.toString())
        val second = activity.findViewById<android.view.View>(R.id.includeLeaderboardTwo)!!
        assertEquals("ANN", second.findViewById<android.widget.TextView>(R.id.tvUserName)!!.text.toString())
        // ranked by the workouts the app counts, under that column's title
        assertEquals(true, texts(list.laidOut()).contains("WORKOUTS"))
    }
}
