package com.seltafen.repository.data

/**
 * An image, video or audio file of a chat message: where it is stored (identifier, under
 * base_path), its size in bytes, aspect ratio, duration in seconds and a small preview
 * (imageData). completed is false while it is still being uploaded.
 */
data class ChatMedia(
    var completed: Boolean = true,
    var identifier: String? = null,
    var base_path: String? = null,
    var size: Long? = null,
    var aspect: Float = 0.68f,
    var imageData: String? = null,
    var duration: Int? = null
)
