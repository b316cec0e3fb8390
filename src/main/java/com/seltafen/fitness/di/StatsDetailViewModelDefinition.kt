/*
 * Koin definition for StatsDetailViewModel; invoke pulls the Application out of the given scope
 * and returns a newly constructed view model.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.progress.viewmodel.StatsDetailViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StatsDetailViewModelDefinition :
  Function2<Scope, DefinitionParameters, StatsDetailViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): StatsDetailViewModel {
    return StatsDetailViewModel(
        scope.get<Application>(),
    )
  }
}
