/*
 * Builds the review id from the stored trainer id and the user's uid. It then listens to that
 * review under the assigned staff member's reviews.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.ReviewsWrap
import com.seltafen.repository.data.Reviews
import com.google.firebase.firestore.DocumentSnapshot

/**
 * The user's review of their assigned staff member, one per trainer and user ("cid:uid") among
 * the staff member's reviews.
 */
object ReviewsRepository : BaseFireStoreRepository<ReviewsWrap>() {
    fun getCurrentReview(): LiveData<Resource<ReviewsWrap>> {
        // Without a signed-in user, or before the assigned staff member has loaded, returns an
        // empty LiveData that never receives a value.
        val uid = UserRepository.currentUser?.user?.uid ?: return MutableLiveData()
        // A trainer id t and uid u give the id t:u.
        val id = "${preference.getTrainerId()}:$uid"
        return StaffRepository.getAssignedStaff()?.documentOfCollection(ReviewsWrap.SubCollections.REVIEWS, id)
            ?.let { get(it) } ?: MutableLiveData()
    }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val review = snapshot?.takeIf { it.exists() }?.toObject(Reviews::class.java)
        // A review not written yet is delivered as an error.
        liveData.setOrPost(
            if (review != null) Resource(ReviewsWrap(remotePath, snapshot.id, review))
            else Resource(Exception("No review yet"))
        )
    }
}
