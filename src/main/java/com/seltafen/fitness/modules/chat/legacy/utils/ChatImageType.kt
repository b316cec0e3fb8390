/*
 * ChatUtils builds its supported image list from these MIME types.
 */
package com.seltafen.fitness.modules.chat.legacy.utils

enum class ChatImageType(val mimeType: String) {
    JPG("image/jpeg"),
    PNG("image/png")
}
