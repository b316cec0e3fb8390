/*
 * Builds Firestore document references, from the signed-in user or from raw paths, always on the
 * default Firestore instance.
 */
package com.seltafen.repository.util

import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

object FirestoreUtils {
    private val firestore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    fun hasUser(): Boolean = FirebaseAuth.getInstance().currentUser != null

    /**
     * The signed-in user's profile document; with nobody signed in this throws.
     */
    fun getUserDocReference(): DocumentReference =
        firestore.document(FBCollection.User.getDocPath(FirebaseAuth.getInstance().currentUser!!.uid))

    /**
     * A reference for a document path, or null for a blank path or one that names a collection.
     */
    fun toDocRef(path: String?): DocumentReference? {
        // Null, empty or whitespace-only paths return null before any parsing.
        if (path.isNullOrBlank()) return null
        // Leading and trailing slashes are dropped first, so "/users/abc/" counts as two segments.
        val segments = path.trim('/').split("/")
        // Document paths have an even segment count. "users/abc" gives a reference; "users" and
        // "users/abc/posts" give null, and so does an empty segment from a double slash.
        if (segments.size % 2 != 0 || segments.any { it.isBlank() }) return null
        return firestore.document(path.trim('/'))
    }

    @JvmName("toDocRefReceiver")
    fun String?.toDocRef(): DocumentReference? = toDocRef(this)

    // A new document with a generated id in the collection at the path; nothing is written yet
    fun toNewDoc(collectionPath: String): DocumentReference = firestore.collection(collectionPath).document()
}
