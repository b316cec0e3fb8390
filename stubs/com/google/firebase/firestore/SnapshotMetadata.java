// Stand-in for Firestore's SnapshotMetadata. The Firestore stand-in keeps its data on this machine and
// applies each write at once, so a snapshot never comes from a cache nor has writes pending.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    static final SnapshotMetadata SYNCED = new SnapshotMetadata();

    private SnapshotMetadata() {
    }

    public boolean hasPendingWrites() {
        return false;
    }

    public boolean isFromCache() {
        return false;
    }
}
