/*
 * Tests the Result screen, which shows a finished game, using Robolectric intents shaped like the
 * ones sent when a game ends. gameOver first stores the game's PLAYER row through TestDb and then
 * builds the extras, so the stored game is already in the database when Result starts. start sets
 * the activity up and advances the main looper so that work Result posts during setup has run
 * before any view or table is read. The first test checks the outcome dialog, the word lists, cell
 * highlighting, the definition lookup, the stored counts and navigation. The second test plays
 * three games against one database to check that the level row is rebuilt from all of them.
 */
package com.alvolix.boggle.activity.main;

import static com.alvolix.boggle.activity.GameScreen.background;
import static com.alvolix.boggle.activity.GameScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;
import com.google.android.material.navigationrail.NavigationRailView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.boggle.grid.Board;
import app.database.DataBaseAdapter;
import app.database.TestDb;
import app.settings.GameSettings;
import app.words.AppUtils;
import theme.ButtonTheme;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    // S T O N / . . . E / H O U S / . . . E : STONE and TONE on the top rows, HOUSE below
    private static final String LETTERS = "STONXXXEHOUSXXXE";

    /** The intent Boggle.finishGame builds, after it has stored the game's PLAYER row. */
    private static Intent gameOver(DataBaseAdapter db, int level, HashMap<String, Boolean> yours,
                                   HashMap<String, Boolean> opponent, String... all) {
        // Both scores come from AppUtils.unguessedScore over the word maps. The expected dialogs
        // show STONE or HOUSE worth 2 and TONE or NOTE worth 1, so the first test scores 2 against
        // 1.
        int score = AppUtils.unguessedScore(yours);
        int opponentScore = AppUtils.unguessedScore(opponent);
        List<String> found = new ArrayList<>(yours.keySet());
        // The outcome code is 1 for a win, 0 for a loss and 2 for a tie, so 2 against 1 stores 1.
        // The longest word is null when nothing was found, and the word count is the size of your
        // map.
        TestDb.player(db, level, score, score > opponentScore ? 1 : score < opponentScore ? 0 : 2,
                found.isEmpty() ? null : AppUtils.longestWordGroup(found).get(0), found.size());
        Bundle bundle = new Bundle();
        bundle.putSerializable("YOUR_WORDS", yours);
        bundle.putStringArray("ALL_WORDS", all);
        bundle.putSerializable("OPPONENT_WORDS", opponent);
        bundle.putInt("SCORE", score);
        bundle.putInt("OPPONENT_SCORE", opponentScore);
        // LETTERS holds 16 letters for the 4 by 4 board, so a cell's index is row times 4 plus
        // column.
        bundle.putSerializable("BOGGLE_BOARD", new Board(LETTERS.toCharArray()));
        bundle.putString("NAME", "me");
        bundle.putInt("LEVEL", level);
        bundle.putInt("GRID_DRAWABLE", R.drawable.grid_button);
        Intent intent = new Intent();
        // The component is set by package and class name, so building the intent needs no Context.
        intent.setClassName("com.alvolix.boggle", "com.alvolix.boggle.activity.main.Result");
        return intent.putExtras(bundle);
    }

    private static HashMap<String, Boolean> words(String... words) {
        HashMap<String, Boolean> map = new HashMap<>();
        for (String w : words) map.put(w, false);
        return map;
    }

    private static ActivityController<Result> start(Intent intent) {
        ActivityController<Result> controller = Robolectric.buildActivity(Result.class, intent).setup();
        // Advancing the main looper 100 ms lets work posted during setup run before the test reads
        // views or the database.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    @Test
    public void resultShowsTheGameAndSavesIt() {
        Application app = RuntimeEnvironment.getApplication();
        DataBaseAdapter db = TestDb.fresh(app);
        // Only STONE and HOUSE get DICTIONARY rows, so the FOUND values read at the end concern
        // those two.
        TestDb.word(db, "STONE", 0, 0);
        TestDb.word(db, "HOUSE", 0, 0);
        // You play STONE against the opponent's TONE at level 1, with all three words on the
        // board.
        Result result = start(gameOver(db, 1, words("STONE"), words("TONE"), "STONE", "TONE", "HOUSE")).get();

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        // A score of 2 against 1 gives the win message in the latest dialog.
        assertEquals("You win!\nYour score: 2\nOpponent score: 1", message.getText().toString());
        ListView yours = result.findViewById(R.id.your_words_list);
        ListView missed = result.findViewById(R.id.missed_words_list);
        assertEquals("STONE", yours.getAdapter().getItem(0));
        assertEquals("TONE", ((ListView) result.findViewById(R.id.opponent_words_list)).getAdapter().getItem(0));
        // The all-words list and the total both count the three ALL_WORDS entries.
        assertEquals(3, ((ListView) result.findViewById(R.id.all_words_list)).getAdapter().getCount());
        assertTrue(text(result, R.id.total_words_txtv).endsWith(" 3"));

        // tapping a word lights its cells: S T O N on the first row and E below N
        yours.performItemClick(null, 0, 0);
        GridView grid = result.findViewById(R.id.boogle_grid_result);
        ButtonTheme theme = ButtonTheme.forColor(GameSettings.getInstance((AppContext) app).getGridColor());
        // The two backgrounds must differ, or the checks below could pass with nothing
        // highlighted.
        assertNotEquals(theme.selectedBackground, theme.backgroundRes);
        // Cell 0 is S and cell 7 (row 1, column 3) is the E under N, so both lie on the STONE
        // path. Cell 8, the H that starts row 2, is off the path and keeps the plain background.
        assertEquals(theme.selectedBackground, background(grid, 0));
        assertEquals(theme.selectedBackground, background(grid, 7));
        assertEquals(theme.backgroundRes, background(grid, 8));

        // a long press on a missed word opens its definition
        int house = indexOf(missed, "HOUSE");
        // The listener is called directly, with the same value passed as both position and id.
        missed.getOnItemLongClickListener().onItemLongClick(missed, null, house, house);
        WebView definition = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        // The definition dialog's WebView loads a URL ending in the encoded query "define HOUSE".
        assertTrue(shadowOf(definition).getLastLoadedUrl().endsWith("define%20HOUSE"));

        // The single stored game yields one level-1 row with one match.
        assertEquals(1, db.queryCount("select TOTAL_MATCH from GAME_LEVEL_LATEST where LEVEL=1"));
        // STONE, which you found, reads 1 in FOUND, while HOUSE, which you missed, stays 0.
        assertEquals(1, db.queryCount("select FOUND from DICTIONARY where WORD='STONE'"));
        assertEquals(0, db.queryCount("select FOUND from DICTIONARY where WORD='HOUSE'"));

        NavigationRailView rail = result.findViewById(R.id.result_navigation_rail);
        rail.getMenu().performIdentifierAction(R.id.menu_score, 0);
        // The score item starts Scores.
        assertEquals(Scores.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        rail.getMenu().performIdentifierAction(R.id.playagain, 0);
        // Play again goes to GameSelector when the off-game level setting is -1 and to Boggle
        // otherwise, and the screen then finishes.
        Class<?> next = GameSettings.getInstance((AppContext) app).getOffGameLevel() == -1 ? GameSelector.class : Boggle.class;
        assertEquals(next.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    private static int indexOf(ListView list, String word) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (word.equals(list.getAdapter().getItem(i))) return i;
        }
        // Failing with the word named gives a clearer message than a -1 index would.
        throw new AssertionError(word + " not listed");
    }

    @Test
    public void levelStatsAreRebuiltFromEveryGameOfTheLevel() {
        Application app = RuntimeEnvironment.getApplication();
        DataBaseAdapter db = TestDb.fresh(app);
        // Three level-2 games run against one database: a win 3 to 2 (STONE and TONE against
        // HOUSE), then a loss 1 to 4, then a tie 1 to 1.
        start(gameOver(db, 2, words("STONE", "TONE"), words("HOUSE"), "STONE", "TONE", "HOUSE"));
        start(gameOver(db, 2, words("TONE"), words("HOUSE", "STONE"), "STONE", "TONE", "HOUSE"));
        Result tie = start(gameOver(db, 2, words("TONE"), words("NOTE"), "TONE", "NOTE")).get();

        assertEquals("Tie.\nYour score: 1\nOpponent score: 1",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // The highest score shown is 3, from the first game, and not the 1 of the current one.
        assertEquals("3", text(tie, R.id.highest_score));
        // There is still one level row after three games, so each Result rebuilds that row rather
        // than adding a new one.
        assertEquals(1, db.queryCount("select count(*) from GAME_LEVEL_LATEST"));
        String row = db.queryString("select TOTAL_MATCH||','||WIN||','||LOSS||','||HIGH_SCORE||','||LONGEST_WORD||','||MAX_WORDS_FOUND"
                + " from GAME_LEVEL_LATEST where LEVEL=2");
        // The row holds 3 matches, 1 win and 1 loss, since the tie counts toward neither. It also
        // holds a high score of 3, STONE as the longest word and at most 2 words found in one
        // game.
        assertEquals("3,1,1,3,STONE,2", row);
    }
}
