/*
 * Loads single workout documents under the loaded trainer and maps their snapshots to WorkoutWrap.
 * getById returns null while no trainer is loaded, since the path is built from the trainer wrap.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.components.WorkoutWrap
import com.seltafen.repository.data.Workout
import com.google.firebase.firestore.DocumentSnapshot

// The trainer's workouts by id
object WorkoutRepository : BaseFireStoreRepository<WorkoutWrap>() {
    fun getById(id: String): LiveData<Resource<WorkoutWrap>>? =
        TrainerRepository.getTrainer()?.documentOfCollection(TrainerWrap.SubCollections.WORKOUTS, id)?.let { get(it) }

    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val workout = snapshot?.takeIf { it.exists() }?.toObject(Workout::class.java)
        // The document id is copied into the Workout, so the stored data need not carry its own
        // id.
        liveData.setOrPost(
            if (workout != null) Resource(WorkoutWrap(snapshot.id, remotePath, workout.apply { id = snapshot.id }))
            else Resource(Exception("Workout $remotePath not found"))
        )
    }
}
