// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (Firebase is not served by any registry
// here; no push service is rebuilt): the device's registration token is a fixed id of this install,
// kept in fcm-token.txt in the data folder (see com.google.firebase.FirebaseApp).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Completes before returning, unlike Firebase, whose token task finishes later after a network
     * round trip.
     */
    public synchronized Task<String> getToken() {
        File file = new File(FirebaseApp.getInstance().getDataDir(), "fcm-token.txt");
        try {
            if (!file.exists()) Files.write(file.toPath(), ("local-" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
