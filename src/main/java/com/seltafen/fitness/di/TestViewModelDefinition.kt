/*
 * Koin definition for TestViewModel, built from the Application alone.
 */
package com.seltafen.fitness.di

import android.app.Application

import com.seltafen.fitness.common.TestViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Its Function2 shape lets it serve as viewModel(definition = ...).
 */
internal object TestViewModelDefinition : Function2<Scope, DefinitionParameters, TestViewModel> {
    /**
     * Only the Application is needed; caller params are never read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): TestViewModel {
        return TestViewModel(app = scope.get<Application>())
    }
}
