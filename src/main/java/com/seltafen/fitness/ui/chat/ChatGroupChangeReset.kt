/*
 * Clears the fragment's reply state on a group change and, only when the change was initiated,
 * blanks the message list, shows the progress bar and lowers the initiated flag.
 */
package com.seltafen.fitness.ui.chat

import androidx.paging.PagingData

import com.seltafen.fitness.databinding.FragmentChatMessagesBinding
import com.seltafen.fitness.support.utils.Visibility

class ChatGroupChangeReset(
    private val fragment: AbstractChatPagedFragment<*>,
    private val initiated: Boolean,
    private val binding: FragmentChatMessagesBinding
) {
    suspend fun run() {
        fragment.viewModel.replyPayload = null
        fragment.viewModel.replyViewVisibilityLiveData.postValue(false)

        if(initiated) {
            // An empty PagingData drops the previous group's messages from the adapter.
            fragment.chatPagedAdapter.submitData(PagingData.from(listOf()))
            Visibility(true, binding.progressBar)
            fragment.viewModel.changeGroupInitiatedLiveData.postValue(false)
        }
    }
}
