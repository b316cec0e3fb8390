// Stand-in for Firestore's QueryDocumentSnapshot: a document that a query of the Firestore stand-in
// returned, so it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public final class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }
}
