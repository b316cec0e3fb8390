package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

interface OnAddSetClickListener {
    fun onAddSet()
}
