/*
 * Listens to the current user's check-ins, newest date first, and publishes them into the shared
 * collection LiveData. listLimitCheckin cuts that same stream down to the ten newest, and
 * getCheckIn searches the last published list.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.CheckInWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.data.CheckIn
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

/**
 * The signed-in user's check-ins, newest first; the first read starts listening to them.
 */
object CheckInRepository : BaseFireStoreRepository<CheckInWrap>() {
    private const val LIMIT = 10L

    fun currentCheckInList(): LiveData<Resource<List<CheckInWrap>>> {
        if (collectionObserver == null) {
            // Without a current user it returns the LiveData without listening, so a later call
            // tries again.
            val path = UserRepository.currentUser?.subCollection(UserWrap.SubCollections.CHECK_INS) ?: return collectionLiveData
            collectionObserver = fireStore.collection(path).orderBy("date", Query.Direction.DESCENDING)
                .addSnapshotListener(QueryEventListener(path))
        }
        return collectionLiveData
    }

    // The latest check-ins only
    fun listLimitCheckin(): LiveData<Resource<List<CheckInWrap>>> = currentCheckInList().let { source ->
        androidx.lifecycle.MediatorLiveData<Resource<List<CheckInWrap>>>().apply {
            // Each call builds a new MediatorLiveData. Because the query sorts by date descending,
            // take keeps the newest ten, and resources that are not successful pass through
            // unchanged.
            addSource(source) { value = if (it.isSuccessful) Resource(it.data.orEmpty().take(LIMIT.toInt())) else it }
        }
    }

    // A loaded check-in by id, or null
    fun getCheckIn(id: String): CheckInWrap? = collectionLiveData.value?.data?.firstOrNull { it.id == id }

    override fun onCollectionSnapshot(remotePath: String, snapshot: QuerySnapshot?, ld: MutableLiveData<Resource<List<CheckInWrap>>>) {
        // Documents that do not map to CheckIn are skipped.
        val checkIns = snapshot?.documents?.mapNotNull { doc ->
            doc.toObject(CheckIn::class.java)?.let { CheckInWrap(doc.id, doc.reference.path, it) }
        } ?: return
        ld.setOrPost(Resource(checkIns))
    }
}
