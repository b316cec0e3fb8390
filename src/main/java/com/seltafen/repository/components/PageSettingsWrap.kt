/*
 * Wraps the page's settings document with its path; toDataObject returns the PageSettings itself.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.PageSettings
import org.json.JSONObject

class PageSettingsWrap(override val id: String, override val remotePath: String, val pageSettings: PageSettings) : Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = pageSettings
}
