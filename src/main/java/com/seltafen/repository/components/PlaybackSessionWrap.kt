/*
 * Wraps a PlaybackSession as a stored document whose data object is the session itself. The state
 * property turns the stored state value back into its enum, and make builds a new session in the
 * loading state with a seek request stamped with the current time.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.PlaybackSession
import com.seltafen.repository.data.PlaybackSessionState
import com.seltafen.repository.data.Seek
import com.google.firebase.Timestamp
import org.json.JSONObject

/**
 * A video played on another device of the user, driven from the app.
 */
class PlaybackSessionWrap(override val id: String, override val remotePath: String, val playbackSession: PlaybackSession) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = playbackSession

    /**
     * Picks the enum entry whose value equals the stored state, so an unmatched value gives null
     * instead of failing.
     */
    val state: PlaybackSessionState?
        get() = PlaybackSessionState.values().firstOrNull { it.value == playbackSession.state }

    /**
     * In make, the id also serves as the remote path.
     */
    companion object {
        // A new session for a video, loading and asked to start at seekPos seconds.
        fun make(id: String, title: String, url: String, seekPos: Long) = PlaybackSessionWrap(
            id, id,
            PlaybackSession(title, url, PlaybackSessionState.LOADING.value, Seek(Timestamp.now(), seekPos))
        )
    }
}
