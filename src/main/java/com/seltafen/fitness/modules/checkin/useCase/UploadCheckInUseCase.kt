/*
 * Writes one check-in map as a new document in the user's check-in collection and reports the
 * outcome through resultLiveData. The user id comes from the constructor, or from headerManager
 * when that is empty. Each call posts one Resource: Unit on success, or the exception when there
 * is no user or the write fails.
 */
package com.seltafen.fitness.modules.checkin.useCase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.network.HeaderManager
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.core.CheckInRepository
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Stores a new check-in (the map CheckInUtils.createCheckInMap builds) among the user's check-ins;
 * resultLiveData tells whether the write went through.
 */
class UploadCheckInUseCase(
    private val headerManager: HeaderManager,
    private val userId: String,
    checkInRepository: CheckInRepository,
    private val remoteConfig: FirebaseFirestore
) {
    private val _resultLiveData = MutableLiveData<Resource<Unit>>()
    val resultLiveData: LiveData<Resource<Unit>> = _resultLiveData

    fun execute(map: HashMap<String, Any>) {
        // A non-empty constructor id wins; only an empty one falls back to headerManager's
        // signed-in id.
        val uid = userId.ifEmpty { headerManager.userId }
        if (uid.isEmpty()) {
            _resultLiveData.postValue(Resource(Exception("No signed-in user")))
            return
        }
        // add gives the document a generated id, so every call creates another check-in and never
        // replaces an existing one.
        remoteConfig.collection(FBCollection.CheckIn.getCollectionPath(uid)).add(map)
            .addOnSuccessListener { _resultLiveData.postValue(Resource(Unit)) }
            .addOnFailureListener { _resultLiveData.postValue(Resource(it)) }
    }
}
