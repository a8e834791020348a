// Stand-in for com.google.firebase.firestore.IgnoreExtraProperties (Firebase Firestore): fields of a
// document that a class does not have are skipped by QuerySnapshot.toObjects anyway.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
