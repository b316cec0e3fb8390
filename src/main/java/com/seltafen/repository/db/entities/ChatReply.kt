/*
 * Holds a chat reply's author, body, type, creation and update dates, and optional media; id,
 * staffId and groupId default to null.
 */
package com.seltafen.repository.db.entities

import java.util.Date

data class ChatReply(
    val id: String? = null,
    val authorId: String,
    val body: String?,
    val date: Date,
    val uat: Date,
    val type: String?,
    val media: ChatMedia?,
    val staffId: String? = null,
    val groupId: String? = null
)
