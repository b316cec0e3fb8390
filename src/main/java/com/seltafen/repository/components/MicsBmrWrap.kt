/*
 * Wraps the BMR document, reading and writing only its macros entry. make parses that entry with
 * Macros.parse, and toHashMap writes it back under the same key, so no other field is kept.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Macros

/**
 * The macros worked out from the user's BMR answers.
 */
class MicsBmrWrap(id: String, remotePath: String, val bmr: Bmr?) : BaseMiscWrap(id, remotePath) {

    override fun toHashMap(): Map<String, Any?> = mapOf("macros" to bmr?.macros)

    companion object {
        // A missing macros entry gives a Bmr with null macros, never a null bmr.
        fun make(id: String, remotePath: String, data: Map<String, Any?>) =
            MicsBmrWrap(id, remotePath, Bmr(data["macros"]?.let { Macros.parse(it) }))
    }
}

data class Bmr(val macros: Macros?)
