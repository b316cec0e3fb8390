package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

/**
 * Tabs under a finished workout's stats: the planned exercises, or the reps and weights logged.
 */
interface OnTabSelectListener {
    fun onTabSelected(tabType: Int)
    fun onRpeInfoClicked()

    companion object {
        const val EXERCISES = 1
        const val REP_N_WEIGHT = 2
    }
}
