/*
 * Builds the group-class view model for Koin from four scope lookups: the Application, app
 * preferences, the MindBody repository and the booking service.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.groupClasses.GroupClassViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.api.repository.MindBodyRepository
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 lets appModules pass this object directly as a viewModel definition.
 */
internal object GroupClassViewModelDefinition : Function2<Scope, DefinitionParameters, GroupClassViewModel> {
    /**
     * Each argument is fetched from the scope on every call, so each view model gets whatever
     * those definitions return, shared singles or fresh factories. Caller params are ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): GroupClassViewModel {
        // Named arguments tie each lookup to its parameter, so reordering the constructor's
        // parameters cannot swap dependencies.
        return GroupClassViewModel(
                app = scope.get<Application>(),
                appPreference = scope.get<AppPreference>(),
                mindBodyRepository = scope.get<MindBodyRepository>(),
                bookingApi = scope.get<BookingApi>()
        )
    }
}
