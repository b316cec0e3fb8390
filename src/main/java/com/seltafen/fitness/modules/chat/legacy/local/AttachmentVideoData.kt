/*
 * Video attachment fields: identifier, size and completed can change, the rest are fixed, and
 * aspect defaults to 1.
 */
package com.seltafen.fitness.modules.chat.legacy.local

data class AttachmentVideoData(
    var completed: Boolean = false,
    var identifier: String = "",
    var size: Long = -1,
    val imageData: String = "",
    val aspect: Float = 1f,
    val width: Float = 0f,
    val height: Float = 0f,
    val duration: Int = 0,
    val base_path: String? = null
)
