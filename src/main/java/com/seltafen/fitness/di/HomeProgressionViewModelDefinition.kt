/*
 * Defines how Koin creates a HomeProgressionViewModel: invoke asks the scope for the Application
 * and hands it to a freshly constructed instance each time.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.progress.viewmodel.HomeProgressionViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeProgressionViewModelDefinition :
  Function2<Scope, DefinitionParameters, HomeProgressionViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeProgressionViewModel {
    return HomeProgressionViewModel(
        scope.get<Application>(),
    )
  }
}
