/*
 * The question for currentFragmentIndex is looked up in the view model shared with the activity.
 * Its subtype decides the picker's bound and where the prefill comes from. The step reports data
 * as selected as soon as the view is built, since a picker always holds a date.
 * saveDataToFirestore, called from outside, writes the picker's date and then tells the activity
 * the step is done.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.FragmentOnboardingDateBinding
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataSelected
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataUpdated
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Question
import com.seltafen.repository.data.SUBTYPES
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar
import java.util.Locale

/**
 * A date question: the date of birth, saved on the profile, or the plan's start date; both as
 * yyyyMMdd. Birth dates end today, start dates begin today.
 */
class DateFragment : BaseFragment<OnBoardingViewModel, FragmentOnboardingDateBinding>() {

    /**
     * sharedViewModel scopes this view model to the activity, so this is the same instance the
     * activity's other sharedViewModel fragments get.
     */
    override val viewModel by sharedViewModel<OnBoardingViewModel>()
    private var question: Question? = null

    override fun statusBarParsedColor(): Int? = Colors.bg.secondary

    override fun navigationBarParsedColor(): Int? = Colors.bg.secondary

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentOnboardingDateBinding {
        return FragmentOnboardingDateBinding.inflate(inflater, container, false)
    }

    /**
     * Any subtype other than DOB is treated as a plan start date.
     */
    private fun isDob() = question?.subType == SUBTYPES.DOB.value

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        question = viewModel.getQuestion(arguments?.getInt("currentFragmentIndex", 0) ?: 0)
        binding.tvHeader.setContent(TextContent(question?.title, Font.body.large, Colors.fg.primary))
        val today = Calendar.getInstance().timeInMillis
        // Only one bound is set; the other side of the range is left open.
        if (isDob()) binding.datePicker.maxDate = today else binding.datePicker.minDate = today
        val stored = if (isDob()) {
            UserRepository.currentUser?.user?.profile?.dob
        } else {
            // Only the first stored answer is used, converted to text.
            viewModel.getStoredAnswer(question).firstOrNull()?.toString()
        }
        // A stored value is used only if it is exactly eight digits. For example, 19900415 moves
        // the picker to 1990, month index 3, day 15, because DatePicker months count from 0.
        // Anything else leaves the picker's default date.
        if (stored != null && stored.length == 8 && stored.all { it.isDigit() }) {
            binding.datePicker.updateDate(
                stored.substring(0, 4).toInt(), stored.substring(4, 6).toInt() - 1, stored.substring(6, 8).toInt()
            )
        }
        (activity as? OnDataSelected)?.onDataSelected(true)
    }

    fun saveDataToFirestore() {
        // Nothing is saved if the view is gone.
        val picker = _binding?.datePicker ?: return
        // The month is 0-based, hence the + 1: 5 January 2024 is written as 20240105. Locale.US
        // keeps the digits ASCII.
        val date = String.format(Locale.US, "%04d%02d%02d", picker.year, picker.month + 1, picker.dayOfMonth)
        if (isDob()) {
            // The birth date goes to the profile field rather than to a plan answer.
            viewModel.saveProfileValuesInFirestore(SUBTYPES.DOB.value, date)
        } else {
            viewModel.updatePlanDate(question?.id, date)
        }
        (activity as OnDataUpdated).setOnDataUpdated()
    }

    companion object {
        fun newInstance(currentFragmentIndex: Int, isSkippingAnimation: Boolean = false): DateFragment {
            return DateFragment().apply {
                arguments = Bundle().apply {
                    putInt("currentFragmentIndex", currentFragmentIndex)
                    putBoolean("is_skipping", isSkippingAnimation)
                }
            }
        }
    }
}
