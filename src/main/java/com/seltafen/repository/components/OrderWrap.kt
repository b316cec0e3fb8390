/*
 * Wraps a stored order with its path; toDataObject returns the Order itself.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Order
import org.json.JSONObject

class OrderWrap(override val id: String, override val remotePath: String, val order: Order) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = order
}
