/*
 * Shows a scale question as a whole-number slider and saves the chosen position.
 * viewInitialization finds the question by the index in the arguments and sets the slider's range,
 * colours and labels from it. It restores a stored answer within that range and tells the host a
 * value is selected, since the slider always holds one. saveDataToFirestore, which needs a live
 * binding, rounds the slider value to an integer string, stores it as the question's answer and
 * notifies the host.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.FragmentScaleBinding
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataSelected
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataUpdated
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.data.Question
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.math.roundToInt

/**
 * A scale question: a slider from 1 to the question's step, between its min and max labels; the
 * chosen whole number is the answer.
 */
class ScaleFragment : BaseFragment<OnBoardingViewModel, FragmentScaleBinding>() {

    override val viewModel by sharedViewModel<OnBoardingViewModel>()
    private var question: Question? = null

    override fun statusBarParsedColor(): Int? = Colors.bg.secondary

    override fun navigationBarParsedColor(): Int? = Colors.bg.secondary

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentScaleBinding {
        return FragmentScaleBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        // Missing arguments fall back to index 0.
        question = viewModel.getQuestion(arguments?.getInt("currentFragmentIndex", 0) ?: 0)
        // Without a question the slider keeps its layout defaults and the host is never told a
        // value is selected.
        val question = question ?: return
        binding.tvHeader.setContent(TextContent(question.title, Font.body.large, Colors.fg.primary))
        binding.slider.trackActiveTintList = ColorStateList.valueOf(Colors.progress())
        binding.slider.trackInactiveTintList = ColorStateList.valueOf(Colors.track())
        binding.slider.valueFrom = 1F
        // Steps below 2 are raised to 2 so valueTo stays above valueFrom: step 0 or 1 gives a
        // range of 1 to 2, and step 5 gives 1 to 5.
        binding.slider.valueTo = question.step.coerceAtLeast(2).toFloat()
        binding.slider.stepSize = 1F
        // Only the first stored answer counts; text that is not a number gives null.
        val answer = viewModel.getStoredAnswer(question).firstOrNull()?.toString()?.toFloatOrNull()
        // Clamping keeps the value inside the range the slider accepts: a stored 9 with step 5
        // shows 5, and no answer shows 1.
        binding.slider.value = answer?.coerceIn(binding.slider.valueFrom, binding.slider.valueTo) ?: binding.slider.valueFrom
        binding.labelLeft.setContent(TextContent(question.min, Font.body.regular2, Colors.fg.dark))
        binding.labelRight.setContent(TextContent(question.max, Font.body.regular2, Colors.fg.dark))
        (activity as? OnDataSelected)?.onDataSelected(true)
    }

    /**
     * Rounding turns the float into a whole number, so 3.0 is saved as "3".
     */
    fun saveDataToFirestore() {
        val binding = _binding ?: return
        viewModel.saveOnboardingValuesToFirestore(question?.id, listOf(binding.slider.value.roundToInt().toString()))
        (activity as OnDataUpdated).setOnDataUpdated()
    }

    companion object {
        /**
         * The index is read back in viewInitialization to find the question.
         */
        fun newInstance(currentFragmentIndex: Int, isSkippingAnimation: Boolean = false): ScaleFragment {
            return ScaleFragment().apply {
                arguments = Bundle().apply {
                    putInt("currentFragmentIndex", currentFragmentIndex)
                    putBoolean("is_skipping", isSkippingAnimation)
                }
            }
        }
    }
}
