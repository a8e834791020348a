/*
 * Stores analytics values in the "analytics" key-value store and keeps, under each ValueType's
 * name, a string set of the keys that hold that kind of value. increment writes a long and
 * registers its key in the INCREMENTAL set, and getValue checks those sets to choose how to read a
 * key. getKeys and clear cover every stored key except the type-set entries. getInstance shares
 * one instance.
 */
package app.engagement;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Function;

import app.base.BaseApplication;
import storage.KeyValueStore;

public class AnalyticsPreferences {

    public enum ValueType {
        INCREMENTAL, NUMBER, STRING, BOOLEAN
    }

    /**
     * Built on the first getInstance call; later calls ignore their application argument.
     */
    private static AnalyticsPreferences instance;

    private final KeyValueStore storage;

    private AnalyticsPreferences(BaseApplication application) {
        storage = new AnalyticsStorage(application);
    }

    public static synchronized AnalyticsPreferences getInstance(BaseApplication application) {
        if (instance == null) {
            instance = new AnalyticsPreferences(application);
        }
        return instance;
    }

    /**
     * Checks INCREMENTAL, then NUMBER, then BOOLEAN, so a key listed in several sets gets the
     * first match; a key listed in none is read as a string.
     */
    private ValueType detectType(String key) {
        if (containsInType(ValueType.INCREMENTAL, key)) {
            return ValueType.INCREMENTAL;
        }

        if (containsInType(ValueType.NUMBER, key)) {
            return ValueType.NUMBER;
        }

        if (containsInType(ValueType.BOOLEAN, key)) {
            return ValueType.BOOLEAN;
        }
        return ValueType.STRING;
    }

    private boolean containsInType(ValueType type, String key) {
        final Set<String> strings = storage.getStringSet(type.name());
        return strings.contains(key);
    }

    private static boolean matchesName(ValueType type, String key) {
        return key.equals(type.name());
    }

    private static void removeTypeKeys(Set<String> set, ValueType type) {
        set.removeIf(key -> matchesName(type, key));
    }

    private void addKey(ValueType type, String key) {
        final Set<String> strings = storage.getStringSet(type.name());

        strings.add(key);
        storage.putStringSet(type.name(), strings);
    }

    /**
     * Adds incValue to the stored long and writes the sum, so a stored 5 plus 3 becomes 8. In this
     * class only increment adds keys to a type set.
     */
    public void increment(String key, long incValue) {
        final long value = storage.getLong(key);
        storage.putLong(key, (value + incValue));
        addKey(ValueType.INCREMENTAL, key);
    }

    /**
     * Drops the entries named after each ValueType, which hold the type sets, and leaves only the
     * value keys.
     */
    public Set<String> getKeys() {
        final Set<String> set = storage.getAll().keySet();
        Arrays.stream(ValueType.values()).forEach(type -> {
            removeTypeKeys(set, type);
        });
        return set;
    }

    public ValueWrapper getValue(String key) {
        ValueType type = detectType(key);
        switch (type) {
            case INCREMENTAL :
            case NUMBER :
                return new ValueWrapper(storage.getLong(key), type);
            case BOOLEAN :
                return new ValueWrapper(storage.getBoolean(key), type);
        }
        return new ValueWrapper(storage.getString(key), type);
    }

    /**
     * The type-set entries are kept, so a cleared key keeps its recorded type if it is written
     * again.
     */
    public void clear() {
        final Set<String> keys = getKeys();
        keys.forEach(storage::remove);
        keys.clear();
    }

    private static final class AnalyticsStorage extends KeyValueStore {

        public AnalyticsStorage(BaseApplication application) {
            super(application);
        }

        @Override
        protected String getPreferencesName() {
            return "analytics";
        }
    }

    public static final class ValueWrapper {

        /**
         * LONG_CONVERTER returns null when the string form is not an integer, so "42" gives 42 and
         * "4.2" gives null. BOOLEAN_CONVERTER returns true only for "true" in any letter case, so
         * "yes" gives false.
         */
        public static final Function<Object, Long> LONG_CONVERTER = o -> parseLong(o);
        public static final Function<Object, Boolean> BOOLEAN_CONVERTER = o -> parseBoolean(o);
        public static final Function<Object, String> STRING_CONVERTER = o -> String.valueOf(o);

        final Object value;
        final ValueType type;

        public ValueWrapper(Object value, ValueType type) {
            this.value = value;
            this.type = type;
        }

        private static Long parseLong(Object o) {
            try {
                return Long.parseLong(String.valueOf(o));
            } catch (Exception e) {
                return null;
            }
        }

        private static Boolean parseBoolean(Object o) {
            try {
                return Boolean.parseBoolean(String.valueOf(o));
            } catch (Exception e) {
                return null;
            }
        }

        public ValueType getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public <T> T convert(Function <Object, T> converter) {
            return converter.apply(this.value);
        }
    }
}
