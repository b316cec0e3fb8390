/*
 * Creates a WorkoutSummaryViewModel for Koin from the scope's Application and AppPreference.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.ui.workout.workoutsummary.WorkoutSummaryViewModel
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkoutSummaryViewModelDefinition :
    (Scope, DefinitionParameters) -> WorkoutSummaryViewModel {
    override fun invoke(scope:Scope,definitionParameters: DefinitionParameters): WorkoutSummaryViewModel {
        // The positional nulls leave qualifier and parameters unset, so each type resolves to its
        // unqualified definition. The parameters passed to invoke go unused.
        return WorkoutSummaryViewModel(
            scope.get(Application::class,null,null),
            scope.get(AppPreference::class,null,null)
        )
    }
}
