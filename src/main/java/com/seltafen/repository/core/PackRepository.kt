/*
 * Serves the trainer's packs as single documents and as a live list, both through the base
 * repository's listeners. One toWrap turns snapshots into PackWrap for both paths and returns null
 * for missing or unconvertible documents.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.PackWrap
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.data.Pack
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

// The plans (packs) the trainer sells
object PackRepository : BaseFireStoreRepository<PackWrap>() {

    /**
     * A blank path returns null without reading anything.
     */
    fun getPackLive(path: String): LiveData<Resource<PackWrap>>? = path.takeIf { it.isNotBlank() }?.let { get(it) }

    /**
     * Null when no trainer is loaded.
     */
    fun getPackList(): LiveData<Resource<List<PackWrap>>>? =
        TrainerRepository.getTrainer()?.subCollection(TrainerWrap.SubCollections.PACKS)?.let { list(it) }

    private fun toWrap(snapshot: DocumentSnapshot): PackWrap? =
        snapshot.takeIf { it.exists() }?.toObject(Pack::class.java)?.let { PackWrap(snapshot.id, snapshot.reference.path, it) }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val wrap = snapshot?.let { toWrap(it) }
        // A single missing plan is delivered as an error naming its path.
        liveData.setOrPost(if (wrap != null) Resource(wrap) else Resource(Exception("Plan $remotePath not found")))
    }

    override fun onCollectionSnapshot(remotePath: String, snapshot: QuerySnapshot?, ld: MutableLiveData<Resource<List<PackWrap>>>) {
        // Unconvertible documents are dropped. A null snapshot returns early, and the last list
        // stays.
        val packs = snapshot?.documents?.mapNotNull { toWrap(it) } ?: return
        ld.setOrPost(Resource(packs))
    }
}
