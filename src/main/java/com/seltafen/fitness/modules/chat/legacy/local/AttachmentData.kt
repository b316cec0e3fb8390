package com.seltafen.fitness.modules.chat.legacy.local

/**
 * Document attachment of a message; size -1 marks unknown.
 */
data class AttachmentData(
    var completed: Boolean = false,
    var identifier: String = "",
    var size: Long = -1,
    val base_path: String? = null
)
