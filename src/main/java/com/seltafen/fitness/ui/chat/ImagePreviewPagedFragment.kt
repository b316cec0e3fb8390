/*
 * Shows the view model's pending preview from its compressed file in the chat image folder. It
 * offers two exits, send and close, and both pop this screen.
 */
package com.seltafen.fitness.ui.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.seltafen.fitness.databinding.FragmentImagePreviewBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File

/**
 * Shows the chat's pending image preview; send hands it to the chat, close drops it.
 */
class ImagePreviewPagedFragment : BaseFragment<ChatPagedFragmentViewModel, FragmentImagePreviewBinding>() {

    /**
     * Activity-scoped, the same instance that compressAndSendImageWork fills with the preview.
     */
    override val viewModel: ChatPagedFragmentViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentImagePreviewBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        // Without a preview the image stays empty, but both buttons still work.
        viewModel.imagePreview?.let {
            Glide.with(binding.ivImagePreview).load(File(ChatUtils.getChatImagePath(it.compressedFileName))).into(binding.ivImagePreview)
        }
        binding.ivSend.setOnClickListener {
            // Send leaves imagePreview set; only close clears it.
            parentFragmentManager.popBackStack()
            viewModel.sendPreviewMessage()
        }
        binding.ivClose.setOnClickListener {
            // Cleared so the dropped image no longer sits in the shared view model.
            viewModel.imagePreview = null
            parentFragmentManager.popBackStack()
        }
    }
}
