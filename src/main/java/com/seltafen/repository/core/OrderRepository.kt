/*
 * Lists the signed-in user's orders through the base repository's collection listener, turning
 * each document into an OrderWrap.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.OrderWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.data.Order
import com.google.firebase.firestore.QuerySnapshot

// The signed-in user's orders (purchases of plans and services)
object OrderRepository : BaseFireStoreRepository<OrderWrap>() {
    /**
     * Null when no user is signed in.
     */
    fun getOrderList(): LiveData<Resource<List<OrderWrap>>>? =
        UserRepository.currentUser?.subCollection(UserWrap.SubCollections.ORDERS)?.let { list(it) }

    override fun onCollectionSnapshot(remotePath: String, snapshot: QuerySnapshot?, ld: MutableLiveData<Resource<List<OrderWrap>>>) {
        // Documents that do not convert are dropped. A null snapshot returns early and keeps the
        // last list.
        val orders = snapshot?.documents?.mapNotNull { doc ->
            doc.toObject(Order::class.java)?.let { OrderWrap(doc.id, doc.reference.path, it) }
        } ?: return
        ld.setOrPost(Resource(orders))
    }
}
