/*
 * Wraps one SharedPreferences file behind typed getters and setters. Every access goes through
 * preferences(), which opens the file on first use because getPreferencesName() is a subclass
 * method and is not called during construction. Writes use apply(), so the in-memory values change
 * at once and the disk write follows in the background.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A named private SharedPreferences file. Subclasses give the file name; it is opened on first
 * use.
 */
public abstract class KeyValueStore {

    private final Context context;
    private SharedPreferences preferences;

    protected KeyValueStore(Context context) {
        // Keeping the application context means a store never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    protected abstract String getPreferencesName();

    protected Context getContext() {
        return context;
    }

    /**
     * synchronized, so concurrent first calls open the file once and every thread sees the field
     * set.
     */
    private synchronized SharedPreferences preferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public Object get(String key) {
        // Returns the stored object whatever its type, or null when the key is absent; getAll
        // builds a map of every entry on each call.
        return preferences().getAll().get(key);
    }

    /**
     * Absent keys read as 0, 0L, false or null in these getters, so absence can't be told from a
     * stored default; contains() tells them apart.
     */
    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public String getStringOrDefault(String key, String def) {
        return preferences().getString(key, def);
    }

    /**
     * A fresh mutable copy, empty when the key is absent: the set SharedPreferences hands out
     * must not be modified.
     */
    public Set<String> getStringSet(String key) {
        return new HashSet<>(preferences().getStringSet(key, new HashSet<>()));
    }

    public Map<String, ?> getAll() {
        // A copy, because the map that getAll returns must not be modified.
        return new HashMap<>(preferences().getAll());
    }

    public boolean contains(String key) {
        return preferences().contains(key);
    }

    public void putInt(String key, int value) {
        // apply() writes in the background, but a read on this store right after it already sees
        // the new value.
        preferences().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        // Stores a copy, so later changes to the caller's set are not written through.
        preferences().edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
