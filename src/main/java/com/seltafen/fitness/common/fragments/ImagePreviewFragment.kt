/*
 * Full-screen preview of one image, whose path comes from the fragment arguments, with send and
 * close buttons. getInstance stores the path under FULL_IMAGE_PATH, and onViewCreated reads it
 * back and loads it into the image view. onAttach picks the listener, preferring the activity over
 * the parent fragment, and each button reports to that listener before leaving the screen.
 */
package com.seltafen.fitness.common.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.viewmodel.ImagePreviewViewModel
import com.seltafen.fitness.databinding.FragmentImagePreviewBinding
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.loadImageWithAspect
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImagePreviewFragment :
    BaseFragment<ImagePreviewViewModel, FragmentImagePreviewBinding>() {

    interface ImagePreviewListener {
        fun onImagePreviewSend()
        fun onImagePreviewClose()
    }

    /**
     * Stays null when neither the activity nor the parent fragment implements the interface, and
     * clicks then only navigate.
     */
    private var onInteractionListener: ImagePreviewListener? = null

    override val viewModel: ImagePreviewViewModel by viewModel()

    companion object {

        const val FULL_IMAGE_PATH = "full_image_path"

        fun getInstance(fileName: String): ImagePreviewFragment = ImagePreviewFragment().apply {
            val args = Bundle()
            args.putString(FULL_IMAGE_PATH, fileName)
            arguments = args
        }
    }


    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentImagePreviewBinding =
        FragmentImagePreviewBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return

        // The !! throws if the fragment was built without getInstance, because the path argument
        // would then be absent.
        val imagePath = requireArguments().getString(FULL_IMAGE_PATH)!!
        showImagePreview(imagePath)

        // Send pops this fragment from the parent's back stack, while close goes through the
        // activity's back handling.
        binding.ivSend.setOnClickListener {
            onInteractionListener?.onImagePreviewSend()
            parentFragmentManager.popBackStack()
        }
        binding.ivClose.setOnClickListener {
            onInteractionListener?.onImagePreviewClose()
            activity?.onBackPressed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked only when the activity is not a listener.
        if (activity is ImagePreviewListener) onInteractionListener = activity as ImagePreviewListener
        if (onInteractionListener == null && parentFragment is ImagePreviewListener) {
            onInteractionListener = parentFragment as ImagePreviewListener
        }
    }

    private fun showImagePreview(destinationPath: String) {
        _binding?.ivImagePreview?.loadImageWithAspect(destinationPath)
    }

    /**
     * Both system bars are set to black behind the preview.
     */
    override fun navigationBarColor(): Int = R.color.black

    override fun statusBarColor(): Int = R.color.black
}
