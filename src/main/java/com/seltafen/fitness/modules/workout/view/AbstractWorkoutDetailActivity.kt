/*
 * Base screen for workout detail views: it gets its view model by injection and on creation hands
 * the launching intent's workout bundle to it, or closes when none is found. Subclasses choose the
 * view binding type.
 */
package com.seltafen.fitness.modules.workout.view

import android.os.Bundle
import android.os.Parcelable
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.repository.data.WorkoutPassableBundle
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class AbstractWorkoutDetailActivity<T : ViewBinding> : BaseScopeActivity<WorkoutDetailViewModel, T>() {
    override val viewModel: WorkoutDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a valid workout bundle the screen cannot be shown
        val workoutBundle = intent.getParcelableExtra<Parcelable>("workoutPassable") as? WorkoutPassableBundle
        if (workoutBundle != null) {
            viewModel.setWorkoutBundle(workoutBundle)
        } else {
            showShortToast(getString(R.string.something_went_wrong))
            finish()
        }
    }

}
