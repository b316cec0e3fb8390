/*
 * Koin definition function for OnBoardingQuestionnaireViewModel; invoke looks up the Application
 * in the given scope and returns a newly built view model.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.questionaire.OnBoardingQuestionnaireViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OnBoardingQuestionnaireViewModelDefinition :
  Function2<Scope, DefinitionParameters, OnBoardingQuestionnaireViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): OnBoardingQuestionnaireViewModel {
    return OnBoardingQuestionnaireViewModel(
        scope.get<Application>(),
    )
  }
}
