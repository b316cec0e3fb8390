/*
 * Serves as a loading callback: the progress bar follows the loading flag, and the placeholder
 * text and image appear only once loading stops and the adapter snapshot is empty.
 */
package com.seltafen.fitness.ui.chat

import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.support.utils.Visibility

class ChatLoadingStateHandler(
    private val binding: FragmentChatMessagesBinding,
    private val fragment: AbstractChatPagedFragment<*>
) : (Boolean) -> Unit {
    override fun invoke(input: Boolean) {
        Visibility(input, binding.progressBar)
        binding.run {
            Visibility(
                !input && fragment.chatPagedAdapter.snapshot().isEmpty(),
                placeholderTv,
                placeholderIv
            )
        }
    }
}
