/*
 * Serves the trainer's settings document as a PageSettingsWrap through the base repository's
 * document listener.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.PageSettingsWrap
import com.seltafen.repository.data.PageSettings
import com.google.firebase.firestore.DocumentSnapshot

// The trainer's page settings (links shown on the trainer's profile)
object PageRepository : BaseFireStoreRepository<PageSettingsWrap>() {
    /**
     * Without a trainer, returns an empty LiveData that never receives a value.
     */
    fun observeSettings(): LiveData<Resource<PageSettingsWrap>> =
        TrainerRepository.getTrainer()?.settings()?.let { get(it) } ?: MutableLiveData()

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        // A missing or unconvertible settings document is delivered as an error naming its path.
        val settings = snapshot?.takeIf { it.exists() }?.toObject(PageSettings::class.java)
        liveData.setOrPost(
            if (settings != null) Resource(PageSettingsWrap(snapshot.id, remotePath, settings))
            else Resource(Exception("No page settings at $remotePath"))
        )
    }
}
