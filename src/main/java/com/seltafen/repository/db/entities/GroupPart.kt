/*
 * Nullable permission and read-state flags with a date range, all defaulting to null.
 */
package com.seltafen.repository.db.entities

import java.util.Date

data class GroupPart(
    var from: Date? = null,
    var read: Boolean? = null,
    var mute: Boolean? = null,
    var read_count: Int? = null,
    var till: Date? = null,
    var write: Boolean? = null
)
