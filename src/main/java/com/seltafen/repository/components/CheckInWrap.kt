package com.seltafen.repository.components

import com.seltafen.repository.data.CheckIn
import org.json.JSONObject

class CheckInWrap(override val id: String, override val remotePath: String, val checkIn: CheckIn) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = checkIn
}
