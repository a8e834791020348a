/*
 * Checks how GameSettings reads values from the default SharedPreferences. Stored values that
 * cannot be parsed, blank values and absent values must each give a fixed fallback, and hasKey
 * must report whether a key is present whatever its value. The singleton is cleared before each
 * test, so getInstance builds a fresh instance over the preferences written just before it.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;
import com.alvolix.boggle.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

    @Before
    public void freshSettings() throws Exception {
        Singletons.clearSettings();
    }

    @Test
    public void unsetOrBadSettingsFallBack() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before getInstance reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.off_game_level_key), "hard")
                .putString(app.getString(R.string.grid_color_key), "12345")
                .putString(app.getString(R.string.words_grids_timer_key), "")
                .commit();
        GameSettings settings = GameSettings.getInstance(app);
        // "hard" is not a number, so the level falls back to the parsed default string.
        assertEquals(Integer.parseInt(app.getString(R.string.off_game_level_default)), settings.getOffGameLevel());
        // An unrecognised colour value gives the grid_button drawable.
        assertEquals(R.drawable.grid_button, settings.getGridColor());
        // A blank timer and an unset one both give 3.
        assertEquals(3, settings.getWordsGridsTimer());
        assertEquals(3, settings.getOffTimer());
        assertEquals(Integer.parseInt(app.getString(R.string.off_grid_size_default)), settings.getOffGridSize());
    }

    @Test
    public void hasKeyTellsWhetherAKeyIsStoredWhateverItsValue() {
        GameSettings settings = GameSettings.getInstance((AppContext) RuntimeEnvironment.getApplication());
        // A stored false still counts as present.
        settings.setFbInstTokenRefreshed(false);
        settings.setInt("DICT_WORD_COUNT", 5);
        assertTrue(settings.hasKey("fb_inst_token_refreshed"));
        assertTrue(settings.hasKey("DICT_WORD_COUNT"));
        assertFalse(settings.hasKey("firebase_inst_token"));
    }
}
