/*
 * Koin function that instantiates ReminderViewModel from the scope's Application and
 * AppPreference.
 */
package com.seltafen.fitness.di

import android.app.Application
import com.seltafen.fitness.modules.reminder.ReminderViewModel
import com.seltafen.repository.prefs.AppPreference
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReminderViewModelDefinition :
    Function2<Scope, DefinitionParameters, ReminderViewModel> {
    /**
     * Ignores definition parameters, so callers cannot pass per-instance values through Koin to
     * this view model.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReminderViewModel =
        ReminderViewModel(
            scope.get<Application>(),
            scope.get<AppPreference>()
        )
}
