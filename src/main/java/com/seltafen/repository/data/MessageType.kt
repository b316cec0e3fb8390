/*
 * Chat message kinds by stored value, from plain text to attachments.
 */
package com.seltafen.repository.data

enum class MessageType(val value: String) {
    TEXT("text"),
    IMAGE("image"),
    VIDEO("video"),
    AUDIO("audio"),
    ATTACHMENT("attachment")
}
