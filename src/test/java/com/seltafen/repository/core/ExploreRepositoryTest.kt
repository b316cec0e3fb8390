/*
 * Checks the explore catalog built from the trainer's data: one program with its workout count,
 * and one challenge with its workout target.
 */
package com.seltafen.repository.core

import com.seltafen.fitness.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test

class ExploreRepositoryTest : AppTestBase() {

    @Test
    fun theTrainersCatalogListsItsProgramsAndChallengesByIdWithTheWorkoutsThatCount() {
        TrainerRepository.getCurrent()
        idle()
        // The first call starts loading once the trainer is known. After idle, the second call
        // returns the cached lists.
        ExploreRepository.getCachedExploreSchedules()
        idle()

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
