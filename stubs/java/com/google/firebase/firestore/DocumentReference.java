// Stand-in for com.google.firebase.firestore.DocumentReference (Firebase Firestore): reads and writes
// one document of the in-memory store. update() of a missing document fails, as in Firestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(store, path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (store) {
            return FirebaseFirestore.complete(
                    new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1), store.documents.get(path)), null);
        }
    }

    /**
     * Only maps are accepted here, while Firestore's set also takes a plain object and stores its
     * fields.
     */
    public Task<Void> set(Object data) {
        synchronized (store) {
            Map<String, Object> doc = new HashMap<>();
            FirebaseFirestore.merge(doc, (Map<?, ?>) data);
            store.documents.put(path, doc);
        }
        return FirebaseFirestore.complete(null, null);
    }

    public Task<Void> set(Object data, SetOptions options) {
        synchronized (store) {
            Map<String, Object> doc = store.documents.get(path);
            if (doc == null) {
                doc = new HashMap<>();
                store.documents.put(path, doc);
            }
            FirebaseFirestore.merge(doc, (Map<?, ?>) data);
        }
        return FirebaseFirestore.complete(null, null);
    }

    /** Keys are field paths: "a.b" names field b of map field a. A given map replaces the field. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (store) {
            Map<String, Object> doc = store.documents.get(path);
            if (doc == null) {
                // Firestore fails with a FirebaseFirestoreException of code NOT_FOUND, while this
                // fails with an IllegalStateException carrying that text.
                return FirebaseFirestore.complete(null, new IllegalStateException("NOT_FOUND: No document to update: " + path));
            }
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                String[] parts = e.getKey().split("\\.");
                Map<String, Object> target = doc;
                for (int i = 0; i < parts.length - 1; i++) {
                    Object inner = target.get(parts[i]);
                    if (!(inner instanceof Map)) {
                        inner = new HashMap<String, Object>();
                        target.put(parts[i], inner);
                    }
                    target = (Map<String, Object>) inner;
                }
                String last = parts[parts.length - 1];
                target.put(last, FirebaseFirestore.normalize(e.getValue(), target.get(last)));
            }
        }
        return FirebaseFirestore.complete(null, null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        // An odd trailing item is silently dropped here, while Firestore rejects an uneven list of
        // fields and values.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(fields);
    }
}
