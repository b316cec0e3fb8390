/*
 * Builds a SessionAvailabilityViewModel for Koin from the Application, AppPreference and
 * VideoCallRepository found in the scope passed to invoke.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.home.viewmodel.SessionAvailabilityViewModel
import com.seltafen.repository.api.repository.VideoCallRepository
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionAvailabilityViewModelDefinition :
  Function2<Scope, DefinitionParameters, SessionAvailabilityViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SessionAvailabilityViewModel {
    // These are the same three dependencies in the same order as in the BookSessionViewModel
    // definition, so both need a VideoCallRepository binding.
    return SessionAvailabilityViewModel(
        scope.get<Application>(),
        scope.get<AppPreference>(),
        scope.get<VideoCallRepository>(),
    )
  }
}
