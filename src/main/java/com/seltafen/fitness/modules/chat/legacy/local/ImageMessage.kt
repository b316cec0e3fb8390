/*
 * Image message: it takes no body parameter and always hands BaseMessage an empty body, keeping
 * the image in media instead.
 */
package com.seltafen.fitness.modules.chat.legacy.local

data class ImageMessage(
    override val timestamp: Any?,
    override val _uat: Any?,
    override val authorId: String,
    override val type: String = "",
    override val reply: BaseMessage? = null,
    override val replyId: String? = null,
    override val staffId: String? = null,
    val media: MediaData = MediaData()
) : BaseMessage(timestamp, _uat, "", authorId, type, reply, replyId, staffId)
