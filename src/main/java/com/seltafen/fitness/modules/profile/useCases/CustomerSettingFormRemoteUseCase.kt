/*
 * Merges the given settings into the user's document, without handing back a result.
 */
package com.seltafen.fitness.modules.profile.useCases

import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Writes the user's settings (the unit system and the units chosen per kind) on their profile.
 */
class CustomerSettingFormRemoteUseCase(private val firestore: FirebaseFirestore) {

    fun updateSettings(userId: String, settings: Map<String, Any?>) {
        if (userId.isEmpty() || settings.isEmpty()) return
        // A merge set creates a missing document and keeps fields not in settings. Dots in keys
        // stay literal field names.
        firestore.document(FBCollection.User.getDocPath(userId)).set(settings, SetOptions.merge())
    }
}
