// Stand-in for Firestore's FieldValue: markers that the Firestore stand-in turns into their effect when
// it applies a write (the time of the write, or the field's removal).
package com.google.firebase.firestore;

public abstract class FieldValue {
    FieldValue() {
    }

    static final class ServerTimestamp extends FieldValue {
    }

    static final class Delete extends FieldValue {
    }

    public static FieldValue serverTimestamp() {
        return new ServerTimestamp();
    }

    public static FieldValue delete() {
        return new Delete();
    }
}
