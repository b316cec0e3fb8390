/*
 * Registers nothing by itself; it is the function Koin calls to build a
 * ProfilQuestionnaireViewModel, resolving the Application from the given scope.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.questionaire.ProfilQuestionnaireViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProfilQuestionnaireViewModelDefinition :
  Function2<Scope, DefinitionParameters, ProfilQuestionnaireViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ProfilQuestionnaireViewModel {
    return ProfilQuestionnaireViewModel(
        scope.get<Application>(),
    )
  }
}
