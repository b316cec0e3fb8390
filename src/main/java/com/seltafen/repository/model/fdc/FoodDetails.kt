/*
 * A food database entry identified by its id and remote path, whose toDataObject always returns
 * null.
 */
package com.seltafen.repository.model.fdc

import com.seltafen.repository.components.Wrap
import org.json.JSONObject

/**
 * A food of the food database (FDC).
 */
class FoodDetails(override val id: String, override val remotePath: String) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any? = null
}
