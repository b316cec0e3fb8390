// Stand-in for Firebase's com.google.firebase.FirebaseOptions: the storage bucket name the app builds
// its gs:// storage address from.
package com.google.firebase;

public final class FirebaseOptions {
    private final String storageBucket;

    FirebaseOptions(String storageBucket) {
        this.storageBucket = storageBucket;
    }

    public String getStorageBucket() {
        return storageBucket;
    }
}
