/*
 * Shows a screen where the user rates a trainer and writes a review. The trainer name comes from
 * the fragment arguments and fills the title. Any review the view model publishes prefills the
 * text and stars. The submit button stays disabled until at least one star is chosen. Submitting
 * passes the star count and text to the view model, hides the keyboard, shows a toast and leaves
 * the screen.
 */
package com.seltafen.fitness.ui.userprofile.aboutTrainer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentTrainerRatingBinding
import com.seltafen.fitness.modules.profile.viewmodel.SubmitReviewViewModel
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubmitReviewFragment :
    BaseFragment<SubmitReviewViewModel, FragmentTrainerRatingBinding>() {

    override val viewModel: SubmitReviewViewModel by viewModel()

    companion object {
        // The name is stored under the trainer_name key, which setViews reads back, so both
        // strings must match.
        fun getInstance(trainerName: String): SubmitReviewFragment {
            val fragment = SubmitReviewFragment()
            val bundle = Bundle().apply {
                putString("trainer_name", trainerName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTrainerRatingBinding {
        return FragmentTrainerRatingBinding.inflate(inflater, container, false)
    }

    /**
     * setViews runs first so the rating listener already exists when observeTrainerReview writes a
     * prefilled rating.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)

        setViews()
        observeTrainerReview()
        setClickListener()
    }

    private fun observeTrainerReview() {
        _binding?.apply {
            viewModel.reviewLiveData.observe(this@SubmitReviewFragment) {
                // A null review is skipped, leaving whatever the fields already show.
                it ?: return@observe

                tvReview.setText(it.desc.orEmpty())
                // A review without a rating leaves the bar unchanged.
                it.rating?.toFloat()?.let { it1 -> rbRating.rating = it1 }
            }
        }
    }

    private fun setViews() {
        _binding?.apply {
            root.setBackgroundColor(Colors.bg.primary)

            tvTrainerTitle.text =
                getString(
                    R.string.txt_rate_trainer_name,
                    arguments?.getString("trainer_name")
                )

            rbRating.setOnRatingBarChangeListener { _, rating, _ ->
                enableSubmitReviewButton(rating)
            }
        }
    }

    private fun enableSubmitReviewButton(trainerRating: Float) {
        _binding?.btnSubmit?.apply {
            // Any rating below one disables the button: 0.5 disables it, while 1.0 or 3.5 enables
            // it.
            isEnabled = trainerRating >= (1).toFloat()
        }
    }

    private fun setClickListener() {
        _binding?.btnSubmit?.setOnClickListener {
            submitReview()
        }

        _binding?.ivBack?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun submitReview() {
        _binding?.apply {

            // toInt truncates half stars, so 3.5 is sent as 3.
            viewModel.submitReview(rbRating.rating.toInt(), tvReview.text.toString())

            tvReview.clearFocus()
            KeyboardUtil.hideKeyboard(requireActivity())

            showToast(getString(R.string.txt_review_added_successfully))
            activity?.onBackPressed()
        }
    }
}
