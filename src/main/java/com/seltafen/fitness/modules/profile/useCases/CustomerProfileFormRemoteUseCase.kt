/*
 * Writes fields of a user's document, found by id; neither method hands back the write's task.
 */
package com.seltafen.fitness.modules.profile.useCases

import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Writes fields of the user's profile document. Keys of [update] may be dotted paths
 * ("profile.weight"); [merge] takes nested maps.
 */
class CustomerProfileFormRemoteUseCase(private val firestore: FirebaseFirestore) {

    fun update(userId: String, fields: Map<String, Any?>) {
        if (userId.isEmpty() || fields.isEmpty()) return
        // Firestore's update reads dotted keys as nested field paths and fails if the document
        // does not exist. An empty id or map skips the write.
        firestore.document(FBCollection.User.getDocPath(userId)).update(HashMap(fields))
    }

    fun merge(userId: String, fields: Map<String, Any?>) {
        if (userId.isEmpty() || fields.isEmpty()) return
        // A merge set creates the document if needed and merges nested maps, without reading dots
        // as paths.
        firestore.document(FBCollection.User.getDocPath(userId)).set(fields, SetOptions.merge())
    }
}
