/*
 * Message callback that ignores every message it is given.
 */
package com.seltafen.fitness.ui.chat

import com.seltafen.repository.db.entities.UserChatMessage

object EmptyChatMessageHandler: (UserChatMessage) -> Unit {
    override fun invoke(message: UserChatMessage) {
    }
}
