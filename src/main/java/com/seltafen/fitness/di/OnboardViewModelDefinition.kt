/*
 * Creates an OnboardViewModel for Koin by resolving Application and AppPreference from the scope
 * passed to invoke, in the constructor's parameter order.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.onboard.OnboardViewModel
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OnboardViewModelDefinition : Function2<Scope, DefinitionParameters, OnboardViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): OnboardViewModel {
    return OnboardViewModel(
        scope.get<Application>(),
        scope.get<AppPreference>(),
    )
  }
}
