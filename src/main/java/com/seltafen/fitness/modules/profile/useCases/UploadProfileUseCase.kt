/*
 * Updates the signed-in user's document with the given dotted-path fields and returns the
 * Firestore task so the caller can observe it.
 */
package com.seltafen.fitness.modules.profile.useCases

import com.seltafen.fitness.network.HeaderManager
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.db.FitnessDB
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Saves edited profile fields on the signed-in user's document. Keys are dotted paths
 * ("profile.weight"), so only the named fields change; the profile listener then shows them.
 * Answers the write, or null when there is nothing to write or no user.
 */
class UploadProfileUseCase(
    private val headerManager: HeaderManager,
    private val userRepository: UserRepository,
    private val dao: FitnessDB
) {
    fun execute(map: Map<String, Any>): Task<Void>? {
        if (map.isEmpty()) return null
        // The loaded user's remotePath is preferred; otherwise the path is built from the header's
        // user id. With neither, nothing is written.
        val path = userRepository.currentUser?.remotePath
            ?: headerManager.userId.takeIf { it.isNotEmpty() }?.let { FBCollection.User.getDocPath(it) }
            ?: return null
        // update fails on a missing document rather than creating it, and the returned task
        // reports that failure.
        return FirebaseFirestore.getInstance().document(path).update(HashMap(map))
    }
}
