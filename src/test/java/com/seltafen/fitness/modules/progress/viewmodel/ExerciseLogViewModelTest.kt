/*
 * Adds a custom exercise with a name and a reps value through ExerciseLogViewModel in add mode,
 * saves it, and reads the active plan's exercise aggregate. The exercise must be stored there
 * under an id derived from its name.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.workout.RepWeightEditCell
import com.seltafen.fitness.ui.cell.FormEditCell
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import org.junit.Assert.assertEquals
import org.junit.Test

class ExerciseLogViewModelTest : AppTestBase() {

    @Test
    fun aCustomExerciseLoggedWithItsRepsIsSavedUnderItsNameInThePlansExercises() {
        // The current user is fetched and idled so the plan and profile are loaded before the view
        // model starts.
        UserRepository.getCurrent()
        idle()
        val viewModel = koin.get<ExerciseLogViewModel>()
        // Add mode for a custom exercise logged as reps on 20240105.
        viewModel.init(ExerciseLogViewModel.Mode.Add(isCustom = true), "reps", "20240105")
        idle()

        viewModel.onCellUpdate(FormEditCell("name", "Name", "Box jumps", null))
        val reps = viewModel.flowExerciseLogCells.value!!.filterIsInstance<RepWeightEditCell>().first()
        reps.primaryValue = 12.0
        // The edited reps cell is sent back through onCellUpdate so the view model takes the new
        // value before save.
        viewModel.onCellUpdate(reps)
        viewModel.save()
        idle()

        val planId = PlanRepository.getActivePlan()!!.id
        val stored = store
            .document(FBCollection.PlanAggregate.getDocPath(planId, ConstantDocIds.AGGREGATE_EXERCISE.id)).get().result.data!!
        // The key is custom- plus the name lowercased with spaces turned into hyphens, so Box
        // jumps becomes custom-box-jumps.
        val exercise = stored["custom-box-jumps"] as Map<*, *>
        assertEquals("Box jumps", exercise["name"])
    }
}
