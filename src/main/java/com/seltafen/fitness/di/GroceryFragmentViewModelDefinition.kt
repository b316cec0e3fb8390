/*
 * Koin definition function that constructs a GroceryFragmentViewModel, pulling Application and
 * AppPreference out of the scope it is invoked with.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryFragmentViewModel
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GroceryFragmentViewModelDefinition :
    Function2<Scope, DefinitionParameters, GroceryFragmentViewModel> {
    /**
     * Each call returns a new instance, and nothing from parameters reaches the constructor.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GroceryFragmentViewModel =
        GroceryFragmentViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>()
        )
}
