/*
 * A chat message that carries an audio attachment and passes every shared field straight to the
 * BaseMessage constructor.
 */
package com.seltafen.fitness.modules.chat.legacy.local

/**
 * The attachment defaults to an empty AttachmentAudioData, so callers can leave it out.
 */
data class AttachmentAudioMessage(
    override val timestamp: Any?, override
    val _uat: Any?,
    override val body: String = "",
    override val authorId: String,
    override val type: String = "",
    override val reply: BaseMessage? = null,
    override val replyId: String? = null,
    override val staffId: String? = null,
    val attachment: AttachmentAudioData = AttachmentAudioData()
) : BaseMessage(timestamp, _uat, body, authorId, type, reply, replyId, staffId)
