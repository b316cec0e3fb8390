/*
 * Lets the user type a number for a measurable onboarding question and saves it as a Double.
 * viewInitialization reuses the free-text layout, hides its multi-line card and field, and makes
 * the single-line field a decimal number input. It fills that field from the view model's stored
 * measurable value and keeps the host informed of whether the field is blank. onCalculated may
 * overwrite the field from outside. saveDataToFirestore parses the field, refuses empty or
 * unparsable text with a toast, then passes the number to saveMeasurableValue and notifies the
 * host.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import com.seltafen.fitness.databinding.FragmentFreeTextBinding
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataSelected
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataUpdated
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.data.Question
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A number typed on one line: the height, a measurement or a measurement's target, in the user's
 * units. A body fat worked out by the calculator is put in the field.
 */
class TextFieldFragment : BaseFragment<OnBoardingViewModel, FragmentFreeTextBinding>() {

    /**
     * Scoped to the host activity, so this step shares one view model instance with the other
     * onboarding steps.
     */
    override val viewModel by sharedViewModel<OnBoardingViewModel>()
    /**
     * Set in viewInitialization; saveDataToFirestore does nothing while it is null.
     */
    private var question: Question? = null

    override fun statusBarParsedColor(): Int? = Colors.bg.secondary

    override fun navigationBarParsedColor(): Int? = Colors.bg.secondary

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentFreeTextBinding {
        return FragmentFreeTextBinding.inflate(inflater, container, false)
    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        question = viewModel.getQuestion(arguments?.getInt("currentFragmentIndex", 0) ?: 0)
        // Without a question, no input type, listener or host update is set up.
        val question = question ?: return
        binding.tvHeader.setContent(TextContent(question.title, Font.body.large, Colors.fg.primary))
        binding.cvFree.visibility = View.GONE
        binding.etFree.visibility = View.GONE
        // Number class with the decimal flag allows digits and a decimal separator; no sign flag
        // is set.
        binding.etSingleLine.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // A null value leaves the field empty; otherwise the value's own toString is shown, so
        // 72.5 shows "72.5".
        viewModel.getMeasurableValue(question)?.let { binding.etSingleLine.setText(it.toString()) }
        // Reports on every edit; the next call reports the prefilled state before any typing.
        binding.etSingleLine.doAfterTextChanged { (activity as? OnDataSelected)?.onDataSelected(!it.isNullOrBlank()) }
        (activity as? OnDataSelected)?.onDataSelected(!binding.etSingleLine.text.isNullOrBlank())
        // Focus is skipped only while the skipping flag is set, and the flag is removed
        // afterwards, so a rebuilt view requests focus.
        if (arguments?.getBoolean("is_skipping", false) != true) binding.etSingleLine.requestFocus()
        arguments?.remove("is_skipping")
    }

    /**
     * Formats with one decimal in the default locale, so 21.46 becomes "21.5" or "21,5". setText
     * fires the text listener, which tells the host the field is filled. Does nothing once the
     * view is gone.
     */
    fun onCalculated(value: Double) {
        _binding?.etSingleLine?.setText(String.format("%.1f", value))
    }

    fun saveDataToFirestore() {
        val question = question ?: return
        val text = _binding?.etSingleLine?.text?.trim()?.toString().orEmpty()
        // Empty text becomes null without parsing, and any exception from localeDouble also
        // becomes null, so both "" and "abc" reach the toast.
        val value = text.takeIf { it.isNotEmpty() }?.let { runCatching { localeDouble(it) }.getOrNull() }
        if (value == null) {
            showToast(getString(com.seltafen.fitness.ui.R.string.please_enter_something))
            return
        }
        // The view model receives the parsed Double together with the question.
        viewModel.saveMeasurableValue(question, value)
        (activity as OnDataUpdated).setOnDataUpdated()
    }

    companion object {
        fun newInstance(currentFragmentIndex: Int, isSkippingAnimation: Boolean = false): TextFieldFragment {
            return TextFieldFragment().apply {
                arguments = Bundle().apply {
                    putInt("currentFragmentIndex", currentFragmentIndex)
                    putBoolean("is_skipping", isSkippingAnimation)
                }
            }
        }
    }
}
