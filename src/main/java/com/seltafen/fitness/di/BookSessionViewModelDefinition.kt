/*
 * Supplies Koin with a factory function that builds a BookSessionViewModel from dependencies
 * resolved out of the scope passed to invoke.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.home.viewmodel.BookSessionViewModel
import com.seltafen.repository.api.repository.VideoCallRepository
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookSessionViewModelDefinition :
  Function2<Scope, DefinitionParameters, BookSessionViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): BookSessionViewModel {
    // Arguments are fetched by type in constructor order, and get throws if any of these types is
    // missing from the scope.
    return BookSessionViewModel(
        scope.get<Application>(),
        scope.get<AppPreference>(),
        scope.get<VideoCallRepository>(),
    )
  }
}
