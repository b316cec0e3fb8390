/*
 * Merges water settings into the user's profile document and names the two field keys that callers
 * use.
 */
package com.seltafen.fitness.modules.home.userCases

import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

/**
 * Saves the user's daily water settings on their profile, under defaults.defaultWater: "volume"
 * is the day's target and "glass" the volume one quick add logs, both in ml.
 */
class CustomerDailyDetailFormRemoteUseCase(private val firestore: FirebaseFirestore) {

    suspend fun updateWater(userId: String, fields: Map<String, Double>) {
        // An empty map returns at once without a write.
        if (fields.isEmpty()) return
        // merge keeps the profile's other fields and any defaultWater key missing from fields;
        // await throws if the write fails.
        firestore.document(FBCollection.User.getDocPath(userId))
            .set(mapOf("defaults" to mapOf("defaultWater" to fields)), SetOptions.merge())
            .await()
    }

    companion object {
        const val TARGET = "volume"
        const val GLASS = "glass"
    }
}
