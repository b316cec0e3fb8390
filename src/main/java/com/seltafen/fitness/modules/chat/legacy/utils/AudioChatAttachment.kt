/*
 * Carries a recorded audio clip's body, message type, identifier, file size and duration.
 */
package com.seltafen.fitness.modules.chat.legacy.utils

import com.seltafen.fitness.modules.chat.legacy.local.MessageType

data class AudioChatAttachment(
  val body: String,
  val messageType: MessageType,
  val identifier: String,
  val fileSize: Long,
  val duration: Int
)
