// Stand-in for Firestore's DocumentSnapshot (Firestore is not served by any registry here): one
// document of the Firestore stand-in as it was when read, or its absence.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    /**
     * This is always the same fixed value in this stub, whereas Firestore's metadata tells whether
     * the snapshot came from cache and whether it has pending writes.
     */
    public SnapshotMetadata getMetadata() {
        return SnapshotMetadata.SYNCED;
    }

    public boolean exists() {
        return data != null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) Values.copy(data);
    }

    public boolean contains(String field) {
        return data != null && Values.get(data, FieldPath.fromDotted(field).segments) != Values.MISSING;
    }

    public Object get(String field) {
        if (data == null) return null;
        Object value = Values.get(data, FieldPath.fromDotted(field).segments);
        return value == Values.MISSING ? null : Values.copy(value);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Double getDouble(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.doubleValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : ObjectMapper.toObject(data, valueType);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentSnapshot && ((DocumentSnapshot) other).reference.equals(reference)
                && java.util.Objects.equals(((DocumentSnapshot) other).data, data);
    }

    @Override
    public int hashCode() {
        return reference.hashCode();
    }
}
