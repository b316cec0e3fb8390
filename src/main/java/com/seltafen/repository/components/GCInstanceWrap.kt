/*
 * Wraps one scheduled group class instance with its path; toDataObject returns the GCInstance
 * itself.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.GCInstance
import org.json.JSONObject

class GCInstanceWrap(override val id: String, override val remotePath: String, val gcInstance: GCInstance) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = gcInstance
}
