/*
 * Checks that AppProvider serves a report file, written through DiagnosticUtil.writeFile, by its
 * bare name through the content resolver. It also checks that the provider raises
 * FileNotFoundException for an encoded name that leads into shared_prefs, for a nested path and
 * for a name that does not exist.
 */
package com.alvolix.boggle.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import util.DiagnosticUtil;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

    private static final String BASE = "content://com.alvolix.boggle.components.AppProvider/";

    @Test
    public void servesACacheFileAndRefusesOtherPaths() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The feedback report is written the way SettingsActions writes it.
        DiagnosticUtil.writeFile(app, "abcdef_DiagnosticReport.log", "report text");
        ContentResolver resolver = app.getContentResolver();
        // The bare file name is enough for the provider to return the stored text unchanged.
        try (InputStream in = resolver.openInputStream(Uri.parse(BASE + "abcdef_DiagnosticReport.log"))) {
            assertEquals("report text", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // game_prefs.xml is made to exist, so the refusal of the climbing path cannot come from a
        // missing file.
        app.getSharedPreferences("game_prefs", 0).edit().putString("k", "v").commit();
        // a name that climbs out of the cache folder, a nested path, a missing file
        for (String path : new String[] {"..%2Fshared_prefs%2Fgame_prefs.xml",
                "reports/abcdef_DiagnosticReport.log", "missing.log"}) {
            assertThrows(path, FileNotFoundException.class,
                    () -> resolver.openInputStream(Uri.parse(BASE + path)).close());
        }
    }
}
