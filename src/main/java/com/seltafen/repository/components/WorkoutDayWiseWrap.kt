package com.seltafen.repository.components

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
}
