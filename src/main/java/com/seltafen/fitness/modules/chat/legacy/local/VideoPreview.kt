/*
 * Describes a chat video attachment and its thumbnail and dimensions; messageType defaults to
 * MessageType.VIDEO.
 */
package com.seltafen.fitness.modules.chat.legacy.local

data class VideoPreview(
  val messageType: MessageType = MessageType.VIDEO,
  val fileName: String,
  val fileIdentifier: String,
  val fileSize: Long,
  val thumbnail: String,
  val aspectRatio: Float,
  val height: Float,
  val width: Float,
  val duration: Int,
)
