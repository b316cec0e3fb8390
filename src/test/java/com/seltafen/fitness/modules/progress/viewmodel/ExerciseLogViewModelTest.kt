package com.seltafen.fitness.modules.progress.viewmodel

import android.os.Looper
import com.seltafen.fitness.modules.workout.RepWeightEditCell
import com.seltafen.fitness.ui.cell.FormEditCell
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExerciseLogViewModelTest {

    @Test
    fun aCustomExerciseLoggedWithItsRepsIsSavedUnderItsNameInThePlansExercises() {
        UserRepository.getCurrent()
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = GlobalContext.get().get<ExerciseLogViewModel>()
        viewModel.init(ExerciseLogViewModel.Mode.Add(isCustom = true), "reps", "20240105")
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.onCellUpdate(FormEditCell("name", "Name", "Box jumps", null))
        val reps = viewModel.flowExerciseLogCells.value!!.filterIsInstance<RepWeightEditCell>().first()
        reps.primaryValue = 12.0
        viewModel.onCellUpdate(reps)
        viewModel.save()
        shadowOf(Looper.getMainLooper()).idle()

        val planId = PlanRepository.getActivePlan()!!.id
        val stored = FirebaseFirestore.getInstance()
            .document(FBCollection.PlanAggregate.getDocPath(planId, ConstantDocIds.AGGREGATE_EXERCISE.id)).get().result.data!!
        val exercise = stored["custom-box-jumps"] as Map<*, *>
        assertEquals("Box jumps", exercise["name"])
    }
}
