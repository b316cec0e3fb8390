/*
 * Messages store the explicit numbers, not ordinals, so reordering these constants keeps stored
 * values valid.
 */
package com.seltafen.fitness.modules.chat.legacy.local

/**
 * Transfer state of a chat message's media, stored as its value on the message.
 */
enum class DownloadingStatus(val value: Int) {
    DOWNLOADING_NOT_STARTED(0),
    DOWNLOADING(1),
    DOWNLOADING_COMPLETED(2),
    UPLOADING(3),
    UPLOADING_COMPLETED(4),
    UPLOADING_FAILED(5)
}
