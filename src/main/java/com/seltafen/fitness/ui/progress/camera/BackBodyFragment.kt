/*
 * Shows the back-pose body outline over the camera preview and builds on the shared
 * AbstractBodyFragment. Setup passes the back image view, a default drawable and the back-picture
 * LiveData to initView. It then observes a view-model flag that shows or hides the outline.
 * updateView swaps the drawable based on gender, and both system bars are set to black.
 */
package com.seltafen.fitness.ui.progress.camera

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentBackBodyBinding
import com.seltafen.fitness.modules.progress.view.camera.fragment.AbstractBodyFragment
import com.seltafen.fitness.support.utils.Visibility

class BackBodyFragment : AbstractBodyFragment<FragmentBackBodyBinding>() {

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Every binding access goes through _binding?.let, so calls made while no binding exists
        // do nothing.
        _binding?.let {
            initView(
                it.backImage,
                R.drawable.men_back,
                viewModel.cameraBackPicUriLiveData_2,
                false
            )

            // The observer follows the fragment's own lifecycle.
            viewModel.visibilityBodyGridLineInBackPositionCameraPreview.observe(this) { visibility ->
                controlBodyViewVisibility(visibility)
            }
        }
    }

    override fun updateView() {
        val context = this.gender
        _binding?.let {
            // Only the exact string "Female" picks the women drawable. Every other value falls
            // back to the men drawable.
            val imageId = when (context) {
                "Female" -> R.drawable.women_back
                else -> R.drawable.men_back
            }
            updateView(it.backImage, imageId)
        }
    }

    override fun getBindingView(inflater: LayoutInflater, parent: ViewGroup?): FragmentBackBodyBinding {
        return FragmentBackBodyBinding.inflate(inflater, parent, false)
    }

    private fun controlBodyViewVisibility(visibility: Boolean) {
        _binding?.let {
            Visibility(visibility, it.backImage)
        }
    }

    override fun navigationBarColor(): Int {
        return com.seltafen.fitness.ui.R.color.black
    }

    override fun statusBarColor(): Int {
        return com.seltafen.fitness.ui.R.color.black
    }
}
