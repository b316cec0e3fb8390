/*
 * Finds the signed-in user's activity aggregate document and merges one day's entry into it, keyed
 * by the wrap's id. With no signed-in user it writes nothing.
 */
package com.seltafen.repository.core

import com.seltafen.repository.components.DayActivityWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Writes what a fitness tracker reported for a day into the user's activity aggregate, under the
 * day's date.
 */
object DayActivityRepository {
    fun updateDayActivity(wrap: DayActivityWrap) {
        val path = UserRepository.currentUser
            ?.documentOfCollection(UserWrap.SubCollections.AGGREGATE, ConstantDocIds.AGGREGATE_ACTIVITY.id) ?: return
        // Merge adds or replaces only this day's field, so the other days already stored in the
        // aggregate are kept.
        FirebaseFirestore.getInstance().document(path).set(mapOf(wrap.id to wrap.toHashMap()), SetOptions.merge())
    }
}
