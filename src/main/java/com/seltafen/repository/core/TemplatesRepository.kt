/*
 * Serves the trainer's home templates as a live list through the base repository's collection
 * listener.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.TemplatesWrap
import com.seltafen.repository.data.Template
import com.google.firebase.firestore.QuerySnapshot

// The trainer's home page templates; the first read starts listening to them
object TemplatesRepository : BaseFireStoreRepository<TemplatesWrap>() {
    @get:JvmName("homeTemplates")
    val homeTemplates: LiveData<Resource<List<TemplatesWrap>>>
        get() {
            // Starts listening only once. Without a trainer nothing starts, and the returned
            // LiveData stays empty until a later read succeeds.
            if (collectionObserver == null) TrainerRepository.getTrainer()?.getHomeTemplatePath()?.let { list(it) }
            return collectionLiveData
        }

    override fun onCollectionSnapshot(remotePath: String, snapshot: QuerySnapshot?, ld: MutableLiveData<Resource<List<TemplatesWrap>>>) {
        // Unconvertible documents are dropped. A null snapshot returns early and keeps the last
        // list.
        val templates = snapshot?.documents?.mapNotNull { doc ->
            doc.toObject(Template::class.java)?.let { TemplatesWrap(doc.id, doc.reference.path, it) }
        } ?: return
        ld.setOrPost(Resource(templates))
    }
}
