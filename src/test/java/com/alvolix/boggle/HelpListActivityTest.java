/*
 * Checks that HelpListActivity fetches help.txt from the configured site and adds the topics it
 * lists, and that a chosen topic opens HelpActivity with the page link. A MockWebServer serves the
 * site, and its URL plus "/site" is stored as app_web_url, so every expected link is that base
 * plus a path. The file is lines of title,path, and the list fills in asynchronously, which is why
 * the helper polls.
 */
package com.alvolix.boggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.settings.GameSettings;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HelpListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer site = new MockWebServer();
    private String siteUrl;

    @Before
    public void pointTheAppAtTheSite() throws Exception {
        // Settings are cleared first so that the URL set next lands in the GameSettings the
        // activity will read.
        Singletons.clearSettings();
        site.start();
        siteUrl = site.url("/site").toString();
        GameSettings.getInstance((AppContext) app).setString("app_web_url", siteUrl);
    }

    @After
    public void stopSite() throws Exception {
        site.shutdown();
    }

    /** Opens the list while the site serves helpTxt; waits until the list has expectedTopics rows. */
    private HelpListActivity openList(String helpTxt, int expectedTopics) throws Exception {
        site.enqueue(new MockResponse().setBody(helpTxt));
        HelpListActivity list = Robolectric.buildActivity(HelpListActivity.class,
                new Intent(app, HelpListActivity.class)).setup().get();
        // Fails the test if the activity does not request help.txt under the base within five
        // seconds.
        assertEquals("/site/help.txt", site.takeRequest(5, TimeUnit.SECONDS).getPath());
        ListView topics = list.findViewById(R.id.main_help_list_view);
        // Polls at most 50 times with 20 ms sleeps, about one second, idling the main looper so
        // that loaded topics reach the list. It returns even if the count never matches and leaves
        // the check to the caller, so passing -1 always waits the full time.
        for (int i = 0; i < 50 && topics.getCount() != expectedTopics; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /**
     * Finds a topic's row by its text; a missing topic fails the test instead of returning -1.
     */
    private static int position(ListView list, String topic) {
        for (int i = 0; i < list.getCount(); i++) {
            if (topic.equals(list.getItemAtPosition(i))) return i;
        }
        throw new AssertionError("no topic " + topic);
    }

    @Test
    public void siteTopicsAreAddedAndOpenTheirPage() throws Exception {
        // "Scoring" is built in: it keeps its own page.
        HelpListActivity list = openList("Word lists,/help/lists.html\nScoring,/other.html", 5);
        ListView topics = list.findViewById(R.id.main_help_list_view);
        assertEquals(5, topics.getCount());

        shadowOf(topics).performItemClick(position(topics, "Word lists"));
        Intent page = shadowOf(list).getNextStartedActivity();
        // A site topic's link is the base URL plus the path from its line.
        assertEquals(siteUrl + "/help/lists.html", page.getStringExtra("link"));
        shadowOf(topics).performItemClick(position(topics, "Scoring"));
        // The built-in Scoring opens /help/scoring.html under the base, not the /other.html that
        // the file gave.
        assertEquals(siteUrl + "/help/scoring.html",
                shadowOf(list).getNextStartedActivity().getStringExtra("link"));

        // The intent HelpListActivity started is replayed into HelpActivity, which takes its title
        // and the URL to load from it.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, page).setup().get();
        assertEquals("Word lists", help.getTitle().toString());
        WebView web = help.findViewById(R.id.help_web_view);
        assertEquals(siteUrl + "/help/lists.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aMalformedHelpFileAddsNothing() throws Exception {
        // One line without a comma spoils the whole file.
        ListView topics = openList("Hints,/help/hints.html\nno comma here", -1)
                .findViewById(R.id.main_help_list_view);
        for (int i = 0; i < topics.getCount(); i++) {
            assertFalse("Hints".equals(topics.getItemAtPosition(i)));
        }
    }
}
