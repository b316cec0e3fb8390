/*
 * Shows one questionnaire question as a free-text field and turns what the user typed back into an
 * answer. A fragment is created through instance, which stores the QuestionCell in its arguments.
 * onQuestion styles the header and the multi-line field and pre-fills an earlier answer. onNext
 * reads that field and writes an AnswerCell onto the shared questionCell. The single-line field is
 * styled but hidden, so only etFree carries input.
 */
package com.seltafen.fitness.questionaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.databinding.FragmentFreeTextBinding
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.views.setShadow
import org.koin.androidx.viewmodel.ext.android.viewModel

class FreeTextQuestFragment : BaseQuestFragment<FragmentFreeTextBinding>() {

    companion object {
        /**
         * Puts the cell into the fragment arguments bundle so it is kept if the fragment is
         * recreated, which requires QuestionCell to be Parcelable.
         */
        fun instance(
            questionCell: QuestionCell
        ): FreeTextQuestFragment {
            val fragment = FreeTextQuestFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("key_question_cell", questionCell)
            }
            return fragment
        }
    }

    /**
     * Resolved lazily through Koin's viewModel delegate on first access.
     */
    override val viewModel by viewModel<CheckInQuestionnaireViewModel>()


    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFreeTextBinding {
        return FragmentFreeTextBinding.inflate(inflater, container, false)
    }

    override fun onQuestion(questionCell: QuestionCell) {

        // Nothing is drawn while _binding is null, so a call made before the view exists is
        // ignored.
        val binding = _binding ?: return

        binding.tvHeader.setContent(
            TextContent(
                questionCell.question.title,
                Font.body.large,
                Colors.fg.primary
            )
        )

        // Free Text
        binding.etFree.setContent(
            TextContent(
                null,
                Font.body.medium,
                Colors.input
            )
        )

        // Forced single line
        binding.etSingleLine.setContent(
            TextContent(
                null,
                Appearance.input.fieldLarge,
                Colors.input
            )
        )

        binding.cvFree.visibility = View.VISIBLE
        binding.cvFree.setCardBackgroundColor(Colors.bg.card)
        binding.cvFree.setShadow(Shadows.small)
        // The card's corner radius is taken from the small shadow's corner, converted from dp to
        // pixels, so the card and its shadow share one rounding.
        binding.cvFree.radius = dpToPixels(Shadows.small.corner).toFloat()

        binding.etSingleLine.visibility = View.GONE

        // Focus goes to the free-text field so typing starts there; onStop hides the keyboard
        // again.
        binding.etFree.requestFocus()

        // Answer
        questionCell.answer?.answers?.getOrNull(0)?.let {
            // Only the first stored answer is restored, and only if it is not blank: "  " trims to
            // empty and is skipped. The cursor is then moved to the end of the restored text.
            if (it.trim().isNotEmpty()) {
                binding.etFree.setText(it)
                binding.etFree.setSelection(it.length)
            }
        }
    }

    override fun onNext(): QuestionCell? {

        // With no cell this returns null; with a cell but no question id it returns the cell
        // unchanged.
        val questionCell = questionCell ?: return this.questionCell

        val questionId = questionCell.question.id ?: return this.questionCell

        val allAnswers = arrayListOf<String>()
        // The typed text is trimmed, so " run 5k " is saved as "run 5k", and it becomes the only
        // entry of the answer list, replacing any earlier answer.
        allAnswers.add((_binding?.etFree?.text?.trim()).toString())
        if (allAnswers.isNotEmpty()) {

            this.questionCell?.answer = AnswerCell(
                qId = questionId,
                answers = allAnswers
            )
        }

        return this.questionCell
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtil.hideKeyboard(activity)
    }
}
