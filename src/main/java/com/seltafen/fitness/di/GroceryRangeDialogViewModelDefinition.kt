/*
 * Creates GroceryRangeDialogViewModel instances for Koin, resolving the Application and
 * AppPreference dependencies from the supplied scope at call time.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.modules.grocery.viewmodel.GroceryRangeDialogViewModel
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Being an object, it holds no state and can be shared by any module that references it.
 */
internal object GroceryRangeDialogViewModelDefinition :
    Function2<Scope, DefinitionParameters, GroceryRangeDialogViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GroceryRangeDialogViewModel =
        GroceryRangeDialogViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>()
        )
}
