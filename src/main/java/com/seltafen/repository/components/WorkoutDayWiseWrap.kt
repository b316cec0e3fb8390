/*
 * Wraps a WorkoutDayWise record kept in the current user's day-wise subcollection. make builds an
 * empty record whose path is resolved from whoever is signed in when it is called.
 */
package com.seltafen.repository.components

import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.WorkoutDayWise
import org.json.JSONObject

class WorkoutDayWiseWrap(override val id: String, path: String, val dayWise: WorkoutDayWise) : Wrap {
    override val remotePath: String = path

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = dayWise

    companion object {
        fun make(workoutDayWiseId: String): WorkoutDayWiseWrap {
            // The given id names the document inside the user's DAYWISE subcollection, so one id
            // maps to one record.
            val remotePath = UserRepository.currentUser?.documentOfCollection(
                sc = UserWrap.SubCollections.DAYWISE, id = workoutDayWiseId) ?: ""
            return WorkoutDayWiseWrap(workoutDayWiseId, remotePath, WorkoutDayWise())
        }
    }
}
