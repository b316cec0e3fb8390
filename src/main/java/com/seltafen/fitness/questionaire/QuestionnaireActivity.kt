/*
 * Runs a questionnaire in one of two modes, chosen by whether the launching intent carries a
 * QuestionCell under QUESTION_CELL. In the step-by-step mode it fetches questions and answers
 * through the view model and shows each emitted active question as a fragment in mainContent. Next
 * saves the current fragment's answer through the view model. In the single-question mode it shows
 * only the passed cell once answers arrive, with progress and skip hidden. Next then writes the
 * edited cell back into the intent as the result and finishes.
 */
package com.seltafen.fitness.questionaire

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityQuestionnaireBinding
import com.seltafen.fitness.modules.profile.onboarding.QuestionCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestionnaireActivity :
    BaseScopeActivity<CheckInQuestionnaireViewModel, ActivityQuestionnaireBinding>(),
    FragmentNavigation {

    override val viewModel: CheckInQuestionnaireViewModel
            by viewModel()

    /**
     * Intent keys and questionnaire type codes; TYPE_PROFILE is the default when no type extra is
     * given.
     */
    companion object {
        const val QUESTIONNAIRE_TYPE = "key_questionnaire_type"
        const val TYPE_ONBOARDING = 1
        const val TYPE_PROFILE = 10
        const val TYPE_CHECK_IN = 5
        const val QUESTION_CELL = "key_question_cell"
        const val QUESTION_ANSWER = "key_question_answer"
    }

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.secondary
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.secondary
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The button icon marks the mode: a next arrow for the step-by-step flow, a tick when a
        // single passed-in question is edited.
        if (intent.getParcelableExtra<QuestionCell>(QUESTION_CELL) == null) {
            _binding?.btnNext?.setIcon(R.drawable.ic_fd_next)
        } else {
            _binding?.btnNext?.setIcon(R.drawable.ic_fd_toolbar_tick)
        }

        intent.getIntExtra(QUESTIONNAIRE_TYPE, TYPE_PROFILE)

        // Each new active question replaces the container with slide animations and is added to
        // the back stack, so Back returns to the previous question.
        viewModel.activeQuestionLiveData.observe(this) {
            showFragment(it.toFragment())
        }

        // Answers are fetched only after questions arrive, and the answers observer is registered
        // inside that callback.
        viewModel.questionsLD.observe(this) {
            viewModel.answersLD.observe(this) {
                // Only in single-question mode: the passed cell is shown without a back-stack
                // entry, so no earlier question can be popped back to.
                intent.getParcelableExtra<QuestionCell>(QUESTION_CELL)?.let {
                    _binding?.progressOnBoarding?.visibility = View.INVISIBLE
                    _binding?.tvSkip?.visibility = View.INVISIBLE
                    showFragment(it.toFragment(), false)
                }
            }
            viewModel.fetchAnswers()
        }

        // Starts the chain; both observers above are already attached when the data comes back.
        viewModel.fetchQuestions()

        _binding?.btnBack?.setOnClickListener {
            onBackPressed()
        }

        // Clicks do nothing unless the fragment currently in mainContent is a BaseQuestFragment.
        _binding?.btnNext?.setOnClickListener {
            val frag = supportFragmentManager.findFragmentById(R.id.mainContent)
            if (frag is BaseQuestFragment<*>) {
                if (intent.getParcelableExtra<QuestionCell>(QUESTION_CELL) == null) {
                    // A null from onNext means there is no answer to save, so save is skipped.
                    frag.onNext()?.let {
                        viewModel.save(it)
                    }
                } else {
                    // The answered cell travels back in the launching intent under QUESTION_ANSWER
                    // with RESULT_OK.
                    intent.putExtra(QUESTION_ANSWER, frag.onNext() as Parcelable)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }

        _binding?.root?.setBackgroundColor(Colors.bg.secondary)
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityQuestionnaireBinding {
        return ActivityQuestionnaireBinding.inflate(inflater)
    }

    /**
     * All question fragments go into mainContent with the same slide animations; pass backStack
     * false to keep the fragment off the back stack.
     */
    fun showFragment(frag: BaseQuestFragment<*>, backStack: Boolean = true) {
        startFragment(
            activity = this,
            containerId = R.id.mainContent,
            fragment = frag,
            addToBackStack = backStack,
            enterAnim = R.animator.slide_in_left,
            exitAnim = R.animator.slide_out_left,
            popEnterAnim = R.animator.slide_out_right,
            popExitAnim = R.animator.slide_in_right
        )
    }
}
