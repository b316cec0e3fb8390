package com.seltafen.fitness.modules.profile.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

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

    val reviewLiveData: LiveData<Reviews> = Transformations.map(ReviewsRepository.getCurrentReview()) {

        // A failed load maps to null, not to an error state.
        if (it.isSuccessful) {
            it.data()?.getReviews()
        } else {
            null
        }
    }

    fun submitReview(rating: Int, desc: String) {

        // Nothing is submitted when there is no current user.
        UserRepository.getCurrentUser()?.getUser()?.let { user ->

            val review = Reviews(
                Timestamp.now(),
                appPrefs.getTrainerId(),
                desc,
                user.aplan,
                rating,
                user.uid,
                user.getProfile()?.name,
                user.getProfile()?.getImage(),
                user.getProfile()?.getImageData()
            )



            // The document id is the getCid value and the user uid joined by a colon, so each user
            // has one review per that id and submitting again overwrites it.
            StaffRepository.getAssignedStaff()
                ?.documentOfCollection(ReviewsWrap.SubCollections.REVIEWS, review.getCid() + ":" + review.uid)?.let {

                ReviewsRepository.update(ReviewsWrap(it, review.getCid() + ":" + review.uid, review))

            }
        }


    }


}
