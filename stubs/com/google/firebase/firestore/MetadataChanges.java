// Stand-in for Firestore's MetadataChanges: whether a listener also hears metadata-only changes.
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
