// Stand-in for Firestore's DocumentReference (Firestore is not served by any registry here): the path
// of one document of the Firestore stand-in, reading, writing and listening to it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return firestore.collection(path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return firestore.getDocument(path);
    }

    public Task<Void> set(Object data) {
        return firestore.set(path, data, false);
    }

    /**
     * The options are ignored and every given field is merged, whereas Firestore's
     * SetOptions.mergeFields limits the merge to the fields it names.
     */
    public Task<Void> set(Object data, SetOptions options) {
        return firestore.set(path, data, true);
    }

    public Task<Void> update(Map<String, Object> data) {
        List<Object> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            pairs.add(FieldPath.fromDotted(e.getKey()));
            pairs.add(e.getValue());
        }
        return firestore.update(path, pairs);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return update(FieldPath.fromDotted(field), value, moreFieldsAndValues);
    }

    /**
     * An odd count of extra arguments is not rejected here, and the last unpaired one is dropped,
     * whereas Firestore throws IllegalArgumentException for a field with no value.
     */
    public Task<Void> update(FieldPath field, Object value, Object... moreFieldsAndValues) {
        List<Object> pairs = new ArrayList<>(Arrays.asList(field, value));
        for (int i = 0; i < moreFieldsAndValues.length; i++) {
            Object item = moreFieldsAndValues[i];
            pairs.add(i % 2 == 0 && item instanceof String ? FieldPath.fromDotted((String) item) : item);
        }
        return firestore.update(path, pairs);
    }

    public Task<Void> delete() {
        return firestore.delete(path);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, null, listener);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && ((DocumentReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
