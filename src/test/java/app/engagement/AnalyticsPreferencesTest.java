/*
 * Checks that AnalyticsPreferences keeps each key's value type and sums increments, and that an
 * unknown key reads as a STRING with a null value. It also checks that text converts to a Long
 * when it is numeric and to null when it isn't, and what clear leaves behind.
 */
package app.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.Singletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.engagement.AnalyticsPreferences.ValueType;
import app.engagement.AnalyticsPreferences.ValueWrapper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsPreferencesTest {

    @Test
    public void valuesKeepTheirTypesAndConvert() throws Exception {
        // Resets the static instance field, so getInstance builds a new store on this test's
        // application.
        Singletons.clear(AnalyticsPreferences.class, "instance");
        AnalyticsPreferences prefs = AnalyticsPreferences.getInstance((AppContext) RuntimeEnvironment.getApplication());

        prefs.increment("games", 5);
        // Increments add up: 5 and then 3 store 8, held as a Long.
        prefs.increment("games", 3);
        ValueWrapper games = prefs.getValue("games");
        assertEquals(ValueType.INCREMENTAL, games.getType());
        assertEquals(8L, games.getValue());
        assertEquals(Collections.singleton("games"), prefs.getKeys());

        // A key that was never written reads as a STRING with a null value rather than failing.
        ValueWrapper unknown = prefs.getValue("never_written");
        assertEquals(ValueType.STRING, unknown.getType());
        assertNull(unknown.getValue());
        // Text that is not a number converts to null instead of throwing, while "42" converts to
        // 42.
        assertNull(new ValueWrapper("abc", ValueType.STRING).convert(ValueWrapper.LONG_CONVERTER));
        assertEquals(Long.valueOf(42), new ValueWrapper("42", ValueType.STRING).convert(ValueWrapper.LONG_CONVERTER));

        // Clearing drops the values; the key stays listed as INCREMENTAL and reads 0.
        prefs.clear();
        assertTrue(prefs.getKeys().isEmpty());
        assertEquals(ValueType.INCREMENTAL, prefs.getValue("games").getType());
        assertEquals(0L, prefs.getValue("games").getValue());
    }
}
