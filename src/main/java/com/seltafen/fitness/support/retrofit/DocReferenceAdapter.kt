package com.seltafen.fitness.support.retrofit

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** Carries a Firestore document reference in JSON as its path. */
class DocReferenceAdapter {

    @ToJson
    fun toJson(reference: DocumentReference): String = reference.path

    @FromJson
    fun fromJson(path: String): DocumentReference = FirebaseFirestore.getInstance().document(path)
}
