package com.seltafen.repository.data

import com.google.firebase.Timestamp

/**
 * A seek to sec seconds: rat when the app asked for it, uat when the player applied it.
 */
data class Seek(
    var rat: Timestamp? = null,
    var sec: Long? = null,
    var uat: Timestamp? = null
)
