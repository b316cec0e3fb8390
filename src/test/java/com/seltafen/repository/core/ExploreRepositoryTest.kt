package com.seltafen.repository.core

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExploreRepositoryTest {

    @Test
    fun theTrainersCatalogListsItsProgramsAndChallengesByIdWithTheWorkoutsThatCount() {
        TrainerRepository.getCurrent()
        shadowOf(Looper.getMainLooper()).idle()
        ExploreRepository.getCachedExploreSchedules()
        shadowOf(Looper.getMainLooper()).idle()

        val program = ExploreRepository.getCachedExploreSchedules().single()
        assertEquals("strength-foundations", program.id)
        assertEquals(4, program.getWorkoutCountForProgress())
        // Without a declared total, each day counts unless it is a rest day or optional.
        assertEquals(4, program.copy(tot_wos = null).getWorkoutCountForProgress())
        val challenge = ExploreRepository.getCachedExploreChallenges().single()
        assertEquals("spring-strength", challenge.id)
        assertEquals(12, challenge.target?.get("workouts"))
    }
}
