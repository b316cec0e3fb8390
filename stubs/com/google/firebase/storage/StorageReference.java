// Stand-in for Firebase Storage's StorageReference: the path of one object of the Storage stand-in;
// uploads copy a file into the data folder, downloads copy it out.
package com.google.firebase.storage;

import android.net.Uri;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path + "/" + pathString);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public UploadTask putFile(Uri uri) {
        File target = storage.fileOf(path);
        return new UploadTask(() -> {
            target.getParentFile().mkdirs();
            try (InputStream in = storage.getApp().getApplicationContext().getContentResolver().openInputStream(uri)) {
                return copy(in, target);
            }
        });
    }

    public FileDownloadTask getFile(File destination) {
        File source = storage.fileOf(path);
        return new FileDownloadTask(() -> {
            if (!source.isFile()) throw new StorageException("Object does not exist at location: " + getPath(), StorageException.ERROR_OBJECT_NOT_FOUND);
            destination.getAbsoluteFile().getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source)) {
                return copy(in, destination);
            }
        });
    }

    public com.google.android.gms.tasks.Task<Uri> getDownloadUrl() {
        File file = storage.fileOf(path);
        if (!file.isFile()) {
            return com.google.android.gms.tasks.Tasks.forException(
                    new StorageException("Object does not exist at location: " + getPath(), StorageException.ERROR_OBJECT_NOT_FOUND));
        }
        // Settles before returning with a file: Uri of the local copy, where Firebase fetches an
        // https download URL.
        return com.google.android.gms.tasks.Tasks.forResult(Uri.fromFile(file));
    }

    private static long copy(InputStream in, File target) throws java.io.IOException {
        long total = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; total += n) out.write(buffer, 0, n);
        }
        return total;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + storage.getBucket() + "/" + path;
    }
}
