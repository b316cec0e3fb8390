/*
 * A read-only list of the onboarding questions and the current user's answers, rebuilt each time
 * the questionnaire LiveData emits. It reuses the progress list layout with its action row hidden.
 * Answers come from the user cached at the moment of each emission.
 */
package com.seltafen.fitness.ui.userprofile.profileQuestionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.models.ProfileQuestionnaireItemCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.PlainFragment
import com.seltafen.fitness.ui.progress.adapter.DetailLogListAdapter
import com.seltafen.repository.core.QuestionnaireRepository
import com.seltafen.repository.core.UserRepository

/** The user's answers to the onboarding questionnaire, one row per shown question. */
class ProfileQuestionnaireFragment : PlainFragment(), DetailLogListAdapter.CellListener {

    private val adapter = DetailLogListAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_progress_list, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        ViewCompat.requireViewById<TextView>(view, R.id.tvListTitle).text = getString(R.string.profile_questionnaire)
        // The add buttons of the shared layout are hidden here.
        ViewCompat.requireViewById<View>(view, R.id.layoutListActions).visibility = View.GONE
        ViewCompat.requireViewById<RecyclerView>(view, R.id.rvListCells).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // When onBoardingQuestions is null, no observer is attached and the list stays empty.
        QuestionnaireRepository.onBoardingQuestions?.observe(viewLifecycleOwner) { resource ->
            val responses = UserRepository.currentUser?.user?.onboardingResponseMap.orEmpty()
            // Hidden questions are removed before indexing, so indexes and the separator rule
            // count only the questions shown.
            val questions = resource.data()?.questionnaire?.questions.orEmpty().filter { it.visible }
            // The third argument is true for every row but the last: with three questions, rows 0
            // and 1 get true and row 2 gets false. An unanswered question gets an empty answer
            // list, and each answer is turned into a string.
            adapter.setData(questions.mapIndexed { index, question ->
                ProfileQuestionnaireItemCell(
                    question.title ?: "",
                    responses[question.id].orEmpty().map { it.toString() },
                    index < questions.lastIndex,
                    question.type ?: "",
                    index,
                    question.optional
                )
            }, getString(R.string.no_answer))
        }
    }

    /**
     * Rows are display-only; taps do nothing.
     */
    override fun onCellClick(cell: Cell) {}

    companion object {
        fun getInstance() = ProfileQuestionnaireFragment()
    }
}
