/*
 * Shows or hides the reply container and its bottom line together from one flag; showing them also
 * focuses the message field, while hiding leaves focus alone.
 */
package com.seltafen.fitness.ui.chat

import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.support.utils.Visibility

class ReplyVisibilityHandler(
    private val binding: FragmentChatMessagesBinding
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        binding.run {
            Visibility(it, replyContainer, replyBottomLine)
            if (it) etMessage.requestFocus()
        }
    }
}
