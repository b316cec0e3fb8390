/*
 * Koin definition function producing a new StatsViewModel on each call, with the Application
 * looked up from the scope it receives.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.progress.viewmodel.StatsViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StatsViewModelDefinition : Function2<Scope, DefinitionParameters, StatsViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): StatsViewModel {
    return StatsViewModel(
        scope.get<Application>(),
    )
  }
}
