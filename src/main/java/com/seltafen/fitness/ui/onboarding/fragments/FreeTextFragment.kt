/*
 * Lets the user type one answer for an onboarding question and saves it. viewInitialization looks
 * up the question in the shared view model by the index in the arguments. It shows either the
 * multi-line card or the single-line field, chosen by question type, and prefills it. It then
 * tells the host activity whether the text is non-blank, and does so again after every edit.
 * saveDataToFirestore reads the same field, refuses empty text with a toast, and sends the text to
 * either the profile or the onboarding answers before notifying the host. viewInitialization must
 * run first, since it sets question; without a binding or a question nothing is saved.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import com.seltafen.fitness.databinding.FragmentFreeTextBinding
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataSelected
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataUpdated
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.QuestionType
import com.seltafen.repository.data.Question
import com.seltafen.repository.data.SUBTYPES
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A written answer: several lines for a free-text question, one line for a profile question
 * (the name), which is saved on the profile.
 */
class FreeTextFragment : BaseFragment<OnBoardingViewModel, FragmentFreeTextBinding>() {

    /**
     * Scoped to the host activity, so every onboarding step reads and writes the same answers.
     */
    override val viewModel by sharedViewModel<OnBoardingViewModel>()
    /**
     * Null until viewInitialization finds the question; saveDataToFirestore returns without saving
     * or showing a toast while it is null.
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
        // Missing arguments fall back to index 0.
        question = viewModel.getQuestion(arguments?.getInt("currentFragmentIndex", 0) ?: 0)
        val isProfile = question?.type == QuestionType.PROFILE.value
        binding.tvHeader.setContent(TextContent(question?.title, Font.body.large, Colors.fg.primary))
        binding.cvFree.visibility = if (isProfile) View.GONE else View.VISIBLE
        binding.etFree.visibility = if (isProfile) View.GONE else View.VISIBLE
        binding.etSingleLine.visibility = if (isProfile) View.VISIBLE else View.GONE
        val field = if (isProfile) binding.etSingleLine else binding.etFree
        // Only a profile question with the name subtype reads the current user's profile. Every
        // other question shows its first stored answer as text, so a stored list of ["abc", "def"]
        // prefills "abc".
        val answer = if (isProfile && question?.subType == SUBTYPES.NAME.value) {
            UserRepository.currentUser?.user?.profile?.name
        } else {
            viewModel.getStoredAnswer(question).firstOrNull()?.toString()
        }
        // A null or blank answer leaves the field as inflated.
        if (!answer.isNullOrBlank()) field.setText(answer)
        // The listener covers later edits; the call below reports the prefilled state at once, so
        // the host is in step before any typing.
        field.doAfterTextChanged { (activity as? OnDataSelected)?.onDataSelected(!it.isNullOrBlank()) }
        (activity as? OnDataSelected)?.onDataSelected(!answer.isNullOrBlank())
        // Focus is requested only when not skipping. The flag is then removed from the arguments,
        // so a later rebuild of the view with the same arguments does request focus.
        if (arguments?.getBoolean("is_skipping", false) != true) field.requestFocus()
        arguments?.remove("is_skipping")
    }

    fun saveDataToFirestore() {
        val binding = _binding ?: return
        val question = question ?: return
        val isProfile = question.type == QuestionType.PROFILE.value
        // Reads the field chosen by the same type test as viewInitialization. Trimming turns "
        // abc  " into "abc" and whitespace-only input into "", which the next check rejects.
        val text = (if (isProfile) binding.etSingleLine.text else binding.etFree.text)?.trim()?.toString().orEmpty()
        if (text.isEmpty()) {
            showToast(getString(com.seltafen.fitness.ui.R.string.please_enter_something))
            return
        }
        if (isProfile) {
            // A null subtype is saved as the name subtype.
            viewModel.saveProfileValuesInFirestore(question.subType ?: SUBTYPES.NAME.value, text)
        } else {
            // Free text is stored as a one-element list under the question id.
            viewModel.saveOnboardingValuesToFirestore(question.id, listOf(text))
        }
        (activity as OnDataUpdated).setOnDataUpdated()
    }

    companion object {
        /**
         * isSkippingAnimation is stored as "is_skipping", which only stops the first request for
         * focus.
         */
        fun newInstance(currentFragmentIndex: Int, isSkippingAnimation: Boolean = false): FreeTextFragment {
            return FreeTextFragment().apply {
                arguments = Bundle().apply {
                    putInt("currentFragmentIndex", currentFragmentIndex)
                    putBoolean("is_skipping", isSkippingAnimation)
                }
            }
        }
    }
}
