package com.seltafen.repository.data

import com.google.firebase.Timestamp

/**
 * A client's rating (1 to 5) and words about their trainer.
 */
data class Reviews(
    var date: Timestamp? = null,
    var cid: String? = null,
    var desc: String? = null,
    var planId: String? = null,
    var rating: Int? = null,
    var uid: String? = null,
    var name: String? = null,
    var image: String? = null,
    var imageData: String? = null
)
