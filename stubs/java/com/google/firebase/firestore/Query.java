// Stand-in for com.google.firebase.firestore.Query (Firebase Firestore): filters, order and limit
// applied to the documents of one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    /**
     * Only DESCENDING exists here; Firestore's Direction also has ASCENDING.
     */
    public enum Direction { DESCENDING }

    final FirebaseFirestore store;
    final String path;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private Comparator<Map<String, Object>> order;
    private long limit = -1;

    Query(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(store, path);
        q.filters.addAll(filters);
        q.order = order;
        q.limit = limit;
        return q;
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(d -> compare(d.get(field), value) != null && compare(d.get(field), value) >= 0);
        return q;
    }

    public Query whereLessThan(String field, Object value) {
        Query q = copy();
        q.filters.add(d -> compare(d.get(field), value) != null && compare(d.get(field), value) < 0);
        return q;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        // Documents without the field are left out, as Firestore does.
        q.filters.add(d -> d.get(field) != null);
        Comparator<Map<String, Object>> c = (a, b) -> {
            Integer r = compare(a.get(field), b.get(field));
            return r == null ? 0 : r;
        };
        if (direction == Direction.DESCENDING) c = c.reversed();
        q.order = order == null ? c : order.thenComparing(c);
        return q;
    }

    /**
     * Any value is accepted: a negative one means no limit and zero gives no documents, whereas
     * Firestore rejects a limit that is not positive.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<String, Map<String, Object>> e : store.documents.tailMap(path + "/").entrySet()) {
                String rest = e.getKey().substring(Math.min(e.getKey().length(), path.length() + 1));
                if (!e.getKey().startsWith(path + "/")) break;
                if (rest.contains("/")) continue;
                Map<String, Object> data = e.getValue();
                boolean keep = true;
                for (Predicate<Map<String, Object>> f : filters) keep &= f.test(data);
                if (keep) docs.add(new DocumentSnapshot(rest, data));
            }
        }
        if (order != null) docs.sort((a, b) -> order.compare(a.data, b.data));
        if (limit >= 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return FirebaseFirestore.complete(new QuerySnapshot(docs), null);
    }

    @SuppressWarnings("unchecked")
    private static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        return null;
    }
}
