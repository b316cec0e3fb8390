/*
 * Reads the current user's review for display and writes a new one. reviewLiveData maps the
 * repository result to its Reviews value, or null. submitReview builds a Reviews record from the
 * current user and the trainer id stored in preferences. It then saves the record in the assigned
 * staff's reviews subcollection.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.ReviewsWrap
import com.seltafen.repository.core.ReviewsRepository
import com.seltafen.repository.core.StaffRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Reviews
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.Timestamp

class SubmitReviewViewModel(private val app: Application, private val appPrefs: AppPreference) :
    BaseScopeViewModel(app) {

    /**
     * Both a failed result and a successful result without a review produce null.
     */
    val reviewLiveData: LiveData<Reviews?> = ReviewsRepository.getCurrentReview().map {

        if (it.isSuccessful) {
            it.data()?.reviews
        } else {
            null
        }
    }

    fun submitReview(rating: Int, desc: String) {

        // Without a current user nothing is written; without assigned staff or a document
        // reference the write is skipped as well.
        UserRepository.getCurrentUser()?.user?.let { user ->

            val review = Reviews(
                Timestamp.now(),
                appPrefs.getTrainerId(),
                desc,
                user.aplan,
                rating,
                user.uid,
                user.profile?.name,
                user.profile?.image,
                user.profile?.imageData
            )



            // The document id joins review.cid and review.uid with a colon, so a repeat submission
            // for the same pair targets the same document.
            StaffRepository.getAssignedStaff()
                ?.documentOfCollection(ReviewsWrap.SubCollections.REVIEWS, review.cid + ":" + review.uid)?.let {

                ReviewsRepository.update(ReviewsWrap(it, review.cid + ":" + review.uid, review))

            }
        }


    }


}
