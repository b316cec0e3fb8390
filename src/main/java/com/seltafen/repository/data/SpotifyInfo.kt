/*
 * Maps snake_case Firestore field names to Spotify settings; nullable defaults give the
 * no-argument constructor Firestore needs to deserialize documents.
 */
package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName

data class SpotifyInfo(
    @get:PropertyName("client_id")
    @set:PropertyName("client_id")
    var clientId: String? = null,

    @get:PropertyName("long_enabled")
    @set:PropertyName("long_enabled")
    var longEnabled: Boolean? = null,

    @get:PropertyName("structure_enabled")
    @set:PropertyName("structure_enabled")
    var structureEnabled: Boolean? = null
)
