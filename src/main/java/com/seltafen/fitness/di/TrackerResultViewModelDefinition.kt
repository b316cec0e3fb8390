/*
 * Koin definition function that creates a TrackerResultViewModel, resolving its Application and
 * AppPreference from the invoking scope.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.modules.home.viewmodel.TrackerResultViewModel
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TrackerResultViewModelDefinition :
    Function2<Scope, DefinitionParameters, TrackerResultViewModel> {
    /**
     * A new view model is constructed on every call; any caching is left to how Koin registers
     * this function.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TrackerResultViewModel =
        TrackerResultViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>()
        )
}
