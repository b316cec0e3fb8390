/*
 * Provides the Koin definition for MeasurementProgressionListViewModel: invoke resolves the
 * Application from the scope and constructs a new view model with it.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.progress.viewmodel.MeasurementProgressionListViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MeasurementProgressionListViewModelDefinition :
  Function2<Scope, DefinitionParameters, MeasurementProgressionListViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): MeasurementProgressionListViewModel {
    // Resolution throws if no Application is bound.
    return MeasurementProgressionListViewModel(
        scope.get<Application>(),
    )
  }
}
