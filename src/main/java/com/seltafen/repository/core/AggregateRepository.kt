/*
 * Reads and writes the aggregate documents through one document listener per path. Each observe
 * call resolves its path from the current user or the active plan, records a parser for that path
 * and returns the base repository's shared LiveData. Every snapshot then runs through that parser,
 * which uses Gson to turn the raw map into typed entries. Writes go the other way: pathOf picks
 * the document from the wrap's class, and the wrap's map is either merged in or replaces the
 * document. Paths are resolved on every call, so they follow the user and plan current at that
 * moment.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.ActivityAggregateWrap
import com.seltafen.repository.components.ActivityTargetWrap
import com.seltafen.repository.components.BaseAggregateWrap
import com.seltafen.repository.components.CheckInAggregateWrap
import com.seltafen.repository.components.ExerciseAggregateWrap
import com.seltafen.repository.components.MeasurementAggregateWrap
import com.seltafen.repository.components.NutritionAggregateWrap
import com.seltafen.repository.components.NutritionTargetWrap
import com.seltafen.repository.components.ODWorkoutAggregateWrap
import com.seltafen.repository.components.PlanWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.components.WaterAggregateWrap
import com.seltafen.repository.components.WaterTargetWrap
import com.seltafen.repository.components.WorkoutAggregateWrap
import com.seltafen.repository.components.WorkoutTargetWrap
import com.seltafen.repository.data.CheckInAggregates
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The aggregate documents: the user's totals (under the user's profile), the plan's targets
 * (under the active plan) and the exercise records (under the plan's aggregate). The documents
 * are the ones the platform repos read, so both see the same totals.
 */
object AggregateRepository : BaseFireStoreRepository<BaseAggregateWrap>() {
    private val gson = Gson()
    /**
     * One parser per observed path, read by onDocumentSnapshot; an entry stays until a later
     * observe call on the same path replaces it.
     */
    private val parsers = mutableMapOf<String, (String, Map<String, Any>) -> BaseAggregateWrap>()

    /**
     * Null when no user is signed in, which observe turns into an error result.
     */
    private fun userAggregate(docId: ConstantDocIds): String? =
        UserRepository.currentUser?.documentOfCollection(UserWrap.SubCollections.AGGREGATE, docId.id)

    /**
     * Targets live under the active plan, so without one this is null.
     */
    private fun planTarget(docId: ConstantDocIds): String? =
        PlanRepository.activePlan?.documentOfCollection(PlanWrap.SubCollections.AGGREGATE, docId.id)

    /**
     * A missing or blank plan id gives null instead of a path with an empty segment.
     */
    private fun exerciseAggregate(): String? = PlanRepository.activePlan?.id?.takeIf { it.isNotBlank() }
        ?.let { FBCollection.PlanAggregate.getDocPath(it, ConstantDocIds.AGGREGATE_EXERCISE.id) }

    // The document a wrap is stored in; the wraps themselves only carry their kind
    private fun pathOf(wrap: BaseAggregateWrap): String? = when (wrap) {
        is WorkoutAggregateWrap -> userAggregate(ConstantDocIds.AGGREGATE_WORKOUT)
        is ODWorkoutAggregateWrap -> userAggregate(ConstantDocIds.AGGREGATE_OD_WORKOUT)
        is NutritionAggregateWrap -> userAggregate(ConstantDocIds.AGGREGATE_NUTRITION)
        is WaterAggregateWrap -> userAggregate(ConstantDocIds.AGGREGATE_WATER)
        is ActivityAggregateWrap -> userAggregate(ConstantDocIds.AGGREGATE_ACTIVITY)
        is MeasurementAggregateWrap -> userAggregate(ConstantDocIds.AGGREGATE_MEASUREMENT)
        is CheckInAggregateWrap -> userAggregate(ConstantDocIds.AGGREGATE_CHECKIN)
        is ExerciseAggregateWrap -> exerciseAggregate()
        else -> null
    }

    /**
     * Round-trips the raw Firestore map through a JSON tree so Gson can build the typed entries;
     * with waterType, a field k holding {"total": 2.0} becomes a WaterAggregate whose total is
     * 2.0.
     */
    private fun <V> values(data: Map<String, Any>, type: Type): Map<String, V> = gson.fromJson(gson.toJsonTree(data), type)

    /**
     * Without a path it returns an error at once and attaches no listener.
     */
    private fun observe(path: String?, parse: (String, Map<String, Any>) -> BaseAggregateWrap): LiveData<Resource<BaseAggregateWrap>> {
        path ?: return MutableLiveData(Resource(Exception("No signed-in user or active plan")))
        // The parser is stored before get attaches the listener, so the first snapshot already
        // finds it.
        parsers[path] = parse
        return get(path)
    }

    /**
     * Snapshots for paths not observed through observe, or whose LiveData was removed, are
     * dropped. A missing document has null data, so it parses as an empty map and the wrap has no
     * entries. The observe parsers set both the wrap's id and its path to the document id.
     */
    override fun onDocumentSnapshot(remotePath: String, snapshot: DocumentSnapshot?) {
        val liveData = docsLiveData[remotePath] ?: return
        val parse = parsers[remotePath] ?: return
        liveData.setOrPost(Resource(parse(snapshot?.id ?: "", snapshot?.data ?: emptyMap())))
    }

    fun observeWorkout() = observe(userAggregate(ConstantDocIds.AGGREGATE_WORKOUT)) { id, data ->
        WorkoutAggregateWrap(id, id, values(data, workoutType))
    }

    fun observeNutrition() = observe(userAggregate(ConstantDocIds.AGGREGATE_NUTRITION)) { id, data ->
        NutritionAggregateWrap(id, id, values(data, macrosType))
    }

    fun observeWater() = observe(userAggregate(ConstantDocIds.AGGREGATE_WATER)) { id, data ->
        WaterAggregateWrap(id, id, values(data, waterType))
    }

    fun observeActivity() = observe(userAggregate(ConstantDocIds.AGGREGATE_ACTIVITY)) { id, data ->
        ActivityAggregateWrap(id, id, values(data, activityType))
    }

    fun observeMeasurements() = observe(userAggregate(ConstantDocIds.AGGREGATE_MEASUREMENT)) { id, data ->
        MeasurementAggregateWrap(id, id, values(data, measurementType))
    }

    /**
     * Check-ins get the raw map instead of a Gson conversion.
     */
    fun observeCheckIns() = observe(userAggregate(ConstantDocIds.AGGREGATE_CHECKIN)) { id, data ->
        CheckInAggregateWrap(id, id, CheckInAggregates(data))
    }

    /**
     * The exercise records come from the plan aggregate collection, not from the user's profile.
     */
    fun observeExercise() = observe(exerciseAggregate()) { id, data ->
        ExerciseAggregateWrap(id, id, values(data, exerciseType))
    }

    /**
     * Targets use the same document ids as the user totals but sit under the active plan;
     * nutrition targets share the Macros entry type with the nutrition totals.
     */
    fun observeWorkoutTargets() = observe(planTarget(ConstantDocIds.AGGREGATE_WORKOUT)) { id, data ->
        WorkoutTargetWrap(id, id, values(data, workoutTargetType))
    }

    fun observeNutritionTargets() = observe(planTarget(ConstantDocIds.AGGREGATE_NUTRITION)) { id, data ->
        NutritionTargetWrap(id, id, values(data, macrosType))
    }

    fun observeWaterTargets() = observe(planTarget(ConstantDocIds.AGGREGATE_WATER)) { id, data ->
        WaterTargetWrap(id, id, values(data, waterTargetType))
    }

    fun observeActivityTargets() = observe(planTarget(ConstantDocIds.AGGREGATE_ACTIVITY)) { id, data ->
        ActivityTargetWrap(id, id, values(data, activityTargetType))
    }

    // Merges the wrap's entries into its document
    override fun update(wrap: BaseAggregateWrap): LiveData<Resource<BaseAggregateWrap>> = write(wrap, merge = true)

    // Replaces the wrap's document with its entries, so removed entries go away
    override fun overwrite(wrap: BaseAggregateWrap): LiveData<Resource<BaseAggregateWrap>> = write(wrap, merge = false)

    /**
     * Writes toHashMap instead of the data object the base write uses, so each entry becomes one
     * field of the document. A wrap class that pathOf does not know gives an error result and
     * nothing is written. If the document holds days a and b and the wrap holds only b, merging
     * keeps a and replaces b, while overwriting leaves only b.
     */
    private fun write(wrap: BaseAggregateWrap, merge: Boolean): LiveData<Resource<BaseAggregateWrap>> {
        val result = MutableLiveData<Resource<BaseAggregateWrap>>()
        val path = pathOf(wrap) ?: return result.apply { value = Resource(Exception("No document for ${wrap.id}")) }
        val data = wrap.toHashMap()
        val document = fireStore.document(path)
        (if (merge) document.set(data, SetOptions.merge()) else document.set(data))
            .addOnSuccessListener { result.setOrPost(Resource(wrap)) }
            .addOnFailureListener { result.setOrPost(Resource(it)) }
        return result
    }

    // Marks or unmarks an exercise's tracking type as bookmarked in the exercise records
    fun updateExerciseBookmark(exerciseId: String, type: String?, bookmarked: Boolean) {
        // Without an active plan or a type, nothing is written and nothing is reported.
        val path = exerciseAggregate() ?: return
        val key = type ?: return
        // The nested map, set with merge, changes only this one flag; other types' flags and the
        // exercise's other fields stay as they are.
        fireStore.document(path).set(mapOf(exerciseId to mapOf("bookmark" to mapOf(key to bookmarked))), SetOptions.merge())
    }

    private val rawType = object : TypeToken<Map<String, Any?>>() {}.type
    // A day's measurements are read as a HashMap, as the progress screens take them
    private val measurementType = object : TypeToken<HashMap<String, HashMap<String, Any>>>() {}.type
    /**
     * TypeTokens keep the full generic types, which erasure would otherwise lose, so Gson builds
     * the right entry classes.
     */
    private val workoutType = object : TypeToken<Map<String, com.seltafen.repository.data.WorkoutProgress?>>() {}.type
    private val macrosType = object : TypeToken<Map<String, com.seltafen.repository.data.Macros>>() {}.type
    private val waterType = object : TypeToken<Map<String, com.seltafen.repository.components.WaterAggregate>>() {}.type
    private val activityType = object : TypeToken<Map<String, com.seltafen.repository.data.DayActivity>>() {}.type
    private val exerciseType = object : TypeToken<Map<String, com.seltafen.repository.components.ExerciseAggregate>>() {}.type
    private val workoutTargetType = object : TypeToken<Map<String, com.seltafen.repository.components.WorkoutTarget>>() {}.type
    private val waterTargetType = object : TypeToken<Map<String, com.seltafen.repository.components.WaterTarget>>() {}.type
    private val activityTargetType = object : TypeToken<Map<String, com.seltafen.repository.components.ActivityTarget>>() {}.type
}
