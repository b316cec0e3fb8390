/*
 * Keeps the questionnaire type and mode for this view model; both stay null until the coroutine
 * started by load has run.
 */
package com.seltafen.fitness.modules.onboard

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnboardViewModel constructor(val app: Application, private val prefs: AppPreference):BaseViewModel(app){
    private var qType:QuestionnaireType ?= null
    private var qMode:QuestionnaireMode ?= null



    /**
     * The fields are set inside viewModelScope.launch, so they change only when the returned Job
     * runs, and callers can join it.
     */
    fun load(qType: QuestionnaireType,qMode:QuestionnaireMode): Job = viewModelScope.launch {
        this@OnboardViewModel.qType = qType
        this@OnboardViewModel.qMode = qMode
    }
}
