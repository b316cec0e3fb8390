package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FieldPath

import kotlinx.coroutines.flow.Flow

/**
 * Repository implementation for managing aggregated exercise data in Firebase Firestore.
 *
 * This class extends [FirestoreStateRepo] to provide state management capabilities
 * and implements the [IFDAggregateExerciseRepo] interface for specific operations
 * regarding aggregated exercise data.
 *
 */
class FDAggregateExerciseRepo : FirestoreStateRepo<FDAggregateExerciseWrap>(),
    IFDAggregateExerciseRepo {

    /**
     * Parses the raw map data retrieved from Firestore into an [FDAggregateExerciseWrap] object.
     *
     * @param id The unique identifier for the document.
     * @param path The path of the document in Firestore.
     * @param map The raw data map retrieved from Firestore.
     * @return An [FDAggregateExerciseWrap] object created from the parsed data.
     */
    override fun parse(id: String, path: String, map: Map<String, Any>?): FDAggregateExerciseWrap {
        // The map may be null and is passed to the parser unchanged.
        return FDAggregateExerciseWrap(id, path, FDAggregateExercise.Companion.parse(map))
    }

    /**
     * Retrieves the [FDAggregateExerciseWrap] of the active plan.
     *
     * @param userId The user ID.
     * @return An [FDAggregateExerciseWrap] object representing the aggregate exercise data,
     *         or null if not found.
     */
    override fun getAggregateExerciseWrap(userId: String): FDAggregateExerciseWrap? {
        // The key is the active plan's aggregate path, not a user path, so userId does not affect
        // the lookup. With no active plan it returns null.
        return stateMap[FBCollection.PlanAggregate.getDocPath(
            PlanRepository.getActivePlan()?.id ?: return null,
            ConstantDocIds.AGGREGATE_EXERCISE.id
        )]?.value
    }

    /**
     * Connects to Firestore to observe changes of the active plan's aggregated exercise data.
     * It updates the state flow with the parsed data whenever changes occur in Firestore.
     *
     * @param userId The user ID.
     * @return A [Flow] emitting [FDAggregateExerciseWrap] objects whenever changes occur.
     */
    override suspend fun connectAggregateExerciseWrap(userId: String): Flow<FDAggregateExerciseWrap?> {
        // Throws if there is no active plan. The same path must be used again when disconnecting.
        val docPath = FBCollection.PlanAggregate.getDocPath(
            PlanRepository.getActivePlan()?.id!!,
            ConstantDocIds.AGGREGATE_EXERCISE.id
        )
        // Registers the listener before the flow is returned, so updates reach the state map.
        observe(docPath)
        // The flow is keyed by the same path that observe was given.
        return connectFlow(docPath)
    }

    /**
     * Disconnects the Firestore listener for the active plan's aggregated exercise data.
     * It stops receiving updates for the specified document path in Firestore.
     *
     * @param userId The user ID.
     */
    override suspend fun disconnectAggregateExerciseWrap(userId: String) {
        // Resolves the active plan again. If the active plan changed since connecting, a different
        // path is disconnected.
        disconnectFlow(
            FBCollection.PlanAggregate.getDocPath(
                PlanRepository.getActivePlan()?.id!!,
                ConstantDocIds.AGGREGATE_EXERCISE.id
            )
        )
    }

    /**
     * Saves the aggregated exercise data to Firestore.
     *
     * @param map A map containing the aggregated exercise data to be saved.
     *            Each key corresponds to an exercise ID and its associated [FDExerciseMaxType].
     */
    override suspend fun save(map: Map<String, FDExerciseMaxType>) {
        // Unlike the read methods, a missing or blank plan ID is skipped here instead of throwing.
        val path: String? = PlanRepository.getActivePlan()?.id?.takeIf { it.isNotBlank() }
        // With no active plan, nothing is written and no error is raised.
        if (path != null) {
            // update fills in only the given exercise IDs; other fields in the document are kept.
            update(
                FBCollection.PlanAggregate.getDocPath(
                    path,
                    ConstantDocIds.AGGREGATE_EXERCISE.id
                ), map
            )
        }
    }

    /**
     * Deletes specific exercise max data from Firestore.
     * Modifies the existing exercise max data by removing a specified entry based on the provided date.
     *
     * @param userId The user ID.
     * @param exId The exercise ID to modify.
     * @param primaryKey The primary key for the exercise max type.
     * @param date The date of the entry to remove from the exercise max data.
     */
    override suspend fun delete(userId: String, exId: String, primaryKey: String, date: String) {
        // Works from cached state, so it does nothing unless the document was observed first.
        val exerciseWrap = getAggregateExerciseWrap(userId)
        exerciseWrap?.state?.let {
            // A blank plan ID is skipped rather than producing a path with an empty segment.
            val path: String? = PlanRepository.getActivePlan()?.id?.takeIf { it.isNotBlank() }
            if (path != null) {
                val docPath = FBCollection.PlanAggregate.getDocPath(
                    path,
                    ConstantDocIds.AGGREGATE_EXERCISE.id
                )
                // An exercise ID absent from the cached map means no write happens.
                it.map?.get(exId)?.apply {
                    // Copies the entries into a new map, removes the date and stores the copy back
                    // on the cached object.
                    getExMax(primaryKey)?.toMutableMap()?.also { map ->
                        map.remove(date)
                        setExMap(primaryKey, map)
                    }
                    // Rewrites the whole exercise field even when the primary key had no entries.
                    firestore().document(docPath).update(FieldPath.of(exId), this)
                }
            }
        }
    }

    /**
     * Terminates the state management for the aggregated exercise data repository.
     * This method can be called to clean up resources and stop any ongoing operations.
     */
    override suspend fun killAggregateExerciseRepo() {
        // Ends the state kept by this repository, covering every path it observes.
        killState()
    }
}
