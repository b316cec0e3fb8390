/*
 * Models a chat message with a video attachment: every shared field is overridden and passed
 * straight to BaseMessage, and the attachment defaults to an empty AttachmentVideoData.
 */
package com.seltafen.fitness.modules.chat.legacy.local

data class AttachmentVideoMessage(
    override val timestamp: Any?,
    override val _uat: Any?,
    override val body: String = "",
    override val authorId: String,
    override val type: String = "",
    override val reply: BaseMessage? = null,
    override val replyId: String? = null,
    override val staffId: String? = null,
    val attachment: AttachmentVideoData = AttachmentVideoData(),
) : BaseMessage(timestamp, _uat, body, authorId, type, reply, replyId, staffId)
