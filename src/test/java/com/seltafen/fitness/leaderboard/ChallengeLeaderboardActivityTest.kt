package com.seltafen.fitness.leaderboard

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.R
import com.seltafen.repository.platform.data.domain.FBCollection
import com.seltafen.repository.prefs.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChallengeLeaderboardActivityTest {

    @Test
    fun theLeaderboardShowsTheTopThreeAboveTheRankedList() {
        val prefs = GlobalContext.get().get<AppPreference>()
        val db = FirebaseFirestore.getInstance()
        db.document(FBCollection.Challenge.getDocPath(prefs.trainerId, "steps"))
            .set(mapOf("metric" to "totalWorkouts", "order" to "desc", "title" to "Steps"))
        mapOf("ann" to 3L, "bob" to 5L, "cy" to 1L, "dee" to 2L).forEach { (id, workouts) ->
            db.document(FBCollection.ChallengeLeaderboard.getDocPath(prefs.trainerId, "steps", id))
                .set(mapOf("summary" to mapOf("totalWorkouts" to workouts), "profile" to mapOf("name" to id.uppercase())))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChallengeLeaderboardActivity::class.java)
            .putExtra("challenge_id", "steps")
        val activity = Robolectric.buildActivity(ChallengeLeaderboardActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvUserDetails)!!
        val until = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val first = activity.findViewById<android.view.View>(R.id.includeLeaderboardOne)!!
        assertEquals("BOB", first.findViewById<android.widget.TextView>(R.id.tvUserName)!!.text.toString())
        val second = activity.findViewById<android.view.View>(R.id.includeLeaderboardTwo)!!
        assertEquals("ANN", second.findViewById<android.widget.TextView>(R.id.tvUserName)!!.text.toString())
        assertEquals(true, (list.adapter?.itemCount ?: 0) >= 2)
    }
}
