/*
 * Robolectric tests of the word-grid result and stats screens. finish sends the intent
 * BoggleGridGame sends and idles so that the result's Firestore reads and writes complete;
 * playGames opens a SharedPreferences file where leaderboard scores and achievement state are
 * recorded under keys such as "score/…" and "ach/…". In the first test one finish stores words for
 * a grid and a second finish is checked against them; the second test seeds stored words directly
 * to cross achievement thresholds. Settings are cleared before each test so GameSettings uses this
 * test's application.
 */
package com.alvolix.boggle.activity.grids;

import static com.alvolix.boggle.LoginActivityTest.idle;
import static com.alvolix.boggle.LoginActivityTest.read;
import static com.alvolix.boggle.LoginActivityTest.settings;
import static com.alvolix.boggle.LoginActivityTest.signIn;
import static com.alvolix.boggle.activity.GameScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alvolix.boggle.R;
import com.google.firebase.firestore.FirebaseFirestore;

import com.alvolix.boggle.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GridGameResultTest {

    @Before
    public void freshSettings() throws Exception {
        Singletons.clearSettings();
    }

    /** Opens the result screen as BoggleGridGame does at the end of a game. */
    private static GridGameResult finish(String grid, int score, String... words) {
        // The class is named as a string and FOUND_WORDS is an ArrayList, matching the extras the
        // result screen reads.
        Intent intent = new Intent().setClassName("com.alvolix.boggle", "com.alvolix.boggle.activity.grids.GridGameResult")
                .putExtra("FOUND_WORDS", new ArrayList<>(Arrays.asList(words))).putExtra("SCORE", score).putExtra("GRID", grid);
        GridGameResult result = Robolectric.buildActivity(GridGameResult.class, intent).setup().get();
        idle();
        return result;
    }

    private static SharedPreferences playGames() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("play_games_stand_in", Context.MODE_PRIVATE);
    }

    @Test
    public void resultCountsNewUniqueWordsSavesThemAndShowsStatsAndRank() {
        signIn(true, null);
        String uid = settings().getFirebaseUserAuthUid();
        // This first game on RAY stores CAT, DOG and EAR, so the second game's DOG is a repeat.
        finish("RAY", 3, "CAT", "DOG", "EAR");
        GridGameResult r = finish("RAY", 4, "DOG", "TREE", "HOUSE");
        assertEquals("4", text(r, R.id.g_score));
        assertEquals("3", text(r, R.id.g_wf));
        // Three words this game, but only TREE and HOUSE are new to this grid.
        assertEquals("2", text(r, R.id.g_unique_wf));
        // The total score is 6, not the 7 that the two game scores add up to; the total word count
        // of 5 counts DOG once.
        assertEquals("6", text(r, R.id.g_total_score));
        assertEquals("5", text(r, R.id.g_total_wf));
        assertEquals("1", text(r, R.id.rank));
        // The stored list keeps the old words in order and then adds only the new ones.
        assertEquals(Arrays.asList("CAT", "DOG", "EAR", "TREE", "HOUSE"), read("users/" + uid + "/gridWordsFound/RAY").get("foundWords"));
        // The recorded leaderboard score equals the grid total of 6, not this game's 4.
        assertEquals(6L, playGames().getLong("score/leaderboard_ray/2", 0));

        r.findViewById(R.id.rank_card).performClick();
        idle();
        Intent board = shadowOf(r).getNextStartedActivityForResult().intent;
        // The rank card starts the leaderboard for result, with the id leaderboard_ray for the RAY
        // grid.
        assertEquals("leaderboard_ray", board.getStringExtra("leaderboardId"));

        r.findViewById(R.id.view_found_words_btn).performClick();
        Intent open = shadowOf(r).getNextStartedActivity();
        // visible() attaches the window so the ViewPager lays out its pages and getChildAt(0)
        // exists.
        GridGameStats stats = Robolectric.buildActivity(GridGameStats.class, open).setup().visible().get();
        idle();
        ViewPager pager = stats.findViewById(R.id.main_container);
        assertEquals(3, pager.getAdapter().getCount());
        ListView lengths = pager.getChildAt(0).findViewById(R.id.word_len_stats_list_lo);
        GridView found = pager.getChildAt(0).findViewById(R.id.foundwords_grid);
        assertEquals(5, found.getAdapter().getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lengths.getAdapter().getCount(); i++) rows.add((String) lengths.getAdapter().getItem(i));
        // Sorting makes the check independent of the order the adapter lists its rows in.
        Collections.sort(rows);
        assertEquals(Arrays.asList("3,4", "5,6"), rows);
    }

    @Test
    public void achievementsUnlockAndIncrementAtTheirThresholds() {
        signIn(true, null);
        String uid = settings().getFirebaseUserAuthUid();
        List<String> stored = new ArrayList<>();
        // Seeding 260 stored words for RAY before the game puts this result past the 250 step of
        // 1kWords but short of 500.
        for (int i = 0; i < 260; i++) stored.add("W" + i);
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("gridWordsFound")
                .document("RAY").set(Collections.singletonMap("foundWords", stored));
        // Two new eight-letter words with a score of 22.
        finish("RAY", 22, "ABCDEFGH", "BCDEFGHI");

        Map<String, Object> status = read("users/" + uid + "/wordGridGameStat/achievementsStatus").getData();
        assertEquals(true, status.get("Beginner"));
        assertEquals(true, status.get("WordFifty"));
        // StarBeginner stays false in the status map while its progress is recorded per grid under
        // achievementsProgress.
        assertEquals(false, status.get("StarBeginner"));
        Map<String, Object> progress = read("users/" + uid + "/wordGridGameStat/achievementsProgress").getData();
        assertEquals(true, ((Map<?, ?>) progress.get("1kWords")).get("250"));
        assertEquals(false, ((Map<?, ?>) progress.get("1kWords")).get("500"));
        assertEquals(true, ((Map<?, ?>) progress.get("StarBeginner")).get("RAY"));
        assertEquals(true, playGames().getBoolean("ach/achievement_beginner/unlocked", false));
        // Each incremental achievement shows one recorded step after this single game.
        assertEquals(1, playGames().getInt("ach/achievement_one_thousand_words/steps", 0));
        assertEquals(1, playGames().getInt("ach/achievement_star_beginner/steps", 0));
        // Both 8-letter words are counted by length for the grid.
        assertEquals(2L, ((Map<?, ?>) read("users/" + uid + "/wordGridGameStat/wordsFoundByLength").get("RAY")).get("8"));
    }

    @Test
    public void gridStatsOfAPlayerWithNoStatsDocumentStopsLoading() {
        // No stats document exists for this userId, so the test covers the empty-read path.
        Intent open = new Intent().putExtra("userId", "no-stats-yet");
        GridGameStats stats = Robolectric.buildActivity(GridGameStats.class, open).setup().get();
        idle();
        // The loading view must be hidden even though no stats arrived.
        assertEquals(View.GONE, stats.findViewById(R.id.loading_ad).getVisibility());
    }
}
