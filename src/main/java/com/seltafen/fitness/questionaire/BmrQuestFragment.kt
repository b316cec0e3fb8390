/*
 * Screen for one questionnaire question, shown as a vertical list of tiles. onQuestion sets the
 * header to the question title and builds a TileQuestAdapter. The adapter's items are the cell's
 * prepared options, or else the question's raw options marked from the saved answer. onNext reads
 * the tiles back into an AnswerCell on questionCell. The fragment acts as all three adapter
 * listeners, and instance() is how it receives its question.
 */
package com.seltafen.fitness.questionaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.BmrTileFragmentBinding
import com.seltafen.fitness.modules.profile.onboarding.AddTileCell
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.fitness.modules.profile.onboarding.OptionCell
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.interfaces.OnCellClickListner
import com.seltafen.repository.data.QuestionType
import org.koin.androidx.viewmodel.ext.android.viewModel

class BmrQuestFragment : BaseQuestFragment<BmrTileFragmentBinding>(), OnCellClickListner,
    TileQuestAdapter.AddTileListener,
    TileQuestAdapter.TileQuestListener {
    private var adapter: TileQuestAdapter? = null
    override val viewModel: CheckInQuestionnaireViewModel by viewModel()

    override fun getBindingView(
        inflater: LayoutInflater, container: ViewGroup?
    ): BmrTileFragmentBinding? {
        return BmrTileFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCellClick(cell: Cell) {
        TODO("Not yet implemented")
    }

    override fun onQuestion(questionCell: QuestionCell) {
        // If the binding is not set yet, nothing is built and adapter stays null. onNext then
        // records an empty answer.
        _binding?.let {
            it.tvHeader.setContent(
                TextContent(
                    questionCell.question.title,
                    Font { body.large },
                    color = Colors.fg.primary
                )
            )

            adapter = TileQuestAdapter(this, this, this).apply {
                // multiSelect is false for every type except MULTI_SELECT, BMR included.
                multiSelect = questionCell.question.type == QuestionType.MULTI_SELECT.value
                items = questionCell.options ?: questionCell.question.options.orEmpty().map { option ->
                    OptionCell(option, questionCell.answer?.answers?.contains(option) == true)
                }
            }
            it.rvTile.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.VERTICAL, false
            )
            it.rvTile.adapter = adapter
        }
    }

    override fun onNext(): QuestionCell? {
        val answer = ArrayList<String>()
        // Selected option tiles come first in the answer, in adapter order. Non-empty typed
        // AddTileCell texts follow, and each one is also passed to onItemAdded.
        adapter?.items?.filterIsInstance<OptionCell>()?.forEach {
            if (it.isSelected == true)
                answer.add(it.option)
        }

        adapter?.items?.filterIsInstance<AddTileCell>()?.forEach { cell ->
            if (!cell.text.isNullOrEmpty()) {
                cell.text?.let {
                    answer.add(it)
                    onItemAdded(it)
                }
            }
        }
        // Without a question id, the cell keeps its previous answer.
        questionCell?.question?.id?.let {
            questionCell?.answer = AnswerCell(
                it, answer
            )
        }
        return questionCell
    }

    override fun onAddClicked() {

    }

    override fun onDelete(optionCell: OptionCell) {

    }

    override fun onItemAdded(text: String) {

    }

    companion object {
        /**
         * The cell travels as a Parcelable argument, so it is kept across fragment recreation and
         * read back in viewInitialization.
         */
        fun instance(questionCell: QuestionCell): BmrQuestFragment {
            val fragment = BmrQuestFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_QUESTION_CELL, questionCell)
            fragment.arguments = bundle
            return fragment
        }
    }
}
