/*
 * Wraps a Staff record for storage and builds the paths of documents in its subcollections.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Staff
import org.json.JSONObject

/**
 * A staff member of the trainer's company.
 */
class StaffWrap(override val id: String, override val remotePath: String, val staff: Staff) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = staff

    /**
     * Appends the subcollection name and the id to this staff document's path; path p with REVIEWS
     * and id r1 gives p/reviews/r1.
     */
    fun documentOfCollection(sc: ReviewsWrap.SubCollections, id: String): String = "$remotePath/${sc.value}/$id"
}
