package com.seltafen.fitness.modules.chat.legacy.local

/**
 * A picked document waiting to be sent; messageType always defaults to ATTACHMENT.
 */
data class AttachmentPreview(
    val messageType: MessageType = MessageType.ATTACHMENT,
    val fileName: String,
    val fileIdentifier: String,
    val fileSize: Long,
)
