// Stand-in for com.google.firebase.firestore.QuerySnapshot (Firebase Firestore): the documents a
// query found; toObjects fills objects through their public setters or fields.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public <T> List<T> toObjects(Class<T> type) {
        List<T> list = new ArrayList<>();
        try {
            for (DocumentSnapshot doc : documents) {
                T item = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Object> e : doc.data.entrySet()) {
                    String key = e.getKey();
                    String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                    Method method = null;
                    for (Method m : type.getMethods()) {
                        if (m.getName().equals(setter) && m.getParameterCount() == 1) method = m;
                    }
                    if (method != null) {
                        Object v = convert(e.getValue(), method.getParameterTypes()[0]);
                        if (v != null) method.invoke(item, v);
                        continue;
                    }
                    try {
                        Field field = type.getField(key);
                        Object v = convert(e.getValue(), field.getType());
                        if (v != null) field.set(item, v);
                    } catch (NoSuchFieldException ignored) {
                        // extra properties are skipped
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of " + type, e);
        }
        return list;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Long.class || type == long.class) return n.longValue();
            if (type == Integer.class || type == int.class) return n.intValue();
            if (type == Double.class || type == double.class) return n.doubleValue();
        }
        // A value whose type fits neither the setter nor the field is dropped and the member stays
        // unset, whereas Firestore's mapping throws; nested maps are never turned into objects.
        return type.isInstance(value) ? value : null;
    }
}
