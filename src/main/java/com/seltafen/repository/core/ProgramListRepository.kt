/*
 * Reads one of the trainer's workouts once, without a listener, and returns it as a Resource.
 * Every failure, from a missing trainer to a failed read, comes back as an error rather than a
 * thrown exception.
 */
package com.seltafen.repository.core

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.components.WorkoutWrap
import com.seltafen.repository.data.Workout
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

// One read of a workout of the trainer's programs
object ProgramListRepository {
    suspend fun getWorkoutDetails(workoutId: String): Resource<WorkoutWrap> {
        val path = TrainerRepository.getTrainer()?.documentOfCollection(TrainerWrap.SubCollections.WORKOUTS, workoutId)
            ?: return Resource(Exception("No trainer"))
        return try {
            // await suspends until the read finishes and throws on failure, which the catch turns
            // into an error Resource.
            val snapshot = FirebaseFirestore.getInstance().document(path).get().await()
            val workout = snapshot.takeIf { it.exists() }?.toObject(Workout::class.java)
                ?: return Resource(Exception("Workout $workoutId not found"))
            // The workout's own id is set to the document id before wrapping.
            Resource(WorkoutWrap(snapshot.id, path, workout.apply { id = snapshot.id }))
        } catch (e: Exception) {
            Resource(e)
        }
    }
}
