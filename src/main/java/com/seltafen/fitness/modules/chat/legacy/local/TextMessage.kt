/*
 * A plain text chat message that forwards every field to BaseMessage; body, author and type
 * default to empty, reply and staffId to null.
 */
package com.seltafen.fitness.modules.chat.legacy.local

data class TextMessage(
  override val timestamp: Any?,
  override val _uat: Any?,
  override val body: String = "",
  override val authorId: String = "",
  override val type: String = "",
  override val reply: BaseMessage?=null,
  override val replyId: String?=null,
  override val staffId: String? = null
) : BaseMessage(timestamp, _uat,body, authorId, type,reply, replyId,staffId)
