/*
 * Builds a LiveSessionUpcomingViewModel for Koin, resolving the Application, AppPreference and
 * BookingApi from the scope in that order.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.home.viewmodel.LiveSessionUpcomingViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveSessionUpcomingViewModelDefinition :
  Function2<Scope, DefinitionParameters, LiveSessionUpcomingViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveSessionUpcomingViewModel {
    // Unlike the booking and availability definitions, this one takes BookingApi itself rather
    // than VideoCallRepository, so a BookingApi binding must be resolvable.
    return LiveSessionUpcomingViewModel(
        scope.get<Application>(),
        scope.get<AppPreference>(),
        scope.get<BookingApi>(),
    )
  }
}
