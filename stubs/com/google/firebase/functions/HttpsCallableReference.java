// Stand-in for Firebase Functions' HttpsCallableReference: one callable function, run at once by
// localbackend.GroupClassFunctions for the Auth stand-in's signed-in user; its task fails with a FirebaseFunctionsException whose message is
// the function's error code (e.g. "class.no_vacancy").
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import java.util.Map;
import localbackend.GroupClassFunctions;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    private static String caller() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }

    @SuppressWarnings("unchecked")
    public Task<HttpsCallableResult> call(Object data) {
        try {
            // A non-Map argument throws ClassCastException from call itself, where Firebase
            // accepts any encodable value.
            return Tasks.forResult(new HttpsCallableResult(GroupClassFunctions.call(name, (Map<String, Object>) data, caller())));
        } catch (GroupClassFunctions.Failure e) {
            return Tasks.forException(new FirebaseFunctionsException(e.getMessage()));
        }
    }
}
