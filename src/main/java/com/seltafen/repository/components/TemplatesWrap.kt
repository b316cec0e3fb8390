/*
 * Wraps a Template as a stored document, handing out the template itself as the data object that
 * repositories write.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Template
import org.json.JSONObject

class TemplatesWrap(override val id: String, override val remotePath: String, val template: Template) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = template
}
