package com.seltafen.repository.data

import com.google.firebase.Timestamp

/**
 * The state of a video played on another device: what plays, where it is (ts, in seconds), a
 * seek asked for, and when either side ended it.
 */
data class PlaybackSession(
    var title: String? = null,
    var url: String? = null,
    var state: String? = null,
    var seek: Seek? = null,
    var ts: Long? = null,
    var done: Boolean? = null,
    var disconnect: Timestamp? = null,
    var disconnect_web: Timestamp? = null
)
