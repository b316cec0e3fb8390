// Stand-in for Firebase's com.google.firebase.FirebaseApp (Firebase is not served by any registry here).
// It holds the running application and the data folder where the Firebase stand-ins in stubs/ keep
// their documents and files: the system property "backend.dir", else "backend" in the app's files
// folder. A new application (each Robolectric test has its own) gets a fresh FirebaseApp. Unless the
// system property "backend.url" already names a backend, the first FirebaseApp also starts the local
// REST backend stand-in (localbackend.LocalApiServer), which sets that property.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;
import java.io.File;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;
    private final FirebaseOptions options = new FirebaseOptions("local-backend");

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
        if (System.getProperty("backend.url") == null) localbackend.LocalApiServer.start();
    }

    /**
     * This creates the app on the first call, whereas Firebase's getInstance throws
     * IllegalStateException when no default app has been initialized.
     */
    public static synchronized FirebaseApp getInstance() {
        Context current = ActivityThread.currentApplication();
        if (instance == null || (current != null && instance.applicationContext != current)) {
            instance = new FirebaseApp(current);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    public File getDataDir() {
        String dir = System.getProperty("backend.dir");
        File folder = dir != null && !dir.isEmpty() ? new File(dir) : new File(applicationContext.getFilesDir(), "backend");
        folder.mkdirs();
        return folder;
    }
}
