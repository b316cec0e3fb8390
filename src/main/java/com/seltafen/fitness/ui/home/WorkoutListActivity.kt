package com.seltafen.fitness.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityWorkoutListBinding
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.ui.home.cardView.WorkoutListFragment
import com.seltafen.repository.platform.data.domain.program.ProgramMeta

/**
 * Shows the workouts of one schedule day in a list, from the cards and tags its caller passes.
 */
class WorkoutListActivity : BaseActivity<BaseViewModel, ActivityWorkoutListBinding>() {

    private val plainViewModel = BaseViewModel()

    override fun getViewModel() = plainViewModel

    override fun getBindingView(inflater: LayoutInflater) = ActivityWorkoutListBinding.inflate(inflater)

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val cells = (intent.getSerializableExtra(WorkoutListFragment.KEY_WORKOUT_CELLS) as? List<WorkoutCardCell>).orEmpty()
        val fragment = WorkoutListFragment.instance(
            ArrayList(cells),
            intent.getStringExtra("selectedDate").orEmpty(),
            intent.getStringExtra("dayId").orEmpty(),
            intent.getStringExtra("workoutSource").orEmpty(),
            intent.getStringExtra("bundleTitle").orEmpty(),
            intent.getParcelableExtra<ProgramMeta>("program_meta"),
            intent.getBooleanExtra("last_week", false),
            intent.getStringArrayListExtra(WorkoutListFragment.KEY_INLINE_TAGS)
        )
        supportFragmentManager.beginTransaction().replace(R.id.fl_workout_list, fragment).commit()
    }
}
