/*
 * Serves documents from the signed-in user's misc collection. Only the BMR document is requested,
 * through the base repository's get, and its raw fields are handed to MicsBmrWrap.make.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.BaseMiscWrap
import com.seltafen.repository.components.MicsBmrWrap
import com.seltafen.repository.components.UserWrap
import com.google.firebase.firestore.DocumentSnapshot

// The user's miscellaneous documents; "bmr" holds the macros worked out from the user's BMR
object MiscRepository : BaseFireStoreRepository<BaseMiscWrap>() {
    private const val BMR = "bmr"

    /**
     * Without a signed-in user, returns a fresh LiveData that already holds an error.
     */
    fun observeBMR(): LiveData<Resource<BaseMiscWrap>> =
        UserRepository.currentUser?.documentOfCollection(UserWrap.SubCollections.MISC, BMR)?.let { get(it) }
            ?: MutableLiveData(Resource(Exception("No signed-in user")))

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        // The raw field map is used as it is. A missing document is delivered as an error rather
        // than as empty macros.
        val data = snapshot?.takeIf { it.exists() }?.data
        liveData.setOrPost(
            if (data != null) Resource(MicsBmrWrap.make(snapshot.id, remotePath, data))
            else Resource(Exception("No BMR yet"))
        )
    }
}
