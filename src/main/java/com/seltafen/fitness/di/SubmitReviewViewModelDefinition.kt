/*
 * Constructs a SubmitReviewViewModel for Koin, resolving the Application and the AppPreference
 * from the supplied scope and passing them in that order.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.profile.viewmodel.SubmitReviewViewModel
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SubmitReviewViewModelDefinition :
  Function2<Scope, DefinitionParameters, SubmitReviewViewModel> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SubmitReviewViewModel {
    return SubmitReviewViewModel(
        scope.get<Application>(),
        scope.get<AppPreference>(),
    )
  }
}
