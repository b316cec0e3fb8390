// Stand-in for Firebase Storage's FirebaseStorage (Firebase is not served by any registry here): a file
// store on this machine. An object of the bucket lives at storage/<bucket>/<path> in the data folder
// (see com.google.firebase.FirebaseApp).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final FirebaseApp app;
    private final String bucket;

    private FirebaseStorage(FirebaseApp app, String bucket) {
        this.app = app;
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        return getInstance("gs://" + FirebaseApp.getInstance().getOptions().getStorageBucket());
    }

    public static synchronized FirebaseStorage getInstance(String url) {
        FirebaseApp app = FirebaseApp.getInstance();
        String bucket = url.replaceFirst("^gs://", "").replaceAll("/+$", "");
        // Only the last instance is kept; Firebase keeps one per app and bucket, so alternating
        // buckets here yields fresh objects.
        if (instance == null || instance.app != app || !instance.bucket.equals(bucket)) instance = new FirebaseStorage(app, bucket);
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(this, location);
    }

    String getBucket() {
        return bucket;
    }

    FirebaseApp getApp() {
        return app;
    }

    File fileOf(String path) {
        return new File(new File(app.getDataDir(), "storage/" + bucket), path);
    }
}
