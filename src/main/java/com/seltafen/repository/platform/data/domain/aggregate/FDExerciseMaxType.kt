/*
 * Holds one exercise type's recorded maxima: a name, a bookmark flag map, a custom flag, and six
 * metric maps of FDExerciseMax entries. parse builds an instance from a loosely typed map,
 * getExMax and setExMap reach a metric map through an ExerciseTypeKeys value, and deepCopy gives
 * an instance whose maps are rebuilt.
 */
package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import com.google.firebase.firestore.PropertyName

/**
 * The repsAndWeight getter is annotated to use the Firestore name reps_w_weight, the same key
 * parse reads.
 */
data class FDExerciseMaxType (
    var name: String? = null,
    var bookmark: Map<String, Boolean>? = null,
    var duration: Map<String, FDExerciseMax>? = null,
    var cals: Map<String, FDExerciseMax>? = null,
    var meters: Map<String, FDExerciseMax>? = null,
    var distance: Map<String, FDExerciseMax>? = null,
    var reps: Map<String, FDExerciseMax>? = null,

    @get:PropertyName("reps_w_weight")
    var repsAndWeight: Map<String, FDExerciseMax>? = null,
    var custom: Boolean? = null
) {
    /**
     * Rebuilds every map and copies each FDExerciseMax entry, so adding or removing keys on the
     * copy leaves this instance's maps unchanged.
     */
    fun deepCopy(): FDExerciseMaxType {
        var bookmark = bookmark?.toMap();
        var durationMap = duration?.mapValues {
            it.value.copy()
        }
        var calsMap =  cals?.mapValues {
            it.value.copy()
        }
        var metersMap =  meters?.mapValues {
            it.value.copy()
        }
        // This local shadows the distance property; the right-hand side still reads the property.
        var distance =  distance?.mapValues {
            it.value.copy()
        }
        var repsMap =  reps?.mapValues {
            it.value.copy()
        }
        var repsAndWeightMap =  repsAndWeight?.mapValues {
            it.value.copy()
        }

        // name and custom are not listed, so copy() carries them over as they are.
        return copy(
            bookmark = bookmark,
            duration = durationMap,
            cals = calsMap,
            meters = metersMap,
            distance = distance,
            reps = repsMap,
            repsAndWeight = repsAndWeightMap)
    }

    /**
     * The WEIGHT key selects repsAndWeight. An unknown key or an unset metric gives null.
     */
    fun getExMax(key: String): Map<String, FDExerciseMax>? {
        return when(key) {
            ExerciseTypeKeys.REPS.value -> reps
            ExerciseTypeKeys.WEIGHT.value -> repsAndWeight
            ExerciseTypeKeys.DURATION.value -> duration
            ExerciseTypeKeys.DISTANCE.value -> distance
            ExerciseTypeKeys.METERS.value -> meters
            ExerciseTypeKeys.CALS.value -> cals
            else -> null
        }
    }

    /**
     * An unknown key leaves every field unchanged, and the map is stored as given, not copied.
     */
    fun setExMap(key: String, map: Map<String, FDExerciseMax>) {
        when(key) {
            ExerciseTypeKeys.REPS.value -> reps = map
            ExerciseTypeKeys.WEIGHT.value -> repsAndWeight = map
            ExerciseTypeKeys.DURATION.value -> duration = map
            ExerciseTypeKeys.DISTANCE.value -> distance = map
            ExerciseTypeKeys.METERS.value -> meters = map
            ExerciseTypeKeys.CALS.value -> cals = map
        }
    }

    companion object {
        fun parse(obj: Any?): FDExerciseMaxType {
            // Input that is not a map yields an instance with every field null.
            val data = obj as? Map<String, Any?> ?: return FDExerciseMaxType()

            // Arguments are positional and must follow constructor order. Missing or non-map
            // fields become null, and a bookmark value that boolify cannot read becomes false.
            return FDExerciseMaxType(
                stringify(data["name"], null),
                (data["bookmark"] as? Map<String,Any>)?.mapValues { boolify(it.value,false) ?: false } ,
                (data["duration"] as? Map<String, Any?>)?.mapValues { FDExerciseMax.parse(it.value) },
                (data["cals"] as? Map<String, Any?>)?.mapValues { FDExerciseMax.parse(it.value) },
                (data["meters"] as? Map<String, Any?>)?.mapValues { FDExerciseMax.parse(it.value) },
                (data["distance"] as? Map<String, Any?>)?.mapValues { FDExerciseMax.parse(it.value) },
                (data["reps"] as? Map<String, Any?>)?.mapValues { FDExerciseMax.parse(it.value) },
                (data["reps_w_weight"] as? Map<String, Any?>)?.mapValues { FDExerciseMax.parse(it.value) },
                boolify(data["custom"], null)
            )
        }
    }
}
