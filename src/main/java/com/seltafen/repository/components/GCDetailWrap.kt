/*
 * Wraps a group class's details with its stored path; toDataObject returns the GCDetail held as
 * groupClass.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.GCDetail
import org.json.JSONObject

class GCDetailWrap(override val id: String, override val remotePath: String, val groupClass: GCDetail) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = groupClass
}
