/*
 * Serves as the Koin definition for LiveSessionHistoryViewModel, resolving only the Application
 * from the given scope and returning a new view model on every call.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.home.viewmodel.LiveSessionHistoryViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveSessionHistoryViewModelDefinition :
  Function2<Scope, DefinitionParameters, LiveSessionHistoryViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveSessionHistoryViewModel {
    return LiveSessionHistoryViewModel(
        scope.get<Application>(),
    )
  }
}
