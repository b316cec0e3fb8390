// Stand-in for Firebase Storage's StorageException: why a transfer of the Storage stand-in failed.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/**
 * Holds only three of Firebase's error codes.
 */
public class StorageException extends FirebaseException {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_CANCELED = -13040;

    private final int errorCode;

    StorageException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
