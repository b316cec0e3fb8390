/*
 * Koin definition for VideoCallViewModel that resolves Application, BookingApi and AppPreference
 * from the scope handed to invoke.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.ui.livesession.viewmodel.VideoCallViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VideoCallViewModelDefinition : Function2<Scope, DefinitionParameters, VideoCallViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): VideoCallViewModel {
    // BookingApi comes before AppPreference here, the reverse of the upcoming-session definition,
    // so the argument order must follow this constructor.
    return VideoCallViewModel(
        scope.get<Application>(),
        scope.get<BookingApi>(),
        scope.get<AppPreference>(),
    )
  }
}
