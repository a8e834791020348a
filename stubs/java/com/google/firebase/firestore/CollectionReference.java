// Stand-in for com.google.firebase.firestore.CollectionReference (Firebase Firestore): a collection
// path in the in-memory store; as a Query it lists the collection's documents.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore store, String path) {
        super(store, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store, path + "/" + id);
    }
}
