/*
 * Implements the Koin definition for ConnectedAppViewModel, pulling the Application and
 * AppPreference from the scope handed to invoke and passing them to the constructor.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.profile.viewmodel.ConnectedAppViewModel
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConnectedAppViewModelDefinition : Function2<Scope, DefinitionParameters, ConnectedAppViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ConnectedAppViewModel {
    // The arguments are positional, so Application must come first and AppPreference second.
    return ConnectedAppViewModel(
        scope.get<Application>(),
        scope.get<AppPreference>(),
    )
  }
}
