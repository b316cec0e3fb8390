// Stand-in for Firebase Functions' Kotlin entry point Firebase.functions(app).
package com.google.firebase.functions.ktx

import com.google.firebase.FirebaseApp
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase

fun Firebase.functions(app: FirebaseApp): FirebaseFunctions = FirebaseFunctions.getInstance(app)
