/*
 * Builds a ServicesViewModel for Koin from the Application, AppPreference and BookingApi resolved
 * in the scope it is given, ignoring the definition parameters.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.groupClasses.ServicesViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServicesViewModelDefinition :
    (Scope, DefinitionParameters) -> ServicesViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ServicesViewModel {
        // The lookups run in argument order, so a missing BookingApi definition fails only after
        // the first two have already resolved.
        return ServicesViewModel(
            scope.get(clazz = Application::class, qualifier = null, parameters = null),
            scope.get(clazz = AppPreference::class, qualifier = null, parameters = null),
            scope.get(clazz = BookingApi::class, qualifier = null, parameters = null))
    }
}
