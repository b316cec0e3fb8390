/*
 * aspect, completed and identifier can change after creation, while every field has a default.
 */
package com.seltafen.fitness.modules.chat.legacy.local

data class MediaData(
    var aspect: Float = 0F,
    var completed: Boolean = false,
    var identifier: String = "",
    val imageData: String = "",
    val base_path: String? = null
)
