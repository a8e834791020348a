/*
 * Tests that WordStarResult adds a finished game to the signed-in player's leaderboard document in
 * Firestore under games/wordstar, and that it shows the leaderboard list. finish opens the screen
 * with the score and words extras a game would send, then idles so the Firestore work settles
 * before anything is read. The second test seeds an old entry and a score_map document directly.
 * It then checks that period totals restart and that the player's count moves between hundred
 * buckets.
 */
package com.alvolix.boggle.activity.wordstar;

import static com.alvolix.boggle.LoginActivityTest.idle;
import static com.alvolix.boggle.LoginActivityTest.read;
import static com.alvolix.boggle.LoginActivityTest.settings;
import static com.alvolix.boggle.LoginActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvolix.boggle.R;
import com.alvolix.boggle.dto.LeaderboardItem;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import com.alvolix.boggle.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WordStarResultTest {

    @Before
    public void freshSettings() throws Exception {
        // Settings cached by an earlier test are cleared before this one signs in.
        Singletons.clearSettings();
    }

    /** Opens the result screen as WordStar does when a game ends. */
    private static WordStarResult finish(int score, int words) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordStarResult.class)
                .putExtra("score", score).putExtra("words", words);
        WordStarResult result = Robolectric.buildActivity(WordStarResult.class, intent).setup().get();
        // idle lets the Firestore writes and the leaderboard load finish before the caller
        // inspects anything.
        idle();
        return result;
    }

    private static DocumentReference wordstar(String collection, String id) {
        // Documents live at games/wordstar/<collection>/<id>, the same paths read() uses below.
        return FirebaseFirestore.getInstance().collection("games").document("wordstar").collection(collection).document(id);
    }

    @Test
    public void scoreIsAddedToThePlayersEntryAndTheLeaderboardShows() {
        signIn(false, null);
        String uid = settings().getFirebaseUserAuthUid();
        // Two games of 150 and 60 points, with 10 and 4 words, bring every total to 210 and
        // d_words to 14.
        finish(150, 10);
        WordStarResult result = finish(60, 4);
        DocumentSnapshot entry = read("games/wordstar/leaderboard/" + uid);
        for (String total : new String[]{"score", "daily", "weekly", "monthly"}) {
            assertEquals(total, 210L, (long) entry.getLong(total));
        }
        assertEquals(14L, (long) entry.getLong("d_words"));
        ListAdapter rows = ((ListView) result.findViewById(R.id.ws_leaderboard)).getAdapter();
        boolean own = false;
        for (int i = 0; i < rows.getCount(); i++) {
            LeaderboardItem item = (LeaderboardItem) rows.getItem(i);
            // Only the player's own row is checked, and it must show the summed 210.
            if (uid.equals(item.getUid())) {
                own = true;
                assertEquals(210L, (long) item.getScore());
            }
        }
        assertTrue(own);
    }

    @Test
    public void periodTotalsRestartAndTheScoreMovesToItsHundredBucket() {
        signIn(false, null);
        String uid = settings().getFirebaseUserAuthUid();
        Map<String, Object> old = new HashMap<>();
        old.put("uid", uid);
        old.put("score", 150);
        old.put("daily", 90);
        old.put("monthly", 150);
        // An updated_time 400 days back lies outside every period, so the period totals restart
        // from the next game.
        old.put("updated_time", new Timestamp(new Date(System.currentTimeMillis() - 400L * 24 * 3600 * 1000)));
        wordstar("leaderboard", uid).set(old);
        Map<String, Object> buckets = new HashMap<>();
        // score_map holds one count per hundred bucket, and the stored score of 150 is counted
        // under 100.
        buckets.put("100", 1);
        wordstar("scores", "score_map").set(buckets);

        finish(60, 4);
        DocumentSnapshot entry = read("games/wordstar/leaderboard/" + uid);
        // The all-time score keeps adding up, 150 + 60 = 210. Daily and monthly drop their old 90
        // and 150 and hold only this game's 60.
        assertEquals(210L, (long) entry.getLong("score"));
        assertEquals(60L, (long) entry.getLong("daily"));
        assertEquals(60L, (long) entry.getLong("monthly"));
        DocumentSnapshot map = read("games/wordstar/scores/score_map");
        // Bucket 100 falls to 0 and bucket 200 gains 1, following the score from 150 to 210.
        assertEquals(0L, (long) map.getLong("100"));
        assertEquals(1L, (long) map.getLong("200"));
    }
}
