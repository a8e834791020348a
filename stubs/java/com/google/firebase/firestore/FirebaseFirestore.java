// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Firebase Firestore): a small
// in-memory document store, one per process (per Application object, so each Robolectric test
// starts empty). Documents are maps kept under their path
// ("users/u1/gridWordsFound/RAY"); writes apply at once, and every Task completes on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static Object instanceApp;
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    /**
     * Keeps documents only in this process's memory and starts an empty store whenever the current
     * Application object changes, whereas Firestore's instance belongs to the default FirebaseApp
     * and its data lives on the backend.
     */
    public static synchronized FirebaseFirestore getInstance() {
        Object app = currentApplication();
        if (instance == null || instanceApp != app) {
            instance = new FirebaseFirestore();
            instanceApp = app;
        }
        return instance;
    }

    static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The stored value for a written one: whole numbers become Long, dates Timestamp, sentinels resolved. */
    static Object normalize(Object value, Object old) {
        if (value instanceof FieldValue) return ((FieldValue) value).resolve(old);
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), normalize(e.getValue(), null));
            }
            return map;
        }
        if (value instanceof Object[]) value = java.util.Arrays.asList((Object[]) value);
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) value) list.add(normalize(o, null));
            return list;
        }
        return value;
    }

    /** A copy a reader may change freely. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                map.put(e.getKey(), copy(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(copy(o));
            return list;
        }
        return value;
    }

    /** Merges fields into target: maps merge into stored maps, other values replace. */
    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> target, Map<?, ?> fields) {
        for (Map.Entry<?, ?> e : fields.entrySet()) {
            String key = String.valueOf(e.getKey());
            Object old = target.get(key);
            if (e.getValue() instanceof Map && old instanceof Map) {
                merge((Map<String, Object>) old, (Map<?, ?>) e.getValue());
            } else {
                target.put(key, normalize(e.getValue(), old));
            }
        }
    }

    /**
     * Completes on a later turn of the main looper even for writes, whereas a Firestore write task
     * completes only once the backend acknowledges the write.
     */
    static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                source.setException(error);
            } else {
                source.setResult(result);
            }
        });
        return source.getTask();
    }
}
