/*
 * Starts the questionnaire screen and checks its launch intent: the questionnaire type and mode
 * must both arrive as string extras that name enum constants, or the activity is ended through
 * finishWithInvalidState.
 */
package com.seltafen.fitness.onboard

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.databinding.ActivityQuestionnaireBinding
import com.seltafen.fitness.modules.onboard.OnboardViewModel
import com.seltafen.fitness.modules.onboard.QuestionnaireMode
import com.seltafen.fitness.modules.onboard.QuestionnaireType
import com.seltafen.fitness.ui.core.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnBoardActivity : BaseActivity<OnboardViewModel, ActivityQuestionnaireBinding>() {
    companion object {
        /**
         * The string stored under each key must match a constant name exactly, because it is
         * parsed with valueOf.
         */
        const val KEY_QUESTIONNAIRE_TYPE = "keyQuestionnaireType"
        const val KEY_QUESTIONNAIRE_MODE = "keyQuestionnaireMode"
    }

    private val vm: OnboardViewModel by viewModel()
    override fun getViewModel() = vm

    override fun getBindingView(inflater: LayoutInflater): ActivityQuestionnaireBinding =
        ActivityQuestionnaireBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or blank extra becomes null, but a non-blank string that names no
        // QuestionnaireType constant makes valueOf throw IllegalArgumentException before the check
        // below runs.
        val param = intent.getStringExtra(KEY_QUESTIONNAIRE_TYPE)
        val type = if (param.isNullOrBlank()) null
        else QuestionnaireType.valueOf(param)
        val mode = intent.getStringExtra(KEY_QUESTIONNAIRE_MODE)
        val modeType = if (mode.isNullOrBlank()) null
        else QuestionnaireMode.valueOf(mode)
        if (type == null || modeType == null) finishWithInvalidState()
    }
}
