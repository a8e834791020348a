/*
 * Shows per-level match statistics and three word lists from the local database: most frequently
 * found, most recently found, and longest. onCreate opens the adapter, shows the stats for the
 * saved level (0 when the level is -1), loads 25 entries per word list and previews the first few
 * in horizontal RecyclerViews. The public methods that take a View open a full list in a dialog,
 * where tapping a word shows its definition. The level toggle group switches the stats table
 * through onLevelChecked, which reloads the level's row from GAME_LEVEL_LATEST.
 */
package com.alvolix.boggle.activity.main;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvolix.boggle.AppContext;
import com.alvolix.boggle.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.List;

import app.settings.GameSettings;

import app.words.AppUtils;
import app.words.BoggleLog;

import helpers.DialogHelper;

import app.database.DataBaseAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import adapter.ListAdapterBase;

public class Scores extends AppCompatActivity {
    private static final String TAG = Scores.class.getSimpleName();
    private DataBaseAdapter db;
    /**
     * All three lists start empty so that the "more" handlers do nothing before onCreate replaces
     * them with database results.
     */
    private List<String> mostFrequentWords = new ArrayList<>();
    private List<String> mostRecentWords = new ArrayList<>();
    private List<String> longestWords = new ArrayList<>();

    /**
     * Shows a dialog listing the words in the order given, with a Cancel button that dismisses it.
     */
    private void showWordsDialog(String title, List<String> items) {
        MaterialAlertDialogBuilder d = DialogHelper.createDialog(this, title);
        List<CharSequence> sequences = new ArrayList<>(items);
        // The item listener is null here; taps are handled by the listener attached to the
        // dialog's ListView below instead.
        d.setItems(sequences.toArray(new CharSequence[0]), null);

        d.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = d.create();
        // The list view exists once create() has run, so the listener is attached before show().
        // Because the dialog's own item listener was left null, tapping a word opens its
        // definition without dismissing the list.
        ListView list = dialog.getListView();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // sequences keeps the same order as the displayed items, so the tapped position
                // maps directly to the word.
                String word = sequences.get(position).toString();
                // show word definition
                AppUtils.showDefinition(Scores.this, word, word);
            }
        });
        dialog.show();
    }

    /**
     * Writes each value into its view in the stats table. The longest-word button gets a
     * definition lookup only when the word is non-null and non-empty.
     */
    private void showMatchStats(int totalMatch, int won, int lost, int highScore, String maxLenWord, int maxWordsFound) {
        ((TextView) findViewById(R.id.total_match)).setText(String.valueOf(totalMatch));
        ((TextView) findViewById(R.id.match_won)).setText(String.valueOf(won));
        ((TextView) findViewById(R.id.match_loss)).setText(String.valueOf(lost));
        ((TextView) findViewById(R.id.high_score)).setText(String.valueOf(highScore));
        MaterialButton maxLengthWord = findViewById(R.id.max_len_word);
        maxLengthWord.setText(maxLenWord);
        if (maxLenWord != null && !maxLenWord.isEmpty()) {
            maxLengthWord.setOnClickListener((view) -> openWordLookup(maxLenWord, view));
        }
        ((TextView) findViewById(R.id.max_words_in_match)).setText(String.valueOf(maxWordsFound));
    }

    /**
     * Visibility is reset first, so a table hidden by an earlier "No data" result comes back when
     * another level is chosen.
     */
    private void showLevelScores(int level) {
        TableLayout scoreBoard = findViewById(R.id.scoreboard);
        scoreBoard.setVisibility(View.VISIBLE);
        TextView tvMessage = findViewById(R.id.message_section_score);
        tvMessage.setVisibility(View.GONE);
        // level entries are offset by one from the level
        int levelIndex = level + 1;
        final TextView scoreboardHeader = findViewById(R.id.score_board_header);

        String levelText = String.valueOf(level);
        // If the array lookup fails, for example on an index out of range, the header keeps the
        // plain level number.
        try {
            String[] levelArray = getResources().getStringArray(R.array.off_game_level_entries);
            levelText = levelArray[levelIndex];
        } catch (Exception e) {
            BoggleLog.logException(TAG, "failed to load off_game_level_entries: ", e);
        }
        scoreboardHeader.setText("Level: " + levelText);
        BoggleLog.logInfo(TAG, "Displaying result for level: " + level);
        String[] whereCondArgs = new String[1];
        whereCondArgs[0] = String.valueOf(level);
        String query = "select TOTAL_MATCH, WIN, LOSS, HIGH_SCORE, LONGEST_WORD, MAX_WORDS_FOUND from GAME_LEVEL_LATEST where level=?;";
        Cursor c = db.rawQuery(query, whereCondArgs);

        BoggleLog.logInfo(TAG, "Query result count: " + c.getCount());
        try {
            // Stats are shown only when exactly one row exists for the level; zero or several rows
            // show "No data.".
            if (1 == c.getCount()) {
                int totalMatch = c.getInt(0);
                int won = c.getInt(1);
                int lost = c.getInt(2);
                int highScore = c.getInt(3);
                String maxLenWord = c.getString(4);
                int maxWordsMatch = c.getInt(5);
                showMatchStats(totalMatch, won, lost, highScore, maxLenWord, maxWordsMatch);
            } else {
                scoreBoard.setVisibility(View.GONE);
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("No data.");
            }
        } catch (Exception e) {
            BoggleLog.logException(TAG, "failed to display scores: ", e);
            scoreBoard.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("No data to display.");
        }
        // Closed after either branch, and also after a caught exception.
        c.close();

    }

    private void openWordLookup(String word, View view) {
        AppUtils.showDefinition(this, word, word);
    }

    /**
     * The listener fires on both check and uncheck. An uncheck event, or an id not listed, lands
     * in the fallback and shows level 0, so whichever event arrives last decides what stays on
     * screen.
     */
    private void onLevelChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        BoggleLog.logDebug(TAG, "CheckedId: " + checkedId + " isChecked: " + isChecked);
        if (checkedId == R.id.easy_level && isChecked) {
            showLevelScores(0);
        } else if (checkedId == R.id.medium_level && isChecked) {
            showLevelScores(1);
        } else if (checkedId == R.id.hard_level && isChecked) {
            showLevelScores(2);
        } else if (checkedId == R.id.vhard_level && isChecked) {
            showLevelScores(3);
        } else {
            // fall back to the easy level
            showLevelScores(0);
        }
    }

    /**
     * Does nothing when the list is empty; the other two "more" handlers also guard against null.
     */
    public void moreLongestWords(View view) {
        if (!longestWords.isEmpty()) {
            String title = getString(R.string.longest_words_found);
            showWordsDialog(title, longestWords);
        }
    }

    public void moreMFFWords(View view) {
        if (mostFrequentWords != null && !mostFrequentWords.isEmpty()) {
            String title = "Most frequently found words";
            showWordsDialog(title, mostFrequentWords);
        }
    }

    public void moreMRFWords(View view) {
        if (mostRecentWords != null && !mostRecentWords.isEmpty()) {
            String title = "Most recently found words";
            showWordsDialog(title, mostRecentWords);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The level comes from settings rather than the intent; -1 is mapped to level 0 just
        // below.
        int level = GameSettings.getInstance((AppContext) getApplicationContext()).getOffGameLevel();
        db = new DataBaseAdapter(this);
        db.open();
        // level can be -1
        showLevelScores(level == -1 ? 0 : level);

        // Each list is requested with 25 entries. These full lists feed the "more" dialogs, while
        // the previews below show only the first few.
        mostFrequentWords = db.getMostFoundWords(25);
        mostRecentWords = db.getRecentWords(25);
        longestWords = db.getLongestWords(25);

        LinearLayout mostFrequentWordsLayout = findViewById(R.id.mostffwords);
        if (mostFrequentWords != null && !mostFrequentWords.isEmpty()) {
            RecyclerView listView = findViewById(R.id.mff_word_list);
            mostFrequentWordsLayout.setVisibility(View.VISIBLE);
            BoggleLog.logDebug(TAG, "most frequent found words : " + mostFrequentWords.size());
            // The preview shows at most 6 words through a subList view: a 25-word list shows 6 and
            // a 3-word list shows 3.
            ListAdapterBase<String> adapter = new ListAdapterBase<String>(R.layout.text_view_simple, mostFrequentWords.subList(0, Math.min(6, mostFrequentWords.size()))) {

                @Override
                protected void bindView(View itemView, int position) {
                    String gameStat = getItems().get(position);
                    TextView textView = itemView.findViewById(R.id.text_view_simple);
                    textView.setText(gameStat);
                }
            };
            listView.setAdapter(adapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(mLayoutManager);
        } else {
            mostFrequentWordsLayout.setVisibility(View.GONE);
        }

        LinearLayout mostRecentWordsLayout = findViewById(R.id.mostrfwords);
        if (mostRecentWords != null && !mostRecentWords.isEmpty()) {
            RecyclerView listView = findViewById(R.id.mrf_word_list);
            mostRecentWordsLayout.setVisibility(View.VISIBLE);
            BoggleLog.logDebug(TAG, "most recently found words : " + mostRecentWords.size());
            // Same preview as the frequent-words list: at most 6 words in a horizontal row.
            ListAdapterBase<String> adapter = new ListAdapterBase<String>(R.layout.text_view_simple, mostRecentWords.subList(0, Math.min(6, mostRecentWords.size()))) {

                @Override
                protected void bindView(View itemView, int position) {
                    String gameStat = getItems().get(position);
                    TextView textView = itemView.findViewById(R.id.text_view_simple);
                    textView.setText(gameStat);
                }
            };
            listView.setAdapter(adapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(mLayoutManager);
        } else {
            mostRecentWordsLayout.setVisibility(View.GONE);
        }

        LinearLayout longestWordsLayout = findViewById(R.id.longest_words);
        // Unlike the other two lists, this one is not checked for null before isEmpty().
        if (longestWords.isEmpty()) {
            longestWordsLayout.setVisibility(View.GONE);
        } else {
            RecyclerView listView = findViewById(R.id.longest_word_list);
            longestWordsLayout.setVisibility(View.VISIBLE);

            BoggleLog.logDebug(TAG, "longest found words : " + longestWords.size());
            // The longest-words preview is capped at 5 instead of 6.
            ListAdapterBase<String> adapter = new ListAdapterBase<String>(R.layout.text_view_simple, longestWords.subList(0, Math.min(5, longestWords.size()))) {
                @Override
                protected void bindView(View itemView, int position) {
                    String gameStat = getItems().get(position);
                    TextView textView = itemView.findViewById(R.id.text_view_simple);
                    textView.setText(gameStat);
                }
            };
            listView.setAdapter(adapter);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(mLayoutManager);
        }

        MaterialButtonToggleGroup toggleGroup = findViewById(R.id.level_btn_group);
        // Added after the initial display, so the level chosen at startup comes from settings, not
        // from a toggle event.
        toggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> onLevelChecked(group, checkedId, isChecked));
    }
}
