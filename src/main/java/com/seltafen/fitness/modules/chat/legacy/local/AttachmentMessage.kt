/*
 * A chat message that carries a generic attachment and passes every shared field to BaseMessage.
 */
package com.seltafen.fitness.modules.chat.legacy.local

/**
 * Unlike the audio message, it adds a sub_type string that defaults to empty.
 */
data class AttachmentMessage(
    override val timestamp: Any?,
    override val _uat: Any?,
    override val body: String = "",
    override val authorId: String,
    override val type: String = "",
    override val reply: BaseMessage? = null,
    override val replyId: String? = null,
    override val staffId: String? = null,
    val sub_type: String = "",
    val attachment: AttachmentData = AttachmentData()
) : BaseMessage(timestamp, _uat, body, authorId, type, reply, replyId, staffId)
