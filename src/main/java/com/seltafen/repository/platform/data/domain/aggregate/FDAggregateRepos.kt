/*
 * Repositories for the aggregate documents, each watching one Firestore document as state through
 * FirestoreStateRepo. The per-user repos share FDUserAggregateRepo, which turns a user id into the
 * document path. Their interface methods forward one to one to get, connect, disconnect and
 * killState, while parse turns the raw document map into a wrap. A caller connects to get a flow
 * and start observing the path, reads the held value through the get method, and disconnects when
 * done. Writes go to Firestore directly rather than through the held state.
 */
package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await

/**
 * FDAggregateActivityRepo implements this by forwarding each call to FDUserAggregateRepo and to
 * killState.
 */
interface IFDAggregateActivityRepo {
    fun getAggregateActivityWrap(userId: String): FDAggregateActivityWrap?
    suspend fun connectAggregateActivityWrap(userId: String): Flow<FDAggregateActivityWrap?>
    suspend fun disconnectAggregateActivityWrap(userId: String)
    suspend fun killAggregateActivityRepo()
}

interface IFDAggregateCheckInRepo {
    fun getAggregateCheckInWrap(userId: String): FDAggregateCheckInWrap?
    suspend fun connectAggregateCheckInWrap(userId: String): Flow<FDAggregateCheckInWrap?>
    suspend fun disconnectAggregateCheckInWrap(userId: String)
    suspend fun killAggregateCheckInRepo()
}

/**
 * Unlike the other user aggregates here, exercises also have writes: save takes a map of entries,
 * and delete names one entry by exercise, primary key and date.
 */
interface IFDAggregateExerciseRepo {
    fun getAggregateExerciseWrap(userId: String): FDAggregateExerciseWrap?
    suspend fun connectAggregateExerciseWrap(userId: String): Flow<FDAggregateExerciseWrap?>
    suspend fun disconnectAggregateExerciseWrap(userId: String)
    suspend fun save(map: Map<String, FDExerciseMaxType>)
    suspend fun delete(userId: String, exId: String, primaryKey: String, date: String)
    suspend fun killAggregateExerciseRepo()
}

interface IFDAggregateMeasurementsRepo {
    fun getAggregateMeasurementsWrap(userId: String): FDAggregateMeasurementsWrap?
    suspend fun connectAggregateMeasurementsWrap(userId: String): Flow<FDAggregateMeasurementsWrap?>
    suspend fun disconnectAggregateMeasurementsWrap(userId: String)
    suspend fun killAggregateMeasurementsRepo()
}

interface IFDAggregateNutritionRepo {
    fun getAggregateNutritionWrap(userId: String): FDAggregateNutritionWrap?
    suspend fun connectAggregateNutritionWrap(userId: String): Flow<FDAggregateNutritionWrap?>
    suspend fun disconnectAggregateNutritionWrap(userId: String)
    suspend fun saveNutrition(userId: String, map: Map<String, FDAggregateNutritionDay>)
    suspend fun killAggregateNutritionRepo()
}

interface IFDAggregateODWorkoutRepo {
    fun getAggregateODWorkoutWrap(userId: String): FDAggregateODWorkoutWrap?
    suspend fun connectAggregateODWorkoutWrap(userId: String): Flow<FDAggregateODWorkoutWrap?>
    suspend fun disconnectAggregateODWorkoutWrap(userId: String)
    /**
     * Not suspending; in FDAggregateODWorkoutRepo the write is started and not awaited.
     */
    fun deleteWorkout(userId: String, dayId: String?, workoutId: String?)
    suspend fun killAggregateODWorkoutRepo()
}

/**
 * Keyed by plan id rather than user id, unlike the interfaces above.
 */
interface IFDAggregateProgramProgressRepo {
    fun getAggregateProgramProgressWrap(planId: String): FDAggregateProgramProgressWrap?
    suspend fun connectAggregateProgramProgressWrap(planId: String): Flow<FDAggregateProgramProgressWrap?>
    suspend fun disconnectAggregateProgramProgressWrap(planId: String)
    suspend fun update(planId: String, programId: String, dayIndexId: String, workoutId: String, pProgress: FDProgramProgressWorkout)
    fun deleteWorkoutFromProgramProgress(planId: String, programId: String, dayIndex: Int, workoutId: String)
    fun clearProgramProgress(planId: String, programId: String, offsetDays: Int)
    suspend fun killAggregateProgramProgressRepo()
}

interface IFDAggregateWaterRepo {
    fun getAggregateWaterWrap(userId: String): FDAggregateWaterWrap?
    suspend fun connectAggregateWaterWrap(userId: String): Flow<FDAggregateWaterWrap?>
    suspend fun disconnectAggregateWaterWrap(userId: String)
    suspend fun killAggregateWaterRepo()
}

interface IFDAggregateWorkoutRepo {
    fun getAggregateWorkoutWrap(userId: String): FDAggregateWorkoutWrap?
    suspend fun connectAggregateWorkoutWrap(userId: String): Flow<FDAggregateWorkoutWrap?>
    suspend fun disconnectAggregateWorkoutWrap(userId: String)
    suspend fun killAggregateWorkoutRepo()
}

/**
 * A user's aggregate document ("user_profiles/{userId}/aggregate/{docId}"), observed as one state.
 */
abstract class FDUserAggregateRepo<T : StateWrap<*>>(private val docId: String) : FirestoreStateRepo<T>() {
    /**
     * Each subclass fixes docId, so one repo instance serves any user, holding one state per user
     * path.
     */
    protected fun path(userId: String) = FBCollection.UserAggregate.getDocPath(userId, docId)

    protected fun get(userId: String): T? = getCached(path(userId))

    /**
     * Both calls take the same path(userId), so the observed document and the returned flow match.
     */
    protected suspend fun connect(userId: String): Flow<T?> {
        observe(path(userId))
        return connectFlow(path(userId))
    }

    protected suspend fun disconnect(userId: String) = disconnectFlow(path(userId))
}

/**
 * Like the repos after it, this one only supplies parse and forwards its interface methods to the
 * base class.
 */
class FDAggregateActivityRepo : FDUserAggregateRepo<FDAggregateActivityWrap>(ConstantDocIds.AGGREGATE_ACTIVITY.id), IFDAggregateActivityRepo {
    /**
     * The raw map may be null; parse then gives a model whose map is null rather than failing.
     */
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDAggregateActivityWrap(id, path, FDAggregateActivity.parse(map))
    override fun getAggregateActivityWrap(userId: String) = get(userId)
    override suspend fun connectAggregateActivityWrap(userId: String) = connect(userId)
    override suspend fun disconnectAggregateActivityWrap(userId: String) = disconnect(userId)
    override suspend fun killAggregateActivityRepo() = killState()
}

/**
 * Check-in values stay raw maps, not typed fields.
 */
class FDAggregateCheckInRepo : FDUserAggregateRepo<FDAggregateCheckInWrap>(ConstantDocIds.AGGREGATE_CHECKIN.id), IFDAggregateCheckInRepo {
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDAggregateCheckInWrap(id, path, FDAggregateCheckIn.parse(map))
    override fun getAggregateCheckInWrap(userId: String) = get(userId)
    override suspend fun connectAggregateCheckInWrap(userId: String) = connect(userId)
    override suspend fun disconnectAggregateCheckInWrap(userId: String) = disconnect(userId)
    override suspend fun killAggregateCheckInRepo() = killState()
}

class FDAggregateMeasurementsRepo : FDUserAggregateRepo<FDAggregateMeasurementsWrap>(ConstantDocIds.AGGREGATE_MEASUREMENT.id), IFDAggregateMeasurementsRepo {
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDAggregateMeasurementsWrap(id, path, FDAggregateMeasurements.parse(map))
    override fun getAggregateMeasurementsWrap(userId: String) = get(userId)
    override suspend fun connectAggregateMeasurementsWrap(userId: String) = connect(userId)
    override suspend fun disconnectAggregateMeasurementsWrap(userId: String) = disconnect(userId)
    override suspend fun killAggregateMeasurementsRepo() = killState()
}

/**
 * The only user repo shown here that writes, through saveNutrition.
 */
class FDAggregateNutritionRepo : FDUserAggregateRepo<FDAggregateNutritionWrap>(ConstantDocIds.AGGREGATE_NUTRITION.id), IFDAggregateNutritionRepo {
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDAggregateNutritionWrap(id, path, FDAggregateNutrition.parse(map))
    override fun getAggregateNutritionWrap(userId: String) = get(userId)
    override suspend fun connectAggregateNutritionWrap(userId: String) = connect(userId)
    override suspend fun disconnectAggregateNutritionWrap(userId: String) = disconnect(userId)
    override suspend fun killAggregateNutritionRepo() = killState()

    // Each given day replaces that day's totals; other days stay
    override suspend fun saveNutrition(userId: String, map: Map<String, FDAggregateNutritionDay>) {
        // Each day becomes its field map with both keys, e.g. {"d1": day} is written as {"d1":
        // {macros: ..., groups: ...}}.
        val days = map.mapValues { it.value.toMap() }
        // With merge, days not in the map stay untouched. Firestore also merges nested maps, so a
        // group key left out of groups keeps its stored value, while a null macros or groups sets
        // that field to null. await suspends until the write ends and throws if it fails.
        firestore().document(path(userId)).set(days, com.google.firebase.firestore.SetOptions.merge()).await()
    }
}

class FDAggregateODWorkoutRepo : FDUserAggregateRepo<FDAggregateODWorkoutWrap>(ConstantDocIds.AGGREGATE_OD_WORKOUT.id), IFDAggregateODWorkoutRepo {
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDAggregateODWorkoutWrap(id, path, FDAggregateODWorkout.parse(map))
    override fun getAggregateODWorkoutWrap(userId: String) = get(userId)
    override suspend fun connectAggregateODWorkoutWrap(userId: String) = connect(userId)
    override suspend fun disconnectAggregateODWorkoutWrap(userId: String) = disconnect(userId)
    override suspend fun killAggregateODWorkoutRepo() = killState()

    // Removes one workout from a day; without a day or workout nothing changes
    override fun deleteWorkout(userId: String, dayId: String?, workoutId: String?) {
        // Blank ids are turned away as well as null ones.
        if (dayId.isNullOrBlank() || workoutId.isNullOrBlank()) return
        // FieldPath.of keeps each id as one segment, so a dot inside an id does not split the
        // path. update fails on a document that does not exist. The write is not awaited, so the
        // call returns before it ends.
        firestore().document(path(userId)).update(FieldPath.of(dayId, workoutId), FieldValue.delete())
    }
}

class FDAggregateWaterRepo : FDUserAggregateRepo<FDAggregateWaterWrap>(ConstantDocIds.AGGREGATE_WATER.id), IFDAggregateWaterRepo {
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDAggregateWaterWrap(id, path, FDAggregateWater.parse(map))
    override fun getAggregateWaterWrap(userId: String) = get(userId)
    override suspend fun connectAggregateWaterWrap(userId: String) = connect(userId)
    override suspend fun disconnectAggregateWaterWrap(userId: String) = disconnect(userId)
    override suspend fun killAggregateWaterRepo() = killState()
}

class FDAggregateWorkoutRepo : FDUserAggregateRepo<FDAggregateWorkoutWrap>(ConstantDocIds.AGGREGATE_WORKOUT.id), IFDAggregateWorkoutRepo {
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDAggregateWorkoutWrap(id, path, FDAggregateWorkout.parse(map))
    override fun getAggregateWorkoutWrap(userId: String) = get(userId)
    override suspend fun connectAggregateWorkoutWrap(userId: String) = connect(userId)
    override suspend fun disconnectAggregateWorkoutWrap(userId: String) = disconnect(userId)
    override suspend fun killAggregateWorkoutRepo() = killState()
}

/**
 * Progress through the plan's programs and challenges, in "plans/{planId}/aggregate/programs":
 * by program id, then day index, then workout id.
 */
class FDAggregateProgramProgressRepo : FirestoreStateRepo<FDAggregateProgramProgressWrap>(), IFDAggregateProgramProgressRepo {
    /**
     * Keyed by plan, so this repo builds its own path, cached read and connect instead of
     * extending FDUserAggregateRepo.
     */
    private fun path(planId: String) = FBCollection.PlanAggregate.getDocPath(planId, ConstantDocIds.AGGREGATE_PROGRAM.id)

    override fun parse(id: String, path: String, map: Map<String, Any>?) =
        FDAggregateProgramProgressWrap(id, path, FDAggregateProgramProgress.parse(map))

    override fun getAggregateProgramProgressWrap(planId: String) = getCached(path(planId))

    override suspend fun connectAggregateProgramProgressWrap(planId: String): Flow<FDAggregateProgramProgressWrap?> {
        observe(path(planId))
        return connectFlow(path(planId))
    }

    override suspend fun disconnectAggregateProgramProgressWrap(planId: String) = disconnectFlow(path(planId))

    override suspend fun update(
        planId: String,
        programId: String,
        dayIndexId: String,
        workoutId: String,
        pProgress: FDProgramProgressWorkout
    ) {
        // The nested maps go through the base class's update with the document path, e.g. program
        // p1, day "3" and workout w1 become {p1: {"3": {w1: {cals: ..., ...}}}}.
        update(path(planId), mapOf(programId to mapOf(dayIndexId to mapOf(workoutId to pProgress.toMap()))))
    }

    override fun deleteWorkoutFromProgramProgress(planId: String, programId: String, dayIndex: Int, workoutId: String) {
        // dayIndex is written as its decimal string to match the string day keys. FieldPath.of
        // keeps each id as one segment, and the write is not awaited.
        firestore().document(path(planId)).update(FieldPath.of(programId, "$dayIndex", workoutId), FieldValue.delete())
    }

    // Drops the program's progress from day offsetDays on, keeping the days before it
    override fun clearProgramProgress(planId: String, programId: String, offsetDays: Int) {
        // Works from the held document only: if nothing is held for the plan, or the program has
        // no days, nothing is deleted.
        val days = getCached(path(planId))?.state?.map?.get(programId)?.days ?: return
        // Day keys that are not numbers are kept. For example, keys 0, 1, 5 and 7 with offsetDays
        // 5 delete days 5 and 7 and keep 0 and 1. Each day is its own unawaited update, so the
        // deletions are not applied as one step.
        days.keys.filter { (it.toIntOrNull() ?: return@filter false) >= offsetDays }.forEach { day ->
            firestore().document(path(planId)).update(FieldPath.of(programId, day), FieldValue.delete())
        }
    }

    override suspend fun killAggregateProgramProgressRepo() = killState()
}
