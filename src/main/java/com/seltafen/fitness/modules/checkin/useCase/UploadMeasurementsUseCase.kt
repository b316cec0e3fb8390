/*
 * Merges a map of measurements into the signed-in user's measurement aggregate document and
 * reports the write's outcome through resultLiveData. Success posts Resource(Unit) and failure
 * posts the exception. Calls without a user id or with an empty map write nothing and post
 * nothing.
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
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Merges measurements, keyed by day (yyyyMMdd) and then by measurement key, into the user's
 * measurement aggregate, the document the progress screens read.
 */
class UploadMeasurementsUseCase(
    private val headerManager: HeaderManager,
    dao: FitnessDB,
    userRepository: UserRepository,
    private val remoteConfig: FirebaseFirestore
) {
    private val _resultLiveData = MutableLiveData<Resource<Unit>>()
    val resultLiveData: LiveData<Resource<Unit>> = _resultLiveData

    fun execute(map: Map<String, Any>) {
        val uid = headerManager.userId
        // Both early returns are silent, so an observer waiting on resultLiveData gets no value
        // for these calls.
        if (uid.isEmpty() || map.isEmpty()) return
        // SetOptions.merge merges nested maps too, so the days and measurement keys absent from
        // map keep their stored values and only the given ones are overwritten.
        remoteConfig.document(FBCollection.UserAggregate.getDocPath(uid, ConstantDocIds.AGGREGATE_MEASUREMENT.id))
            .set(map, SetOptions.merge())
            .addOnSuccessListener { _resultLiveData.postValue(Resource(Unit)) }
            .addOnFailureListener { _resultLiveData.postValue(Resource(it)) }
    }
}
