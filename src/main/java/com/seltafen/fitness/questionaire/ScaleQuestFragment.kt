package com.seltafen.fitness.questionaire

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.databinding.FragmentScaleBinding
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

/**
 * Renders a scale question as a slider from 1 to the question's step value, with its min and max
 * texts as end labels. instance puts the cell into the fragment arguments under QUESTION_CELL.
 * onQuestion fills the views from a cell. onNext turns the slider position into a one-item string
 * answer stored on questionCell and returns that cell.
 */
class ScaleQuestFragment : BaseQuestFragment<FragmentScaleBinding>() {

    companion object {
        fun instance(questionCell: QuestionCell): ScaleQuestFragment {
            return ScaleQuestFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(QuestionnaireActivity.QUESTION_CELL, questionCell)
                arguments = bundle
            }
        }
    }

    override val viewModel: CheckInQuestionnaireViewModel
            by viewModel()

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentScaleBinding {
        return FragmentScaleBinding.inflate(inflater, container, false)
    }

    override fun onQuestion(questionCell: QuestionCell) {
        _binding?.let {
            // The slider takes no typed input, so the keyboard is hidden.
            KeyboardUtil.alwaysHideKeyboard(activity)
            it.tvHeader.setContent(
                TextContent(
                    questionCell.question.title, Font.body.large,
                    Colors.fg.primary
                )
            )

            it.slider.trackActiveTintList = ColorStateList.valueOf(Colors.progress())
            it.slider.trackInactiveTintList = ColorStateList.valueOf(Colors.track())

            // Only the first stored answer is used; an absent answer yields an empty string.
            val answer = questionCell.answer?.answers?.getOrNull(0) ?: ""

            // With step 5 the slider spans 1 to 5.
            it.slider.valueFrom = 1F
            it.slider.valueTo = questionCell.question.step.toFloat()

            // A stored "3" sets the slider to 3.0; an empty or non-numeric answer puts it at
            // valueFrom, which is 1.
            answer.toFloatOrNull()?.let { value ->
                it.slider.value = value
            } ?: run {
                it.slider.value = it.slider.valueFrom
            }

            it.labelLeft.setContent(
                TextContent(
                    questionCell.question.min, Font.body.regular2,
                    Colors.fg.dark
                )
            )

            it.labelRight.setContent(
                TextContent(
                    questionCell.question.max,
                    Font.body.regular2,
                    Colors.fg.dark
                )
            )
        }
    }

    /**
     * Returns null when no binding exists; otherwise returns questionCell, with its answer
     * replaced only when the question has an id.
     */
    override fun onNext(): QuestionCell? {
        _binding?.let {
            questionCell?.question?.id?.let { qid ->
                val list = ArrayList<String>()
                // The float position is rounded to a whole number, so 3.6 is saved as "4".
                list.add(it.slider.value.roundToInt().toString())
                if (list.isNotEmpty()) {
                    questionCell?.answer = AnswerCell(qid, list)
                }
            }
        } ?: return null

        return questionCell
    }
}
