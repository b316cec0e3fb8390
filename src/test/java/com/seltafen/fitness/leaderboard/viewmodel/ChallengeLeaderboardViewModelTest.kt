/*
 * Verifies ranking by the metric a challenge names: the challenge document sets "calories" with
 * "desc" order. Six entries are seeded, two of them with zero. setChallenge starts the load. The
 * ranked list and the top-three header arrive through separate LiveData, and each is read with
 * peekContent.
 */
package com.seltafen.fitness.leaderboard.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.leaderboard.cell.LeaderboardHeaderCell
import com.seltafen.fitness.leaderboard.cell.LeaderboardUserCell
import com.seltafen.fitness.leaderboard.cell.LeaderboardUserHeaderCell
import com.seltafen.repository.platform.data.domain.FBCollection
import com.seltafen.repository.prefs.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChallengeLeaderboardViewModelTest : AppTestBase() {

    @Test
    fun usersAreRankedByTheChallengeMetricAndTheTopThreeShownApart() {
        val prefs = koin.get<AppPreference>()
        val me = prefs.userId!!
        store.document(FBCollection.Challenge.getDocPath(prefs.trainerId, "spring"))
            .set(mapOf("metric" to "calories", "order" to "desc"))
        // Two ids score 0. The plain one is dropped, while the signed-in user stays listed last
        // with " - " as position.
        mapOf("ann" to 300L, "bob" to 500L, "cy" to 100L, "dee" to 200L, "zed" to 0L, me to 0L).forEach { (id, calories) ->
            store.document(FBCollection.ChallengeLeaderboard.getDocPath(prefs.trainerId, "spring", id))
                .set(mapOf("summary" to mapOf("calories" to calories), "profile" to mapOf("name" to id)))
        }

        val viewModel = koin.get<ChallengeLeaderboardViewModel>()
        viewModel.setChallenge("spring", hashMapOf())
        // Six rows means the header cell plus five user cells, so the ranked list is complete.
        waitFor { (viewModel.mLeaderboardLiveData.value?.peekContent()?.size ?: 0) >= 6 }

        val rows = viewModel.mLeaderboardLiveData.value!!.peekContent()
        assertTrue(rows.first() is LeaderboardUserHeaderCell)
        val users = rows.filterIsInstance<LeaderboardUserCell>()
        // A user without a score is left out, except the signed-in user, who shows no rank.
        assertEquals(listOf("bob" to "1", "ann" to "2", "dee" to "3", "cy" to "4", me to " - "), users.map { it.userId to it.position })
        val top = viewModel.mLeaderboardHeaderLiveData.value!!.peekContent()
        assertTrue(top.first() is LeaderboardHeaderCell)
        // After the header cell, the top three hold the highest calories in descending order: 500,
        // 300 and 200.
        assertEquals(listOf("bob", "ann", "dee"), top.drop(1).map { (it as LeaderboardUserCell).userId })
    }
}
