/*
 * Creates a WorkoutDetailViewModel for Koin from a FitbuddVimeoApi client, the Application,
 * AppPreference, DwWorkoutDao and DwExerciseDao, all resolved from the scope it is invoked with.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.repository.api.FitbuddVimeoApi
import com.seltafen.repository.db.dao.DwExerciseDao
import com.seltafen.repository.db.dao.DwWorkoutDao
import com.seltafen.repository.prefs.AppPreference

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkoutDetailViewModelDefinition :
    (Scope, DefinitionParameters) -> WorkoutDetailViewModel {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): WorkoutDetailViewModel {
        // The API client comes first and the Application second, following this view model's
        // constructor order. Each lookup carries no qualifier or parameters, and the definition
        // parameters are unused.
        return WorkoutDetailViewModel(
            scope.get(clazz = FitbuddVimeoApi::class, parameters = null, qualifier = null),
            scope.get(clazz = Application::class, parameters = null, qualifier = null),
            scope.get(clazz = AppPreference::class, parameters = null, qualifier = null),
            scope.get(clazz = DwWorkoutDao::class, parameters = null, qualifier = null),
            scope.get(clazz = DwExerciseDao::class, parameters = null, qualifier = null))
    }
}
