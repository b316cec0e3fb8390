/*
 * Gives app info wraps their storage path and their conversions, which all come from the
 * subclass's toHashMap.
 */
package com.seltafen.repository.components

import com.seltafen.repository.core.AppInfoRepository

import org.json.JSONObject

/**
 * One app info document of the user: exercise notes or favorites.
 */
abstract class BaseAppInfoWrap(override val id: String, private val path: String) : Wrap {

    // A wrap made before its document was read (makeWrap) is the signed-in user's document of its id.
    override val remotePath: String
        get() = if (path == id) AppInfoRepository.appInfoPath(id) else path

    override fun toJSON(): JSONObject = JSONObject(toHashMap())

    override fun toDataObject(): Any? = toHashMap()

    /**
     * makeWrap passes these document ids as both id and path, so remotePath is built by
     * AppInfoRepository.
     */
    companion object {
        const val EXERCISES = "exercises"
        const val FAVORITES = "favorites"
    }
}
