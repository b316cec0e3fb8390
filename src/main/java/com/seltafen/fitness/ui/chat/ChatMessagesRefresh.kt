/*
 * Applies a loaded message list to the chat screen. It submits the list, sets the list, date badge
 * and scroll button visibility, and picks the placeholder text by channel type. Last, it performs
 * any pending jump to a replied message and clears that request.
 */
package com.seltafen.fitness.ui.chat

import android.view.View

import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager

import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.R
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.db.entities.UserChatMessage

class ChatMessagesRefresh(
    private val fragment: AbstractChatPagedFragment<*>,
    private val list: List<UserChatMessage>?,
    private val binding: FragmentChatMessagesBinding
) {
    suspend fun run() {
        fragment.isLoadMore = true
        // Starts false and is set true again only when the first item is completely visible after
        // the submit.
        fragment.viewModel.scrollBottom = false
        fragment.chatPagedAdapter.submitData(PagingData.from(list.orEmpty()))
        Visibility(!list.isNullOrEmpty(), binding.rvChat)
        if (!list.isNullOrEmpty()) {
            fragment.setFloatingDate(fragment.chatPagedAdapter)
        } else {
            fragment._binding?.mcvTopTime?.visibility = View.GONE
        }
        // The scroll button is only hidden here; when messages exist, its visibility is left
        // unchanged.
        if (list.isNullOrEmpty()) {
            Visibility(false, binding.mcvFab)
        }
        binding.placeholderTv.setContent(
            TextContent(
                if (UserRepository.getCurrentUser()?.dmIsSupportChannel == true) {
                    fragment.context?.keyToString(
                        "noMessageInSupportChannel",
                        R.string.noMessageInSupportChannel
                    )
                } else {
                    fragment.context?.keyToString(
                        "noMessagesToShowError",
                        R.string.noMessagesToShowError
                    )
                },
                Font.title.h17,
                Colors.fg.primary
            )
        )
        // Any other layout manager yields null here, which leaves scrollBottom false.
        if ((binding.rvChat.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0) {
            fragment.viewModel.scrollBottom = true
        }


        if (fragment.viewModel.replyClickedPayload != null) {
            // Finds the replied-to message by id in the adapter's current snapshot; -1 means it is
            // not loaded.
            val position =
                fragment.chatPagedAdapter.snapshot().items.indexOfFirst { it.id == fragment.viewModel.replyClickedPayload?.reply?.id }
            if (position >= 0) {
                // Jump close to the replied message first, then glide onto it
                binding.rvChat.scrollToPosition(position - 3)
                // For position 10, the instant jump lands on 7 and the posted smooth scroll covers
                // the last three rows after layout.
                binding.rvChat.post { binding.rvChat.smoothScrollToPosition(position) }
            } else {
                fragment.context?.run {
                    fragment.showToast(
                        keyToString(
                            "replyUnavailableMessage",
                            R.string.replyUnavailableMessage
                        )
                    )
                }
            }
            // Cleared whether or not the message was found, so each click triggers at most one
            // jump.
            fragment.viewModel.replyClickedPayload = null
        }
    }
}
