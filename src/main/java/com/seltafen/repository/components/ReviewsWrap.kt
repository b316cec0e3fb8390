/*
 * Wraps a Reviews object for storage. The constructor takes the path before the id, the reverse of
 * the other wraps. SubCollections names the reviews subcollection that StaffWrap builds review
 * paths from.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Reviews
import org.json.JSONObject

/**
 * A client's review of a staff member.
 */
class ReviewsWrap(private val _path: String, private val _id: String, val reviews: Reviews) : Wrap {

    override val id: String
        get() = _id

    override val remotePath: String
        get() = _path

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = reviews

    enum class SubCollections(val value: String) {
        REVIEWS("reviews")
    }
}
