package com.seltafen.repository.data

import com.google.firebase.Timestamp

/**
 * A user's membership of a group chat: since when (from), until when it may read (till), and
 * what it may do.
 */
data class GroupPartOf(
    var from: Timestamp? = null,
    var till: Timestamp? = null,
    var read: Boolean? = null,
    var write: Boolean? = null,
    var mute: Boolean? = null,
    var read_count: Int? = null
)
