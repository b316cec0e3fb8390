/*
 * Base for miscellaneous document wraps; toJSON and toDataObject both come from the subclass's
 * toHashMap.
 */
package com.seltafen.repository.components

import org.json.JSONObject

/**
 * One of the user's miscellaneous documents.
 */
abstract class BaseMiscWrap(override val id: String, override val remotePath: String) : Wrap {

    override fun toJSON(): JSONObject = JSONObject(toHashMap())

    override fun toDataObject(): Any? = toHashMap()
}
