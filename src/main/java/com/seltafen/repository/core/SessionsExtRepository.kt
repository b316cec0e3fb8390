/*
 * Listens to playback session documents through the base repository and delivers each one as a
 * wrap.
 */
package com.seltafen.repository.core

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.data.PlaybackSession
import com.google.firebase.firestore.DocumentSnapshot

// Remote-display playback sessions, which a second screen follows
object SessionsExtRepository : BaseFireStoreRepository<PlaybackSessionWrap>() {
    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        // A missing or unconvertible document sends nothing, so observers keep the last session
        // they saw.
        val session = snapshot?.takeIf { it.exists() }?.toObject(PlaybackSession::class.java) ?: return
        liveData.setOrPost(Resource(PlaybackSessionWrap(snapshot.id, remotePath, session)))
    }
}
