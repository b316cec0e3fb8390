// Stand-in for Firebase Auth's FirebaseUser: the signed-in user of the Auth stand-in. Its ID token is
// "local:" followed by the uid, which the local REST server (backend.LocalApiServer) reads to know the user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * forceRefresh is ignored in this stub, whereas Firebase Auth fetches a fresh token from its
     * service when it is true.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("local:" + uid));
    }
}
