/*
 * Merges a batch of per-day measurements into one aggregate document under the user's document.
 * The user comes from the injected id, or from the header manager when that is empty.
 */
package com.seltafen.fitness.modules.profile.useCases

import com.seltafen.fitness.network.HeaderManager
import com.seltafen.repository.core.CheckInRepository
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Saves measurements of several days at once into the user's measurement aggregate: keys are dates
 * (yyyyMMdd), values the measurements of that day by key.
 */
class UploadMeasurementListUseCase(
    private val userId: String,
    private val headerManager: HeaderManager,
    private val checkInRepository: CheckInRepository,
    private val remoteConfig: FirebaseFirestore
) {
    fun execute(measurements: Map<String, Map<String, Any>>) {
        val uid = userId.ifEmpty { headerManager.userId }
        // No user or no days means no write.
        if (uid.isEmpty() || measurements.isEmpty()) return
        // With merge, days not in the batch stay, and nested maps merge too, so sending only a
        // day's weight keeps that day's other measurements.
        remoteConfig.document(
            "${FBCollection.User.getDocPath(uid)}/aggregate/${ConstantDocIds.AGGREGATE_MEASUREMENT.id}"
        ).set(measurements, SetOptions.merge())
    }
}
