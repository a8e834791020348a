/*
 * Builds the end-of-game result screen and records the game's statistics. onCreate reads the
 * board, both players' word maps, every word on the board, both scores and the level from the
 * launching intent's extras. It shows a win, lose or tie dialog with an optional native ad, then
 * sizes the grid and fills the word lists; tapping a word in any list highlights it on the grid.
 * Finally it rebuilds the per-level totals in GAME_LEVEL_LATEST from the PLAYER table and updates
 * word stats. The database adapter is opened at the start of onCreate, before getHighestScore and
 * saveGameLevelStats query it. The navigation rail routes either to a new game or to the Scores
 * screen.
 */
package com.alvolix.boggle.activity.main;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.lib.ads.nativead.TemplateView;
import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.navigationrail.NavigationRailView;

import app.boggle.grid.Board;
import theme.ButtonTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.settings.GameSettings;

import app.words.AppUtils;
import app.words.BoggleLog;

import helpers.DialogHelper;
import util.DiagnosticUtil;

import app.database.DataBaseAdapter;
import ui.adapters.ButtonAdapter;
import ui.adapters.CheckableArrayAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import base.BaseActivity;

public class Result extends BaseActivity {
    private static final String TAG = Result.class.getSimpleName();
    /**
     * Opened once in onCreate; every query helper in this class relies on it already being open.
     */
    private DataBaseAdapter db;
    /**
     * Shared settings instance from GameSettings.getInstance. It supplies grid size, grid colour,
     * the all-word-list switch and the current level.
     */
    private GameSettings settings;

    /**
     * Handles navigation rail selections. Returning true for the two known ids tells the rail that
     * the selection was handled; any other id returns false.
     */
    private boolean handleMenuItem(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.playagain) {
            playAgain();
            return true;
        }
        if (id == R.id.menu_score) {
            openScores();
            return true;
        }
        return false;
    }

    /**
     * Computes game level specific stats to be saved. Based on these stats the data is shown in {@link com.alvolix.boggle.activity.main.Scores} screen
     *
     * @param level game level
     */
    private void saveGameLevelStats(int level) {
        // Recomputes every aggregate from all PLAYER rows of the level instead of adding to
        // earlier totals. Running it more than once with the same PLAYER data therefore writes the
        // same values.
        String[] whereCondArgs = new String[1];
        whereCondArgs[0] = String.valueOf(level);
        int totalMatch = db.queryCount("select count(*) from PLAYER where level=?;", whereCondArgs);
        // A win is result=1 and a loss is result=0. A row with any other result value counts only
        // toward totalMatch.
        int won = db.queryCount("select count(*) from PLAYER where level=? and result=1;", whereCondArgs);
        int loss = db.queryCount("select count(*) from PLAYER where level=? and result=0;", whereCondArgs);
        int highScore = db.queryCount("select max(score) from PLAYER where level=?;", whereCondArgs);
        int maxWordsFound = db.queryCount("select max(WORDS_FOUND) from PLAYER where level=?;", whereCondArgs);
        // The length column exists only for ordering. The query returns the stored longest word
        // from the row whose word is longest, and among rows of equal length the one chosen is not
        // specified.
        String maxLenWord = db.queryString("select max_len_word, length(max_len_word) as maxlen from PLAYER where level=? order by maxlen desc limit 1;", whereCondArgs);
        ContentValues values = new ContentValues();
        values.put("TOTAL_MATCH", totalMatch);
        values.put("WIN", won);
        values.put("LOSS", loss);
        values.put("HIGH_SCORE", highScore);
        values.put("LONGEST_WORD", maxLenWord);
        values.put("MAX_WORDS_FOUND", maxWordsFound);
        // LEVEL is included so that an insert creates the key column; on update it rewrites the
        // same value.
        values.put("LEVEL", level);

        BoggleLog.logDebug(TAG, "content values: " + values.size());
        String checkQuery = "select count(*) from GAME_LEVEL_LATEST where level=?;";
        // Inserts the first time a level is saved and otherwise overwrites the row matching LEVEL.
        // Scores.showLevelScores only shows data when exactly one row exists for a level.
        if (db.queryCount(checkQuery, whereCondArgs) == 0) {
            boolean inserted = db.insertRow("GAME_LEVEL_LATEST", values);
            BoggleLog.logDebug(TAG, "populated game level latest table: " + inserted);
        } else {
            boolean updated = db.updateRows("GAME_LEVEL_LATEST", values, "LEVEL=?", whereCondArgs);
            BoggleLog.logDebug(TAG, "updated game level latest table: " + updated);
        }
    }

    private void openScores() {
        startActivity(new Intent(this, Scores.class));
    }

    /**
     * Gets highest score for given game level so far
     *
     * @param level level
     * @return highest score
     */
    private int getHighestScore(int level) {
        // Any failure in the query or the cursor read is logged and turns into 0, so the caller
        // then shows the current game's score instead.
        try {
            String[] whereCondArgs = new String[1];// 0 = level
            whereCondArgs[0] = String.valueOf(level);

            String query = "select max(score) from PLAYER where level=?;";
            Cursor c = db.rawQuery(query, whereCondArgs);
            int score = c.getInt(0);
            c.close();
            return score;
        } catch (Exception ex) {
            BoggleLog.logException(TAG, "GetHighestScore failed: ", ex);
        }
        return 0;
    }

    /**
     * Limits the missed words list to half of the container height when the all words list is enabled
     * and there are more than 6 missed words
     *
     * @param missedWordList missed word list
     * @param list           layout to be resized
     * @param container      list container
     */
    private void adjustMissedWordsHeight(List<String> missedWordList, LinearLayout list, RelativeLayout container) {
        // Resizes only when the all-words list is enabled and there are more than 6 missed words.
        // For example, 6 missed words leaves the layout untouched, while 7 words in a 900 px
        // container sets the list height to 450 px.
        if (!settings.isOffGameAllWordlist() || missedWordList.size() <= 6) {
            return;
        }
        try {
            // The cast assumes the list's parent is a RelativeLayout; a failed cast is caught,
            // logged and reported, and the height is left as it was.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();
            // Valid only after layout has run, which is why onCreate reaches this method through
            // post(); before layout the height would be 0.
            int height = container.getHeight();
            int finalHeight = height / 2;
            BoggleLog.logDebug(TAG, "Final height: " + finalHeight);
            params.height = finalHeight;
            list.setLayoutParams(params);
        } catch (Exception e) {
            BoggleLog.logException(TAG, "error setting height", e);
            DiagnosticUtil.logError("error setting missedWordListLayout height", e);
        }
    }

    /**
     * Highlight selected missed word on the grid
     */
    private void onMissedWordClick(ArrayAdapter<String> wordListAdapter, GridView gridView, Board gameBoard, AdapterView<?> parent, View view, int position, long id) {
        // Redraws the grid with the current grid colour so that the tapped word's path is
        // highlighted; the same pattern is used by the other three click handlers.
        String word = wordListAdapter.getItem(position);
        AppUtils.applyGridTheme(this, gridView, ButtonTheme.forColor(settings.getGridColor()), gameBoard, word);
    }

    /**
     * Show word definition in dialog
     */
    private boolean onMissedWordLongClick(ArrayAdapter<String> wordListAdapter, AdapterView<?> parent, View view, int position, long id) {
        String word = wordListAdapter.getItem(position);
        // show word definition
        AppUtils.showDefinition(this, word, word);
        // Returns false, so the long press is not marked as consumed.
        return false;
    }

    /**
     * Highlight selected word on the grid
     */
    private void onAllWordClick(ArrayAdapter<String> wordListAdapter, GridView gridView, Board gameBoard, AdapterView<?> parent, View view, int position, long id) {
        String word = wordListAdapter.getItem(position);
        AppUtils.applyGridTheme(this, gridView, ButtonTheme.forColor(settings.getGridColor()), gameBoard, word);
    }

    /**
     * Highlight selected word on the grid
     */
    private void onYourWordClick(ArrayAdapter<String> wordListAdapter, GridView gridView, Board gameBoard, AdapterView<?> parent, View view, int position, long id) {
        String word = wordListAdapter.getItem(position);
        AppUtils.applyGridTheme(this, gridView, ButtonTheme.forColor(settings.getGridColor()), gameBoard, word);
    }

    /**
     * Highlight selected word on the grid
     */
    private void onOpponentWordClick(ArrayAdapter<String> wordListAdapter, GridView gridView, Board gameBoard, AdapterView<?> parent, View view, int position, long id) {
        String word = wordListAdapter.getItem(position);
        AppUtils.applyGridTheme(this, gridView, ButtonTheme.forColor(settings.getGridColor()), gameBoard, word);
    }

    /**
     * Launch new game on same level or open level selection screen when no level is set
     */
    public void playAgain() {
        // A level of -1 means no level is set, so the player goes to GameSelector; otherwise a new
        // Boggle game starts. Both branches call finish() so this result screen is not left behind
        // in the back stack.
        if (settings.getOffGameLevel() == -1) {
            startActivity(new Intent(this, GameSelector.class));
            finish();
        } else {
            startActivity(new Intent(this, Boggle.class));
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        AppContext app = (AppContext) getApplicationContext();
        settings = GameSettings.getInstance(app);
        // Opened before any view work, because getHighestScore and saveGameLevelStats below both
        // query it.
        db = new DataBaseAdapter(this);
        db.open();
        // The extras bundle and the YOUR_WORDS, OPPONENT_WORDS and ALL_WORDS entries must be
        // present; a missing one makes the key iteration or Arrays.asList below throw.
        Bundle b = this.getIntent().getExtras();
        Board gameBoard = (Board) b.getSerializable("BOGGLE_BOARD");
        HashMap<String, Boolean> yourWords = (HashMap<String, Boolean>) b.getSerializable("YOUR_WORDS");
        String[] allWordList = b.getStringArray("ALL_WORDS");
        HashMap<String, Boolean> opponentWords = (HashMap<String, Boolean>) b.getSerializable("OPPONENT_WORDS");
        settings.getOffPlayerName();
        int score = b.getInt("SCORE");
        int opponentScore = b.getInt("OPPONENT_SCORE");
        int level = b.getInt("LEVEL");
        b.getInt("GRID_DRAWABLE");
        List<String> yourWordList = new ArrayList<>();
        // Copies only the keys, so the list order follows HashMap iteration order, not the order
        // the words were found in.
        for (String word : yourWords.keySet()) {
            yourWordList.add(word);
        }

        List<String> opponentWordList = new ArrayList<>();
        for (String word : opponentWords.keySet()) {
            opponentWordList.add(word);
        }

        // The result dialog is built and shown before the screen's own views are filled, so it
        // appears on top while the lists below are populated.
        MaterialAlertDialogBuilder d = DialogHelper.createDialog(this, "Result");
        NativeAd nativeAd = app.getAdCache().get();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.native_ad_dialog, null);
        TemplateView templateView = dialogView.findViewById(R.id.native_ad);
        // Uses a cached ad when one is available; otherwise the ad template is hidden and the
        // dialog shows only the result text.
        if (nativeAd != null) {
            adLoader.populateNativeAdView(templateView, nativeAd);
        } else {
            templateView.setVisibility(View.GONE);
        }
        TextView result = dialogView.findViewById(R.id.message);
        result.setGravity(Gravity.CENTER);
        result.setPadding(10, 10, 10, 10);
        StringBuilder res = new StringBuilder();
        // Compares the two scores; for example 40 vs 35 gives "You win!", 35 vs 40 gives "You
        // lose!", and equal scores give "Tie.".
        if (score > opponentScore) {
            res.append("<b>" + "<font color=\"#00743f\">" + "You win!" + "</font>" + "</b>" + "<br>");
        } else if (score < opponentScore) {
            res.append("<b>" + "<font color=\"#c1403d\">" + "You lose!" + "</font>" + "</b>" + "<br>");
        } else {
            res.append("<b>" + "Tie." + "</b>" + "<br>");
        }

        res.append("Your score: " + "<b>" + score + "</b>" + "<br>");
        res.append("Opponent score: " + "<b>" + opponentScore + "</b>");

        // The assembled string contains bold and font-colour tags, so it is parsed with
        // Html.fromHtml rather than set as plain text.
        result.setText(Html.fromHtml(res.toString()));
        d.setView(dialogView);

        d.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        d.create().show();

        GridView boggleGrid = findViewById(R.id.boogle_grid_result);

        ListView yourWordsList = findViewById(R.id.your_words_list);
        ListView allWordsList = findViewById(R.id.all_words_list);
        ListView opponentWordsList = findViewById(R.id.opponent_words_list);
        ListView mwList = findViewById(R.id.missed_words_list);
        LinearLayout mwListLayout = findViewById(R.id.missed_words_list_layout);
        LinearLayout allWordsListLayout = findViewById(R.id.all_words_list_layout);

        TextView scoreText = findViewById(R.id.score);
        TextView opponentScoreText = findViewById(R.id.opponent_score);

        TextView yourWordsTxtv = findViewById(R.id.your_words_txtv);
        TextView opponentWordsTxtv = findViewById(R.id.opponent_words_txtv);
        TextView allWordsTxtv = findViewById(R.id.total_words_txtv);
        TextView highScoreView = findViewById(R.id.highest_score);
        // Shows the larger of the stored best for this level and the current score; for example a
        // stored 50 with a current 42 shows 50, and a stored 30 with a current 42 shows 42.
        // getHighestScore runs a fresh query each time it is called.
        if (getHighestScore(level) > score) {
            highScoreView.setText("" + getHighestScore(level));
        } else {
            highScoreView.setText("" + score);
        }
        int gridSize = settings.getOffGridSize();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The screen width is only logged; sizing below uses the fallback button size instead.
        int width = size.x;
        BoggleLog.logDebug(TAG, "result screen width=" + width);

        // Pixel size of one grid cell for the configured grid size; the total grid size below is
        // built from it.
        int buttonSize = AppUtils.computeFallbackButtonSize(this, gridSize);

        BoggleLog.logDebug(TAG, "Button size:" + buttonSize);
        // Adds the spacing for all columns, gridSize * 2, converted through DialogHelper.toPixels.
        // For example, with gridSize 4, buttonSize 100 and a converted spacing of 16 px, the grid
        // becomes 416 px square.
        final int totalSpacing = DialogHelper.toPixels(this, gridSize * 2);
        int horizontalSpacing = DialogHelper.toPixels(this, 2);

        // Width and height are the same value, so the grid is always square.
        final int gridSizeInPx = gridSize * buttonSize + totalSpacing;
        ViewGroup.LayoutParams params = boggleGrid.getLayoutParams();
        params.width = gridSizeInPx;
        params.height = gridSizeInPx;

        boggleGrid.setVerticalSpacing(horizontalSpacing);
        boggleGrid.setHorizontalSpacing(horizontalSpacing);
        boggleGrid.setLayoutParams(params);
        boggleGrid.setNumColumns(gridSize);

        BoggleLog.logDebug(TAG, "Grid size:" + gridSizeInPx);

        // Without a board the grid keeps no adapter, but the click handlers below still receive
        // the null board.
        if (gameBoard != null) {
            ButtonAdapter ba = new ButtonAdapter(this, gameBoard, settings.getGridColor(), buttonSize);
            boggleGrid.setAdapter(ba);
        }

        ArrayAdapter<String> yourWordsListAdapter = new CheckableArrayAdapter<String>(this, R.layout.list_item, yourWordList, R.id.list_item,
                yourWords);
        yourWordsList.setAdapter(yourWordsListAdapter);

        ArrayAdapter<String> opponentWordListAdapter = new CheckableArrayAdapter<String>(this, R.layout.list_item, opponentWordList, R.id.list_item,
                opponentWords);
        opponentWordsList.setAdapter(opponentWordListAdapter);

        RelativeLayout threeListLayout = findViewById(R.id.third_list_const_layout);
        // Arrays.asList wraps the array as a fixed-size list; it is passed both to
        // AppUtils.getAllWords and to the all-words adapter.
        List<String> allWordListArray = Arrays.asList(allWordList);
        // The missed-word list comes from AppUtils.getAllWords, given every board word and the
        // player's own words.
        List<String> missedWordList = AppUtils.getAllWords(this, allWordListArray, yourWordList);
        // only show this list if it contains missed words
        if (!missedWordList.isEmpty()) {
            BoggleLog.logDebug(TAG, "Missed words: " + missedWordList.size());
            mwListLayout.setVisibility(View.VISIBLE);
            // Deferred with post() so the resize runs after layout, when the container's height is
            // known.
            mwListLayout.post(() -> adjustMissedWordsHeight(missedWordList, mwListLayout, threeListLayout));

            // Passed null instead of a word map, unlike the other lists.
            ArrayAdapter<String> missedWordListAdapter = new CheckableArrayAdapter<String>(this, R.layout.list_item, missedWordList, R.id.list_item,
                    null);
            mwList.setAdapter(missedWordListAdapter);
            mwList.setOnItemClickListener((parent, view, position, id) -> onMissedWordClick(missedWordListAdapter, boggleGrid, gameBoard, parent, view, position, id));
            mwList.setOnItemLongClickListener((parent, view, position, id) -> onMissedWordLongClick(missedWordListAdapter, parent, view, position, id));
        } else {
            mwListLayout.setVisibility(View.GONE);
        }


        // hide this list when there are 6 or more missed words, unless the all words list is enabled
        if (!settings.isOffGameAllWordlist() && missedWordList.size() >= 6) {
            allWordsListLayout.setVisibility(View.GONE);
        } else {
            allWordsListLayout.setVisibility(View.VISIBLE);
            ArrayAdapter<String> allWordsListAdapter = new CheckableArrayAdapter<String>(this, R.layout.list_item, allWordListArray, R.id.list_item,
                    yourWords, opponentWords, true);
            allWordsList.setAdapter(allWordsListAdapter);
            allWordsList.setOnItemClickListener((parent, view, position, id) -> onAllWordClick(allWordsListAdapter, boggleGrid, gameBoard, parent, view, position, id));
        }
        yourWordsList.setOnItemClickListener((parent, view, position, id) -> onYourWordClick(yourWordsListAdapter, boggleGrid, gameBoard, parent, view, position, id));
        opponentWordsList.setOnItemClickListener((parent, view, position, id) -> onOpponentWordClick(opponentWordListAdapter, boggleGrid, gameBoard, parent, view, position, id));

        scoreText.setText("" + score);
        opponentScoreText.setText("" + opponentScore);
        // Appends each count to the label text already set by the layout, for example a label plus
        // " 12". Because the label is read fresh from a newly inflated layout, repeated onCreate
        // calls do not stack the numbers.
        yourWordsTxtv.setText(yourWordsTxtv.getText() + " " + yourWordList.size());
        opponentWordsTxtv.setText(opponentWordsTxtv.getText() + " " + opponentWordList.size());
        allWordsTxtv.setText(allWordsTxtv.getText() + " " + allWordList.length);

        BoggleLog.logInfo(TAG, "Populating game level latest for level: " + level);
        // Runs after the screen is populated; because the totals are rebuilt from PLAYER, a
        // repeated onCreate rewrites the same values.
        saveGameLevelStats(level);
        // keep saving the words in the local database
        db.updateWordStats(yourWordList);
        NavigationRailView nRailView = findViewById(R.id.result_navigation_rail);
        // The lambda forwards to handleMenuItem, whose boolean result the rail uses as the handled
        // flag.
        nRailView.setOnItemSelectedListener((item) -> handleMenuItem(item));
    }
}
