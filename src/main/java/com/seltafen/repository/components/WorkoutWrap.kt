/*
 * Wraps a Workout as a stored document, handing out the workout itself as the data object that
 * repositories write.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Workout
import org.json.JSONObject

class WorkoutWrap(override val id: String, override val remotePath: String, val workout: Workout) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = workout
}
