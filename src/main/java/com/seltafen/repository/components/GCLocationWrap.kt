/*
 * Wraps a group class location with its path; toDataObject returns the GCLocation itself.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.GCLocation
import org.json.JSONObject

class GCLocationWrap(override val id: String, override val remotePath: String, val gcLocation: GCLocation) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = gcLocation
}
