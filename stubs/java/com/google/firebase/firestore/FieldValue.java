// Stand-in for com.google.firebase.firestore.FieldValue (Firebase Firestore): sentinel values that
// the in-memory store resolves against the stored value when a write is applied.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FieldValue {
    FieldValue() {
    }

    /** The value to store, given the value stored before (null when absent). */
    abstract Object resolve(Object old);

    public static FieldValue increment(long l) {
        return new FieldValue() {
            @Override
            Object resolve(Object old) {
                if (old instanceof Double) return (Double) old + l;
                return old instanceof Long ? (Long) old + l : Long.valueOf(l);
            }
        };
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue() {
            @Override
            Object resolve(Object old) {
                List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
                for (Object e : Arrays.asList(elements)) {
                    Object v = FirebaseFirestore.normalize(e, null);
                    if (!list.contains(v)) list.add(v);
                }
                return list;
            }
        };
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            @Override
            Object resolve(Object old) {
                // Takes the local clock when the write is applied, whereas Firestore fills in the
                // server's commit time.
                return Timestamp.now();
            }
        };
    }
}
