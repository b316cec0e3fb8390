// Stand-in for Firebase Auth's FirebaseAuth (Firebase is not served by any registry here; no sign-in
// service is rebuilt). The signed-in user comes from a setting: the system properties
// "backend.user.uid", "backend.user.email" and "backend.user.name", each falling back to the same key
// in seed/user.properties (stubs/seed/) on the class path. An empty uid means nobody is signed in.
// signOut() signs the user out until the app starts again.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseApp;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        Properties defaults = new Properties();
        try (InputStream in = FirebaseAuth.class.getResourceAsStream("/seed/user.properties")) {
            if (in != null) defaults.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed/user.properties", e);
        }
        String uid = System.getProperty("backend.user.uid", defaults.getProperty("backend.user.uid", ""));
        if (!uid.isEmpty()) {
            currentUser = new FirebaseUser(uid,
                    System.getProperty("backend.user.email", defaults.getProperty("backend.user.email")),
                    System.getProperty("backend.user.name", defaults.getProperty("backend.user.name")));
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseAuth(app);
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainThread.post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void signOut() {
        currentUser = null;
        for (AuthStateListener listener : listeners) {
            mainThread.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
