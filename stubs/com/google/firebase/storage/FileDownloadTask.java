// Stand-in for Firebase Storage's FileDownloadTask: a download of the Storage stand-in into a local
// file (see StorageTask).
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        /**
         * Same as bytes transferred, since the only snapshot comes after the whole copy.
         */
        public long getTotalByteCount() {
            return bytes;
        }
    }

    FileDownloadTask(Transfer transfer) {
        super(transfer);
    }

    @Override
    TaskSnapshot snapshot(long bytes) {
        return new TaskSnapshot(bytes);
    }
}
