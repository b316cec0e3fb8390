/*
 * Acts as a Koin definition function that constructs a CheckInQuestionnaireViewModel whose only
 * dependency, the Application, is looked up in the supplied scope.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.questionaire.CheckInQuestionnaireViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckInQuestionnaireViewModelDefinition :
  Function2<Scope, DefinitionParameters, CheckInQuestionnaireViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CheckInQuestionnaireViewModel {
    // A new view model is built on every invoke.
    return CheckInQuestionnaireViewModel(
        scope.get<Application>(),
    )
  }
}
