/*
 * Koin function producing a GroceryViewModel from the scope's Application and AppPreference
 * bindings.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryViewModel
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GroceryViewModelDefinition :
    Function2<Scope, DefinitionParameters, GroceryViewModel> {
    /**
     * Lookup happens on every invoke, so the bindings only need to exist by the time this runs,
     * not when the module loads.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GroceryViewModel =
        GroceryViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>()
        )
}
