/*
 * Koin definition that builds an OrderHistoryViewModel, obtaining the Application from the
 * supplied scope; a fresh instance is returned on each invoke.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.profile.viewmodel.OrderHistoryViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OrderHistoryViewModelDefinition :
  Function2<Scope, DefinitionParameters, OrderHistoryViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): OrderHistoryViewModel {
    return OrderHistoryViewModel(
        scope.get<Application>(),
    )
  }
}
