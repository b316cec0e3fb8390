/*
 * Wraps the user's membership record for one group chat with its path; toDataObject returns the
 * GroupPartOf itself.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.GroupPartOf
import org.json.JSONObject

/**
 * The user's membership of one group chat.
 */
class GroupPartOfWrap(override val id: String, override val remotePath: String, val groupPartOf: GroupPartOf) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = groupPartOf
}
