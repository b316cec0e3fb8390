// Stand-in for Firestore's FieldPath: a field named by its segments (so a segment may hold a dot), or
// the document id.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public final class FieldPath {
    static final String DOCUMENT_ID = "__name__";

    final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = segments;
    }

    /**
     * The segments are not checked, whereas Firestore rejects an empty list or an empty segment
     * with IllegalArgumentException.
     */
    public static FieldPath of(String... segments) {
        return new FieldPath(Arrays.asList(segments));
    }

    public static FieldPath documentId() {
        return new FieldPath(Arrays.asList(DOCUMENT_ID));
    }

    static FieldPath fromDotted(String path) {
        return new FieldPath(Arrays.asList(path.split("\\.")));
    }

    boolean isDocumentId() {
        return segments.size() == 1 && DOCUMENT_ID.equals(segments.get(0));
    }
}
