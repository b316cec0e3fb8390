/*
 * Submits two reviews as the same user and checks that the assigned trainer's reviews collection
 * ends up with one document, keyed by the user id. That document must hold the later rating, text
 * and plan id.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.repository.core.StaffRepository
import org.junit.Assert.assertEquals
import org.junit.Test

class SubmitReviewViewModelTest : AppTestBase() {

    @Test
    fun aReviewIsStoredUnderTheAssignedTrainerOncePerUser() {
        loadUser()
        // The assigned staff LiveData is observed and idled so the trainer is known before reviews
        // are submitted.
        StaffRepository.getAssignedStaffLive()!!.observeForever { }
        idle()

        val viewModel = koin.get<SubmitReviewViewModel>()
        viewModel.submitReview(3, "Good start")
        // The second submission replaces the first, since both write to the document named by the
        // user id.
        viewModel.submitReview(5, "Great coach")
        idle()

        val reviews = store.collection("staff/coach-maya/reviews").get().result.documents
        assertEquals(listOf("northside-fit:ava"), reviews.map { it.id })
        // The rating is read back as a Long, 5L.
        assertEquals(listOf(5L, "Great coach", "plan-ava"), reviews.single().data!!.let { listOf(it["rating"], it["desc"], it["planId"]) })
    }
}
