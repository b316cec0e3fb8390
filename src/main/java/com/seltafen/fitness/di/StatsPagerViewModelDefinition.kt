/*
 * Supplies Koin with the construction logic for StatsPagerViewModel, which needs only the
 * Application resolved from the scope.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.progress.viewmodel.StatsPagerViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StatsPagerViewModelDefinition : Function2<Scope, DefinitionParameters, StatsPagerViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): StatsPagerViewModel {
    return StatsPagerViewModel(
        scope.get<Application>(),
    )
  }
}
