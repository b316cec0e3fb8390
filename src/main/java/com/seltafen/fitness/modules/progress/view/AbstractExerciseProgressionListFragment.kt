/*
 * Base for the exercise progression list screen; it only supplies its view model, which Koin
 * creates and ties to this fragment.
 */
package com.seltafen.fitness.modules.progress.view

import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseProgressionListViewModel
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class AbstractExerciseProgressionListFragment<T : ViewBinding> :
    BaseFragment<ExerciseProgressionListViewModel, T>() {

    override val viewModel: ExerciseProgressionListViewModel by viewModel()
}
