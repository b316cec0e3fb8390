// Stand-in for Firestore's CollectionReference: the documents directly under one collection path of the
// Firestore stand-in.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;

public final class CollectionReference extends Query {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return document(id.toString());
    }

    public DocumentReference document(String documentPath) {
        return firestore.document(path + "/" + documentPath);
    }

    /**
     * Unlike Firestore, whose add() task completes only once the write is done, this returns an
     * already completed task carrying set()'s outcome at the time of the call.
     */
    public Task<DocumentReference> add(Object data) {
        DocumentReference doc = document();
        Task<Void> write = doc.set(data);
        return write.isSuccessful() ? Tasks.forResult(doc) : Tasks.forException(write.getException());
    }
}
