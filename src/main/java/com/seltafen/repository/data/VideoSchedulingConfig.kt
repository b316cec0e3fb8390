package com.seltafen.repository.data

/**
 * cancel_by and book_by are minutes before a slot; published_till is how many days ahead slots
 * are shown.
 */
data class VideoSchedulingConfig(
    var cancel_by: Int? = null,
    var book_by: Int? = null,
    var published_till: Int? = null
)
