package com.seltafen.fitness.modules.profile.useCases

import com.seltafen.fitness.network.HeaderManager
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.db.FitnessDB
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Saves edited profile fields on the signed-in user's document. Keys are dotted paths
 * ("profile.weight"), so only the named fields change; the profile listener then shows them.
 */
class UploadProfileUseCase(
    private val headerManager: HeaderManager,
    private val userRepository: UserRepository,
    private val dao: FitnessDB
) {
    fun execute(map: Map<String, Any>) {
        if (map.isEmpty()) return
        val path = userRepository.currentUser?.remotePath
            ?: headerManager.userId.takeIf { it.isNotEmpty() }?.let { FBCollection.User.getDocPath(it) }
            ?: return
        FirebaseFirestore.getInstance().document(path).update(HashMap(map))
    }
}
