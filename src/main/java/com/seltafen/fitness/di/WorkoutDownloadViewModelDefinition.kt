/*
 * Koin definition that builds a WorkoutDownloadViewModel from the Application, AppPreference and
 * DwWorkoutDao resolved in the calling scope.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDownloadViewModel
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkoutDownloadViewModelDefinition :
    (Scope, DefinitionParameters) -> WorkoutDownloadViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): WorkoutDownloadViewModel {
        // Only the workout DAO is injected here, not DwExerciseDao as in the detail view model. A
        // new view model is created on each invocation, and the definition parameters are unused.
        return WorkoutDownloadViewModel(
            scope.get(clazz = Application::class, qualifier = null, parameters = null),
            scope.get(clazz = AppPreference::class, qualifier = null, parameters = null),
            scope.get(clazz = DwWorkoutDao::class, qualifier = null, parameters = null))
    }
}
