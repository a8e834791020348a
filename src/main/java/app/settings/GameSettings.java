/*
 * Keeps the game's preferences behind one process-wide instance that wraps a PreferenceStore. The
 * first getInstance call builds it from the given context and loads the allowed grid colour
 * resource ids into a static list, which getGridColor then checks against. Values from the
 * settings screen are read with keys taken from string resources, and the int ones are parsed with
 * fallbacks. Account, token, counter and grid-rotation state uses fixed literal keys. Two stored
 * indices rotate through four and two positions on each read.
 */
package app.settings;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;

import java.util.ArrayList;
import java.util.List;

import storage.PreferenceStore;
import app.words.BoggleLog;

/**
 * <p>This class is used for storing and reading the preferences setup for this game.</p>
 *
 */
public class GameSettings {
    private static final String TAG = GameSettings.class.getSimpleName();
    private static final Object LOCK = new Object();
    private static GameSettings sInstance;
    /**
     * Filled from R.array.grid_color_values when the instance is built; getGridColor accepts a
     * stored value only if it appears in this list.
     */
    private static final List<Integer> gridColorIds = new ArrayList<Integer>();

    private PreferenceStore prefs;
    private AppContext context;

    /**
     * Only the first getInstance call reaches this, so the context captured here is the one used
     * for every later resource and preference lookup.
     */
    private GameSettings(AppContext context) {
        if (this.prefs == null) {
            this.context = context;
            this.prefs = PreferenceStore.from(context);
            this.loadGridColors();
        }
    }

    private void loadGridColors() {
        // getResourceId returns 0 for an entry that is not a resource reference, so 0 can be added
        // to the list; the finally block recycles the TypedArray even when reading fails.
        TypedArray gridColorTypedArray = context.getResources().obtainTypedArray(R.array.grid_color_values);
        try {
            for (int i = 0; i < gridColorTypedArray.length(); i++) {
                int id = gridColorTypedArray.getResourceId(i, 0);
                gridColorIds.add(id);
            }
            BoggleLog.logInfo(TAG, "init grid colors.");
        } finally {
            gridColorTypedArray.recycle();
        }
    }

    private void advanceGrid4x4Index() {
        // Example: a stored 3 gives (3 + 1) % 4 = 0, so the index wraps back to 0.
        int curr = this.prefs.getInt("CURR_RANDOM_4x4GRID");
        // cycles through four positions
        int next = (curr + 1) % 4;
        this.prefs.putInt("CURR_RANDOM_4x4GRID", next);
    }

    private void advanceGridGt4x4Index() {
        int curr = this.prefs.getInt("CURR_RANDOM_GT4x4GRID");
        // cycles through two positions
        int next = (curr + 1) % 2;
        this.prefs.putInt("CURR_RANDOM_GT4x4GRID", next);
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances; a context passed
     * on a later call is ignored.
     */
    public static synchronized GameSettings getInstance(AppContext context) {
        if (sInstance == null) {
            sInstance = new GameSettings(context);
        }
        return sInstance;
    }

    // Returns multi - language string
    private String getString(int resid) {
        // Every settings-screen key below is resolved through here, so those preference keys come
        // from string resources rather than literals.
        Resources res = context.getResources();
        String result = res.getString(resid);
        return result;
    }

    public boolean isFbInstTokenRefreshed() {
        return this.prefs.getBoolean("fb_inst_token_refreshed");
    }

    public boolean isGuestUser() {
        return this.prefs.getBoolean("guest_user");
    }

    public boolean isLoggedIn() {
        return this.prefs.getBoolean("logged_in");
    }

    public boolean isSoundOn() {
        String key =getString(R.string.grid_sound_key);
        boolean isSoundOn = this.prefs.getSettingBoolean(key);
        BoggleLog.logDebug(TAG,"isSoundOn: "+isSoundOn);
        return isSoundOn;
    }

    public void setInt(String key, int value) {
        this.prefs.putInt(key, value);
    }
    public void setString(String key, String value) {
        this.prefs.putString(key, value);
    }

    public void setPlayerName(String name) {
        this.prefs.putString("player_name", name);
    }

    public void setPlayerId(String id) {
        this.prefs.putString("player_id", id);
    }

    public void setFirebaseUserAuthUid(String value) {
        this.prefs.putString("firebase_user_auth_uid", value);
    }

    public void setFirebaseInstToken(String value) {
        this.prefs.putString("firebase_inst_token", value);
    }

    public void setFbInstTokenRefreshed(boolean value) {
        this.prefs.putBoolean("fb_inst_token_refreshed", value);
    }
    public void setGuestLogin(boolean value) {
        // Always marks the user logged in, and value only decides guest_user, so
        // setGuestLogin(false) records a logged-in account that is not a guest.
        this.prefs.putBoolean("logged_in", true);
        this.prefs.putBoolean("guest_user", value);
    }

    public void clearLoggedIn() {
        // guest_user keeps its value, and isLoggedIn and isLoggedInNotGuest become false through
        // logged_in alone.
        this.prefs.putBoolean("logged_in", false);
    }

    public void setOffPlayerName(String value) {
        String key= getString(R.string.off_playername_key);
        this.prefs.putSettingString(key, value);
    }

    public void setTotalWordsFoundGrid(int value) {
        this.setInt("total_words_found_grid", value);
    }

    public boolean isOffGameAllWordlist() {
        String key= getString(R.string.off_game_all_wordlist_key);
        boolean all = this.prefs.getSettingBoolean(key);
        return all;
    }

    public void incrementDictActivityCounter() {
        // Builds on getDictActivityCounter, so the counter steps from whatever
        // DICT_ACTIVITY_COUNTER currently holds; for example, 4 is stored back as 5.
        int curr = this.getDictActivityCounter();
        int next = curr+1;
        this.prefs.putInt("DICT_ACTIVITY_COUNTER", next);
    }

    public void updateDictActivityRecentAccess() {
        // Stores wall-clock milliseconds since the epoch, so the value follows any change to the
        // device clock.
        long now = System.currentTimeMillis();
        this.prefs.putLong("DICT_ACTIVITY_RECENT_ACCESS", now);
    }

    public void setDictWordCount(int count) {
        this.prefs.putInt("DICT_WORD_COUNT", count);
    }

    public void setWsScoreUpdatedTime(long value) {
        this.prefs.putLong("ws_score_updated_time", value);
    }

    public boolean isLoggedInNotGuest() {
        boolean loggedIn = this.prefs.getBoolean("logged_in");
        boolean guestUser = this.prefs.getBoolean("guest_user");
        // True only when logged_in is true and guest_user is false.
        return loggedIn && !guestUser;
    }

    public boolean hasLoggedInKey() {
        // Checks whether the key is present rather than its value, so a stored false still counts.
        return this.prefs.contains("logged_in");
    }

    public void removeKey(String key) {
        this.prefs.remove(key);
    }

    public String readString(String key) {
        return this.prefs.getString(key);
    }

    public String readStringOrDefault(String key, String def) {
        return this.prefs.getStringOrDefault(key, def);
    }

    public int nextGrid4x4Index() {
        // Returns the index in effect before advancing; starting from 0, repeated calls yield 0,
        // 1, 2, 3, 0.
        int curr = this.prefs.getInt("CURR_RANDOM_4x4GRID");
        advanceGrid4x4Index();
        return curr;
    }

    public String getAppAndroidId() {
        return this.prefs.getString("app_android_id");
    }

    public boolean hasKey(String key) {
        return this.prefs.contains(key);
    }

    public int getDictActivityCounter() {
        return this.prefs.getInt("DICT_ACTIVITY_COUNTER");
    }

    public int getDictWordCount() {
        return this.prefs.getInt("DICT_WORD_COUNT");
    }

    public String getFirebaseInstToken() {
        return this.prefs.getString("firebase_inst_token");
    }

    public int nextGridGt4x4Index() {
        // Same read-then-advance pattern over two slots: starting from 0, calls alternate 0, 1, 0.
        int curr = this.prefs.getInt("CURR_RANDOM_GT4x4GRID");
        advanceGridGt4x4Index();
        return curr;
    }

    public int getOffGameLevel() {
        String key= getString(R.string.off_game_level_key);
        String value = this.prefs.getSettingString(key);
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric setting, so
            // an unset level falls back to the resource default; that default must parse as well,
            // or the exception escapes.
            int result = Integer.parseInt(value);
            return result;
        } catch (NumberFormatException e) {
            String defValue = getString(R.string.off_game_level_default);
            return Integer.parseInt(defValue);
        }
    }

    public int getGridColor() {
        String key= getString(R.string.grid_color_key);
        String value = this.prefs.getSettingString(key);
        try {
            BoggleLog.logInfo(TAG, "grid_color: "+ key + " value: "+value);
            // The setting holds a drawable resource id as text. It is returned only if it matches
            // one of the loaded grid colour ids; otherwise grid_button is returned.
            int result = Integer.parseInt(value);
            if (!gridColorIds.isEmpty()) {
                if (gridColorIds.contains(result)) {
                    return result;
                } else {
                    BoggleLog.logInfo(TAG, "Grid color : "+ result + " is not predefined.");
                    return R.drawable.grid_button;
                }
            } else {
                BoggleLog.logInfo(TAG, "Grid color list is empty.");
                return R.drawable.grid_button;
            }

        } catch (NumberFormatException e) {
            return R.drawable.grid_button;
        } catch (Exception e) {
            // Any other exception is logged and falls through to grid_button, so the caller gets a
            // drawable id instead of an exception.
            BoggleLog.logException(TAG,"error", e);
        }
        return R.drawable.grid_button;
    }

    public int getOffGridSize() {
        String key= getString(R.string.off_grid_size_key);
        String value = this.prefs.getSettingString(key);
        try {
            // A missing or non-numeric value falls back to off_grid_size_default, which must
            // itself parse.
            int result = Integer.parseInt(value);
            return result;
        } catch (NumberFormatException e) {
            String defValue = getString(R.string.off_grid_size_default);
            return Integer.parseInt(defValue);
        }
    }

    public int getInt(String key) {
        return this.prefs.getInt(key);
    }

    public int getOffTimer() {
        String key= getString(R.string.off_timer_key);
        String value = this.prefs.getSettingString(key);
        try {
            int result = Integer.parseInt(value);
            return result;
        } catch (NumberFormatException e) {
            // A missing or non-numeric timer setting yields 3.
            return 3;
        }
    }

    public String getPlayerName() {
        return this.prefs.getString("player_name");
    }

    public String getPlayerId() {
        return this.prefs.getString("player_id");
    }


    public String getOffPlayerName() {
        String key= getString(R.string.off_playername_key);
        return this.prefs.getSettingString(key);
    }

    public String getPrivacyLink() {
        return this.prefs.getString("privacy_link");
    }

    public int getTotalWordsFoundGrid() {
        return getInt("total_words_found_grid");
    }

    public String getFirebaseUserAuthUid() {
        return this.prefs.getString("firebase_user_auth_uid");
    }

    public int getWordsGridsTimer() {
        String key= getString(R.string.words_grids_timer_key);
        String value = this.prefs.getSettingString(key);
        try {
            int result = Integer.parseInt(value);
            return result;
        } catch (NumberFormatException e) {
            // Same parse and fixed fallback of 3 as getOffTimer, but read from
            // words_grids_timer_key.
            return 3;
        }
    }

    public long getWsScoreUpdatedTime() {
        return this.prefs.getLong("ws_score_updated_time");
    }
}
