package com.seltafen.repository.components

import org.json.JSONObject

/**
 * One app info document of the user: exercise notes or favorites.
 */
abstract class BaseAppInfoWrap(override val id: String, override val remotePath: String) : Wrap {

    override fun toJSON(): JSONObject = JSONObject(toHashMap())

    override fun toDataObject(): Any? = toHashMap()

    companion object {
        const val EXERCISES = "exercises"
        const val FAVORITES = "favorites"
    }
}
