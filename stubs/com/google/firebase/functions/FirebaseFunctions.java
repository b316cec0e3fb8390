// Stand-in for Firebase Functions' FirebaseFunctions (Firebase is not served by any registry here): the
// callable functions the app calls, run on this machine by localbackend.GroupClassFunctions against
// the Firestore stand-in's documents.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

public class FirebaseFunctions {
    private final FirebaseApp app;

    private FirebaseFunctions(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseFunctions getInstance(FirebaseApp app) {
        // A new instance per call; Firebase keeps one per app.
        return new FirebaseFunctions(app);
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
