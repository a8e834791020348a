/*
 * A process-wide KeyValueStore on the file "game_prefs", reached through from(). The setting
 * methods use the default shared preferences file instead, where the preference screens save, and
 * they fetch it on each call rather than keeping it.
 */
package storage;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * The app's own values ("game_prefs"), plus the settings that the preference screens write to
 * the default preferences.
 */
public class PreferenceStore extends KeyValueStore {

    /**
     * Replaced whenever from() sees a different application context; guarded by the class lock
     * that from() holds.
     */
    private static PreferenceStore instance;

    private PreferenceStore(Context context) {
        super(context);
    }

    public static synchronized PreferenceStore from(Context context) {
        // One store per application object (a new process, or a new test, gets a new one).
        if (instance == null || instance.getContext() != context.getApplicationContext()) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected String getPreferencesName() {
        return "game_prefs";
    }

    /**
     * An absent setting reads as null here and as false in getSettingBoolean.
     */
    public String getSettingString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(key, null);
    }

    public boolean getSettingBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(key, false);
    }

    public void putSettingString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(key, value).apply();
    }
}
