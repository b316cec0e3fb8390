package com.seltafen.fitness.modules.profile.viewmodel

import android.os.Looper
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubmitReviewViewModelTest {

    @Test
    fun aReviewIsStoredUnderTheAssignedTrainerOncePerUser() {
        UserRepository.removeAllObservers()
        StaffRepository.removeAllObservers()
        UserRepository.current.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()
        StaffRepository.getAssignedStaffLive()!!.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        val viewModel = GlobalContext.get().get<SubmitReviewViewModel>()
        viewModel.submitReview(3, "Good start")
        viewModel.submitReview(5, "Great coach")
        shadowOf(Looper.getMainLooper()).idle()

        val reviews = FirebaseFirestore.getInstance().collection("staff/coach-maya/reviews").get().result.documents
        assertEquals(listOf("northside-fit:ava"), reviews.map { it.id })
        assertEquals(listOf(5L, "Great coach", "plan-ava"), reviews.single().data!!.let { listOf(it["rating"], it["desc"], it["planId"]) })
    }
}
