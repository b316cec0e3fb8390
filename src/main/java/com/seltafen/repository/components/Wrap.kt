/*
 * Defines what every stored wrap provides: its id, its storage path and the forms its data can
 * take.
 */
package com.seltafen.repository.components

import org.json.JSONObject

/**
 * A stored document (or record) together with its id and its path in the store.
 */
interface Wrap {
    val id: String
    val remotePath: String

    fun toJSON(): JSONObject

    fun toHashMap(): Map<String, Any?>

    fun toDataObject(): Any?
}
