/*
 * Supplies Koin with a function that creates a GroceryAlternatesFragmentViewModel from the
 * Application and AppPreference held in the resolving scope.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryAlternatesFragmentViewModel
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GroceryAlternatesFragmentViewModelDefinition :
    Function2<Scope, DefinitionParameters, GroceryAlternatesFragmentViewModel> {
    /**
     * Arguments are passed positionally, so their order must match the view model constructor; the
     * definition parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GroceryAlternatesFragmentViewModel =
        GroceryAlternatesFragmentViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>()
        )
}
