/*
 * Holds audio attachment fields, defaulting to size -1, an empty identifier and not completed.
 */
package com.seltafen.fitness.modules.chat.legacy.local

data class AttachmentAudioData(
    var completed: Boolean = false,
    var identifier: String = "",
    var size: Long = -1,
    var duration: Int = 0,
    val base_path: String? = null
)
