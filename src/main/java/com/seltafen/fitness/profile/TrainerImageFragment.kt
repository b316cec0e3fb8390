/*
 * Shows one trainer image: instance stores the URL in the fragment's arguments, and
 * viewInitialization reads it back and loads it into imageIv, with ic_placeholder_big as the
 * placeholder.
 */
package com.seltafen.fitness.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentTrainerImageBinding
import com.seltafen.fitness.support.utils.ViewUtils
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.loadImagePlaceHolder
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TrainerImageFragment : BaseFragment<TrainerProfileViewModel, FragmentTrainerImageBinding>() {
    companion object {
        const val KEY_IMAGE_URL = "key_image_url"
        /**
         * Passing the URL through arguments keeps it across fragment recreation, because Android
         * restores the arguments bundle; a null URL is stored too and later leads to no image
         * load.
         */
        fun instance(url: String?): TrainerImageFragment {
            val fragment = TrainerImageFragment()
            val bundle = Bundle()
            bundle.putString(KEY_IMAGE_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Uses the activity-scoped TrainerProfileViewModel through Koin instead of creating one for
     * this fragment.
     */
    override val viewModel: TrainerProfileViewModel by sharedViewModel()

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTrainerImageBinding = FragmentTrainerImageBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Nothing is loaded when the argument is absent or the binding is already gone; otherwise
        // the URL is first passed through ViewUtils.optimizedImageUrl.
        arguments?.getString(KEY_IMAGE_URL)?.let { imageUrl ->
            _binding?.imageIv?.loadImagePlaceHolder(
                ViewUtils.optimizedImageUrl(imageUrl),
                R.drawable.ic_placeholder_big
            )

        }
    }
}
