/*
 * Deletes one day's chosen measurement fields from the user's measurement aggregate document in
 * Firestore. The outcome arrives later on resultLiveData, as a Resource of Unit or of the failure.
 */
package com.seltafen.fitness.modules.checkin.useCase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.network.HeaderManager
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.db.FitnessDB
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Removes the given measurement keys of one day (yyyyMMdd) from the user's measurement aggregate.
 */
class DeleteMeasurementsUseCase(
    private val headerManager: HeaderManager,
    dao: FitnessDB,
    userRepository: UserRepository,
    private val remoteConfig: FirebaseFirestore
) {
    private val _resultLiveData = MutableLiveData<Resource<Unit>>()
    /**
     * Set with postValue from the Firestore listeners.
     */
    val resultLiveData: LiveData<Resource<Unit>> = _resultLiveData

    fun execute(date: String, keys: Collection<String>) {
        val uid = headerManager.userId
        // With no user id or no keys it returns without posting, so observers get no result.
        if (uid.isEmpty() || keys.isEmpty()) return
        // Each key becomes the nested path "date.key" set to FieldValue.delete(). For example,
        // keys waist and hip remove two fields in one update, and the other days stay untouched.
        remoteConfig.document(FBCollection.UserAggregate.getDocPath(uid, ConstantDocIds.AGGREGATE_MEASUREMENT.id))
            .update(keys.associate { "$date.$it" to FieldValue.delete() })
            .addOnSuccessListener { _resultLiveData.postValue(Resource(Unit)) }
            .addOnFailureListener { _resultLiveData.postValue(Resource(it)) }
    }
}
