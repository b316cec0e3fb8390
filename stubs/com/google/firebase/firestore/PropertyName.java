// Stand-in for Firestore's @PropertyName (Firestore is not served by any registry here): the document
// field name of a getter, setter or public field, read by the object mapper of the Firestore stand-in.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
