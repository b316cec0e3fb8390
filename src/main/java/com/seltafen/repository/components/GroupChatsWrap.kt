/*
 * Pairs a group chat with the user's GroupPartOf record for it, so one object answers both chat
 * and membership questions. toDataObject returns only the GroupChats, leaving groupPartOf out.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.GroupChats
import com.seltafen.repository.data.GroupPartOf
import org.json.JSONObject

/**
 * A group chat the user is part of, with the user's own membership of it.
 */
class GroupChatsWrap(
    override val id: String,
    override val remotePath: String,
    val groupChats: GroupChats,
    val groupPartOf: GroupPartOf
) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = groupChats
}
