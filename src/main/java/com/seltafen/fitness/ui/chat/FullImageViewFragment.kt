/*
 * Reads an identifier and a base URL from its arguments and hides the send button of the shared
 * preview layout. Glide then loads the image from a LocalStorageFile that pairs the local chat
 * image path with a download storage ref for that identifier.
 */
package com.seltafen.fitness.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.FragmentImagePreviewBinding
import com.seltafen.fitness.modules.chat.legacy.utils.ChatUtils
import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.fitness.support.glide.GlideApp
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A chat image on the whole screen, from the device copy when there is one, else from storage.
 */
class FullImageViewFragment : BaseFragment<ChatPagedFragmentViewModel, FragmentImagePreviewBinding>() {

    /**
     * Activity-scoped, the same instance the other chat screens use.
     */
    override val viewModel: ChatPagedFragmentViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentImagePreviewBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        // requireArguments throws if none were set, and missing keys become empty strings.
        val args = requireArguments()
        val identifier = args.getString(KEY_IDENTIFIER).orEmpty()
        // ivSend belongs to the preview layout this screen shares, and viewing has nothing to
        // send.
        Visibility(false, binding.ivSend)
        val storageRef = ChatUtils.getDownloadStorageRef(identifier, true, UploadFileSource.CHAT, args.getString(KEY_BASE_URL).orEmpty())
        // Passing the view to with ties the request to that view's lifecycle.
        GlideApp.with(binding.ivImagePreview)
            .load(LocalStorageFile(ChatUtils.getChatImagePath(identifier), storageRef))
            .into(binding.ivImagePreview)
        // Close pops this screen off the parent's back stack.
        binding.ivClose.setOnClickListener { parentFragmentManager.popBackStack() }
    }

    companion object {
        private const val KEY_BASE_URL = "key_base_url"
        private const val KEY_IDENTIFIER = "key_identifier"

        /**
         * The arguments carry only the base URL and the identifier, the two keys
         * viewInitialization reads.
         */
        fun newInstance(baseUrl: String, identifier: String, aspect: Float, time: Long) = FullImageViewFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_BASE_URL, baseUrl)
                putString(KEY_IDENTIFIER, identifier)
            }
        }
    }
}
