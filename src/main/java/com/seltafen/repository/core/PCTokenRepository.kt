/*
 * Gives callers the signed-in user's purchase-token collection to read or write.
 */
package com.seltafen.repository.core

import com.seltafen.repository.components.PCTokenWrap
import com.seltafen.repository.components.UserWrap
import com.google.firebase.firestore.CollectionReference

// The store purchase tokens of the signed-in user, for the backend to verify
object PCTokenRepository : BaseFireStoreRepository<PCTokenWrap>() {
    /**
     * Needs a signed-in user; with none, the !! throws NullPointerException.
     */
    fun pctokensCollection(): CollectionReference =
        fireStore.collection(UserRepository.currentUser!!.subCollection(UserWrap.SubCollections.PCTOKENS))
}
