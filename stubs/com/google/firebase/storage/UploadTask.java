// Stand-in for Firebase Storage's UploadTask: an upload of the Storage stand-in (see StorageTask).
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        /**
         * Always bytes transferred; the only snapshot follows the copy.
         */
        public long getTotalByteCount() {
            return bytes;
        }
    }

    UploadTask(Transfer transfer) {
        super(transfer);
    }

    @Override
    TaskSnapshot snapshot(long bytes) {
        return new TaskSnapshot(bytes);
    }
}
