// Stand-in for com.google.firebase.firestore.SetOptions (Firebase Firestore): merge() makes
// DocumentReference.set merge the given fields into the stored document.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
