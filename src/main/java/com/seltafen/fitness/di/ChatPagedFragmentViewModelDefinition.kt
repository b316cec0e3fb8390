/*
 * Resolves the Application, AppPreference, a SharedPreferences instance and the BookingApi from a
 * Koin scope, then passes them, in that order, to a new ChatPagedFragmentViewModel.
 */
package com.seltafen.fitness.di

import android.app.Application
import android.content.SharedPreferences

import com.seltafen.fitness.modules.chat.legacy.viewmodel.ChatPagedFragmentViewModel
import com.seltafen.repository.api.BookingApi
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatPagedFragmentViewModelDefinition :
    (Scope, DefinitionParameters) -> ChatPagedFragmentViewModel {
    /**
     * Each lookup passes no qualifier and no parameters, so every type resolves to its unqualified
     * definition. The definition parameters given to invoke go unused.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ChatPagedFragmentViewModel {
        return ChatPagedFragmentViewModel(
            scope.get(clazz = Application::class, qualifier = null, parameters = null),
            scope.get(clazz = AppPreference::class, qualifier = null, parameters = null),
            scope.get(clazz = SharedPreferences::class, qualifier = null, parameters = null),
            scope.get(clazz = BookingApi::class, qualifier = null, parameters = null)
        )
    }
}
