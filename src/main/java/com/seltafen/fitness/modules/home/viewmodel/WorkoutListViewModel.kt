/*
 * Exposes the user's workout aggregate as LiveData, and uses the repository's latest cached
 * aggregate to fill in each card's progress.
 */
package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.seltafen.fitness.modules.home.dashboard.WorkoutCardCell
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWorkoutWrap
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWorkoutRepo
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * The workout list of a schedule day: its cards follow the user's logged workouts.
 */
class WorkoutListViewModel(val app: Application, private val appPreference: AppPreference) : BaseViewModel(app) {

    /**
     * Read once at construction; a blank id leaves workoutAggregate without any values.
     */
    private val userId = appPreference.userId.orEmpty()

    /** The user's logged workouts, each time they change. */
    val workoutAggregate: LiveData<FDAggregateWorkoutWrap?> = flow {
        if (userId.isNotBlank()) emitAll(Repo.get<IFDAggregateWorkoutRepo>().connectAggregateWorkoutWrap(userId))
    }.asLiveData()

    /**
     * Sets each card's completion, and its alternatives', from the progress logged on the day.
     */
    fun updateList(dayId: String, cells: List<WorkoutCardCell>) {
        // Reads the repository's current aggregate rather than the LiveData. When there is none,
        // the cards keep their old percentages. Each card's percentage comes from its workout's
        // getProgress applied to the logged day progress.
        val wrap = Repo.get<IFDAggregateWorkoutRepo>().getAggregateWorkoutWrap(userId) ?: return
        cells.forEach { cell ->
            cell.completePercentage = cell.workout.getProgress(wrap.getWorkoutProgress(dayId, cell.id)).toFloat()
            // Recurses into alternative cards with the same day, so nested alternatives at any
            // depth are updated too.
            cell.alts?.let { updateList(dayId, it) }
        }
    }
}
