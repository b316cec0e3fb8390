// Stand-in for Firebase Functions' FirebaseFunctionsException: a callable function refused the call;
// the message is its error code.
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/**
 * No getCode() or getDetails() here, unlike Firebase's class.
 */
public class FirebaseFunctionsException extends FirebaseException {
    FirebaseFunctionsException(String message) {
        super(message);
    }
}
