// Stand-in for com.google.firebase.Timestamp (Firebase Firestore): a point in time as stored by the
// in-memory Firestore stand-in.
package com.google.firebase;

import java.util.Date;

public final class Timestamp {
    /**
     * Only milliseconds are kept here, while Firebase's Timestamp keeps seconds and nanoseconds.
     */
    private final long millis;

    public Timestamp(Date date) {
        this.millis = date.getTime();
    }

    public static Timestamp now() {
        return new Timestamp(new Date());
    }

    public Date toDate() {
        return new Date(millis);
    }
}
