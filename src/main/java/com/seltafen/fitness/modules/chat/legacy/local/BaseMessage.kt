/*
 * Fields shared by the message classes here; each subclass overrides them all, and reply can nest
 * another message.
 */
package com.seltafen.fitness.modules.chat.legacy.local

open class BaseMessage(
    open val timestamp: Any?,
    open val _uat: Any?,
    open val body: String = "",
    open val authorId: String = "",
    open val type: String = "",
    open val reply: BaseMessage? = null,
    open val replyId: String? = null,
    open val staffId: String? = null
)
