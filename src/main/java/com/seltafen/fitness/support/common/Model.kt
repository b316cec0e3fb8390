/*
 * Gives Firestore-mapped data classes a place for their document id.
 */
package com.seltafen.fitness.support.common

import com.google.firebase.firestore.Exclude

/**
 * The base of the stored data classes. docId is the id of the document it was read from; it is
 * not stored in the document.
 */
abstract class Model {
    /**
     * Firestore's mapper leaves it null on read, so callers set it themselves.
     */
    @get:Exclude @set:Exclude
    var docId: String? = null
}
