// Stand-in for Firestore's DocumentChange: how one document of a listened query of the Firestore
// stand-in changed since the listener's previous snapshot.
package com.google.firebase.firestore;

public final class DocumentChange {
    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
