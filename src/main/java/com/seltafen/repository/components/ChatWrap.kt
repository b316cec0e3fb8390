/*
 * Wraps one chat message with the path it is stored at; toDataObject hands back the Chat itself.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Chat
import org.json.JSONObject

/**
 * A chat message; hasPendingWrites is true while it is written locally but not yet stored.
 */
class ChatWrap(
    override val id: String,
    val path: String,
    val chat: Chat,
    val hasPendingWrites: Boolean = false
) : Wrap {

    /**
     * This is the path given at construction, unchanged.
     */
    override val remotePath: String
        get() = path

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = chat
}
